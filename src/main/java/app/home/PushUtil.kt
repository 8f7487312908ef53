package app.home

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.igexin.sdk.PushManager

/** The main screen's push start: registers the Getui client id; Google services are not on this device, so no FCM token is fetched. */
class PushUtil private constructor(private val context: Context) {

    val isGoogleServiceEnableShowDialog: Boolean
        get() = false

    private var googleTokenListener: (() -> Unit)? = null

    fun resetGoogleTokenListener(listener: () -> Unit) {
        googleTokenListener = listener
    }

    fun init() {
        PushManager.getInstance().initialize(context)
        CidController.registerCid()
    }

    fun requestSdkNotificationPermission(callback: (openCid: Boolean, relogin: Boolean) -> Unit) {
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        callback(enabled, enabled && CidController.cid == null)
    }

    companion object {
        @Volatile
        private var instance: PushUtil? = null

        /** The FCM token the Google token listener hands on; none is fetched here. */
        @JvmStatic
        var googleToken: String? = null

        @JvmStatic
        fun getInstance(context: Context): PushUtil =
            instance ?: synchronized(this) {
                instance ?: PushUtil(context.applicationContext).also { instance = it }
            }
    }
}
