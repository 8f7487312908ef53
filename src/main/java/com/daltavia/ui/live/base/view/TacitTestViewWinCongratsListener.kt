/*
 * Hides the TacitTestView and clears curQuestion immediately. mFlagProcessing is cleared only
 * inside the 500 ms delayed task, together with the onAddFriend(targetId) call, so the flag stays
 * set during that delay.
 */
package com.daltavia.ui.live.base.view

import android.view.View
import app.analytics2.SensorsTracker
import com.daltavia.interfaces.NoDoubleClickListener

/**
 * 点击庆祝一下按钮事件
 */
class TacitTestViewWinCongratsListener(
    val tacitTestView: TacitTestView,
    val targetId: String
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        tacitTestView.hide()
        tacitTestView.curQuestion = null
        // With a null view nothing is posted, so mFlagProcessing stays true.
        view?.postDelayed({
            tacitTestView.tacitClickListener?.onAddFriend(targetId)
            tacitTestView.mFlagProcessing = false
        }, 500L)
        SensorsTracker.instance.trackClickEvent(
            "默契游戏答题记录（用户）",
            "bottom",
            "庆祝一下"
        )
    }
}
