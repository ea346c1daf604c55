/*
 * Click handler that gives the first input of a button pair to a new ArticleUrlInput of the
 * support fragment and calls launchFromInput on it.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.databinding.ButtonPairBaseBinding;
import app.fragment.ManagedFragment;
import app.ui2.ViewActions;

public final class SaveTextClickListener extends ViewActions.ViewClickBase {
    public final SupportFragment supportFragment;

    public final ButtonPairBaseBinding binding;

    public SaveTextClickListener(SupportFragment supportFragment, ManagedFragment fragment, ButtonPairBaseBinding buttonPairBaseBinding) {
        super(fragment);
        this.supportFragment = supportFragment;
        this.binding = buttonPairBaseBinding;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // The input is read at click time, so whatever text it holds at that moment is what gets
        // used.
        EditText input = this.binding.firstItem.titleInput;
        // ArticleUrlInput is an inner class of SupportFragment, so it is created through that
        // instance.
        this.supportFragment.new ArticleUrlInput(input).launchFromInput();
    }
}
