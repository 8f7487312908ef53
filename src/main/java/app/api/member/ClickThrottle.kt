/*
 * Rejects any call within 1000 ms of the previous one, and rejected calls still restart the
 * window, so steady rapid tapping is never allowed.
 */
package app.api.member

object ClickThrottle {
    private var lastClickTime: Long = 0

    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // 距上次调用不足 1 秒则拒绝处理；每次调用都会更新点击时间
        val allowed = currentTime - lastClickTime >= 1000
        lastClickTime = currentTime
        return allowed
    }
}
