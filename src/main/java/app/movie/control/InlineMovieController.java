/*
 * Controls the movie player shown inline over a fragment. onMoviePrepared places the video on its
 * source rectangle, ExpandStartRunnable grows it to full size, and resetAfterExpand starts
 * playback; animateExit and TransitionEndRunnable shrink it back and tear it down. state3 orders
 * these steps: onMoviePrepared acts only in 1, expansion moves through 2, 3 and 5, exiting uses 8,
 * and 9 marks the end. isPreExpanded, isVideoReady and isPlayingVideo are derived from state3, and
 * canTransition also needs an attached view and a host that can show dialogs. launchFullscreen
 * hands the player and playback state to FullscreenMovieController and then exits.
 */
package app.movie.control;

import android.app.Activity;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.action.ActionFactory;
import app.action.MoveTask;
import app.channel.ui.NodeViewHost;
import app.fragment.ManagedFragment;
import app.header.VideoAutoplayBehavior;
import app.log.Logger;
import app.view.Animations;
import app.view.BehaviorTracker;
import app.view.PlayerTask;
import app.view.ViewUtils;

import java.lang.ref.WeakReference;

import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.data.NodeMovie;
import jp.zallelix.app.view.movie.CaptureTransition;
import jp.zallelix.app.view.movie.MovieController;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import jp.zallelix.app.view.movie.MoviePlayerView;
import jp.zallelix.app.view.movie.VideoTxView;
import jp.zallelix.app.view.movie.MoviePlayerControl;
import jp.zallelix.app.view.movie.MovieController.OrientationTracker;
import jp.zallelix.app.view.movie.MovieController.VolumeChangeObserver;

public class InlineMovieController extends MovieController {
       public final ManagedFragment hostActivity;
       /**
        * Every assignment here and in the runnables moves it forward (to 2, 3, 5, 8 or 9) from a
        * lower, checked value, so it never goes back.
        */
       public int state3 = 0;
       public final NodeViewHost fullPageLoader;
       /**
        * Supplies the hit rectangle the video grows from and shrinks back into; a null rectangle
        * skips those animations.
        */
       public NodeViewHost.TouchTargetProvider transitionInfo;
       /**
        * endFlag makes TransitionEndRunnable call canHandleMovie(null) only once; expandedFlag
        * records whether onMoviePrepared set a source transform to animate from.
        */
       public boolean endFlag;
       public boolean expandedFlag;
       /**
        * Weak reference to the preload binder; it is refreshed once on the next attachView and
        * then cleared.
        */
       public WeakReference<NodeViewHost.Refreshable> listenerRef;

       public InlineMovieController(ManagedFragment f, NodeViewHost loader, NodeComponent comp, NodeAction act, Integer pos) {
          super(comp.data, act, pos);
          this.hostActivity = f;
          this.fullPageLoader = loader;
       }

       @Override
       public final void enterLandscape() {
          // Logs a normal_move tap only when a full page exists, then launches full screen with
          // reason 2; launchFullscreen still does nothing if transitions are off.
          NodeMovie m = this.movie;
          if(m.full_page_uri != null) {
             BehaviorTracker.getInstance().trackTap(this.getPageUri(), (new NodeAction()).withEventType("tap").withActionType("normal_move").withUri(m.full_page_uri), this.nodeData, this.position, m.player_panel_component_id);
          }

          this.launchFullscreen(2);
       }

       @Override
       public final void enterReverseLandscape() {
       }

       @Override
       public final void onClose() {
          BehaviorTracker.getInstance().trackTap(this.getPageUri(), (new NodeAction()).withEventType("tap").withActionType("player_close"), this.nodeData, this.position, this.movie.player_panel_component_id);
          this.exit(true);
       }

       @Override
       public final void onRotation(int o) {
          // Only rotations 1 and 3 launch full screen, and only when the system
          // accelerometer_rotation setting reads 1; an error while reading it counts as off.
          if(o == 1 || o == 3) {
             boolean autoRotate = false;

             try {
                if(Settings.System.getInt(this.getActivity().getContentResolver(), "accelerometer_rotation", 0) == 1) {
                   autoRotate = true;
                }
             } catch (Exception exception) {
             }

             if(autoRotate) {
                this.launchFullscreen(1);
             }
          }

       }

       /**
        * Works only in state 3, so the animation end action and a direct call cannot both run it.
        * It clears the transform, sets state 5, resumes or restarts playback, and shows controls
        * for 1400 if playing. It then starts tracking and, for a webview action with a URI, sends
        * a routing event when the activity is a HomeActivity.
        */
       public final void resetAfterExpand() {
          if(this.state3 == 3) {
             View videoTxView = this.videoView;
             videoTxView.setTranslationX(0.0F);
             videoTxView.setTranslationY(0.0F);
             videoTxView.setScaleX(1.0F);
             videoTxView.setScaleY(1.0F);
             this.state3 = 5;
             this.videoView.resumeOrRestart(true);
             if(this.videoView.isInPlaybackState()) {
                this.showControls(1400);
             }

             this.startTracking();
             NodeAction nextAction = this.action;
             if(nextAction != null && "webview".equals(nextAction.action_type) && nextAction.uri != null) {
                Activity activity = this.getActivity();
                if(activity instanceof HomeActivity) {
                   ((HomeActivity)activity).sendRoutingEvent(nextAction.openWebURLString());
                }
             }

          }
       }

