/*
 * Runnable that fills the bottom bar's welcome side view for room, handing it a
 * WelcomeSideListener bound to this task so the later hide step reaches the same fragment and
 * room.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout

import cn.iyidui.R

import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.view.VideoBottomView

class ShowWelcomeTask(val fragment: TeamLiveVideoFragment, val room: VideoRoom) : Runnable {

    override fun run() {
        fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(R.id.bottomView)?.binding?.also {
            it.enterVideoWelcomeSideView?.setView(fragment.mContext, room, WelcomeSideListener(this))
        }
    }
}
