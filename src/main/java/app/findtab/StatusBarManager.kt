/*
 * Remembers one push client id per vendor and uploads each one to the server with
 * updatePushConfig, logging the result without retrying. Binding a vendor stores its id and
 * uploads it at once. Binding a user logs in to PushHelper and uploads every stored id again.
 * While disabled, uploads are skipped but ids are still kept, so a refresh after enabling sends
 * them.
 */
package app.findtab

import android.content.Context
import api.ApiManager
import com.daltavia.model.net.ApiResult
import push.PushHelper
import push.PushLogs
import push2.PushVendor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the vendor push ids of this device registered on the server, so that the member's
 * notifications reach the status bar through the vendor channels. While disabled, ids are only
 * remembered and sent again on the next refresh.
 */
class StatusBarManager private constructor() {

    /**
     * Volatile so a change made on one thread is seen by uploads on others. It is checked at
     * upload time, not when an id is stored.
     */
    @Volatile
    private var enabled = true

    /**
     * A concurrent map, so ids can be bound while refresh iterates. A second id for the same
     * vendor replaces the first.
     */
    private val vendorIds = ConcurrentHashMap<PushVendor, String>()

    fun bindVendorAlias(vendor: PushVendor, clientId: String) {
        vendorIds[vendor] = clientId
        upload(vendor, clientId)
    }

    fun bindUser(context: Context?, userId: String?) {
        // A null or empty user id neither logs in nor refreshes.
        if (userId.isNullOrEmpty()) {
            return
        }
        PushLogs.logger.info(TAG, "bindUser :: userId = $userId")
        PushHelper.login(userId)
        refresh()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun refresh() {
        vendorIds.forEach { (vendor, clientId) -> upload(vendor, clientId) }
    }

    private fun upload(vendor: PushVendor, clientId: String) {
        if (!enabled) {
            PushLogs.logger.info(TAG, "upload :: disabled, vendor = ${vendor.value}")
            return
        }
        ApiManager.getInstance().updatePushConfig(vendor.value, clientId).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                PushLogs.logger.info(TAG, "upload :: vendor = ${vendor.value}, success = ${response.isSuccessful}")
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                PushLogs.logger.warn(TAG, "upload :: vendor = ${vendor.value}, error = ${t.message}")
            }
        })
    }

    companion object {
        private const val TAG = "StatusBarManager"

        @Volatile
        private var instance: StatusBarManager? = null

        @JvmStatic
        fun getInstance(context: Context?): StatusBarManager {
            // The check is repeated under the lock, so concurrent first calls create at most one
            // instance.
            return instance ?: synchronized(this) {
                instance ?: StatusBarManager().also { instance = it }
            }
        }
    }
}
