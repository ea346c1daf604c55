/*
 * Abstract holder for one AppTextView, stored in a final field that subclasses fill from their
 * mapped layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {
    @NonNull
    public final jp.zallelix.app.view.AppTextView textView;

    public TextBaseBinding(Object _bindingComponent
            , View _root
            , jp.zallelix.app.view.AppTextView textView
    ) {
        // The 0 declares no observable local fields.
        super(_bindingComponent, _root, 0);
        this.textView = textView;
    }
}
