/*
 * Builds a confirm dialog for leaving a group. Its title, message and both button labels come from
 * an optional hint entity, and any field that is null or empty keeps the layout's own text. Cancel
 * closes the dialog, while confirm only calls the listener.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.ExitSyriVelHintEntity
import kotlinx.android.synthetic.main.live_group_exit_hint_dialog.*

/**
 * 退出大队二次弹窗
 */
class ExitGroupHintDialog(
        private val mContext: Context,
        private val hintEntity: ExitSyriVelHintEntity?,
        private val userConfirmListener: ExitConfirmListener
) : AlertDialog(mContext) {

    interface ExitConfirmListener {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_group_exit_hint_dialog)
        if (window != null) {
            // Clears the default window background so only the layout's own drawing is visible.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        if (!StringUtils.isEmptyString(hintEntity?.title))
            tv_dialog_exit_group_title.text = hintEntity?.title
        if (!StringUtils.isEmptyString(hintEntity?.message))
            tv_dialog_exit_group_content.text = hintEntity?.message

        if (!StringUtils.isEmptyString(hintEntity?.cancel))
            tv_dialog_exit_group_cancel.text = hintEntity?.cancel
        if (!StringUtils.isEmptyString(hintEntity?.done))
            tv_dialog_exit_group_ok.text = hintEntity?.done

        tv_dialog_exit_group_cancel.setOnClickListener {
            dismiss()
        }
        tv_dialog_exit_group_ok.setOnClickListener {
            // The dialog stays open after this call, because nothing here dismisses it on confirm.
            userConfirmListener.onConfirm()
        }
    }

}
