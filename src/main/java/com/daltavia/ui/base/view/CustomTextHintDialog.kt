/*
 * Builds a hint dialog whose title, content, buttons and close image are set through chained
 * setters that only store values. The values are applied to the views only inside show(), after
 * the context's activity is checked and super.show() has run, so a setter called while the dialog
 * is showing takes effect on the next show(). setUiBeforShow hides the content, the three buttons
 * and the close image, and setView then reveals only the parts that have text or flags. Each
 * button and close-image tap notifies the listeners, dismisses unless custom dismiss is on, and is
 * reported to SensorsDataAutoTrackHelper.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import app.logging.Logger2
import me.daltavia.R
import app.util5.ThreadUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils

/**
 * 带textHint的 dialog
 */
public class CustomTextHintDialog : BaseDialog {
    /**
     * Empty means no bottom button. When it has text, tv_bottom_text is shown in either button
     * mode, and its taps reach only OnClickListenerImpl.onDialogClick.
     */
    private var mBottomText: String = ""
    /**
     * Passed to setCancelable in show() only when false.
     */
    private var mCancelable: Boolean = true
    private var mCancelableTouchOutside: Boolean = true
    /**
     * 0 keeps the image set in the layout. Any other value replaces it on each show().
     */
    private var mCloseImgResId: Int = 0
    /**
     * 0 means automatic: content that fits on one line is centered, and longer content keeps the
     * layout's gravity.
     */
    private var mContentGravity: Int = 0
    private var mContentText: String = ""
    /**
     * When true, no button or close-image tap dismisses the dialog, so the caller must call
     * dismiss() itself.
     */
    private var mIsCustomDismiss: Boolean = false
    /**
     * When true, setButtonView does nothing, so all buttons stay hidden. setSmallTextView also
     * adds 36dp of bottom padding to cl_dialog_base instead.
     */
    private var mIsNoButton: Boolean = false
    /**
     * Extra title line spacing in dp. It is applied only when greater than 0.
     */
    private var mLineSpace: Int = 0
    /**
     * An empty value leaves the layout's own text on bt_negative.
     */
    private var mNegativeText: String = "取消"
    private var mOnClickListener: DialogClickListener? = null
    private var mOnViewClickListener: ((View) -> Unit)? = null
    private var mPositiveText: String = "确定"
    private var mShowCloseImg: Boolean = false
    /**
     * When non-empty, bt_single is shown instead of the positive and negative pair.
     */
    private var mSingleBtText: String = ""
    private var mTitleIsBold: Boolean = false
    private var mTitleText: String = ""

    public constructor(context: Context) : super(context)

