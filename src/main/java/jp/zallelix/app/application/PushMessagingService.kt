package jp.zallelix.app.application

import app.devicetoken.DeviceTokenRegistrar
import app.ui.NotificationShowTask
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.zallelix.app.data.SessionManager

/** Receives pushes and new device tokens from Firebase Messaging. */
class PushMessagingService : FirebaseMessagingService() {
    // The push data goes into the notification history, as the developer tools' test push does.
    override fun onMessageReceived(message: RemoteMessage) = NotificationShowTask(this, HashMap(message.data)).run()

    // The new token is sent once the session is ready (at once if it already is).
    override fun onNewToken(token: String) =
        DeviceTokenRegistrar(this).let { it.setDeviceToken(token); SessionManager.Listeners.register(it) }
}
