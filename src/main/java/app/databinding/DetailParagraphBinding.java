/*
 * Holds typed references to a paragraph image and its title text, set once by the concrete
 * subclass. The zero passed to the base constructor means no observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class DetailParagraphBinding extends ViewDataBinding {
    @NonNull
    public final AppImageView paragraphImage;
    @NonNull
    public final TextView paragraphTitle;

    public DetailParagraphBinding(Object _bindingComponent, View _root, AppImageView paragraphImage, TextView paragraphTitle) {
        super(_bindingComponent, _root, 0);
        this.paragraphImage = paragraphImage;
        this.paragraphTitle = paragraphTitle;
    }

}
