/*
 * Hides the TacitTestView and clears curQuestion at once. After 500 ms it calls
 * onTargetRemoved(targetId) and only then clears mFlagProcessing. It also records a tracked click
 * event with the "加好友" label.
 */
package com.daltavia.ui.live.base.view

import android.view.View
import app.analytics2.SensorsTracker
import com.daltavia.interfaces.NoDoubleClickListener

class TacitTestViewWinFriendListener(
    val tacitTestView: TacitTestView,
    val targetId: String
) : NoDoubleClickListener() {

    override fun onNoDoubleClick(view: View?) {
        tacitTestView.hide()
        tacitTestView.curQuestion = null

        // With a null view this task never runs, so the flag stays set.
        view?.postDelayed({
            tacitTestView.tacitClickListener?.onTargetRemoved(targetId)
            tacitTestView.mFlagProcessing = false
        }, 500L)
        SensorsTracker.instance.trackClickEvent(
            "默契游戏答题记录（用户）",
            "bottom",
            "加好友"
        )
    }
}