       /**
        * Returns false only when already exiting (state 8 or more). Mode 1 tears down at once,
        * mode 2 shrinks the video with a back-layer fallback, and mode 3 fades the back layer over
        * 200 and posts teardown 120 ms later. Any mode becomes 1 if transitions are off or state3
        * is still 0.
        */
       public final boolean animateExit(int i, Runnable endAction) {
          if(this.isPlayingVideo()) {
             return false;
          } else {
             // Timer holders are nulled before cancel, so DelayedCallbackTask sees a different
             // seekTimer and stops.
             PlayerTask timer = this.seekTimer;
             if(timer != null) {
                this.seekTimer = null;
                timer.cancel();
             }
    
             OrientationTracker tracker = this.orientationTracker;
             if(tracker != null) {
                this.orientationTracker = null;
                tracker.cancel();
             }
    
             VolumeChangeObserver observer = this.volumeObserver;
             if(observer != null) {
                this.volumeObserver = null;
                observer.cancel();
             }
    
             this.hideTimer.cancel();
             if(!this.canTransition() || this.state3 == 0) {
                i = 1;
             }
    
             this.view.cancelAnimations();
             TransitionEndRunnable endRunnable = new TransitionEndRunnable(this, endAction, this.view);
             int previousState = this.state3;
             // State 8 is set before any animation, so isPlayingVideo turns true at once and
             // TransitionEndRunnable acts on its first run.
             this.state3 = 8;
             // Shrinks the video back into its source rectangle when that is still known.
             if(i == 2 && previousState == 5) {
            	 boolean flag;
                // The shrink needs a player holder, a surface and a known target; otherwise flag
                // stays false and the code falls through to the back-layer animation below.
                if((this.playerHolder == null || this.videoView.surface == null?0:1) != 0) {
                   RectF target = this.transitionInfo.getHitRect();
                   if(target != null) {
                      RectF current = ViewUtils.getViewRect(this.videoView);
                      this.view.backgroundAnimator.animateDefault(null, true);
                      this.view.footerAnimator.animateDefault(null, true);
                      this.view.headerAnimator.animateDefault(null, true);
                      this.view.nextAnimator.animateDefault(null, true);
                      float f = target.centerY() - current.centerY();
                      // Scale maps the current rectangle onto the target: a 1000×500 video
                      // shrinking into a 200×100 card gets 0.2 on both axes. Duration follows the
                      // same distance rule as the expansion.
                      ViewCompat.animate(this.videoView).translationX(target.centerX() - current.centerX()).translationY(f).scaleX(target.width() / current.width()).scaleY(target.height() / current.height()).setDuration((int)(200.0F * (0.6F * Math.abs(f) / (float)(this.view.getHeight() / 2) + 0.4F))).setInterpolator(Animations.decelerate1).withEndAction(new CaptureTransition(this, target, endRunnable)).start();
                      flag = true;
                   } else {
                      flag = false;
                   }
                } else {
                   flag = false;
                }

                if(flag) {
                   return true;
                }
             }

             // Mode 1 hides the back layer without animation and tears down synchronously. Mode 3
             // fades it and posts teardown 120 ms later. Mode 2 and any other value let the back
             // layer's default animation run the teardown.
             if(i != 1) {
                if(i != 3) {
                   this.view.backAnimator.animateDefault(endRunnable, true);
                } else {
                   this.view.backAnimator.animateVisibility(200, null, true);
                   ViewCompat.postOnAnimationDelayed(this.view, endRunnable, 120L);
                }
             } else {
                this.view.backAnimator.animateDefault(null, false);
                endRunnable.run();
             }

             return true;
          }
       }

       /**
        * Mute, pause and position are captured before the player is detached, so they reflect the
        * live video. The inline holder is released and tracking stopped before the hand-over. A
        * failure to start the activity is only logged, and the inline player exits either way.
        */
       public final void launchFullscreen(int reason) {
          if(this.canTransition()) {
             FullscreenMovieController.PlaybackState state = new FullscreenMovieController.PlaybackState(this.videoView, this.view.muteOffButton.getVisibility() == 0);
             MediaPlayer player = this.videoView.detachPlayer();
             MoviePlaybackHelper holder = this.playerHolder;
             if(holder != null) {
                this.playerHolder = null;
                holder.release();
             }

             this.stopTracking();
             FragmentActivity activity = this.hostActivity.getActivity();
             NodeData data = this.nodeData;
             NodeAction action = this.action;
             Integer pos = this.position;

             try {
                FullscreenMovieController.startFullscreen(activity, data, action, pos, reason, player, state);
             } catch (Exception exception) {
                Logger.logError();
             }

             this.exit(true);
          }

       }

