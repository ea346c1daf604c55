/*
 * Handles setup results for the install referrer client held in
 * InstallBroadcastReceiver.referrerClient. On success it reads the referrer string, runs it
 * through InstallBroadcastReceiver.parseReferrer into notifyListeners, and stores a finished flag
 * in the app preferences. Every setup outcome then ends the connection.
 */
package app.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerStateListener;

import app.log.Logger;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.util.InstallBroadcastReceiver;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final Context context;

    public InstallReferrerListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        // The disconnect is only reported; nothing here reconnects.
        Logger.logException(new IllegalStateException("Disconnected Install Referrer Service"));
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        Context context = this.context;
        // Response codes follow the Install Referrer library: 0 OK, 1 service unavailable, 2
        // feature not supported.
        switch (responseCode) {
            case 0:
                try {
                    InstallBroadcastReceiver.notifyListeners(InstallBroadcastReceiver.parseReferrer(InstallBroadcastReceiver.referrerClient.getInstallReferrer().getInstallReferrer()));
                    SharedPreferences.Editor prefEditor
                            = AppContext.getPreferences(context).prefs.edit();
                    if (prefEditor != null) {
                        prefEditor.putBoolean("install_refeler_finished", true);
                        // commit writes synchronously, so the flag is saved before the connection
                        // is ended below.
                        prefEditor.commit();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                InstallBroadcastReceiver.referrerClient.endConnection();
                return;
            case 1:
                Logger.warn();
                InstallBroadcastReceiver.referrerClient.endConnection();
                return;
            case 2:
                Logger.warn();
                InstallBroadcastReceiver.referrerClient.endConnection();
                return;
            default:
                InstallBroadcastReceiver.referrerClient.endConnection();
                return;
        }
    }
}
