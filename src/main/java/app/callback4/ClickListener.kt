package app.callback4

/**
 * interface ClickListener
 */
interface ClickListener {

    /**
     * 点击触发
     */
    fun onClick()
}
