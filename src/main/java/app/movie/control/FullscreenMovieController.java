/*
 * Drives the full-screen movie activity, turning rotation and video-size events into orientation
 * requests and button states, reporting page views, and finishing the activity on close or back.
 * exitState gates it: canTransition needs a resumed host and exitState 2, while finishActivity
 * sets 3. After that, exit and handleBack refuse and isPlayingVideo reports true. Players handed
 * over by startFullscreen, or kept on exit, are parked in pendingRelease and freed after a delay;
 * a newer hand-over frees the older one at once. isSeamlessEnter reads back the enterBy extra that
 * startFullscreen writes.
 */
package app.movie.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import app.fragment.NodeActivityHost;
import app.view.BehaviorTracker;
import app.view.PlayerTask;
import jp.zallelix.app.R;
import jp.zallelix.app.activity.MovieFullActivity;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.view.movie.MovieController;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import jp.zallelix.app.view.movie.MoviePlayerView;
import jp.zallelix.app.view.movie.VideoTxView;
import jp.zallelix.app.view.movie.MovieController.OrientationTracker;
import jp.zallelix.app.view.movie.MovieController.VolumeChangeObserver;

public final class FullscreenMovieController extends MovieController {
   /**
    * Static, so all instances share it; it holds at most one player awaiting delayed release.
    */
   public static final AtomicReference<ReleaseTask> pendingRelease = new AtomicReference<>();
   public final NodeActivityHost hostActivity;
   /**
    * Cancelled in cancelPending together with the other timers.
    */
   public final PlayerTask delayedTask = new PlayerTask();
   /**
    * 0 on creation and 3 once finishActivity finishes the host; canTransition needs 2, and exit
    * gives up at 3 or above.
    */
   public int exitState = 0;
   /**
    * leftRotation and rightRotation hold the last display rotation seen in onVideoSize, -1 until
    * then; enterLandscape and enterReverseLandscape read them.
    */
   public int leftRotation = -1;
   public int rightRotation = -1;
   /**
    * positionCaptured and savedPosition are filled by PositionCaptureTask, which reads a position
    * only while savedPosition is still 0.
    */
   public boolean positionCaptured;
   public int savedPosition;

   @Override
   public final void onClose() {
      BehaviorTracker.getInstance().trackBuiltInTap(this.movie.full_page_uri, "close", null, null);
      this.exit(true);
   }

   @Override
   public final void onRotation(int i) {
      if(this.canTransition() && this.isVideoReady()) {
         // 2 is ActivityInfo.SCREEN_ORIENTATION_USER, so a reported rotation hands orientation
         // back to the sensor and the user's setting.
         this.hostActivity.setRequestedOrientation(2);
      }

   }

   public FullscreenMovieController(NodeActivityHost host, NodeData data, NodeAction action, Integer panelId) {
      super(data, action, panelId);
      this.hostActivity = host;
      // Presets RESULT_CANCELED (0); only handleBack with an action replaces it with RESULT_OK and
      // the next node.
      host.setResult(0);
   }

   /**
    * True only when the launching intent has an enterBy extra starting with SEAMLESS; a null
    * intent or a missing extra gives false.
    */
   public static boolean isSeamlessEnter(NodeActivityHost host) {
      Intent intent = host.getIntent();
      if(intent == null) {
         return false;
      } else {
         boolean seamless = false;
         String enterBy = intent.getStringExtra("enterBy");
         if(enterBy != null && enterBy.startsWith("SEAMLESS")) {
            seamless = true;
         }

         return seamless;
      }
   }

   /**
    * Any player already parked is released at once, and this one 2000 ms later unless a newer call
    * has displaced it first. Each task is released once, by whichever path claims it.
    */
   public static void releaseAfterDelay(MediaPlayer player, Uri uri) {
      final FullscreenMovieController.ReleaseTask task = new FullscreenMovieController.ReleaseTask(player, uri);
      FullscreenMovieController.ReleaseTask previous = pendingRelease.getAndSet(task);
      if(previous != null) {
         previous.release();
      }

      // Releases the player later unless a newer request has taken its place meanwhile.
      Runnable releaseLater = new Runnable() {
         public final void run() {
            boolean claimed;
            do {
               // compareAndSet succeeds only while this task is still parked; if another call
               // swapped it out, that call already released it, and the loop ends unclaimed.
               claimed = pendingRelease.compareAndSet(task, null);
               if(claimed) {
                  break;
               }
            } while(pendingRelease.get() == task);

            if(claimed) {
               task.release();
            }

         }
      };
      AppContext.INSTANCE.getClass();
      AppContext.postDelayed(releaseLater, 2000L);
   }

