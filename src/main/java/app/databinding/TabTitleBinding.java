/*
 * Holds a tab title's outer layout and its title text view, each set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabTitleBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView title;

    public TabTitleBinding(Object obj, View view, RelativeLayout relativeLayout, TextView textView) {
        // The 0 means this layout reserves no local field slots.
        super(obj, view, 0);
        this.layout = relativeLayout;
        this.title = textView;
    }
}
