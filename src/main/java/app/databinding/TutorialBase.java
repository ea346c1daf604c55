/*
 * Abstract binding holding five tutorial views, fixed at construction with no observed fields: a
 * label, an image, a touch-hold frame, a content layout and a base frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;

public abstract class TutorialBase extends ViewDataBinding {
    @NonNull
    public final TextView textLabel;
    @NonNull
    public final AppImageView imageTutorial;
    @NonNull
    public final FrameLayout frameTouchHold;
    @NonNull
    public final AppLinearLayout layoutContent;
    @NonNull
    public final AppFrameLayout layoutBase;

    /**
     * Arguments are stored in parameter order; the subclass fills them from slots 5, 4, 6, 2 and
     * 1.
     */
    public TutorialBase(Object _bindingComponent, View _root, TextView textLabel, AppImageView imageTutorial, FrameLayout frameTouchHold, AppLinearLayout layoutContent, AppFrameLayout layoutBase) {
        super(_bindingComponent, _root, 0);
        this.textLabel = textLabel;
        this.imageTutorial = imageTutorial;
        this.frameTouchHold = frameTouchHold;
        this.layoutContent = layoutContent;
        this.layoutBase = layoutBase;
    }
}
