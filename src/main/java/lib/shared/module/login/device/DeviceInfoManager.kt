package lib.shared.module.login.device

/**
 * Holds the device details read at run time, such as the GPU renderer and vendor.
 */
object DeviceInfoManager {

    class Recorder {
        @Volatile
        var renderer: String? = null
            private set

        @Volatile
        var vendor: String? = null
            private set

        fun setRendererName(name: String?) {
            renderer = name
        }

        fun setVendorName(name: String?) {
            vendor = name
        }
    }

    private val recorder = Recorder()

    @JvmStatic
    fun recorder(): Recorder = recorder
}
