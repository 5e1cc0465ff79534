package pl.weldevo.drumloops.fcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ShopSaleFirebaseMessagingService : FirebaseMessagingService() {


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // A message without a title or a body (a data message, say) is not shown.
        ShopNotification.showNotification(
                applicationContext,
                remoteMessage.notification?.title ?: return,
                remoteMessage.notification?.body ?: return
        )

    }

    /**
     * The new token is neither stored nor sent anywhere here.
     */
    override fun onNewToken(token: String) {
        Log.e("FIREBASE", "Refreshed token")
    }

}
