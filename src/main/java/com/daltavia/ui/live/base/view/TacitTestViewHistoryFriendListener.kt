/*
 * Hides the TacitTestView and clears mFlagProcessing and curQuestion immediately. After 500 ms it
 * calls onTargetRemoved(targetId) on tacitClickListener, if one is set. It then records a tracked
 * click event with the "加好友" label.
 */
package com.daltavia.ui.live.base.view

import android.view.View
import app.analytics2.SensorsTracker
import com.daltavia.interfaces.NoDoubleClickListener

/** 点击立即添加好友按钮事件 */
class TacitTestViewHistoryFriendListener(
    val tacitTestView: TacitTestView,
    val targetId: String
) :
    NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        tacitTestView.hide()
        tacitTestView.mFlagProcessing = false
        tacitTestView.curQuestion = null

        // When the view is null nothing is posted, and the listener is not called.
        view?.postDelayed(
            {
                tacitTestView.tacitClickListener?.onTargetRemoved(targetId)
            }, 500L
        )
        SensorsTracker.instance.trackClickEvent(
            "默契游戏答题记录（用户）",
            "bottom",
            "加好友"
        )
    }
}
