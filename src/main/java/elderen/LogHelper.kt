/*
 * Provides a log call whose body is empty, so every message and throwable passed to it is
 * discarded.
 */
package elderen

object LogHelper {

    // 当前不输出任何日志
    @JvmStatic
    fun log(tag: String, message: String, throwable: Throwable? = null) {
    }

}
