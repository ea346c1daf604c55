/*
 * Holds only the preferences; run does nothing once a token is cached, so running it again costs
 * nothing.
 */
package app.auth;

import app.view.LoginUtils;
import jp.zallelix.app.application.AntennaSharedPreferences;

/**
 * Brings a Twitter token stored before token versions into the current form, off the main thread.
 */
public final class TokenSyncTask implements Runnable {
    public final AntennaSharedPreferences preferences;

    public TokenSyncTask(AntennaSharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void run() {
        // Reading the login state loads the stored token and marks its version.
        if (preferences.cachedToken == null) {
            // Called only for its effect; the returned login state is ignored.
            LoginUtils.isTwitterLoggedIn();
        }
    }
}
