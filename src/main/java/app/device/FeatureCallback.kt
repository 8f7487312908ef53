/*
 * Answers binder requests for the feature string: code 0 gets the encrypted result from
 * DeviceFeatures through the IPtCallback, and any other code gets no reply.
 */
package app.device

import android.content.Context
import elderen.LogHelper
import app.common.ipc.IPtCallback
import app.common.ipc.IPtService
import java.lang.ref.WeakReference

class FeatureCallback(context: Context?) : IPtService.Stub() {

    private val TAG: String = FeatureCallback::class.java.simpleName
    /**
     * The context is held weakly, so this stub does not keep it alive.
     */
    private val contextRef = WeakReference<Context>(context)

    override fun getData(code: Int, callback: IPtCallback?) {
        if (code == 0) {
            if (contextRef.get() == null) {
                // Exceptions from the remote callback are logged and swallowed.
                try {
                    LogHelper.log(TAG, "getData :: call with null, because context is null")
                    callback?.onResult(null)
                } catch (e: Exception) {
                    LogHelper.log(TAG, "getData :: call with null : exp = ${e.message}")
                    e.printStackTrace()
                }
            } else {
                // If the context is cleared after the check, fetchFeats still answers with null.
                DeviceFeatures.fetchFeats(contextRef.get()) {
                    callback?.onResult(it)
                }
            }
        }
    }
}
