package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import java.lang.ref.WeakReference;

import app.databinding.SearchFragmentBaseBinding;
import app.fragment.PopupFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ClickEventAdapter;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.UrlCodec;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AppLinearLayout;
import jp.zallelix.app.view.movie.MovieInputListener;
import jp.zallelix.app.view.movie.PlayerCache;
import jp.zallelix.app.view.movie.VideoTxView;

public class TutorialFragment extends PopupFragment implements MovieInputListener {
  /**
   * Bundle key for the serialized NodeAction, made from the class name plus _Action.
   */
  public static final String ARG_ACTION = TutorialFragment.class.getName() + "_Action";

  public VideoTxView videoView;
  public SearchFragmentBaseBinding binding;
  /**
   * Set from the arguments in onCreate. runAction, the shown and hidden hooks, onCreateView and
   * onResume use it without a null check, so the fragment must be created with ARG_ACTION.
   */
  public NodeAction action;
  /**
   * One listener is shared by the title and content views. A click on the btn_tutorial_ok id
   * closes via runAction with "ok"; any other view reposts the event through AppContext.
   */
  public final ClickEventAdapter clickListener;

  public TutorialFragment() {
    this.clickListener = new ClickEventAdapter(new ViewActions.ViewCallbackBase(this) {
      @Override
      public final void onViewClick(@NonNull View v, @NonNull ChannelActionEvent e) {
        int id = v.getId();
        // Clicks outside the OK button are handed back to the app
        if (id != R.id.btn_tutorial_ok) {
          AppContext.post(e);
          return;
        }
        TutorialFragment.this.runAction(true, e, "ok");
      }
    });
  }

  /**
   * A true flag records the action's uri and field with SessionManager before animating out. The
   * tap is tracked only when animateOut returns true. A non-empty builtin name, such as "ok" or
   * "background", adds a built-in event.
   */
  public final void runAction(boolean flag, @NonNull Runnable action, String builtin) {
    if (flag) {
      SessionManager.instance.showTutorial(getContext(), this.action.uri, this.action.field);
    }
    if (animateOut(action)) {
      BehaviorTracker tracker = BehaviorTracker.getInstance();
      NodeData data = new NodeData();
      data.tutorial_name = this.action.field;
      tracker.trackTapEvent(this, this.action, data, null);
      if (!UrlCodec.isNullOrEmpty(builtin)) {
        BehaviorTracker.getInstance().trackBuiltIn(this, builtin, null, null);
      }
    }
  }

  @Override
  public final View getBackgroundView() {
    // Null before onCreateView and after onDestroyView, because binding is null then.
    return binding != null ? binding.contentLayout : null;
  }

  @Override
  public final String getBackKeyName() {
    return "app://tutorial";
  }

  @Override
  public final boolean isBackHandled() {
    // The back key is always treated as handled, and shouldPopOnBack always asks for the popup to
    // be popped.
    return true;
  }

  @Override
  public final boolean shouldPopOnBack() {
    return true;
  }

  @Override
  public final void dispatchViewHidden() {
    // The hide is tracked with the tutorial name before super runs. dispatchViewShown instead
    // tracks after super, so each event is tracked at the end that is nearer the visible period.
    BehaviorTracker tracker = BehaviorTracker.getInstance();
    NodeData data = new NodeData();
    data.tutorial_name = this.action.field;
    tracker.trackHide("app://tutorial", data, 0, null);
    super.dispatchViewHidden();
  }

  @Override
  public final void dispatchViewShown() {
    super.dispatchViewShown();
    BehaviorTracker tracker = BehaviorTracker.getInstance();
    NodeData data = new NodeData();
    data.tutorial_name = this.action.field;
    tracker.trackView("app://tutorial", data, 0, null);
  }

  @Override
  public final boolean consumeBack(boolean forceBack) {
    // Whether back is consumed depends only on canShowDialog(false).
    return canShowDialog(false);
  }

  @Override
  public final AppLinearLayout getContainerView() {
    return this.binding != null ? this.binding.tabsLayout : null;
  }

  @Override
  public final void onCloseClicked(ChannelActionEvent e) {
    // A background close records the tutorial as shown and tracks it as the built-in event
    // "background".
    runAction(true, e, "background");
  }

  @Override
  public final boolean onScroll(int offset, int duration) {
    // Hides the progress bar, then closes through TutorialActionRunnable without recording the
    // tutorial as shown.
    binding.progressBar.setVisibility(View.INVISIBLE);
    new TutorialActionRunnable(this, this).run();
    return false;
  }

  @Override
  public final void attachView(VideoTxView view) {
    // Attaching shows the video and hides the spinner; detachView reverses both. Both use the
    // videoView field rather than the argument.
    videoView.setAlpha(1);
    binding.progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void detachView() {
    videoView.setAlpha(0);
    binding.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      this.action = (NodeAction) arguments.getSerializable(ARG_ACTION);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Both clickable views get clickListener, whose id check decides between closing and
    // reposting.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, container, false);
    binding.tabTitle.setOnClickListener(clickListener);
    binding.contentLayout.setOnClickListener(clickListener);
    videoView = new VideoTxView(inflater.getContext());
    videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    binding.progressFrame.addView(videoView);
    videoView.setVideoListener(this);
    // Player caching is off for this view. The URI is opened only when the action has one;
    // otherwise onResume closes the popup.
    videoView.setCachePlayer(false);
    if (!UrlCodec.isNullOrEmpty(this.action.uri)) {
      videoView.openUriWithCache(true, Uri.parse(this.action.uri));
    }
    setBlockView(binding.tabsFrame);
    return binding.getRoot();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // The listener is cleared before the player is released, so no player callbacks reach this
    // fragment after its binding is nulled.
    if (videoView != null) {
      videoView.setVideoListener(null);
      videoView.releasePlayer(true);
      videoView = null;
    }
    binding = null;
  }

  @Override
  public final void onPause() {
    super.onPause();
    videoView.pause();
  }

  @Override
  public final void onResume() {
    // This fragment registers itself in PlayerCache only when it has no visible child. The weak
    // reference keeps the cache from holding the fragment alive.
    if (!hasVisibleChildren()) {
      PlayerCache cache = PlayerCache.instance;
      cache.listenerRef = new WeakReference<>(this);
    }
    super.onResume();
    // With no video URI, the tutorial closes right after resuming, without recording it as shown.
    if (UrlCodec.isNullOrEmpty(this.action.uri)) {
      new TutorialActionRunnable(this, this).run();
      return;
    }
    videoView.resumeOrRestart(false);
  }

  @Override
  public final void onStop() {
    super.onStop();
    // The player is released on every stop, and onResume calls resumeOrRestart to bring it back.
    videoView.releasePlayer(true);
  }
}
