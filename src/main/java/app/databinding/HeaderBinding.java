/*
 * Holds typed references to a header bar's views: a left frame with an image, a center frame, a
 * title, two right-side item frames with images, a follow button, and an edit frame with two text
 * views. HeaderBindingImpl supplies every reference once from its mapped view array. The fields
 * are final, and the base class observes nothing here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.FollowButton;

public abstract class HeaderBinding extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout headerCenter;

    @NonNull
    public final FrameLayout headerLeft;

    @NonNull
    public final ImageView headerLeftImage;

    @NonNull
    public final FrameLayout headerRightEdit;

    @NonNull
    public final TextView headerRightEditCommit;

    @NonNull
    public final TextView headerRightEditEdit;

    @NonNull
    public final FollowButton headerRightFollow;

    @NonNull
    public final ImageView headerRightImage1;

    @NonNull
    public final ImageView headerRightImage2;

    @NonNull
    public final FrameLayout headerRightItem1;

    @NonNull
    public final FrameLayout headerRightItem2;

    /**
     * The layout's root view; HeaderBindingImpl passes slot 0 here and clears this view's tag
     * after construction.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView headerTitle;

    public HeaderBinding(Object _bindingComponent, View _root, AppFrameLayout headerCenter,
                         FrameLayout headerLeft, ImageView headerLeftImage,
                         FrameLayout headerRightEdit, TextView headerRightEditCommit,
                         TextView headerRightEditEdit, FollowButton headerRightFollow,
                         ImageView headerRightImage1, ImageView headerRightImage2,
                         FrameLayout headerRightItem1, FrameLayout headerRightItem2,
                         LinearLayout rootLayout, TextView headerTitle) {
        // Zero local fields, so the base class registers no change listeners for this binding.
        super(_bindingComponent, _root, 0);
        this.headerCenter = headerCenter;
        this.headerLeft = headerLeft;
        this.headerLeftImage = headerLeftImage;
        this.headerRightEdit = headerRightEdit;
        this.headerRightEditCommit = headerRightEditCommit;
        this.headerRightEditEdit = headerRightEditEdit;
        this.headerRightFollow = headerRightFollow;
        this.headerRightImage1 = headerRightImage1;
        this.headerRightImage2 = headerRightImage2;
        this.headerRightItem1 = headerRightItem1;
        this.headerRightItem2 = headerRightItem2;
        this.rootLayout = rootLayout;
        this.headerTitle = headerTitle;
    }
}
