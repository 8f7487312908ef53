/*
 * Tracks network availability with a receiver for connectivity broadcasts. register creates the
 * receiver, registers it on the given context and ties its unregistration to the owner's
 * onDestroy; each broadcast then refreshes isNetworkAvailable.
 */
package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.daltavia.base.common.utils.ConnectivityUtils

class NetworkChangeReceiver : BroadcastReceiver() {
    /**
     * Starts true, so the value reads as available until the first broadcast reports otherwise.
     */
    var isNetworkAvailable = true
        private set

    override fun onReceive(context: Context, intent: Intent) {
        isNetworkAvailable = ConnectivityUtils.isNetworkAvailable(context)
    }

    companion object {
        @Suppress("DEPRECATION")
        fun register(owner: LifecycleOwner, context: Context): NetworkChangeReceiver {
            val receiver = NetworkChangeReceiver()
            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Unregisters on the same context used to register, so the receiver lives
                    // exactly as long as the owner.
                    context.unregisterReceiver(receiver)
                }
            })
            return receiver
        }
    }
}
