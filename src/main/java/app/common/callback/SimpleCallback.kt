/*
 * Callback with two hooks, one for show and one for hide.
 */
package app.common.callback

interface SimpleCallback {
    fun onShow()
    fun onHide()
}
