package app.ui;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Forwards activity results to the parent's handler, only for the Login request code.
 */
public final class ActivityResultForwarder implements f0.l_2 {

    public final InformationFragment parent;

    public ActivityResultForwarder(InformationFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean a(int requestCode, int resultCode, @Nullable Intent data) {
        InformationFragment parent = this.parent;
        if (parent.resultHandler != null && requestCode == w0.d_2.c_2.Login.d()) {
            return parent.resultHandler.a(requestCode, resultCode, data);
        }
        // Returns false when there is no handler or the code differs.
        return false;
    }
}
