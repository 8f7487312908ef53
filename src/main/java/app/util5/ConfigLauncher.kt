package app.util5

import android.content.Context
import android.content.Intent
import app.framework.BuildConfig

/**
 * Util to launch the config activity.
 */
object ConfigLauncher {
    val TAG = "DevUtil"

    val configAction = "cn.iyidui.intent.action.CONFIG"

    @JvmStatic
    fun openConfig(context: Context?) {
        // Runs only when FRAMEWORK_DEBUG is true.
        if (BuildConfig.FRAMEWORK_DEBUG) {
            logVerbose(TAG, "openConfig :: starting config activity")
            // The intent is implicit, so it needs an activity that declares this action; a null
            // context only logs.
            context?.startActivity(Intent(configAction)) ?: logDebug(TAG, "openConfig :: failed, context is null")
        }
    }
}
