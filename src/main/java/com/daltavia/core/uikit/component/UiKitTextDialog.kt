/*
 * Builds a dialog from a fixed layout with a title row, large and small content text, three
 * text-pair buttons, a single wide button and a close area, and reports taps to an optional
 * ButtonCallback. onCreate inflates the layout, clears the window background and wires every click
 * listener. Each public setter looks up its view and changes it at once, then returns the dialog
 * so calls can be chained. No view exists until onCreate has run, so the setters are meant to be
 * called after the dialog has been shown or created.
 */
package com.daltavia.core.uikit.component

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.R

/**
 * mContext is used only to resolve colour resources in the colour setters; when callback is null,
 * every button just dismisses.
 */
class UiKitTextDialog(val mContext: Context, private val callback: ButtonCallback?) : AlertDialog(mContext) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.uikit_component_text_dialog)
    // Replaces the window's default background, so only what the layout itself draws is seen
    // behind the content.
    window?.setBackgroundDrawableResource(android.R.color.transparent)

    // The close area dismisses without calling any callback method.
    findViewById<RelativeLayout>(R.id.closeBtn).setOnClickListener {
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    // Each action button calls the callback first, then dismisses, then reports the click for
    // tracking, so the callback runs while the dialog is still showing.
    findViewById<RelativeLayout>(R.id.negativeBtn).setOnClickListener {
      callback?.onNegativeClick(this)
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    findViewById<RelativeLayout>(R.id.subNegativeBtn).setOnClickListener {
      callback?.onSubNegativeClick(this)
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    findViewById<RelativeLayout>(R.id.positiveBtn).setOnClickListener {
      callback?.onPositiveClick(this)
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    // The single wide button also reports through onPositiveClick, so a callback cannot tell it
    // apart from positiveBtn.
    findViewById<Button>(R.id.btn_commit).setOnClickListener {
      callback?.onPositiveClick(this)
      dismiss()
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
  }

  /**
   * Like every setter below, this depends on the layout inflated in onCreate.
   */
  fun getContentTextView(): TextView = findViewById(R.id.contentText)

  // 分割线显示
  fun setBtnDivider(visible: Int, bottomMargin: Int): UiKitTextDialog {
    findViewById<View>(R.id.bottomDivide).visibility = visible
    findViewById<View>(R.id.btnsDividerView).visibility = visible
    findViewById<TextView>(R.id.contentText).setPadding(findViewById<TextView>(R.id.contentText).paddingLeft,
      findViewById<TextView>(R.id.contentText).paddingTop, findViewById<TextView>(R.id.contentText).paddingRight,
      bottomMargin)
    return this
  }

  // 中间分割线的显示隐藏
  fun setBtnsDividerViewVisibility(visible: Int): UiKitTextDialog {
    findViewById<View>(R.id.btnsDividerView).visibility = visible
    return this
  }

  fun setCloseBtnVisibility(visible: Int): UiKitTextDialog {
    findViewById<ImageView>(R.id.closeImg).visibility = visible
    return this
  }

  // 弹窗内容小字体内容
  fun setContentSubText(content: CharSequence): UiKitTextDialog {
    // Blank input such as "  " is shown as "", and the view is still made visible, so an empty
    // sub-text keeps its place in the layout.
    findViewById<TextView>(R.id.contentSubText).text = if (content.isBlank()) "" else content
    findViewById<TextView>(R.id.contentSubText).visibility = View.VISIBLE
    return this
  }

  // 弹窗内容大字体内容
  fun setContentText(content: CharSequence): UiKitTextDialog {
    findViewById<TextView>(R.id.contentText).text = if (content.isBlank()) "" else content
    return this
  }

  // 弹窗内容大字体颜色
  fun setContentTextColor(@ColorRes color: Int): UiKitTextDialog {
    // color must be a colour resource id; ContextCompat.getColor turns it into a colour value
    // using mContext.
    findViewById<TextView>(R.id.contentText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  fun setContentTextSize(unit: Int, size: Float): UiKitTextDialog {
    // unit is a TypedValue unit such as COMPLEX_UNIT_SP, and size is read in that unit.
    findViewById<TextView>(R.id.contentText).setTextSize(unit, size)
    return this
  }

  fun setNegativeMainText(negMainText: CharSequence): UiKitTextDialog {
    // The main-text setters change only the text and leave visibility as the layout set it.
    findViewById<TextView>(R.id.negativeMainText).text = if (negMainText.isBlank()) "" else negMainText
    return this
  }

  fun setNegativeMainTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.negativeMainText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  fun setNegativeSideText(negSideText: CharSequence): UiKitTextDialog {
    // The side-text setters, by contrast, also make their view visible, even when the text is
    // blank.
    findViewById<TextView>(R.id.negativeSideText).text = if (negSideText.isBlank()) "" else negSideText
    findViewById<TextView>(R.id.negativeSideText).visibility = View.VISIBLE
    return this
  }

  fun setNegativeSideTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.negativeSideText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  fun setPositiveMainText(posMainText: CharSequence): UiKitTextDialog {
    findViewById<TextView>(R.id.positiveMainText).text = if (posMainText.isBlank()) "" else posMainText
    return this
  }

  fun setPositiveMainTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.positiveMainText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  fun setPositiveSideText(posSideText: CharSequence): UiKitTextDialog {
    findViewById<TextView>(R.id.positiveSideText).text = if (posSideText.isBlank()) "" else posSideText
    findViewById<TextView>(R.id.positiveSideText).visibility = View.VISIBLE
    return this
  }

  fun setPositiveSideTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.positiveSideText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  /**
   * 设置按钮文字
   */
  fun setSingleButtonText(text: CharSequence): UiKitTextDialog {
    findViewById<Button>(R.id.btn_commit).text = text
    return this
  }

  // 设置单个按钮是否可显示
  fun setSingleButtonVisibility(isVisible: Int): UiKitTextDialog {
    // Only VISIBLE shows the single button; any other value, INVISIBLE included, sets it GONE and
    // shows the button row, so exactly one of the two is on screen afterwards.
    if (isVisible == View.VISIBLE) {
      findViewById<LinearLayout>(R.id.btnLayout).visibility = View.GONE
      findViewById<Button>(R.id.btn_commit).visibility = View.VISIBLE
    } else {
      findViewById<Button>(R.id.btn_commit).visibility = View.GONE
      findViewById<LinearLayout>(R.id.btnLayout).visibility = View.VISIBLE
    }
    return this
  }

  fun setSubNegativeButtonVisibility(visible: Int): UiKitTextDialog {
    // Hides or shows the whole third button, including both of its texts.
    findViewById<RelativeLayout>(R.id.subNegativeBtn).visibility = visible
    return this
  }

  fun setSubNegativeMainText(subNegMainText: CharSequence): UiKitTextDialog {
    findViewById<TextView>(R.id.subNegativeMainText).text = if (subNegMainText.isBlank()) "" else subNegMainText
    return this
  }

  fun setSubNegativeMainTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.subNegativeMainText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  fun setSubNegativeSideText(subNegSideText: CharSequence): UiKitTextDialog {
    findViewById<TextView>(R.id.subNegativeSideText).text = if (subNegSideText.isBlank()) "" else subNegSideText
    findViewById<TextView>(R.id.subNegativeSideText).visibility = View.VISIBLE
    return this
  }

  fun setSubNegativeSideTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.subNegativeSideText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  // 顶部标题分割线显示
  fun setTitleDivider(visible: Int, bottomMargin: Int): UiKitTextDialog {
    // bottomMargin is applied as the title row's bottom padding in pixels; its other three
    // paddings are kept.
    findViewById<View>(R.id.titleDivider).visibility = visible
    findViewById<LinearLayout>(R.id.titleLayout).setPadding(findViewById<LinearLayout>(R.id.titleLayout).paddingLeft,
      findViewById<LinearLayout>(R.id.titleLayout).paddingTop, findViewById<LinearLayout>(R.id.titleLayout).paddingRight,
      bottomMargin)
    return this
  }

  /**
   * backDrawable is a drawable resource id; the label becomes visible even if labelText is empty.
   */
  fun setTitleLabel(labelText: String, backDrawable: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.titleLabel).visibility = View.VISIBLE
    findViewById<TextView>(R.id.titleLabel).text = labelText
    findViewById<TextView>(R.id.titleLabel).setBackgroundResource(backDrawable)
    return this
  }

  fun setTitleText(title: CharSequence): UiKitTextDialog {
    // A blank title hides the whole title row, and any non-blank title shows it again.
    findViewById<LinearLayout>(R.id.titleLayout).visibility = if (!title.isBlank()) View.VISIBLE else View.GONE
    findViewById<TextView>(R.id.titleText).text = if (title.isBlank()) "" else title
    return this
  }

  fun setTitleTextColor(@ColorRes color: Int): UiKitTextDialog {
    findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(mContext, color))
    return this
  }

  /**
   * Each method receives this dialog and runs before the dialog dismisses itself.
   */
  interface ButtonCallback {

    fun onNegativeClick(dialog: UiKitTextDialog)

    fun onSubNegativeClick(dialog: UiKitTextDialog)

    fun onPositiveClick(dialog: UiKitTextDialog)

  }

}
