/*
 * Callable that dismisses the given popup only while it is showing; a null popup is ignored.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.widget.PopupWindow

/**
 *  弹窗消失
 */
class DismissPopupAction(val popupWindow: PopupWindow?) : () -> Unit {
    override fun invoke() {
        if (popupWindow?.isShowing == true) {
            popupWindow.dismiss()
        }
    }
}
