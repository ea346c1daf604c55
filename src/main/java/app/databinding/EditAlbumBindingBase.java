/*
 * Holds typed references to the album edit screen's views: header, scroll area, title label,
 * character count and input, a progress panel and a touch-hold frame.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

abstract public class EditAlbumBindingBase extends ViewDataBinding  {

    @NonNull
    public final AppFrameLayout headerPanel;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final FrameLayout progressPanel;

    @NonNull
    public final TextView titleCount;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final FrameLayout touchHold;

    /**
     * The parameter order differs from the field order, so callers must pass views in this
     * constructor's order.
     */
    public EditAlbumBindingBase(Object bindingComponent, View root, EditText titleInput, TextView titleLabel, TextView titleCount, FrameLayout progressPanel, AppFrameLayout headerPanel, FrameLayout touchHold, ScrollView scrollView) {
        // Zero local observable fields means there are no field ids to track.
        super(bindingComponent, root, 0);
        this.titleInput = titleInput;
        this.titleLabel = titleLabel;
        this.titleCount = titleCount;
        this.progressPanel = progressPanel;
        this.headerPanel = headerPanel;
        this.touchHold = touchHold;
        this.scrollView = scrollView;
    }

}
