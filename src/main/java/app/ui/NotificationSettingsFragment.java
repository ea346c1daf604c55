/*
 * Settings screen with two switch rows: whether notifications are enabled and whether they show on
 * the lock screen. onCreateView inflates the header and both rows and wires one shared click
 * listener to them. A tap flips the stored preference, logs an analytics event and calls
 * refreshSwitches, the one place where switches and summary are set from preferences. When
 * notifications are turned on but the system cannot show them, a confirm dialog with request code
 * 3301 offers the settings move, which onDialogButton handles. onResume syncs the switches again.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

import app.action.NotificationSettingsMoveAction;
import app.fragment.BaseFragment;
import app.databinding.PageHeaderBaseBinding;
import app.databinding.SummaryItemBinding;
import app.databinding.SwitchBinding;
import app.header.HeaderController;
import app.notification.NotificationTask;
import app.ui2.ClickActionAdapter;
import app.ui2.ViewActions;
import app.view.FirebaseAnalyticsTracker;
import app.view.ViewUtils;

public class NotificationSettingsFragment extends BaseFragment
{
    /**
     * These bindings are assigned in onCreateView; the click listener and refreshSwitches
     * dereference them, so neither may run before the view exists.
     */
    public PageHeaderBaseBinding binding;
    public SummaryItemBinding notificationItem;
    public SwitchBinding notificationSwitch;
    public SummaryItemBinding lockScreenItem;
    public SwitchBinding lockScreenSwitch;

    public final ClickActionAdapter clickListener = new ClickActionAdapter(
        new ViewActions.ViewClickBase(NotificationSettingsFragment.this) {
        @Override
        public final void onClick(@NonNull View view) {
            if (view == notificationItem.getRoot()) {
                // The new value is the opposite of what the switch shows, not of the stored
                // preference. The switch is shown off while the preference is true whenever the
                // system blocks notifications.
                boolean flag = !notificationSwitch.switchView.isChecked();
                SharedPreferences preferences = AppContext.getPreferences(getContext()).prefs;
                // commit writes the value before refreshSwitches reads it back.
                preferences.edit().putBoolean("notification_enabled", flag).commit();
                FirebaseAnalyticsTracker.getInstance(getContext()).trackEvent("Notification",
                    flag ? "notification_enabled" : "notification_disabled", "setting");
                refreshSwitches();
                // Example: a tap while the switch is off and system notifications are blocked
                // stores true, but refreshSwitches still shows off, and this dialog opens. It is
                // skipped when the fragment cannot show a dialog.
                if (flag && canShowDialog(false) && !NotificationTask.canShowNotifications(getContext())) {
                    // 設定アプリ呼び出しダイアログ
                    ConfirmDialogFragment.FragmentDialogBuilder builder =
                        new ConfirmDialogFragment.FragmentDialogBuilder(NotificationSettingsFragment.this);
                    builder.cancelable = true;
                    builder.message = builder.context.getString(R.string.notification_ask_enable_notification);
                    builder.requestCode = 3301;
                    builder.setPositiveLabel(R.string.label_dialog_ok);
                    builder.setNegativeLabel(R.string.label_dialog_cancel);
                    builder.show();
                }
            } else  if (view == lockScreenItem.getRoot()) {
                boolean flag = !lockScreenSwitch.switchView.isChecked();
                // refreshSwitches reads the lock-screen state back from the
                // notification_lock_screen_enabled key.
                AppContext.getPreferences(getContext()).setLockScreenEnabled(flag);
                FirebaseAnalyticsTracker.getInstance(getContext()).trackEvent("Notification",
                    flag ? "lock_screen_enabled" : "lock_screen_disabled", "setting");
                refreshSwitches();
            }
        }
    });

    @Override
    public final String getBackKeyName()
    {
        return "app://" + "information" + '/' + "notification";
    }

    @Override
    public final boolean isBackHandled()
    {
        return true;
    }

    /**
     * Appends one row to binding.itemContainer, attached at once, and returns its binding. binding
     * must already be inflated. summary false hides the summary line.
     */
    public final SummaryItemBinding inflateItem(LayoutInflater inflater, String title, boolean summary)
    {
        // 概要付きパネルを1行分追加
        SummaryItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.layout_preference_item,
            binding.itemContainer, true);
        itemBinding.title.setText(title);
        int visibility = summary ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibilityIfChanged(itemBinding.summary, visibility);
        ViewUtils.setSize(itemBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false);
        return itemBinding;
    }

    @Override
    public final void onDialogButton(int requestCode, int which)
    {
        // Only the positive button of the 3301 dialog starts the move action; negative or cancel
        // does nothing. Other request codes go to the base class.
        if (requestCode == 3301) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                (new NotificationSettingsMoveAction(this)).execute(null);
            }
            return;
        }
        super.onDialogButton(requestCode, which);
    }

    public final void refreshSwitches()
    {
        SharedPreferences preferences = AppContext.getPreferences(getContext()).prefs;
        // The switch is on only when the preference (true if unset) and the system both allow it.
        // Example: preference true but blocked gives off and the off summary.
        boolean flag = preferences.getBoolean("notification_enabled", true) &&
            NotificationTask.canShowNotifications(getContext());
        notificationSwitch.switchView.setChecked(flag);
        notificationItem.summary.setText(flag ? R.string.notification_setting_notification_on_label :
            R.string.notification_setting_notification_off_label);
        // The lock-screen row is disabled whenever notifications are effectively off, but its
        // switch still shows its own stored value.
        lockScreenItem.getRoot().setEnabled(flag);
        boolean lockScreenFlag = preferences.getBoolean("notification_lock_screen_enabled", true);
        lockScreenSwitch.switchView.setChecked(lockScreenFlag);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_settings, container, false);

        HeaderController toolbar = new HeaderController();
        toolbar.setLeftMode(getMode().getLeftMode());
        toolbar.setTitle(getString(R.string.notification_setting_notification_title));
        toolbar.attach(this, binding.headerLayout, null);

        // スイッチ付きアイテム
        notificationSwitch = DataBindingUtil.inflate(inflater, R.layout.layout_preference_part_switch,
            (notificationItem = inflateItem(inflater,
                getString(R.string.notification_setting_notification_label), true)).widgetFrame, true);
        ViewUtils.setSize(notificationSwitch.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false);
        lockScreenSwitch = DataBindingUtil.inflate(inflater, R.layout.layout_preference_part_switch,
            (lockScreenItem = inflateItem(inflater, getString(R.string.notification_setting_notification_lock_screen_label),
                false)).widgetFrame, true);
        ViewUtils.setSize(lockScreenSwitch.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // When lock screen is unavailable the row is hidden, but its binding still exists, so
        // refreshSwitches keeps updating it.
        lockScreenItem.getRoot().setVisibility(!AppContext.isLockScreenAvailable() ? View.GONE: View.VISIBLE);

        notificationItem.getRoot().setOnClickListener(clickListener);
        lockScreenItem.getRoot().setOnClickListener(clickListener);

        // The first sync must come after both rows exist, because refreshSwitches touches all four
        // bindings.
        refreshSwitches();

        setBlockView(binding.touchHoldLayer);

        return binding.getRoot();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Syncs again on return, for example after a visit to system settings. It is skipped when
        // canShowDialog is false.
        if (canShowDialog(false))
            refreshSwitches();
    }
}
