/*
 * Writes info lines under the DeviceTrace tag through LogUtils.
 */
package lib.shared.module.login.device

import com.daltavia.utils.LogUtils

object DeviceTraceLog {
    private const val TAG = "DeviceTrace"

    @JvmStatic
    fun log(msg: String?) = LogUtils.i(TAG, msg)
}
