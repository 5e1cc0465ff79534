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

        remoteMessage.notification

        // Both the title and body must be non-null, because !! throws otherwise and the message is
        // not shown.
        ShopNotification.showNotification(
                applicationContext,
                remoteMessage.notification?.title!!,
                remoteMessage.notification?.body!!
        )

    }

    /**
     * The new token is neither stored nor sent anywhere here.
     */
    override fun onNewToken(token: String) {
        Log.e("FIREBASE", "Refreshed token")
    }

}
