package device

import android.os.Build

/** Whether the device can load the downloaded effect libraries, which come for arm64-v8a only. */
object DeviceSupport {
    @JvmStatic
    fun isSupported(): Boolean = Build.SUPPORTED_ABIS.contains("arm64-v8a")
}
