/*
 * Holds a follow toast's image and message text, both found by a subclass and stored once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToastFollowBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView followMessage;
    /**
     * Unlike most of these bindings, this constructor takes the root first and the binding
     * component last; it reorders them for the superclass call.
     */
    public ToastFollowBinding(View _root
        ,ImageView image
        ,TextView followMessage
        ,Object _bindingComponent
 ) {
    super(_bindingComponent, _root, 0);
                        this.image = image;
            this.followMessage = followMessage;
}
}
