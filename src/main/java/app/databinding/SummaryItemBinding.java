/*
 * Holds typed references to a summary row's title, summary text and widget frame. The constructor
 * takes the root first and the binding component last, unlike the other bindings here, and
 * reserves no observable slots.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView summary;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout widgetFrame;

    public SummaryItemBinding(View _root, LinearLayout widgetFrame, TextView summary, TextView title, Object _bindingComponent) {
        super(_bindingComponent, _root, 0);
        this.summary = summary;
        this.title = title;
        this.widgetFrame = widgetFrame;
    }

}
