/*
 * A bottom dialog with up to three text buttons. Each setter stores its text and, once the layout
 * exists, shows or hides the matching button. Any tap passes that button's stored text to the
 * listener and dismisses the dialog, so callers tell the buttons apart by their text.
 */
package com.daltavia.ui.moment.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import com.luck.picture.lib.tools.ScreenUtils
import com.daltavia.common.utils.StringUtils

class DeleteCommentBottomDialog(
    private val mContext: Context,
    private val mListener: OnClickViewListener?
) : AlertDialog(mContext) {
    private var mFirstText: String? = null
    private var mSecondText: String? = null
    private var mThirdText: String? = null

    /**
     * 初始化监听器
     */
    private fun initListener() {
        // The third button reports mThirdText, which stays null when the button shows the default
        // "取消" label.
        findViewById<TextView>(me.daltavia.R.id.tv_confirm)!!.setOnClickListener {
            mListener?.onClick(mFirstText)
            dismiss()
        }
        findViewById<TextView>(me.daltavia.R.id.tv_confirm2)!!.setOnClickListener {
            mListener?.onClick(mSecondText)
            dismiss()
        }
        findViewById<TextView>(me.daltavia.R.id.tv_cancel)!!.setOnClickListener {
            mListener?.onClick(mThirdText)
            dismiss()
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Setters called before onCreate may find no views, so the stored texts are applied again
        // here after setContentView.
        setFirstText(mFirstText)
        setSecondText(mSecondText)
        setThirdText(mThirdText)
        initListener()
    }

    /**
     * 设置按钮的文本
     *
     * @param textView TextView (按钮)
     * @param text     文本
     */
    private fun setButtonText(textView: TextView?, text: String?) {
        // Null or empty text hides the button with GONE, so unused buttons take no space.
        if (StringUtils.isEmpty(text)) {
            textView?.text = ""
            textView?.visibility = View.GONE
        } else {
            textView?.text = text
            textView?.visibility = View.VISIBLE
        }
    }

    /**
     * 创建
     *
     * @param savedInstanceState 实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.BOTTOM)
        // Setting the width to the full screen width stretches the dialog from edge to edge at the
        // bottom.
        var dialogSize = window?.attributes
        dialogSize?.width = ScreenUtils.getScreenWidth(mContext)
        window?.attributes = dialogSize
        setContentView(R.layout.dialog_delete_comment_bottom)
        initView()
    }

    /**
     * 设置第一个点击按钮的文本
     */
    fun setFirstText(tv: String?): DeleteCommentBottomDialog {
        mFirstText = tv
        setButtonText(findViewById<TextView>(me.daltavia.R.id.tv_confirm), tv)
        return this
    }

    /**
     * 设置第二个点击按钮的文本
     */
    fun setSecondText(tv: String?): DeleteCommentBottomDialog {
        mSecondText = tv
        setButtonText(findViewById<TextView>(me.daltavia.R.id.tv_confirm2), tv)
        return this
    }

    /**
     * 设置第三个点击按钮的文本
     */
    fun setThirdText(tv: String?): DeleteCommentBottomDialog {
        // A null text falls back to the default label, for display only.
        val text = tv ?: "取消"
        mThirdText = tv
        setButtonText(findViewById<TextView>(me.daltavia.R.id.tv_cancel), text)
        return this
    }

    /**
     * 点击视图的监听器
     */
    interface OnClickViewListener {
        fun onClick(text: String?)
    }
}
