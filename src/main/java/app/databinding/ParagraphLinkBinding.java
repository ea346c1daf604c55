/*
 * Holds the single link button of a paragraph link layout, passed in once by a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.ParagraphLinkButton;

public abstract class ParagraphLinkBinding extends ViewDataBinding {

    @NonNull
    public final ParagraphLinkButton button;
    public ParagraphLinkBinding(Object _bindingComponent, View _root
        ,ParagraphLinkButton button
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                this.button = button;
}
}
