/*
 * Receives popup load results, clicks mapped to PopupAction, and close events, keyed by plan id.
 */
package app.sensors

interface PopupCallback {

    fun onPopupLoadSuccess(planId: String?)

    fun onPopupLoadFailed(planId: String?, errCode: Int, msg: String?)

    fun onPopupClick(planId: String?, action: PopupAction, name: String?, value: String?)

    fun onPopupClose(planId: String?)
}
