/*
 * Shows a full-screen dialog on a transparent window. It displays the video name from a
 * MustWatchVideoBean and offers one button, which dismisses the dialog and then passes the same
 * bean to toWatchCallback.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.video.bean.MustWatchVideoBean
import me.daltavia.databinding.LayoutWatchVideoTipDialogBinding
import app.logging.Logger2

/**
 * apiResult and toWatchCallback are public vars and can be replaced before onCreate runs. A null
 * callback makes the button only dismiss.
 */
class WatchVideoTipDialog(context: Context, var apiResult: MustWatchVideoBean, var toWatchCallback: ((MustWatchVideoBean) -> Unit)?) : AlertDialog(context) {
    var binding: LayoutWatchVideoTipDialogBinding? = null
    companion object {
        private const val TAG = "WatchVideoTipDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // clear background
            setBackgroundDrawableResource(android.R.color.transparent)
            // set full screen
            setLayout(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context))
        }
        // Inflated without a parent; the root becomes the content view only when the binding
        // exists.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_watch_video_tip_dialog, null, false)
        binding?.root?.let { setContentView(it) }
        // Only outside taps are blocked; cancelling by back press is not changed here.
        setCanceledOnTouchOutside(false)
        binding?.ivToWatch?.setOnClickListener {
            dismiss()
            toWatchCallback?.invoke(apiResult)
        }
        // The text is set in a runnable posted to the view; a null video_name shows as an empty
        // string.
        binding?.tvContent?.post {
            binding?.tvContent?.text = apiResult.video_name ?:""
            Logger2.error(TAG,"apiResult.video_name = "+apiResult.video_name)
        }
    }
}
