/*
 * Shows a title-less dialog with a close icon and two gender choices, and reports the result
 * through one listener set by setOnGenderSelectListener. A choice calls the listener with false
 * and 0 or 1. Closing with the icon or cancelling calls it with true and null. The listener must
 * be set before the user acts, because every path uses a null-safe call and does nothing without
 * it.
 */
package com.daltavia.feature.home.guest.members.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.daltavia.feature.home.guest.R
import com.daltavia.feature.home.guest.databinding.HomeGuestDialogGenderBinding

class GuestGenderDialog : DialogFragment() {

    private var binding: HomeGuestDialogGenderBinding? = null
    private var mListener: ((girl: Boolean?, gender: Int?) -> Unit)? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // dismiss() does not route through onCancel, so this covers only back-press or
        // outside-touch cancels, and the close icon reports on its own.
        mListener?.invoke(true, null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.Theme_GenderDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = HomeGuestDialogGenderBinding.inflate(LayoutInflater.from(context))

            binding?.closeIv?.setOnClickListener {
                // 关闭
                dismiss()
                mListener?.invoke(true, null)
            }

            binding?.maleGenderView?.setOnClickListener {
                // 选择了男
                mListener?.invoke(false, 0)
                dismiss()
            }

            binding?.femaleGenderView?.setOnClickListener {
                // 选择了女
                mListener?.invoke(false, 1)
                dismiss()
            }
        }
        // The binding survives view recreation, so its root may still be attached to an old
        // container; adding a view that already has a parent throws, hence the detach.
        binding?.root?.let { root -> (root.parent as? ViewGroup)?.removeView(root) }
        return binding?.root
    }


    fun setOnGenderSelectListener(listener: (girl: Boolean?, gender: Int?) -> Unit): GuestGenderDialog {
        mListener = listener
        return this
    }

}
