/*
 * Holds the icon and text views of a magazine follow button as final fields that a subclass sets
 * once through its constructor, with no observed fields reserved.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class MagazineFollowButtonBinding extends ViewDataBinding {

    @NonNull
    public final AppImageView followImage;
    @NonNull
    public final AppTextView followText;

    public MagazineFollowButtonBinding(Object _bindingComponent, View _root, AppImageView followImage, AppTextView followText) {
        super(_bindingComponent, _root, 0);
        this.followImage = followImage;
        this.followText = followText;
    }

}
