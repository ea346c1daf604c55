/*
 * Holds the questionnaire block's container and its title and description text views, each set
 * once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class QuestionnaireBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    public QuestionnaireBinding(View view, LinearLayout linearLayout, TextView textView, TextView textView2, Object obj) {
        // Unlike most bindings in this package, the component is the last argument; the 0 means no
        // local field slots.
        super(obj, view, 0);
        container = linearLayout;
        description = textView;
        title = textView2;
    }
}
