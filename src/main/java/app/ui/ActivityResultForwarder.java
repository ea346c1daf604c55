/*
 * Implements CallbackManager by handing activity results to the parent SnsLoginFragment's own
 * callback manager, but only for the login request code.
 */
package app.ui;

import android.content.Intent;

import androidx.annotation.Nullable;

public final class ActivityResultForwarder implements com.facebook.CallbackManager {

    public final SnsLoginFragment parent;

    public ActivityResultForwarder(SnsLoginFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        SnsLoginFragment parent = this.parent;
        // Results with other request codes, or arriving while the parent has no callback manager,
        // are reported as not handled by returning false.
        if (parent.getCallbackManager() != null && requestCode == com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            return parent.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }
}
