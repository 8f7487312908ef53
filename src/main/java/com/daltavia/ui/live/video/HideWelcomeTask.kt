/*
 * Posted by WelcomeSideListener; if the login check passes, it hides the bottom bar's welcome side
 * view and has liveVideoManager process the room's next queued welcome.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout

import cn.iyidui.R

import com.daltavia.ui.live.video.widget.view.VideoBottomView
import app.common.core.utils.LoginChecker

class HideWelcomeTask(val listener: WelcomeSideListener) : Runnable {

    override fun run() {
        // A failed check leaves the view shown and the queue unadvanced.
        if (LoginChecker.check(listener.task.fragment.mContext)) {
            listener.task.fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(R.id.bottomView)?.binding?.also {
                it.enterVideoWelcomeSideView?.hide()
            }

            listener.task.fragment.liveVideoManager?.handleWelcomeQueue(listener.task.room,
                listener.task.fragment.queueManager)
        }
    }
}
