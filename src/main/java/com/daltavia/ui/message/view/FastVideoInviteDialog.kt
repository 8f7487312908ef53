/*
 * Shows an invite dialog with a circular head image, a seconds label and a cancel button.
 * initDataAndView binds the views and shows 15s, setUiBeforShow reapplies time before showing, and
 * callers push new values through updateHead and updateTime. Cancel runs listener, if set, and
 * then dismisses.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.base.view.BaseDialog

class FastVideoInviteDialog(baseContext: Context) : BaseDialog(baseContext) {

    override fun getLayoutId(): Int = R.layout.dialog_invite_fast_video

    var ivHead: ImageView? = null
    var tvTime: TextView? = null
    var tvCancel: TextView? = null
    /**
     * Set to 15 in init and shown by setUiBeforShow.
     */
    var time: Long? = null
    var listener: Function0<Unit>? = null

    init {
        time = 15L
    }

    override fun initDataAndView() {
        ivHead = findViewById(R.id.iv_head)
        tvTime = findViewById(R.id.tv_time)
        tvCancel = findViewById(R.id.tv_cancel)
        updateTime(15)
        tvCancel?.setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    override fun setUiBeforShow() {
        time?.also { updateTime(it) }
    }

    fun updateHead(url: String) {
        ImageLoader.getInstance().loadCircle(context, ivHead, url, R.drawable.daltavia_img_avatar_bg);
    }

    fun updateTime(time: Long) {
        // 15 is shown as "15s". Before the views are bound, tvTime is null and nothing changes.
        val text = "${time}s"
        tvTime?.text = text
    }

}
