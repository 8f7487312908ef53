package app.home

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.igexin.sdk.PushManager

/** The main screen's push start: registers the Getui client id and fetches the FCM token, which the Google token listener uploads. */
class PushUtil private constructor(private val context: Context) {

    val isGoogleServiceEnableShowDialog: Boolean
        get() = true

    private var googleTokenListener: (() -> Unit)? = null

    fun resetGoogleTokenListener(listener: () -> Unit) {
        googleTokenListener = listener
        if (googleToken != null) listener()
    }

    fun init() {
        PushManager.getInstance().initialize(context)
        CidController.registerCid()
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                googleToken = task.result
                googleTokenListener?.invoke()
            }
        }
    }

    fun requestSdkNotificationPermission(callback: (openCid: Boolean, relogin: Boolean) -> Unit) {
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        callback(enabled, enabled && CidController.cid == null)
    }

    companion object {
        @Volatile
        private var instance: PushUtil? = null

        /** The FCM token that init fetched, which the Google token listener hands on. */
        @JvmStatic
        var googleToken: String? = null

        @JvmStatic
        fun getInstance(context: Context): PushUtil =
            instance ?: synchronized(this) {
                instance ?: PushUtil(context.applicationContext).also { instance = it }
            }
    }
}
