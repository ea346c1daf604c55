/*
 * Tracks one Custom Tabs service binding for one context. Callers ask through ConnectRequest, and
 * until serviceConnection reports a connection their callbacks wait in pending. On connect the
 * client is stored and warmed up, and every waiting callback is told once. unbind drops the client
 * and the waiting callbacks, then unbinds through the weakly held context, which it skips once
 * that context is gone.
 */
package common

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import java.lang.ref.WeakReference

/**
 * The bound Custom Tabs service of one activity: the client once connected, and the callbacks
 * waiting for it.
 */
class PackageHolder(activity: Context) {
    @JvmField
    val contextRef: WeakReference<Context> = WeakReference(activity)

    @JvmField
    var client: CustomTabsClient? = null

    @JvmField
    val pending = ArrayList<Callback>()

    @JvmField
    val serviceConnection: CustomTabsServiceConnection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            this@PackageHolder.client = client
            client.warmup(0L)
            // Callbacks that asked before the service was up are told now, each once.
            val waiting = ArrayList(pending)
            // The copy is taken and the list cleared before any callback runs, so a callback that
            // queues again lands in a fresh list instead of changing the one being walked.
            pending.clear()
            waiting.forEach { it.onConnected(this@PackageHolder) }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // pending is kept here, so callbacks that ask while disconnected are told at the next
            // connect.
            client = null
        }
    }

    fun unbind() {
        client = null
        pending.clear()
        contextRef.get()?.unbindService(serviceConnection)
    }

    interface Callback {
        fun onConnected(holder: PackageHolder)
    }

    class SessionHolder(
        @JvmField val session: CustomTabsSession,
        @JvmField val contextRef: WeakReference<Context>
    )

    companion object {
        /** The browser package chosen for Custom Tabs, kept for the process. */
        @JvmField
        var packageName: String? = null
    }
}
