/*
 * Abstract binding that fixes two image views and their wrapping frame at construction and reports
 * zero local field slots, so it observes no fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public abstract class CompareImageBase extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout frameWrap;
    @NonNull
    public final AppImageView imageMain;
    @NonNull
    public final AppImageView imageThumb;

    /**
     * The two AppImageView parameters sit side by side, so passing them in swapped order compiles.
     */
    public CompareImageBase(Object _bindingComponent, View _root, AppImageView imageMain, AppImageView imageThumb, AppFrameLayout frameWrap) {
        super(_bindingComponent, _root, 0);
        this.imageMain = imageMain;
        this.imageThumb = imageThumb;
        this.frameWrap = frameWrap;
    }
}
