/*
 * Bottom dialog that asks the user to confirm or cancel for one card side. The side and listener
 * come only through the constructor. onCreateView inflates the binding and wires the buttons.
 * onStart styles the window as a full-width, transparent, dimmed sheet at the bottom. Confirm and
 * cancel dismiss the dialog, then pass type to the listener; close dismisses it and notifies no
 * one.
 */
package com.daltavia.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cn.iyidui.R
import me.daltavia.databinding.DialogUploadingCardItemBinding

class UploadingCardDialog(var type: String?, var uploading: UploadingCardListener? = null) : DialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(null)

    private var mBinding: DialogUploadingCardItemBinding? = null

    private fun initView() {

    }

    private fun initListener() {
        // 确认
        mBinding?.confirm?.setOnClickListener {
            // dismissAllowingStateLoss does not throw when the host has already saved its state.
            // The listener is called after the dismiss is requested.
            dismissAllowingStateLoss()

            uploading?.onConfirm(type)
        }

        // 取消
        mBinding?.cancel?.setOnClickListener {
            dismissAllowingStateLoss()

            uploading?.onCancel(type)
        }

        // 关闭
        mBinding?.close?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The side and listener come only from the constructor, so a dialog that the system
        // rebuilds (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is made once and kept, so initView and initListener run only on the first
        // call.
        if (mBinding == null) {
            mBinding = DialogUploadingCardItemBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // The width change on params takes effect only when the attributes are assigned back to
        // the window below.
        val params = dialog?.window?.attributes
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.setWindowAnimations(R.style.bottom_dialog_anim)
        dialog?.window?.setDimAmount(0.5f)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    interface UploadingCardListener {
        /**
         * 确认的回调
         */
        fun onConfirm(type: String?)

        /**
         * 取消的回调
         */
        fun onCancel(type: String?)
    }
}
