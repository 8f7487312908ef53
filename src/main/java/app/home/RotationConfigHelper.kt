package app.home

// MainStartupController names this class; nothing in the tree sets a rotation config, so the status stays off.
object RotationConfigHelper {
    fun getRotationConfigStatus(): Boolean = false
}
