/*
 * Stacks incoming live custom messages as floating views inside this LinearLayout. The show method
 * picks one of four child view classes by message type and inserts the new child at index 0, ahead
 * of earlier ones. It hands each child the shared callback, which removes from this layout
 * whatever view it is given. A message of any other type, or one that arrives while the activity
 * is invalid, adds nothing.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import app.live.listener.ViewClickListener

class LiveTopFloatView : LinearLayout {
    /**
     * Shared by every child; a child passing itself back is detached here, so children never hold
     * their container.
     */
    var callback: ViewClickListener = object : ViewClickListener {
        override fun onViewClick(view: View) {
            removeView(view)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun show(customMsg: CustomMsg) {
        show(customMsg, false)
    }

    fun show(customMsg: CustomMsg, fullSrceen: Boolean) {
        // Checked before any child is created, so nothing is added for an invalid activity.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        val msgType = customMsg.msgType
        // Types are compared by reference with ===, not by equality.
        if (msgType === CustomMsgType.GUARDIAN) {
            val view = TopGuardFloatView(context)
            addView(view, 0)
            view.showMsg(customMsg, callback)
        } else if (msgType === CustomMsgType.SWEETHEART) {
            val view = TopSweetheartFloatView(context)
            addView(view, 0)
            view.showMsg(context, customMsg, fullSrceen, callback)
        } else if (msgType === CustomMsgType.SUPER_GIFT_TOP_TIP) {
            val view = TopGiftFloatView(context)
            addView(view, 0)
            view.showMsg(customMsg, callback)
        } else if (msgType === CustomMsgType.GUARDIAN_ANGEL) {
            val view = TopGuardAngelFloatView(context)
            addView(view, 0)
            view.showMsg(customMsg, callback)
        }
    }
}
