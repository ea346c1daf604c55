/*
 * Holds the typed views of a title entry layout, an EditText and its TextView label, with no
 * observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class TitleInputBindingBase extends ViewDataBinding  {

    @NonNull
    public final EditText titleInput;

    @NonNull
    public final TextView titleLabel;

    public TitleInputBindingBase(Object bindingComponent, View root, EditText titleInput, TextView titleLabel) {
        super(bindingComponent, root, 0);
        this.titleInput = titleInput;
        this.titleLabel = titleLabel;
    }

}
