/*
 * Shows a non-cancelable chooser with three options and reports each tap to the caller's
 * MediaOperationListener. Each option runs its listener callback first and then dismisses the
 * dialog.
 */
package com.daltavia.ui.webview.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.core.uikit.view.stateview.StateTextView

/**
 * 相机，本地图片选择dialog
 */
class SelectMediaDialog(
    context: Context,
    val onViewClickListener: MediaOperationListener
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_media_operation
    }

    override fun initDataAndView() {
        // Forces the root to WRAP_CONTENT height so the sheet is only as tall as its buttons.
        // Params that are not MarginLayoutParams are left unchanged. Reassigning layoutParams
        // makes the view lay itself out again with the new height.
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_root)?.apply {
            val params = layoutParams

            if (params is ViewGroup.MarginLayoutParams) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            layoutParams = params
        }

        findViewById<StateTextView>(me.daltavia.R.id.tv_take_photo)?.setOnClickListener {
            // The callback runs while the dialog is still showing, and dismiss() follows it.
            onViewClickListener.onTakePhoto()
            dismiss()
        }

        findViewById<StateTextView>(me.daltavia.R.id.tv_obtain_sdcard)?.setOnClickListener {
            onViewClickListener.onObtainSdcard()
            dismiss()
        }

        findViewById<StateTextView>(me.daltavia.R.id.tv_cancel)?.setOnClickListener {
            onViewClickListener.onCancel()
            dismiss()
        }
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setAnimationType(5)
        // With cancel disabled, the back key and outside touches do not close the dialog, so
        // within this class it closes only through its three buttons.
        setCancelable(false)
    }


    /**
     * onCancel fires only from the cancel button here, not from dismissals made elsewhere.
     */
    interface MediaOperationListener {
        fun onTakePhoto()

        fun onObtainSdcard()

        fun onCancel()
    }
}
