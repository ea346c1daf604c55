/*
 * Holds the title, image and content views of an article item as final fields, filled once by a
 * subclass after it maps its views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleItemBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView content;

    public ArticleItemBinding2(Object _bindingComponent, View _root, TextView title,
            ImageView image, TextView content) {
        // Zero observed local fields: nothing here is watched for changes.
        super(_bindingComponent, _root, 0);
        this.title = title;
        this.image = image;
        this.content = content;
    }

}
