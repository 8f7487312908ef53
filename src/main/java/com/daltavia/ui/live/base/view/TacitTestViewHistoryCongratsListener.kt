/*
 * Click handler that hides the TacitTestView and clears mFlagProcessing and curQuestion at once.
 * After 500 ms it calls onAddFriend(targetId) on the view's tacitClickListener, and it records a
 * tracked click event.
 */
package com.daltavia.ui.live.base.view

import android.view.View
import app.analytics2.SensorsTracker
import com.daltavia.interfaces.NoDoubleClickListener

class TacitTestViewHistoryCongratsListener(
    val tacitTestView: TacitTestView,
    val targetId: String
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(view: View?) {
        tacitTestView.hide()
        tacitTestView.mFlagProcessing = false
        tacitTestView.curQuestion = null
        // The delay is posted on the clicked view, so a null view means onAddFriend is never
        // called.
        view?.postDelayed(
            {
                tacitTestView.tacitClickListener?.onAddFriend(targetId)
            }, 500L
        )
        SensorsTracker.instance.trackClickEvent(
            "默契游戏答题记录（用户）",
            "bottom",
            "庆祝一下"
        )
    }
}
