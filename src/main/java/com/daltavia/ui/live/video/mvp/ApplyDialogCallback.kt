/*
 * Shows the apply-to-private-room dialog once a card count arrives. onSuccess passes the count to
 * showApplyDialog, which builds a CustomVideoDialog wired to an ApplyDialogListener and fills its
 * texts based on isAudience. It shows the free badge when the count is positive, reports an
 * exposure, and registers the dialog with the presenter. The tracking label lives in a
 * Ref.ObjectRef shared with the listener, so later button clicks report the same label as the
 * exposure.
 */
package com.daltavia.ui.live.video.mvp

import cn.iyidui.R
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import live.callback.SuccessCallback
import kotlin.jvm.internal.Ref

/**
 * isAudience chooses every text and the tracking label. content is not used here; it goes to the
 * listener and reaches requestExclusiveRoom when the user confirms.
 */
class ApplyDialogCallback(val isAudience: Boolean, val presenter: DialogPresenter, val content :String): SuccessCallback<Int> {
    override fun onSuccess(p0: Int) {
        showApplyDialog(p0)
    }

    private fun showApplyDialog(cardCount: Int) {
        // This is the label holder shared by reference with ApplyDialogListener, so the listener
        // reads whatever value is set here.
        val textRef = Ref.ObjectRef<String>()
        textRef.element = if (isAudience) "申请转专属引导弹窗" else "申请转专属弹窗"


        // A null context throws a NullPointerException here, before any dialog is created.
        presenter.context!!.let {
            val customVideoDialog = CustomVideoDialog(it, ApplyDialogListener(presenter, textRef, content))
            customVideoDialog.show()
            // The texts are set after show(). The consume line falls back to the fixed rate text
            // when the configuration or its rose description is null.
            customVideoDialog.setContentText(
                if (isAudience)
                    presenter.context
                        .getString(R.string.live_video_audience_apply_to_private_content)
                else "申请和女嘉宾一起去专属房间约会").setNegativeText("取消")
                .setPositiveText(if (isAudience) "去约会" else "确认")
                .setTitleText(
                    presenter.context.getString(
                        if (isAudience)
                            R.string.live_video_audience_apply_to_private_title2
                        else R.string.live_video_apply_to_private_title_text
                    )
                )
                .setSubContentText(
                    presenter.context.getString(
                        R.string.live_video_audience_apply_to_private_consume,
                        presenter.configuration?.private_video_room_rose_desc ?: "20玫瑰/分钟"
                    )
                ).setCanceledOnTouchOutside(false)
            // With 20 minutes configured, a positive count shows "免费20分钟"; a null configuration
            // shows "免费" without a duration.
            if (cardCount > 0) {
                customVideoDialog.setFreeIconVisible(true)
                customVideoDialog.setFreeText(presenter.v3Configuration?.video_private_card_duration?.let { "免费${it}分钟" } ?: "免费")
                customVideoDialog.setTextDelete(true)
            } else {
                customVideoDialog.setFreeIconVisible(false)
                presenter.applyPrivateDialog?.setTextDelete(false)
            }
            // The exposure is reported before addDialog, under the same label the button clicks
            // will use.
            presenter.roomView?.trackDialogExpose(textRef.element)
            presenter.addDialog(customVideoDialog)
        }
    }
}
