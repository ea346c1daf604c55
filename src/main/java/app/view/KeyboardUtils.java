/*
 * Hides the soft keyboard for the window of the activity's focused view.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    /**
     * Hides the soft keyboard of the view that has the focus; without an activity or a focused
     * view there is nothing to hide.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token, since the keyboard is
        // tied to that window.
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden even when it was shown explicitly.
        inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
