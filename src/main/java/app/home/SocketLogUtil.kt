package app.home

// MainStartupController names this class; nothing in the tree shows what its members do, so they do nothing.
object SocketLogUtil {
    fun setSocketEnv(debug: Boolean, packageName: String?, accessToken: String?) {
    }
}
