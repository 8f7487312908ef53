/*
 * Handles a tap on an answer button. It marks that button selected and every other entry in
 * clickableRbns unselected. It then maps the button id to an index from 0 to 3 and passes that
 * index to changeTestState and then to answerTacitQuestion.
 */
package com.daltavia.ui.live.base.view

import android.view.View
import android.widget.Button
import app.util5.logVerbose
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener

/** 点击了答题选项 */
class TacitTestViewQuestionClickListener(
    val clickableRbns: Array<Button?>,
    val tacitTestView: TacitTestView
) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        for (button in clickableRbns) {
            // Null entries are skipped. A view that is not in the array leaves every entry
            // unselected.
            if (button != v) {
                button?.isSelected = false
            } else {
                (v as Button?)?.isSelected = true
            }
        }

        // Any other id, or a null view, falls back to 0, the same index as the first answer.
        val state = when (v?.id) {
            R.id.rtn_answer1 -> 0
            R.id.rtn_answer2 -> 1
            R.id.rtn_answer3 -> 2
            R.id.rtn_answer4 -> 3
            else -> 0
        }
        logVerbose(tacitTestView.TAG, " rg_answers?.setOnCheckedChange :: state = $state")
        tacitTestView.changeTestState(state)
        tacitTestView.answerTacitQuestion(state)
    }
}
