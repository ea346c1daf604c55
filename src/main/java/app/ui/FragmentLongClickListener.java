/*
 * Long-click handler for the information fragment. A long press on the settings version text reads
 * the stored user id from preferences, which is null when unset, and passes it to the host's error
 * dialog with code 1.
 */
package app.ui;

import android.view.View;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

public final class FragmentLongClickListener implements View.OnLongClickListener
{
    public final InformationFragment host;
    public FragmentLongClickListener(InformationFragment host)
    {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View itemView)
    {
        if (itemView.getId() == R.id.text_settings_ver) {
            InformationFragment host = this.host;
            String userId = AppContext.getPreferences(host.getContext()).prefs.getString("antenna_user_id", null);
            host.showErrorDialog(1, userId);
        }
        // Returns true for every view, so the long press is consumed even when the id does not
        // match.
        return true;
    }
}
