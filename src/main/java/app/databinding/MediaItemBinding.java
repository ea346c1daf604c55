/*
 * Holds typed references to a media item's icon and four text views (description, name, channel
 * and title), all assigned once in the constructor. It reserves no observable slots; other
 * bindings in this package take it as a nested child.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class MediaItemBinding extends ViewDataBinding {
    @NonNull
    public final AppImageView icon;
    @NonNull
    public final AppTextView description;
    @NonNull
    public final AppTextView name;
    @NonNull
    public final AppTextView channel;
    @NonNull
    public final AppTextView title;

    /**
     * Four arguments share the AppTextView type, so a swap would compile but put text in the wrong
     * view. Callers must keep this order.
     */
    public MediaItemBinding(Object _bindingComponent, View _root, AppImageView icon, AppTextView description, AppTextView name, AppTextView channel, AppTextView title) {
        super(_bindingComponent, _root, 0);
        this.icon = icon;
        this.description = description;
        this.name = name;
        this.channel = channel;
        this.title = title;
    }

}
