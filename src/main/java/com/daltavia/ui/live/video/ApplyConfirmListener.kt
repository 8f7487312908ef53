/*
 * Dialog click listener for the public room fragment: a confirm click walks the fragment's view
 * tree down to the team apply view and starts its apply request, and a cancel click does nothing.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.widget.view.LiveVideoApplyView
import com.daltavia.ui.live.video.widget.view.VideoBottomView
import me.daltavia.R as DaltaviaR

/**
 * On confirm, sends an apply request through the bottom view's apply button.
 */
class ApplyConfirmListener(
    private val fragment: PublicVideoMatchingRoomFragment,
) : CustomTextHintDialog.ClickListener {

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        // Every lookup is null-safe, so if the fragment has no view or any of the three nested
        // views is missing, no request is sent.
        fragment.self?.findViewById<RelativeLayout>(DaltaviaR.id.add_root_layout)
            ?.findViewById<VideoBottomView>(R.id.bottomView)
            ?.findViewById<LiveVideoApplyView>(R.id.teamApplyLive)
            ?.apiRequestApply(PrivateVideoMatchingRoomFragment.VideoRoomCallback())
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }
}