       /**
        * Acts only in state 1; in any other state it releases the binder's preloaded player. With
        * a binder it adopts the movie source and plays the preloaded player; without one it opens
        * the URI through the cache. It ends in state 2 and shows the back layer, which then runs
        * ExpandStartRunnable.
        */
       public final void onMoviePrepared(VideoAutoplayBehavior.VideoPlaybackBinder state) {
          int currentState = this.state3;
          Uri uri = this.movieUri;
          if(currentState != 1) {
             if(state != null) {
                MoviePlaybackHelper.release(state.mediaPlayer, uri);
             }

          } else {
             this.expandedFlag = false;
             WeakReference<NodeViewHost.Refreshable> ref;
             if(state != null) {
                ref = new WeakReference<>(state);
             } else {
                ref = null;
             }

             this.listenerRef = ref;
             if(state != null) {
                this.playerHolder = state.movieSource;
                MediaPlayer player = state.mediaPlayer;
                this.videoView.playPreloaded(player, uri, false);
                RectF target = this.transitionInfo.getHitRect();
                // Starts the video at its source rectangle so it can grow into place.
                if(target != null && this.view.getParent() instanceof View) {
                   // Offsets and scales the video from its fitted full-size rectangle onto the
                   // target. A 1000×500 fit centred at (500,800) and a 200×100 target centred at
                   // (300,400) give translation (-200,-400) and scale 0.2.
                   RectF fitted = ViewUtils.computeFittedRect((View)this.view.getParent(), player.getVideoWidth(), player.getVideoHeight());
                   if(fitted != null) {
                      this.videoView.setTranslationX(target.centerX() - fitted.centerX());
                      this.videoView.setTranslationY(target.centerY() - fitted.centerY());
                      this.videoView.setScaleX(target.width() / fitted.width());
                      this.videoView.setScaleY(target.height() / fitted.height());
                      this.expandedFlag = true;
                   }
                }
             } else {
                this.videoView.openUriWithCache(false, uri);
             }

             // Without a source transform the video starts invisible, and attachView fades it in.
             if(!this.expandedFlag) {
                this.videoView.setAlpha(0.0F);
             }

             this.state3 = 2;
             this.view.backAnimator.setShown(new ExpandStartRunnable(this), true);
          }
       }

       @Override
       public final void attach(MoviePlayerView v, VideoTxView vv) {
          super.attach(v, vv);
          this.view.updateFullScreenButtons(false);
       }

       @Override
       public final void attachView(VideoTxView videoTxView) {
          super.attachView(videoTxView);
          // The binder is refreshed at most once, because the reference is cleared before the
          // call.
          if(this.listenerRef != null) {
             NodeViewHost.Refreshable listener = this.listenerRef.get();
             this.listenerRef = null;
             if(listener != null) {
                listener.refresh();
             }
          }

          // Fades a hidden video in over 150 ms when transitions are allowed; otherwise it stays
          // fully transparent.
          if(this.view != null && this.videoView.getAlpha() != 1.0F) {
             if(this.canTransition()) {
                ViewCompat.animate(this.videoView).alpha(1.0F).setDuration(150L).start();
             } else {
                this.videoView.setAlpha(0.0F);
             }
          }

       }

       @Override
       public final boolean isPreExpanded() {
          return this.state3 < 5;
       }

       @Override
       public final boolean isPlayingVideo() {
          return this.state3 >= 8;
       }

       @Override
       public final boolean canShowFullScreen() {
          return this.fullScreenVisible;
       }

       @Override
       public final boolean canTransition() {
          // Because isPlayingVideo is part of the check, no transition starts once animateExit has
          // begun.
          return this.view != null && this.hostActivity.canShowDialog(false) && !this.isPlayingVideo();
       }

       @Override
       public final boolean isVideoReady() {
          return super.isVideoReady() && this.state3 == 5;
       }

       @Override
       public final boolean exit(boolean animated) {
          // animated true maps to mode 2 (shrink or back-layer animation), false to mode 1
          // (instant).
          return this.animateExit(animated?2:1, null);
       }

       @Override
       public final Activity getActivity() {
          return this.hostActivity.getActivity();
       }

       @Override
       public final String getPageUri() {
          return this.hostActivity.getBackKeyName();
       }

       @Override
       public final int getPanelComponentId() {
          return this.movie.player_panel_component_id;
       }

       @Override
       public final boolean handleBack() {
          // Back is consumed only when the host can show dialogs and there is an action to move
          // to. The move runs after the mode 3 exit, or directly if an exit is already under way,
          // and rechecks the host because it may run later.
          if(this.hostActivity.canShowDialog(false) && this.action != null) {
             final Runnable moveAction = new Runnable() {
                public final void run() {
                   if(InlineMovieController.this.hostActivity.canShowDialog(false)) {
                      MoveTask task = ActionFactory.create(InlineMovieController.this.hostActivity, InlineMovieController.this.action).build();
                      if(task != null) {
                         task.execute();
                      }
                   }

                }
             };
             if(!this.animateExit(3, moveAction)) {
                moveAction.run();
             }

             return true;
          } else {
             return false;
          }
       }
}
