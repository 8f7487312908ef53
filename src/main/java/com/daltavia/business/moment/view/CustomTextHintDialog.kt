/*
 * Builds a hint dialog whose title, content, buttons, bottom text and close icon are all chosen
 * through chained setters before show(). The setters only store values in fields. show() calls
 * setView(), which reads those fields and fills in the layout, so settings changed after show()
 * have no effect until the next show(). Every click handler first tells the OnButtonClickListener
 * and then dismisses the dialog, unless custom dismiss is on, in which case dismissal is left to
 * the listener. Bottom-text clicks reach only listeners that extend OnClickListenerImpl.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.component.UiKitBaseDialog as BaseDialog
import com.daltavia.core.uikit.view.stateview.StateButton

import com.daltavia.common.utils.DensityUtils

class CustomTextHintDialog(context: Context) : BaseDialog(context) {

    /**
     * When true, setButtonView returns at once, so neither buttons nor bottom text are shown, and
     * setSmallTextView adds 36dp of bottom padding.
     */
    private var mIsNoButton = false

    /**
     * When true, no click dismisses the dialog, so the listener must call dismiss itself.
     */
    private var mIsCustomDismiss = false

    private var mShowCloseImg = false

    private var mPositiveText = "确定"

    private var mNegativeText = "取消"

    private var mContentText: String = ""

    private var mTitleText = ""

    /**
     * A non-empty value switches the dialog to one button that reports onPositiveClick. An empty
     * value keeps the positive and negative pair.
     */
    private var mSingleBtText: String = ""

    private var mBottomText: String = ""

    /**
     * Zero means no explicit gravity; in that case one-line content is centered after layout.
     */
    private var mContentGravity: Int = 0

    private var mCancelable: Boolean = true

    private var mCancelableTouchOutside: Boolean = true

    private var mOnClickListener: OnButtonClickListener? = null

    /**
     * Looks the button up in the dialog's layout; its text, visibility and click listener are set
     * by setButtonView during show().
     */
    fun getPositiveButton(): StateButton {
        return findViewById(R.id.bt_positive)
    }

    fun getNegativeText(): String {
        return mNegativeText
    }

    fun setIsCustomDismiss(isCustomDismiss: Boolean): CustomTextHintDialog {
        mIsCustomDismiss = isCustomDismiss
        return this
    }

    /*
    * 隐藏掉按钮操作
    * */
    fun setIsNoButton(isNoButton: Boolean): CustomTextHintDialog {
        mIsNoButton = isNoButton
        return this
    }

    fun setIsCancelable(isCancelable: Boolean): CustomTextHintDialog {
        mCancelable = isCancelable
        return this
    }

    fun setCancelabelTouchOutside(isCancelabelTouchOutside: Boolean): CustomTextHintDialog {
        mCancelableTouchOutside = isCancelabelTouchOutside
        return this
    }

    fun setCloseBtnVisibility(showCloseImg: Boolean): CustomTextHintDialog {
        mShowCloseImg = showCloseImg
        return this
    }

    fun setPositiveText(positiveText: String): CustomTextHintDialog {
        mPositiveText = positiveText
        return this
    }

    fun setNegativeText(negativeText: String): CustomTextHintDialog {
        mNegativeText = negativeText
        return this
    }

    fun setContentText(contentText: String): CustomTextHintDialog {
        mContentText = contentText
        return this
    }

    fun setContentGravity(contentGravity: Int): CustomTextHintDialog {
        mContentGravity = contentGravity
        return this
    }

    fun setTitleText(titleText: String): CustomTextHintDialog {
        mTitleText = titleText
        return this
    }

    fun setBottomText(text: String): CustomTextHintDialog {
        mBottomText = text
        return this
    }

    fun setSingleBtText(singleBtText: String): CustomTextHintDialog {
        mSingleBtText = singleBtText
        return this
    }

    fun setOnClickListener(onClickListener: OnButtonClickListener): CustomTextHintDialog {
        this.mOnClickListener = onClickListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.moment_dialog_custom_text_hint
    }

    override fun initDataAndView() {
    }

    /**
     * Hides the content text, all three buttons and the close icon. setView shows each again only
     * when its setting asks for it, so unset parts stay hidden.
     */
    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        findViewById<StateButton>(R.id.bt_single).visibility = View.GONE
        findViewById<StateButton>(R.id.bt_negative).visibility = View.GONE
        findViewById<StateButton>(R.id.bt_positive).visibility = View.GONE
        findViewById<ImageView>(R.id.closeImg).visibility = View.GONE
    }

    /**
     * The layout is filled only after super.show(). Cancel flags are passed to the dialog only
     * when false, so the default true leaves the dialog's own settings untouched; for example,
     * setIsCancelable(false) leads to setCancelable(false) here.
     */
    override fun show() {
        super.show()
        setView()
        if (!mCancelable) {
            setCancelable(mCancelable)
        }
        if (!mCancelableTouchOutside) {
            setCanceledOnTouchOutside(mCancelableTouchOutside)
        }
    }

    private fun setView() {
        setTitleView()
        setSmallTextView()
        setButtonView()
        findViewById<ImageView>(R.id.closeImg).visibility = if (mShowCloseImg) View.VISIBLE else View.GONE
        // The close icon reports onNegativeClick, the same callback as the negative button.
        findViewById<ImageView>(R.id.closeImg).setOnClickListener {
            mOnClickListener?.onNegativeClick(this)
            if (!mIsCustomDismiss) dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun setButtonView() {
        // Returning here also skips the bottom text handled below.
        if (mIsNoButton) {
            return
        }

        // Single-button mode takes priority over the pair: with mSingleBtText set, the positive
        // and negative buttons stay hidden.
        if (!TextUtils.isEmpty(mSingleBtText)) {
            findViewById<StateButton>(R.id.bt_single).text = mSingleBtText
            findViewById<StateButton>(R.id.bt_single).visibility = View.VISIBLE
            findViewById<StateButton>(R.id.bt_single).setOnClickListener {
                mOnClickListener?.onPositiveClick(this)
                if (!mIsCustomDismiss) dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            findViewById<StateButton>(R.id.bt_positive).visibility = View.VISIBLE
            findViewById<StateButton>(R.id.bt_negative).visibility = View.VISIBLE
            // An empty label keeps whatever text the layout gives the button rather than blanking
            // it.
            if (!TextUtils.isEmpty(mNegativeText)) {
                findViewById<StateButton>(R.id.bt_negative).text = mNegativeText
            }
            findViewById<StateButton>(R.id.bt_negative).setOnClickListener {
                mOnClickListener?.onNegativeClick(this)
                if (!mIsCustomDismiss) dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            if (!TextUtils.isEmpty(mPositiveText)) {
                findViewById<StateButton>(R.id.bt_positive).text = mPositiveText
            }
            findViewById<StateButton>(R.id.bt_positive).setOnClickListener {
                mOnClickListener?.onPositiveClick(this)
                if (!mIsCustomDismiss) dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        if (!TextUtils.isEmpty(mBottomText)) {
            findViewById<TextView>(R.id.tv_bottom_text).text = mBottomText
            findViewById<TextView>(R.id.tv_bottom_text).visibility = View.VISIBLE
            // Only an OnClickListenerImpl subclass receives this click. A listener that merely
            // implements OnButtonClickListener is not told, though the dialog still dismisses
            // unless custom dismiss is on.
            findViewById<TextView>(R.id.tv_bottom_text).setOnClickListener {
                mOnClickListener?.let {
                    if (it is OnClickListenerImpl) {
                        it.onBottomTextClick(this)
                    }
                }
                if (!mIsCustomDismiss) dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun setSmallTextView() {
        if (mIsNoButton) {
            // In no-button mode the base layout gets 36dp of bottom padding; otherwise the
            // layout's own padding is left as it is.
            findViewById<ConstraintLayout>(R.id.cl_dialog_base)?.setPadding(
                0, 0, 0,
                DensityUtils.dpToPx(36F).toInt()
            )
        }
        if (!TextUtils.isEmpty(mContentText)) {
            findViewById<TextView>(R.id.tv_content).text = mContentText
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        }
        // Posted so that it runs after layout, when lineCount is known; it runs even when the
        // content is empty and hidden. A non-zero mContentGravity always applies. Otherwise a
        // single line is centered, and two or more lines keep the layout's gravity.
        findViewById<TextView>(R.id.tv_content).post {
            if (mContentGravity != 0) {
                findViewById<TextView>(R.id.tv_content).gravity = mContentGravity
            } else if (findViewById<TextView>(R.id.tv_content).lineCount == 1 && mContentGravity == 0) {
                findViewById<TextView>(R.id.tv_content).gravity = Gravity.CENTER
            }
        }
    }

    private fun setTitleView() {
        if (!TextUtils.isEmpty(mTitleText)) {
            findViewById<TextView>(R.id.tv_title).text = mTitleText
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(mContentText)) {
                // The title turns bold only when content text is also set.
                findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
            }
        }
    }

    /**
     * Both callbacks receive the dialog, so the listener can dismiss it when custom dismiss is on.
     */
    interface OnButtonClickListener {
        fun onPositiveClick(dialog: CustomTextHintDialog)
        fun onNegativeClick(dialog: CustomTextHintDialog)
    }

    /**
     * The empty defaults let callers override only the callbacks they need, and extending this
     * class is the only way to receive onBottomTextClick.
     */
    open class OnClickListenerImpl : OnButtonClickListener {
        override fun onPositiveClick(dialog: CustomTextHintDialog) {}
        override fun onNegativeClick(dialog: CustomTextHintDialog) {}
        open fun onBottomTextClick(dialog: CustomTextHintDialog) {}
    }

}
