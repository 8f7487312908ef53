package app.home

// MainStartupController.initSocketEnv calls this; the tree holds no socket log for these settings to configure.
object SocketLogUtil {
    fun setSocketEnv(debug: Boolean, packageName: String?, accessToken: String?) {
    }
}
