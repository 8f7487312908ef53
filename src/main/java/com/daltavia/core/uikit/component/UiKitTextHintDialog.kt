/*
 * Shows a hint dialog with an optional title, content text, one or two buttons, a bottom text link
 * and a close icon. The setters only store values in fields; nothing touches the views until
 * show(), which calls super.show() and then setView(). setView fills the title, then the content,
 * then the buttons and close icon from those fields and wires each tap to a HintClickListener.
 * Unless custom dismissal is on, every tap also dismisses the dialog.
 */
package com.daltavia.core.uikit.component

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.R
import com.daltavia.core.uikit.view.stateview.StateButton
import com.daltavia.common.utils.DensityUtils
import text.isNullOrBlankLiteral

/**
 * themeResId defaults to 0 and is passed straight to UiKitBaseDialog.
 */
class UiKitTextHintDialog(
  context: Context,
  themeResId: Int = 0
) : UiKitBaseDialog(context, themeResId) {

  /**
   * These fields hold configuration and are read when show() runs, so setter calls made after
   * show() have no effect on the visible dialog.
   */
  private var mContentText: String = ""
  private var mTitleText: String = ""
  private var mOnClickListener: HintClickListener? = null
  /**
   * Default labels; setButtonView replaces a button's layout text only when the stored label
   * passes the isNullOrBlankLiteral check.
   */
  private var mPositiveText: String = "确定"
  private var mNegativeText: String = "取消"
  private var mSingleBtText: String = ""
  private var mShowCloseImg: Boolean = false
  /**
   * When true, taps still reach the listener but never dismiss, so the caller must dismiss the
   * dialog.
   */
  private var mIsCustomDismiss: Boolean = false
  private var mIsNoButton: Boolean = false
  private var mCancelable: Boolean = true
  private var mCancelableTouchOutside: Boolean = true
  private var mBottomText: String = ""
  /**
   * 0 means no gravity was chosen; setSmallTextView then picks one from the line count.
   */
  private var mContentGravity: Int = 0

  fun setNegativeText(negativeText: String): UiKitTextHintDialog {
    mNegativeText = negativeText
    return this
  }

  fun setPositiveText(positiveText: String): UiKitTextHintDialog {
    mPositiveText = positiveText
    return this
  }

  fun setTitleText(titleText: String): UiKitTextHintDialog {
    mTitleText = titleText
    return this
  }

  fun setContentText(contentText: String): UiKitTextHintDialog {
    mContentText = contentText
    return this
  }

  fun setSingleBtText(singleBtText: String): UiKitTextHintDialog {
    mSingleBtText = singleBtText
    return this
  }

  fun setBottomText(bottomText: String): UiKitTextHintDialog {
    mBottomText = bottomText
    return this
  }

  fun setOnClickListener(onClickListener: HintClickListener): UiKitTextHintDialog {
    mOnClickListener = onClickListener
    return this
  }

  fun setCloseBtnVisibility(isShowCloseImg: Boolean): UiKitTextHintDialog {
    mShowCloseImg = isShowCloseImg
    return this
  }

  fun setIsCustomDismiss(isCustomDismiss: Boolean): UiKitTextHintDialog {
    mIsCustomDismiss = isCustomDismiss
    return this
  }

  fun setIsCancelable(cancelable: Boolean): UiKitTextHintDialog {
    mCancelable = cancelable
    return this
  }

  fun setCancelabelTouchOutside(cancelableTouchOutside: Boolean): UiKitTextHintDialog {
    mCancelableTouchOutside = cancelableTouchOutside
    return this
  }

  fun setIsNoButton(isNoButton: Boolean): UiKitTextHintDialog {
    mIsNoButton = isNoButton
    return this
  }

  fun setContentGravity(gravity: Int): UiKitTextHintDialog {
    mContentGravity = gravity
    return this
  }

  override fun getLayoutId(): Int {
    return R.layout.uikit_dialog_text_hint
  }

  override fun initDataAndView() {

  }

  /**
   * Sets these views to GONE; setView later makes visible only the ones its fields call for.
   */
  override fun setUiBeforShow() {
    findViewById<TextView>(R.id.tv_content).visibility = View.GONE
    findViewById<StateButton>(R.id.bt_single).visibility = View.GONE
    findViewById<StateButton>(R.id.bt_negative).visibility = View.GONE
    findViewById<StateButton>(R.id.bt_positive).visibility = View.GONE
    findViewById<ImageView>(R.id.closeImg).visibility = View.GONE
  }

  private fun setButtonView() {
    // An early return here skips the bottom text as well as the buttons.
    if (mIsNoButton) return
    // A non-blank single-button text takes priority: the pair of buttons stays hidden and the
    // single button reports as a positive click.
    if (!mSingleBtText.isNullOrBlankLiteral()) {
      findViewById<StateButton>(R.id.bt_single).text = mSingleBtText
      findViewById<StateButton>(R.id.bt_single).visibility = View.VISIBLE
      findViewById<StateButton>(R.id.bt_single).setOnClickListener {
        mOnClickListener?.onPositiveClick(this)
        if (!mIsCustomDismiss) {
          dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    } else {
      findViewById<StateButton>(R.id.bt_positive).visibility = View.VISIBLE
      findViewById<StateButton>(R.id.bt_negative).visibility = View.VISIBLE
      // A label that isNullOrBlankLiteral rejects leaves the button's layout text unchanged.
      if (!mNegativeText.isNullOrBlankLiteral()) findViewById<StateButton>(R.id.bt_negative).text = mNegativeText
      findViewById<StateButton>(R.id.bt_negative).setOnClickListener {
        mOnClickListener?.onNegativeClick(this)
        if (!mIsCustomDismiss) {
          dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
      if (!mPositiveText.isNullOrBlankLiteral()) findViewById<StateButton>(R.id.bt_positive).text = mPositiveText
      findViewById<StateButton>(R.id.bt_positive).setOnClickListener {
        mOnClickListener?.onPositiveClick(this)
        if (!mIsCustomDismiss) {
          dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
    if (!mBottomText.isNullOrBlankLiteral()) {
      findViewById<TextView>(R.id.tv_bottom_text).text = mBottomText
      findViewById<TextView>(R.id.tv_bottom_text).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_bottom_text).setOnClickListener {
        // Only a DefaultHintClickListener has onBottomClick, so a plain HintClickListener gets no
        // call here, though the dialog still dismisses.
        if (mOnClickListener is DefaultHintClickListener) {
          (mOnClickListener as DefaultHintClickListener).onBottomClick(this)
        }
        if (!mIsCustomDismiss) {
          dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
  }

  private fun setSmallTextView() {
    if (mIsNoButton) {
      // With no buttons, the root gets 36dp of bottom padding, and its other paddings are set to
      // zero.
      findViewById<ConstraintLayout>(R.id.cl_dialog_base)?.setPadding(0, 0, 0, DensityUtils.dpToPx(36))
    }
    if (!mContentText.isNullOrBlankLiteral()) {
      findViewById<TextView>(R.id.tv_content).text = mContentText
      findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
    }
    // Posted so the check runs after layout, when lineCount is known; an explicit gravity always
    // wins, a single line is centred, and several lines keep the layout's gravity.
    findViewById<TextView>(R.id.tv_content).post {
      if (mContentGravity != 0) {
        findViewById<TextView>(R.id.tv_content).gravity = mContentGravity
      } else if (findViewById<TextView>(R.id.tv_content).lineCount == 1 && mContentGravity == 0) {
        // 单行内容且未指定对齐方式时居中
        findViewById<TextView>(R.id.tv_content).gravity = Gravity.CENTER
      }
    }
  }

  private fun setTitleView() {
    if (!mTitleText.isNullOrBlankLiteral()) {
      findViewById<TextView>(R.id.tv_title).text = mTitleText
      findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
      // The title is drawn in fake bold only when content text is also present.
      if (!mContentText.isNullOrBlankLiteral()) findViewById<TextView>(R.id.tv_title).getPaint().setFakeBoldText(true)
    }
  }

  private fun setView() {
    setTitleView()
    setSmallTextView()
    setButtonView()
    findViewById<ImageView>(R.id.closeImg).visibility = if (mShowCloseImg) View.VISIBLE else View.GONE
    // The close icon reports as a negative click.
    findViewById<ImageView>(R.id.closeImg).setOnClickListener {
      mOnClickListener?.onNegativeClick(this)
      if (!mIsCustomDismiss) {
        dismiss()
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
  }


  /**
   * setView runs after super.show(), once the layout views exist.
   */
  override fun show() {
    super.show()
    setView()
    // Each flag is applied only when false; with the default true values the base dialog's own
    // setting stays untouched.
    if (!mCancelable) {
      setCancelable(mCancelable)
    }
    if (!mCancelableTouchOutside) {
      setCanceledOnTouchOutside(mCancelableTouchOutside)
    }
  }

  fun getNegativeText(): String {
    return mNegativeText
  }

  /**
   * Returns null if the layout has not been inflated yet.
   */
  fun getPositiveButton(): StateButton? {
    return findViewById(R.id.bt_positive)
  }

  interface HintClickListener {
    fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog)

    fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog)
  }

  /**
   * Empty defaults let callers override only the callbacks they need, and extending this class is
   * the only way to receive bottom-text taps.
   */
  open class DefaultHintClickListener : HintClickListener {
    override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
    }

    override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) {
    }

    open fun onBottomClick(customTextHintDialog: UiKitTextHintDialog) {
    }
  }
}
