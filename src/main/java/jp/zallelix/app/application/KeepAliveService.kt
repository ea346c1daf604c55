/*
 * Bound service that hands every client the same companion-held Binder and does no other work.
 */
package jp.zallelix.app.application

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService : Service() {
    override fun onBind(intent: Intent): IBinder = binder

    companion object {
        @JvmField
        val binder = Binder()
    }
}