   @NonNull
   public static void startFullscreen(Activity activity, NodeData data, NodeAction action, Integer panelId, int enterMode, MediaPlayer player, FullscreenMovieController.PlaybackState state) {
      Intent intent = new Intent(activity, MovieFullActivity.class);
      intent.putExtra("nextData", data);
      intent.putExtra("nextAction", action);
      intent.setAction("android.intent.action.VIEW");
      if(player != null) {
         releaseAfterDelay(player, Uri.parse(data.movie.full_url));
      }

      // enterMode 0 writes no enterBy extra, so isSeamlessEnter is false for that launch.
      if(enterMode != 0) {
         intent.putExtra("enterBy", android.support.v4.media.c_2.n(enterMode));
      }

      if(state != null) {
         Bundle bundle = new Bundle();
         bundle.putBoolean("muted", state.muted);
         bundle.putBoolean("paused", state.paused);
         int position = state.currentPosition;
         // A position of 0 or less is left out of the bundle.
         if(position > 0) {
            bundle.putInt("currentPosition", position);
         }

         intent.putExtra("initial_state", bundle);
      }

      if(panelId != null) {
         intent.putExtra("panelId", panelId.intValue());
      }

      activity.startActivityForResult(intent, 3200);
   }

   @Override
   public final void enterLandscape() {
      // Acts only when transitions are allowed, the video is ready and the full-screen button is
      // visible; an orientation is requested only from display rotation 0 or 2.
      if(this.canTransition() && this.isVideoReady() && this.fullScreenVisible) {
         NodeActivityHost host = this.hostActivity;
         int rotation = ((WindowManager)host.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
         if(rotation == 0 || rotation == 2) {
            int orientation;
            // leftRotation is 3 only after onVideoSize saw ROTATION_270, which picks reverse
            // landscape (8); otherwise it requests plain landscape (0).
            if(this.leftRotation == 3) {
               orientation = 8;
            } else {
               orientation = 0;
            }

            host.setRequestedOrientation(orientation);
            OrientationTracker tracker = this.orientationTracker;
            if(tracker != null) {
               // Sets the orientation tracker's threshold to 30 after the orientation request.
               tracker.threshold = 30;
            }
         }

         this.view.updateFullScreenButtons(true);
         this.showControlsDefault();
      }

   }

   @Override
   public final void enterReverseLandscape() {
      // Mirrors enterLandscape: from rotation 1 or 3 it requests reverse portrait (9) if
      // rightRotation last recorded 2, else portrait (1), and sets the buttons to the
      // non-landscape state.
      if(this.canTransition() && this.isVideoReady() && this.fullScreenVisible) {
         NodeActivityHost host = this.hostActivity;
         int rotation = ((WindowManager)host.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
         if(rotation == 1 || rotation == 3) {
            int orientation;
            if(this.rightRotation == 2) {
               orientation = 9;
            } else {
               orientation = 1;
            }

            host.setRequestedOrientation(orientation);
            OrientationTracker tracker = this.orientationTracker;
            if(tracker != null) {
               tracker.threshold = 30;
            }
         }

         this.view.updateFullScreenButtons(false);
         this.showControlsDefault();
      }

   }

   @Override
   public final void onVideoSize(int width, int height) {
      if(this.canTransition() && this.isVideoReady()) {
         int rotation = ((WindowManager)this.hostActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
         // Rotations 0 and 2 go to rightRotation, 1 and 3 to leftRotation. A video size reported
         // at rotation 3 sets leftRotation to 3, so a later enterLandscape requests reverse
         // landscape.
         if(rotation != 0) {
            if(rotation != 1) {
               if(rotation == 2) {
                  this.rightRotation = rotation;
               } else if(rotation == 3) {
                  this.leftRotation = rotation;
               }
            } else {
               this.leftRotation = rotation;
            }
         } else {
            this.rightRotation = rotation;
         }

         this.showControls(1400);
         if(this.fullScreenVisible) {
            MoviePlayerView playerView = this.view;
            boolean landscape;
            // Buttons follow the video's shape: 1920×1080 gives the landscape state, 1080×1920 or
            // a square does not.
            if(width > height) {
               landscape = true;
            } else {
               landscape = false;
            }

            playerView.updateFullScreenButtons(landscape);
         }
      }

   }

   @Override
   public final void reportStop() {
      // Page hide is reported after the base stop, while reportStart reports the page view before
      // the base start.
      super.reportStop();
      String pageUri = this.movie.full_page_uri;
      if(pageUri != null) {
         BehaviorTracker.getInstance().trackPageHide(pageUri, false);
      }

   }

   @Override
   public final void reportStart() {
      String pageUri = this.movie.full_page_uri;
      if(pageUri != null) {
         BehaviorTracker.getInstance().trackPageView(pageUri, null, false);
      }

      super.reportStart();
   }

   /**
    * Each holder field is nulled before cancel, so a second call skips what is already gone;
    * hideTimer and delayedTask are final and are cancelled every time.
    */
   public final void cancelPending() {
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
      this.delayedTask.cancel();
   }

   /**
    * Stops timers and, when a view is attached, can detach the player for delayed release before
    * unbinding from the view. Returns false without touching exitState if the host is already
    * finishing; otherwise sets exitState to 3 and finishes the host.
    */
   public final boolean finishActivity(boolean keepPlayer) {
      this.cancelPending();
      MoviePlayerView playerView = this.view;
      if(playerView != null) {
         if(keepPlayer) {
            MediaPlayer player = this.videoView.detachPlayer();
            if(player != null) {
               releaseAfterDelay(player, this.movieUri);
            }
         }

         this.detach();
         playerView.detachController(this);
      }

      Activity activity = this.hostActivity;
      if(activity.isFinishing()) {
         return false;
      } else {
         this.exitState = 3;
         activity.finish();
         return true;
      }
   }

   @Override
   public final void attach(MoviePlayerView playerView, VideoTxView videoTxView) {
      super.attach(playerView, videoTxView);
      this.view.updateFullScreenButtons(true);
   }

   @Override
   public final void attachView(VideoTxView videoTxView) {
      super.attachView(videoTxView);
      // Keeps a reattached video paused while the play button is visible (0 is View.VISIBLE), so
      // reattaching does not resume a paused movie.
      if(this.isVideoReady()) {
         boolean paused;
         if(this.view.playButton.getVisibility() == 0) {
            paused = true;
         } else {
            paused = false;
         }

         if(paused) {
            this.videoView.pause();
         }
      }

   }

   @Override
   public final boolean canShowFullScreen() {
      // Offers full screen only while its flag is set and the player view is taller than it is
      // wide; a null view gives false.
      boolean visible = this.fullScreenVisible;
      boolean portrait = false;
      if(!visible) {
         return false;
      } else {
         View playerView = this.view;
         if(playerView != null && playerView.getHeight() > this.view.getWidth()) {
            portrait = true;
         }

         return portrait;
      }
   }

   @Override
   public final boolean canTransition() {
      return this.hostActivity.getResumed() && this.exitState == 2;
   }

   @Override
   public final boolean isPreExpanded() {
      return false;
   }

   @Override
   public final boolean isPlayingVideo() {
      // True once finishActivity has run or the host is finishing; DelayedCallbackTask stops
      // rescheduling on this.
      return this.exitState == 3 || this.hostActivity.isFinishing();
   }

   @Override
   public final boolean exit(boolean animated) {
      boolean result = false;
      // Gives false at 3 or above. keepPlayer true sends the current player to releaseAfterDelay,
      // and the seamless exit animation is applied only after a successful finish.
      if(this.exitState >= 3) {
         return false;
      } else if(!this.finishActivity(true)) {
         return result;
      } else {
         NodeActivityHost host = this.hostActivity;
         if(isSeamlessEnter(host)) {
            host.overridePendingTransition(0, R.anim.movie_full_exit_seamless);
         }

         return true;
      }
   }

   @Override
   public final Activity getActivity() {
      return this.hostActivity;
   }

   @Override
   public final String getPageUri() {
      return this.movie.full_page_uri;
   }

   @Override
   public final int getPanelComponentId() {
      return this.movie.full_page_panel_component_id;
   }

   @Override
   public final boolean handleBack() {
      // Without an action, back just exits. With one, the activity returns RESULT_OK (-1) with the
      // node and the action, drops the player through finishActivity(false), and plays the
      // next-style transition for seamless entries.
      NodeAction action = this.action;
      if(action == null) {
         return this.exit(true);
      } else if(this.exitState >= 3) {
         return false;
      } else {
         Intent intent = new Intent();
         intent.putExtra("nextData", this.nodeData);
         intent.putExtra("nextAction", action);
         NodeActivityHost host = this.hostActivity;
         host.setResult(-1, intent);
         if(!this.finishActivity(false)) {
            return false;
         } else {
            if(isSeamlessEnter(host)) {
               host.overridePendingTransition(0, R.anim.movie_full_exit_next);
            }

            return true;
         }
      }
   }

   public static final class PlaybackState {
      public boolean muted;
      public boolean paused;
      public int currentPosition;

      public PlaybackState(VideoTxView videoView, boolean muted) {
         this.muted = muted;
         int position = 0;
         // playerState 4 counts as paused; if getCurrentPosition throws, the position stays 0.
         this.paused = videoView.playerState == 4;

         try {
            position = videoView.getCurrentPosition();
         } catch (Exception exception) {
         }

         this.currentPosition = position;
      }
   }

   /**
    * Pairs a player with its URI so pendingRelease can pass both to
    * MoviePlaybackHelper.releaseWith.
    */
   public static final class ReleaseTask {
      public final MediaPlayer player;
      public final Uri uri;

      public ReleaseTask(MediaPlayer player, Uri uri) {
         this.player = player;
         this.uri = uri;
      }

      public final void release() {
         MoviePlaybackHelper.releaseWith(this.player, this.uri, false, null);
      }
   }
}
