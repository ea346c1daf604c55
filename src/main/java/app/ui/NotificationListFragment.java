/*
 * Notification list screen built on ComponentListFragment. onCreate reads the last news-shown date
 * and whether a push was ever shown, then starts a background task with the current time. Those
 * two values decide which rows get a new marker and whether the first initial load forces a
 * refresh. The first time the fragment becomes visible, it binds the empty-state view once. That
 * view shows either the enabled image, or the disabled image plus a settings button, depending on
 * whether notifications can be shown.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.action.NotificationSettingsMoveAction;
import app.channel.ui.NodeViewHost;
import app.channel.ui.ComponentViewHolder;
import app.channel.ui.ImageHolder;
import app.databinding.EmptyNotificationBaseBinding;
import app.notification.NotificationTask;
import app.ui2.ChannelActionEvent;
import app.ui2.ClickEventAdapter;
import app.ui2.ViewActions;
import app.view.ViewUtils;

import java.util.Date;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.data.TimestampTask;

public class NotificationListFragment extends ComponentListFragment implements NodeViewHost.Callback {
    /** No open motion for the list. */
    public static final int MOTION_NONE = 0;

  /**
   * Set on the first visible call, so the empty view is looked up and bound at most once per
   * instance.
   */
  public boolean emptyViewBound;
  /**
   * Read in onCreate. Null means no earlier visit, so every dated non-advertiser item counts as
   * new.
   */
  public Date lastSeenDate;
  /**
   * True only when no push was ever shown. The first INITIAL load in shouldRefresh consumes it.
   */
  public boolean pendingShow;

  @Override
  public final void onComponentCreated(ComponentViewHolder viewHolder) {
    int visibility;
    ImageHolder imageHolder = viewHolder.parentContainer;
    if (imageHolder == null) {
      return;
    }
    NodeComponent component = viewHolder.component;
    // Only non-advertiser items published after the last visit are marked as new
    if (component == null || component.data == null || component.data.isAdvertiser() || component.data.getNotificationPubDate() == null || (this.lastSeenDate != null && this.lastSeenDate.getTime() >= component.data.getNotificationPubDate().getTime())) {
      visibility = View.GONE;
    } else {
      visibility = View.VISIBLE;
    }
    ViewUtils.setVisibilityIfChanged(imageHolder.view, visibility);
  }

  @Override
  public final int getEmptyDrawableResId() {
    int resourceId = R.drawable.img_empty_notification;
    return resourceId;
  }

  @Override
  public final int getLayoutResId() {
    return R.layout.layout_notification_empty;
  }

  @Override
  public final String getTitleText() {
    return getString(R.string.push_notification_list_title);
  }

  @Override
  public final boolean shouldRefresh(LoadType loadType) {
    // At most one INITIAL load per instance returns true, because the flag is cleared as it is
    // consumed.
    if (loadType != LoadType.INITIAL) {
      return false;
    }
    if (!this.pendingShow) {
      return false;
    }
    this.pendingShow = false;
    return true;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    getContext();
    // Both session values are read before the TimestampTask with the current time is started in
    // the background.
    this.pendingShow = SessionManager.instance.getLastPushShown() == null;
    SessionManager instance = SessionManager.instance;
    this.lastSeenDate = instance.getNewsLastShown();
    AppContext.runInBackground(new TimestampTask(instance, System.currentTimeMillis(), 0));
    // super.onCreate runs last, so pendingShow and lastSeenDate are already set before any
    // base-class work that may call shouldRefresh or onComponentCreated.
    super.onCreate(bundle);
  }

  @Override
  public final void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);
    // The flag is set before the lookups, so a missing empty view or a failed bind is never
    // retried on later visibility changes.
    if (visible && !this.emptyViewBound) {
      this.emptyViewBound = true;
      View emptyView = getView().findViewById(R.id.empty_view);
      if (emptyView == null) {
        return;
      }
      EmptyNotificationBaseBinding binding = (EmptyNotificationBaseBinding) DataBindingUtil.bind(emptyView);
      if (binding == null) {
        return;
      }
      boolean canShow = NotificationTask.canShowNotifications(getContext());
      // 8 is View.GONE and 0 is View.VISIBLE. When notifications are allowed, the disabled image
      // and the settings button are hidden.
      int disableVisibility = canShow ? 8 : 0;
      ViewUtils.setVisibilityIfChanged(binding.disableImage, disableVisibility);
      int settingsVisibility = canShow ? 8 : 0;
      View settingsButton = binding.settingsButton;
      ViewUtils.setVisibilityIfChanged(settingsButton, settingsVisibility);
      // The settings listener is attached only when notifications are off. It is wrapped in a
      // ClickEventAdapter so the callback receives a ChannelActionEvent to pass to
      // NotificationSettingsMoveAction.
      if (!canShow) {
        ViewActions.ViewCallbackBase cb = new ViewActions.ViewCallbackBase(this) {
          @Override
          public final void onViewClick(@NonNull View view, @NonNull ChannelActionEvent action) {
            new NotificationSettingsMoveAction(NotificationListFragment.this).execute(action);
          }
        };
        settingsButton.setOnClickListener(new ClickEventAdapter(cb));
      }
      // The enabled image follows the opposite rule and is visible only when notifications can be
      // shown.
      int enableVisibility = !canShow ? 8 : 0;
      ViewUtils.setVisibilityIfChanged(binding.enableImage, enableVisibility);
    }
  }
}
