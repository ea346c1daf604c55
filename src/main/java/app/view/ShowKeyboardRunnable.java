/*
 * Shows the soft keyboard for a text field when run. It holds the field through a weak reference,
 * so a pending run does not keep the field from being collected. Nothing happens once the field is
 * collected or detached from its window.
 */
package app.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import app.fragment.NodeActivityHost;

public final class ShowKeyboardRunnable implements Runnable {

    public final WeakReference viewRef;
    public final Context appContext;

    public ShowKeyboardRunnable(@NonNull WeakReference viewRef, @NonNull NodeActivityHost host) {
        this.viewRef = viewRef;
        this.appContext = host;
    }

    @Override
    public final void run() {
        // The reference must hold an EditText; any other view makes this cast throw.
        final EditText editText = (EditText) viewRef.get();
        if (editText != null) {
            if (ViewCompat.isAttachedToWindow(editText)) {
                final InputMethodManager inputMethodManager = (InputMethodManager)
                        appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
