/*
 * Shows a two-button confirmation dialog with an optional title and a checkbox row, using a view
 * binding inflated in onCreate. Each show method first skips the dialog when a cached boolean
 * under the given key is true, then calls show() and fills in the text. Either button passes the
 * current checkbox state to the Callback and then dismisses. Setters and the binding-backed
 * properties only work after onCreate has run, because the binding is null until then.
 */
package com.daltavia.business.gift.view.panel.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import cache.CacheStore
import com.daltavia.business.gift.view.panel.databinding.GiftSendDialogBinding
import app.logging.Logger2
import com.daltavia.common.utils.ActivityUtils
class GiftHintDialog(
    private val mContext: Context,
    private val callback: Callback?,
) : AlertDialog(mContext) {
    companion object {
        /**
         * Key that callers can pass as preKey; spendRosesHintKey returns its current value.
         */
        var PREF_KEY_NO_SHOW_SPEND_GIFT_DIALOG = "no_show_spend_gift_dialog"

        fun spendRosesHintKey(): String = PREF_KEY_NO_SHOW_SPEND_GIFT_DIALOG
    }

    private val TAG = GiftHintDialog::class.java.simpleName

    /**
     * Stays null until onCreate, so reading binding or calling any setter before show() throws a
     * NullPointerException.
     */
    private var _binding: GiftSendDialogBinding? = null
    private val binding get() = _binding!!

    val checkBox: CheckBox get() = binding.giftCheckBox

    val contentText: TextView get() = binding.giftContentText

    /**
     * Both methods receive the checkbox state at the moment of the click; onNegativeClick has an
     * empty default body, so implementing it is optional.
     */
    interface Callback {
        fun onNegativeClick(checked: Boolean) {}

        fun onPositiveClick(checked: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = GiftSendDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.giftNegativeButton.setOnClickListener {
            callback?.onNegativeClick(binding.giftCheckBox.isChecked)
            dismiss()
        }
        binding.giftPositiveButton.setOnClickListener {
            callback?.onPositiveClick(binding.giftCheckBox.isChecked)
            dismiss()
        }
        // Clearing both flags lets the dialog window take focus and receive keyboard input.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun setCheckBoxVisibility(visibility: Int) {
        binding.giftCheckBoxLayout.visibility = visibility
    }

    /**
     * TextUtils.isEmpty treats zero-length text as empty and stores an empty string instead; the
     * two button setters follow the same rule.
     */
    fun setContentText(content: CharSequence): GiftHintDialog {
        val isEmpty = TextUtils.isEmpty(content)
        binding.giftContentText.text = if (isEmpty) "" else content
        return this
    }

    fun setNegativeText(negMainText: CharSequence): GiftHintDialog {
        val isEmpty = TextUtils.isEmpty(negMainText)
        binding.giftNegativeButton.text = if (isEmpty) "" else negMainText
        return this
    }

    fun setPositiveText(posMainText: CharSequence): GiftHintDialog {
        val isEmpty = TextUtils.isEmpty(posMainText)
        binding.giftPositiveButton.text = if (isEmpty) "" else posMainText
        return this
    }

    fun setTitleText(title: CharSequence): GiftHintDialog {
        val isEmpty = TextUtils.isEmpty(title)
        // An empty title hides the title view entirely instead of leaving a blank row.
        binding.giftTitleText.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.giftTitleText.text = if (isEmpty) "" else title
        return this
    }

    /**
     * Returns false without showing when the context is not valid or the boolean cached under
     * preKey is true, and returns true otherwise. It never writes preKey itself, so storing the
     * checkbox choice is left to whoever handles the Callback.
     */
    fun showBoostCupidDialog(
        content: CharSequence,
        isCheck: Boolean,
        preKey: String,
    ): Boolean {
        if (ActivityUtils.isContextValid(mContext)) {
            val notShow = CacheStore.cache.getBoolean(preKey)
            Logger2.error(TAG, "showSpendRosesDialog :: notShow = $notShow")
            if (notShow) {
                return false
            }
            setCanceledOnTouchOutside(false)
            // show() triggers onCreate, which creates the binding, so the text below can only be
            // set after this call.
            show()
            binding.giftTitleText.text = "助力提醒"
            binding.giftContentText.text = content
            binding.giftPositiveButton.text = "好的"
            binding.giftNegativeButton.text = "取消"

            binding.giftCheckBox.isChecked = isCheck
            // Flips the checkbox on every click so that the whole row is tappable.
            binding.giftCheckBoxLayout.setOnClickListener {
                binding.giftCheckBox.isChecked = !binding.giftCheckBox.isChecked
            }
        } else {
            return false
        }
        return true
    }

    /**
     * preKey : preference key
     */
    fun showSpendRosesDialog(
        content: CharSequence,
        isCheck: Boolean,
        preKey: String,
    ): Boolean {
        if (ActivityUtils.isContextValid(mContext)) {
            val notShow = CacheStore.cache.getBoolean(preKey)
            Logger2.error(TAG, "showSpendRosesDialog :: notShow = $notShow")
            if (notShow) {
                return false
            }
            setCanceledOnTouchOutside(false)
            show()
            // Only the content and the positive label are set here; the title and the negative
            // button keep whatever the layout or earlier setter calls gave them.
            binding.giftContentText.text = content
            binding.giftPositiveButton.text = "确认"

            binding.giftCheckBox.isChecked = isCheck
            binding.giftCheckBoxLayout.setOnClickListener {
                binding.giftCheckBox.isChecked = !binding.giftCheckBox.isChecked
            }
        } else {
            return false
        }
        return true
    }

}
