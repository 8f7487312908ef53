package app.callback4

/**
 * interface StateListener
 */
interface StateListener {

    /**
     * fun onVisibilityChanged
     *
     * 显示触发
     */
    fun onVisibilityChanged(visible: Boolean)

    /**
     * fun onShow
     *
     * 显示触发
     */
    fun onShow()

    /**
     * fun onHide
     *
     * 隐藏触发
     */
    fun onHide()

    /**
     * fun onDismiss
     *
     * 消失触发
     */
    fun onDismiss()
}
