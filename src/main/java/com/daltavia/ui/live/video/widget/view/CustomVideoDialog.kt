/*
 * Shows a two-button dialog in which tapping either row reports to the Callback and then
 * dismisses. Setters fill the title, content, sub-content, button labels, free badge and title
 * label. Every view is looked up per call, so setters need the content view that onCreate sets,
 * meaning after show. Text setters go through setText, which turns empty input into "" and returns
 * the dialog for chaining.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.view.common.DeleteLineTextView
import me.daltavia.R as AppR

class CustomVideoDialog(context: Context?, private val callback: Callback?) : AlertDialog(context) {

  /**
   * Nullable because the view may not exist before onCreate has set the content view.
   */
  fun getLayout(): RelativeLayout? = findViewById(AppR.id.layout)

  interface Callback {

    fun onNegativeClick(dialog: CustomVideoDialog)

    fun onPositiveClick(dialog: CustomVideoDialog)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.custom_video_dialog)
    val window = window
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent)
    }
    // The callback runs before dismiss; a null callback just dismisses.
    findViewById<RelativeLayout>(AppR.id.rl_negative).setOnClickListener {
      callback?.onNegativeClick((this))
      dismiss()
    }
    findViewById<RelativeLayout>(AppR.id.rl_positive).setOnClickListener {
      callback?.onPositiveClick((this))
      dismiss()
    }
  }

  fun setContentText(text: CharSequence?): CustomVideoDialog {
    val textView = findViewById<TextView>(AppR.id.text_content)
    return this.setText(text, textView)
  }

  /**
   * 设置"免费"图标状态
   */
  fun setFreeIconVisible(show: Boolean) {
    // INVISIBLE keeps the badge's space in the layout, unlike GONE.
    if (show) {
      findViewById<RelativeLayout>(AppR.id.free_icon).visibility = View.VISIBLE
    } else {
      findViewById<RelativeLayout>(AppR.id.free_icon).visibility = View.INVISIBLE
    }
  }

  fun setFreeText(message: String) {
    findViewById<TextView>(AppR.id.free_text).text = message
  }

  fun setNegativeText(text: CharSequence?): CustomVideoDialog {
    val textView = findViewById<TextView>(AppR.id.text_negative)
    return this.setText(text, textView)
  }

  fun setPositiveText(text: CharSequence?): CustomVideoDialog {
    val textView = findViewById<TextView>(AppR.id.text_positive)
    return this.setText(text, textView)
  }

  fun setSubContentText(text: CharSequence?): CustomVideoDialog {
    val textView = findViewById<DeleteLineTextView>(AppR.id.text_subContent)
    return this.setText(text, textView)
  }

  fun setTextDelete(isDelete: Boolean) {
    val textView = findViewById<DeleteLineTextView>(AppR.id.text_subContent)
    textView.showDeleteLine(isDelete)
  }

  /**
   * Always makes the label visible. Null text becomes "", and drawable is a resource id applied as
   * the label's background.
   */
  fun setTitleLabel(text: CharSequence?, drawable: Int): CustomVideoDialog {
    findViewById<TextView>(AppR.id.title_label).visibility = View.VISIBLE
    findViewById<TextView>(AppR.id.title_label).text = if (text == null) "" else text
    findViewById<TextView>(AppR.id.title_label).setBackgroundResource(drawable)
    return this
  }

  fun setTitleText(text: CharSequence?): CustomVideoDialog {
    val textView = findViewById<TextView>(AppR.id.text_title)
    return this.setText(text, textView)
  }

  /**
   * Shared by the text setters: when StringUtils.isEmptyString reports the text, the view is
   * cleared instead.
   */
  private fun setText(text: CharSequence?, textView: TextView): CustomVideoDialog {
    textView.text = if (StringUtils.isEmptyString(text)) "" else text
    return this
  }
}
