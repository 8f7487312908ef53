/*
 * Saves follow_top_tip_closed, which makes SayHiListFragment's setEmptyView hide the top tip from
 * then on.
 */
package com.daltavia.ui.message

import app.util5.PrefUtils
import com.daltavia.ui.message.view.FollowTopTipView

class TopTipCloseListener: FollowTopTipView.OnClickViewListener{
    override fun onClickClose() {
        PrefUtils.saveBoolean("follow_top_tip_closed", true)
    }
}
