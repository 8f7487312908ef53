/*
 * Shows a full-width bottom dialog with up to three text buttons, where each tap hands that
 * button's stored text to the listener and then dismisses the dialog. The set*Text methods store a
 * label and update the matching button right away. A lookup before the layout exists is tolerated
 * as null, and onCreate later calls initView to reapply every stored label and attach the click
 * handlers. A null or empty label hides its button.
 */
package com.daltavia.business.moment.view.comment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import com.daltavia.business.moment.R

/**
 * mListener may be null, in which case a tap only dismisses the dialog.
 */
class DeleteCommentBottomDialog(private val mContext: Context, private val mListener: OnTextClickListener?) : AlertDialog(mContext) {
    private var mFirstText: String? = null
    private var mSecondText: String? = null
    private var mThirdText: String? = null

    private fun initListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            mListener?.onClick(mFirstText)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm2).setOnClickListener {
            mListener?.onClick(mSecondText)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mListener?.onClick(mThirdText)
            dismiss()
        }
    }

    private fun initView() {
        setFirstText(mFirstText)
        setSecondText(mSecondText)
        setThirdText(mThirdText)
        initListener()
    }

    interface OnTextClickListener {
        fun onClick(text: String?)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent background and bottom gravity, together with the screen width written
        // into the window attributes below, make the dialog span the bottom edge of the screen.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth(mContext)
        }
        window?.attributes = attributes
        setContentView(R.layout.moment_dialog_delete_comment_bottom)
        initView()
    }

    fun setFirstText(text: String?): DeleteCommentBottomDialog {
        mFirstText = text
        setButtonText(findViewById(R.id.tv_confirm), text)
        return this
    }

    fun setSecondText(text: String?): DeleteCommentBottomDialog {
        mSecondText = text
        setButtonText(findViewById(R.id.tv_confirm2), text)
        return this
    }

    fun setThirdText(text: String?): DeleteCommentBottomDialog {
        mThirdText = text
        // Only the shown label falls back to the default, while mThirdText stays null, so tapping
        // this button without a set text calls onClick(null).
        setButtonText(findViewById(R.id.tv_cancel), text ?: "取消")
        return this
    }

    private fun setButtonText(textView: TextView?, text: String?) {
        if (TextUtils.isEmpty(text)) {
            textView?.text = ""
            textView?.visibility = View.GONE
        } else {
            textView?.text = text
            textView?.visibility = View.VISIBLE
        }
    }
}
