/*
 * Bridges a SeekBar to the view's current controller. User drags seek; touching the bar sets the
 * controller's attached flag and shows the controls; releasing it clears the flag and resumes when
 * state is 0. Programmatic progress changes never seek, and every callback does nothing while the
 * view has no controller.
 */
package app.movie.control;

import android.widget.SeekBar;

import jp.zallelix.app.view.movie.MovieController;
import jp.zallelix.app.view.movie.MoviePlayerView;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MoviePlayerView view;

    public ProgressSeekListener(MoviePlayerView v) {
        this.view = v;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MovieController controller = this.view.controller;
        if (controller != null && fromUser) {
            controller.seekTo(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        MovieController controller = this.view.controller;
        if (controller != null) {
            controller.attached = true;
            controller.showControlsDefault();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        MovieController controller = this.view.controller;
        // Resumes only if a start-tracking call set the flag, so a stop without a matching start
        // is ignored.
        if (controller != null && controller.attached) {
            controller.attached = false;
            int state = controller.state;
            if (state == 0) {
                controller.resume(true);
            }
        }
    }
}
