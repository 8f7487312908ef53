package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import me.daltavia.R
import me.daltavia.databinding.DaltaviaViewVideoBottomBinding

/**
 * The bottom area of a video room: room score, audio mics, apply button and welcome side view.
 */
class VideoBottomView : RelativeLayout {

    var binding: DaltaviaViewVideoBottomBinding? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_view_video_bottom, this, true)
    }

    fun hideRoomscore() {
        binding?.scoreLayout?.visibility = View.GONE
    }

    fun ShowRoomscore() {
        binding?.scoreLayout?.visibility = View.VISIBLE
    }

    /**
     * Shows or hides the notice strip, with the given notice as its title.
     */
    fun setNoticeLayout(visibility: Int, isMePresenter: Boolean, notice: String?) {
        binding?.todayTaskRl?.visibility = visibility
        binding?.taskTitleTv?.text = notice
    }
}
