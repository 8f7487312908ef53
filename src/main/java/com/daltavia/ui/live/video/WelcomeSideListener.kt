/*
 * When the welcome animation ends, schedules HideWelcomeTask 3000 ms later; a null handler posts
 * nothing.
 */
package com.daltavia.ui.live.video

import com.daltavia.ui.live.video.widget.view.EnterVideoWelcomeSideView

class WelcomeSideListener(val task: ShowWelcomeTask) : EnterVideoWelcomeSideView.WelcomeAnimationEndListener {

    override fun onEnd() {
        task.fragment.handler?.postDelayed(HideWelcomeTask(this), 3000)
    }
}