    /**
     * Every tap handler runs in the same order: DialogClickListener callback, then the view
     * lambda, then dismiss (unless mIsCustomDismiss is set), then tracking.
     */
    private fun setButtonView() {
        if (mIsNoButton) {
            return
        }
        if (!StringUtils.isEmptyString(mSingleBtText)) {
            // 只有一按钮
            val btnSingle = findViewById<View>(R.id.bt_single) as TextView
            btnSingle.text = mSingleBtText
            btnSingle.visibility = View.VISIBLE
            // A bt_single tap counts as positive and calls onPositiveClick.
            btnSingle.setOnClickListener { view ->
                if (null != mOnClickListener) {
                    mOnClickListener?.onPositiveClick(this@CustomTextHintDialog)
                }
                mOnViewClickListener?.invoke(view)
                if (!mIsCustomDismiss) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        } else {
            // 普通左右按钮
            val btnPositive = findViewById<View>(R.id.bt_positive) as Button
            btnPositive.visibility = View.VISIBLE
            val btnNegative = findViewById<View>(R.id.bt_negative) as Button
            btnNegative.visibility = View.VISIBLE
            // The text is replaced only when non-empty; otherwise the button keeps whatever the
            // layout gives it.
            if (!StringUtils.isEmptyString(mNegativeText)) {
                btnNegative.text = mNegativeText
            }
            btnNegative.setOnClickListener { view ->
                if (null != mOnClickListener) {
                    mOnClickListener?.onNegativeClick(this@CustomTextHintDialog)
                }
                mOnViewClickListener?.invoke(view)
                if (!mIsCustomDismiss) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            if (!StringUtils.isEmptyString(mPositiveText)) {
                btnPositive.text = mPositiveText
            }
            btnPositive.setOnClickListener { view ->
                if (null != mOnClickListener) {
                    mOnClickListener?.onPositiveClick(this@CustomTextHintDialog)
                }
                mOnViewClickListener?.invoke(view)
                if (!mIsCustomDismiss) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        // Checked after both branches, so a bottom button can appear alongside either the single
        // button or the pair.
        if (!StringUtils.isEmptyString(mBottomText)) {
            val btnBottom = findViewById<View>(R.id.tv_bottom_text) as Button
            btnBottom.text = mBottomText
            btnBottom.visibility = View.VISIBLE
            // Unlike the other buttons, this handler never calls the view lambda. A plain
            // DialogClickListener gets no callback for it.
            btnBottom.setOnClickListener { view ->
                if (null != mOnClickListener && mOnClickListener is OnClickListenerImpl) {
                    (mOnClickListener as OnClickListenerImpl).onDialogClick(this@CustomTextHintDialog)
                }
                if (!mIsCustomDismiss) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Shows tv_content only when there is content text. Its gravity is always decided, even when
     * the content is hidden.
     */
    private fun setSmallTextView() {
        if (mIsNoButton) {
            (findViewById<ConstraintLayout?>(R.id.cl_dialog_base))?.setPadding(
                0, 0, 0, DensityUtils.dp2px(36f)
            )
        }
        if (!StringUtils.isEmptyString(mContentText)) {
            (findViewById<View>(R.id.tv_content) as TextView).text =
                mContentText
            (findViewById<View>(R.id.tv_content) as TextView).visibility =
                View.VISIBLE
        }
        (findViewById<View>(R.id.tv_content) as TextView).apply {
            // lineCount is only known after layout, so the gravity choice is posted. For example,
            // with mContentGravity 0, text that wraps to 3 lines keeps the layout gravity, while a
            // single line becomes CENTER.
            post {
                if (mContentGravity != 0) {
                    gravity = mContentGravity
                } else {
                    if (this.lineCount == 1 && mContentGravity == 0) {
                        gravity = Gravity.CENTER
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the title text is empty, so setTitleBold and setTitleLineSpace are then
     * ignored.
     */
    private fun setTitleView() {
        if (!StringUtils.isEmptyString(mTitleText)) {
            (findViewById<View>(R.id.tv_title) as TextView).text = mTitleText
            (findViewById<View>(R.id.tv_title) as TextView).visibility = View.VISIBLE
            // The title turns bold automatically whenever content text is present, even without
            // setTitleBold.
            if (!StringUtils.isEmptyString(mContentText) || mTitleIsBold) {
                (findViewById<View>(R.id.tv_title) as TextView).paint.isFakeBoldText = true
            }
            // For example, mLineSpace 4 gives setLineSpacing(dpToPxFloat(4f), 1f): a fixed extra
            // gap between lines, with the multiplier left unchanged.
            if (mLineSpace > 0) {
                (findViewById<View>(R.id.tv_title) as TextView).setLineSpacing(
                    DisplayUtils.dpToPxFloat(
                        mLineSpace.toFloat()
                    ),
                    1f
                )
            }
        }
    }

    /**
     * Fills the title, the content, then the buttons, and finally sets up the close image.
     */
    private fun setView() {
        setTitleView()
        setSmallTextView()
        setButtonView()
        // Visibility is reset on every show() from mShowCloseImg. If closeImg is missing, !!
        // throws, and show() catches and logs it.
        findViewById<ImageView?>(R.id.closeImg)!!.visibility =
            if (mShowCloseImg) View.VISIBLE else View.GONE
        if (mCloseImgResId != 0) {
            findViewById<ImageView?>(R.id.closeImg)?.setImageResource(mCloseImgResId)
        }
        // A close-image tap counts as negative and calls onNegativeClick, but does not call the
        // view lambda.
        findViewById<ImageView?>(R.id.closeImg)!!.setOnClickListener { view ->
            if (null != mOnClickListener) {
                mOnClickListener?.onNegativeClick(this@CustomTextHintDialog)
            }
            if (!mIsCustomDismiss) {
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * The button is looked up on each call, so it reflects the current content view.
     */
    public fun getNegativeButton(): Button? {
        return findViewById(R.id.bt_negative)
    }

    public fun getNegativeText(): String {
        return mNegativeText
    }

    public fun getPositiveButton(): View? {
        return findViewById(R.id.bt_positive)
    }

    /**
     * ThreadUtils.postOrRun runs the dismiss after timeMillis. The activity is checked when the
     * task runs, so nothing happens if the activity is no longer valid by then. Returns this for
     * chaining.
     */
    public fun postDelayDismiss(timeMillis: Long): CustomTextHintDialog {
        ThreadUtils.postOrRun(timeMillis) {
            if (ActivityUtils.isActivityValid(context)) {
                dismiss()
            }
        }
        return this
    }

    public fun setBottomText(text: String): CustomTextHintDialog {
        mBottomText = text
        return this
    }

    /**
     * Only false has an effect, applied in show().
     */
    public fun setCancelabelTouchOutside(
        cancelabelTouchOutside: Boolean
    ): CustomTextHintDialog {
        mCancelableTouchOutside = cancelabelTouchOutside
        return this
    }

    public fun setCloseBtnResId(resId: Int): CustomTextHintDialog {
        mCloseImgResId = resId
        return this
    }

    public fun setCloseBtnVisibility(
        show: Boolean
    ): CustomTextHintDialog {
        mShowCloseImg = show
        return this
    }

    public fun setContentGravity(gravity: Int): CustomTextHintDialog {
        mContentGravity = gravity
        return this
    }

    public fun setContentText(contentText: String): CustomTextHintDialog {
        mContentText = contentText
        return this
    }

    /**
     * Only false has an effect, applied in show().
     */
    public fun setIsCancelable(isCancel: Boolean): CustomTextHintDialog {
        mCancelable = isCancel
        return this
    }

    public fun setIsCustomDismiss(
        isCustomDismiss: Boolean
    ): CustomTextHintDialog {
        mIsCustomDismiss = isCustomDismiss
        return this
    }

    public fun setIsNoButton(isNo: Boolean): CustomTextHintDialog {
        mIsNoButton = isNo
        return this
    }

    public fun setNegativeText(negativeText: String): CustomTextHintDialog {
        mNegativeText = negativeText
        return this
    }

    public fun setOnClickListener(
        onClickListener: DialogClickListener
    ): CustomTextHintDialog {
        mOnClickListener = onClickListener
        return this
    }

    /** [onClick] gets the clicked button (bt_single, bt_positive or bt_negative). */
    public fun setOnClickListener(onClick: (View) -> Unit): CustomTextHintDialog {
        mOnViewClickListener = onClick
        return this
    }

    public fun setPositiveText(positiveText: String): CustomTextHintDialog {
        mPositiveText = positiveText
        return this
    }

    public fun setSingleBtText(singleBtText: String): CustomTextHintDialog {
        mSingleBtText = singleBtText
        return this
    }

    /**
     * There is no setter to clear it, so a title made bold on this instance stays bold.
     */
    public fun setTitleBold(): CustomTextHintDialog {
        mTitleIsBold = true
        return this
    }

    public fun setTitleLineSpace(space: Int): CustomTextHintDialog {
        mLineSpace = space
        return this
    }

    public fun setTitleText(titleText: String): CustomTextHintDialog {
        mTitleText = titleText
        return this
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_custom_text_hint
    }

    override fun initDataAndView() {
    }

    /**
     * The !! calls throw if any of these views is missing from the layout.
     */
    override fun setUiBeforShow() {
        findViewById<View?>(R.id.tv_content)!!.visibility = View.GONE
        findViewById<View?>(R.id.bt_single)!!.visibility = View.GONE
        findViewById<View?>(R.id.bt_negative)!!.visibility = View.GONE
        findViewById<View?>(R.id.bt_positive)!!.visibility = View.GONE
        findViewById<View?>(R.id.closeImg)!!.visibility = View.GONE
    }

    /**
     * Returns silently when the context's activity is not valid. Any exception from showing or
     * filling the views is only logged with its message, so the dialog may be left partly set up.
     */
    override fun show() {
        try {
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            super.show()
            setView()
            // Only false values are pushed; true leaves the dialog's current setting as it is.
            if (!mCancelable) {
                setCancelable(mCancelable)
            }
            if (!mCancelableTouchOutside) {
                setCanceledOnTouchOutside(mCancelableTouchOutside)
            }
        } catch (e: Exception) {
            Logger2.error(CustomTextHintDialog::class.java.simpleName, e.message)
        }

    }

    /**
     * onNegativeClick comes from bt_negative and the close image. onPositiveClick comes from
     * bt_positive and bt_single.
     */
    public interface DialogClickListener {
        public fun onNegativeClick(dialog: CustomTextHintDialog)
        public fun onPositiveClick(dialog: CustomTextHintDialog)
    }

    /**
     * Supplies empty defaults, so an implementer can override just one callback.
     */
    public interface ClickListener : DialogClickListener {
        public override fun onNegativeClick(dialog: CustomTextHintDialog) {}
        public override fun onPositiveClick(dialog: CustomTextHintDialog) {}
    }

    /**
     * The only listener type that receives bottom-button taps, through onDialogClick. Its other
     * two callbacks are empty unless overridden.
     */
    public open class OnClickListenerImpl : DialogClickListener {
        public open fun onDialogClick(dialog: CustomTextHintDialog) {
        }

        public override fun onNegativeClick(dialog: CustomTextHintDialog) {
        }

        public override fun onPositiveClick(dialog: CustomTextHintDialog) {
        }
    }
}
