/*
 * An AlertDialog built around one custom layout, reached through Kotlin synthetic view properties.
 * Each setter changes one part and returns the dialog, so calls can be chained. The synthetic
 * views exist only after setContentView in onCreate, which the dialog runs on create() or first
 * show(), so setters must come after that. Each button except close calls its ButtonCallback
 * method and then dismisses. With a null callback the buttons only dismiss.
 */
package com.daltavia.ui.base.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import kotlinx.android.synthetic.main.daltavia_custom_text_dialog.*

/**
 * AlertDialog的封装实现
 */
class CustomTextDialog(val mContext: Context, private val callback: ButtonCallback?) : AlertDialog(mContext) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_custom_text_dialog)
        // Clears the window's default background so only the layout's own drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 关闭按钮
        closeBtn.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // （左）取消按钮
        negativeBtn.setOnClickListener {
            // The callback runs before dismiss, so it receives a dialog that is still showing.
            callback?.onNegativeClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // （左）子-取消按钮
        subNegativeBtn.setOnClickListener {
            // ButtonCallback gives this method a no-op default, so implementers may ignore it.
            callback?.onSubNegativeClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // （右）确认按钮
        positiveBtn.setOnClickListener {
            callback?.onPositiveClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 单个确定按钮
        btn_commit.setOnClickListener {
            // Shares onPositiveClick with positiveBtn, so the callback cannot tell the two buttons
            // apart.
            callback?.onPositiveClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    // 标题
    fun setTitleText(title: CharSequence): CustomTextDialog {
        // An empty title, as judged by StringUtils.isEmptyString, hides the whole title layout.
        // Setting a non-empty title later shows it again.
        val toHide = StringUtils.isEmptyString(title)
        titleLayout.visibility = if (toHide) View.GONE else View.VISIBLE
        titleText.text = if (toHide) "" else title
        return this
    }

    fun setTitleTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        titleText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    // Makes the label visible and uses resId as its background drawable.
    fun setTitleLabel(labelText: String, resId: Int): CustomTextDialog {
        titleLabel.visibility = View.VISIBLE
        titleLabel.text = labelText
        titleLabel.setBackgroundResource(resId)
        return this
    }

    // visibility is a View constant, and paddingBottom replaces only the title layout's bottom
    // padding, in pixels.
    fun setTitleDivider(visibility: Int, paddingBottom: Int): CustomTextDialog {
        titleDivider.visibility = visibility // 标题分割线可见性
        titleLayout.setPadding(titleLayout.paddingLeft, titleLayout.paddingTop, titleLayout.paddingRight, paddingBottom) // 修改边距
        return this
    }

    // contentText
    fun getContentTextView(): TextView {
        return contentText
    }

    fun setContentText(content: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(content)
        contentText.text = if (isEmpty) "" else content
        return this
    }

    fun setContentSubText(content: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(content)
        contentSubText.text = if (isEmpty) "" else content
        // The sub text becomes visible even when the content given is empty.
        contentSubText.visibility = View.VISIBLE
        return this
    }

    fun setContentTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        contentText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    // unit is a TypedValue unit constant as used by TextView.setTextSize.
    fun setContentTextSize(unit: Int, size: Float) : CustomTextDialog {
        contentText.setTextSize(unit, size)
        return this
    }

    // 按钮
    fun setBtnsDividerViewVisibility(visibility: Int): CustomTextDialog {
        btnsDividerView.visibility = visibility
        return this
    }

    // One visibility value goes to both dividers. The padding goes to the content text, not to the
    // button area.
    fun setBtnDivider(visibility: Int, paddingBottom: Int): CustomTextDialog {
        bottomDivide.visibility = visibility // 底部分割线可见性
        btnsDividerView.visibility = visibility // 按钮分割线可见性
        contentText.setPadding(contentText.paddingLeft, contentText.paddingTop, contentText.paddingRight, paddingBottom) // 修改边距
        return this
    }

    // 关闭按钮
    fun setCloseBtnVisibility(visibility: Int): CustomTextDialog {
        // Acts on closeImg, not on closeBtn, which keeps its own visibility.
        closeImg.visibility = visibility
        return this
    }

    // 左按钮
    fun setNegativeMainText(negMainText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(negMainText)
        negativeMainText.text = if (isEmpty) "" else negMainText
        return this
    }

    fun setNegativeMainTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        negativeMainText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    fun setNegativeSideText(negSideText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(negSideText)
        negativeSideText.text = if (isEmpty) "" else negSideText
        // Any call shows the side text, even with empty content; positiveSideText and
        // subNegativeSideText follow the same rule.
        negativeSideText.visibility = View.VISIBLE
        return this
    }

    fun setNegativeSideTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        negativeSideText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    // 子-左按钮
    fun setSubNegativeButtonVisibility(visibility: Int): CustomTextDialog {
        subNegativeBtn.visibility = visibility
        return this
    }

    fun setSubNegativeMainText(subNegMainText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(subNegMainText)
        subNegativeMainText.text = if (isEmpty) "" else subNegMainText
        return this
    }

    fun setSubNegativeMainTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        subNegativeMainText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    fun setSubNegativeSideText(subNegSideText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(subNegSideText)
        subNegativeSideText.text = if (isEmpty) "" else subNegSideText
        subNegativeSideText.visibility = View.VISIBLE
        return this
    }

    fun setSubNegativeSideTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        subNegativeSideText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    // 右按钮
    fun setPositiveMainText(posMainText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(posMainText)
        positiveMainText.text = if (isEmpty) "" else posMainText
        return this
    }

    fun setPositiveMainTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        positiveMainText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    fun setPositiveSideText(posSideText: CharSequence): CustomTextDialog {
        val isEmpty = StringUtils.isEmptyString(posSideText)
        positiveSideText.text = if (isEmpty) "" else posSideText
        positiveSideText.visibility = View.VISIBLE
        return this
    }

    fun setPositiveSideTextColor(@ColorRes colorRes: Int): CustomTextDialog {
        positiveSideText.setTextColor(ContextCompat.getColor(mContext, colorRes))
        return this
    }

    // 按钮
    fun setSingleButtonVisibility(visibility: Int): CustomTextDialog {
        if (visibility == View.VISIBLE) {
            btnLayout.visibility = View.GONE
            btn_commit.visibility = View.VISIBLE
        } else {
            btn_commit.visibility = View.GONE
            btnLayout.visibility = View.VISIBLE
        }
        return this
    }

    fun setSingleButtonText(text: CharSequence): CustomTextDialog {
        btn_commit.text = text
        return this
    }

    // 按钮点击回调
    interface ButtonCallback {
        fun onNegativeClick(dialog: CustomTextDialog)

        fun onSubNegativeClick(dialog: CustomTextDialog) {}

        fun onPositiveClick(dialog: CustomTextDialog)
    }

    // Open, so a caller can extend it and override only the clicks it needs.
    open class NoOpCallback : ButtonCallback {
        override fun onNegativeClick(dialog: CustomTextDialog) {}
        override fun onSubNegativeClick(dialog: CustomTextDialog) {}
        override fun onPositiveClick(dialog: CustomTextDialog) {}
    }
}
