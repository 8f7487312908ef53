package app.nativeload

/**
 * Crash 监听器
 *
 */
interface CrashListener {

    /**
     * 触发 crash
     */
    @Throws(Exception::class)
    fun onCrash(name: String?, message: String?)

}
