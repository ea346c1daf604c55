/*
 * Holds typed references to a feed item's root layout, thumbnail image and text label, assigned
 * once in the constructor by a concrete subclass. No observable slots are reserved, so this
 * binding watches no data for changes.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class FeedItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppImageView thumbnail;
    @NonNull
    public final AppTextView label;

    public FeedItemBinding2(Object _bindingComponent, View _root, ConstraintLayout rootLayout, AppImageView thumbnail, AppTextView label) {
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.label = label;
    }

}
