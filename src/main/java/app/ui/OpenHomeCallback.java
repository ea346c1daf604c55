/*
 * On any result, whatever the result object, builds a HomeActivity restart intent from the holder
 * fragment's context with the flag true and starts it from that fragment.
 */
package app.ui;

import android.content.Intent;

import app.view.Callback2;
import jp.zallelix.app.activity.HomeActivity;

public class OpenHomeCallback implements Callback2 {
    public final SupportFragment.InputHolder host;

    public OpenHomeCallback(SupportFragment.InputHolder editor) {
        this.host = editor;
    }

    @Override
    public void onResult(Object obj) {
        SupportFragment.InputHolder holder = this.host;
        Intent intent = HomeActivity.createRestartIntent(holder.fragment.getContext(), true);
        holder.fragment.startActivity(intent);
    }
}
