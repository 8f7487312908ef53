/*
 * Shows a fixed-width dialog with an optional title and optional body text, plus one button, a
 * negative/positive pair, or no buttons at all. The chained setters only store values in fields.
 * onCreateView inflates the binding once and calls initView, which reads those fields to build the
 * views, so the setters must be called before the view is created. Button clicks first dismiss
 * through exit, which also fires the exit callback, and then run the button's own action, unless
 * mIsCustomDismiss is set. The close icon, back press and dialog cancel also reach the exit
 * callback.
 */
package com.daltavia.core.uikit.component

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.containers.BaseDialogFragment
import com.daltavia.core.uikit.databinding.UikitFragmentTextHintBinding
import com.daltavia.common.utils.dp
import text.isNullOrBlankLiteral

class UiKitTextHintDialogFragment : BaseDialogFragment() {

    private var _binding: UikitFragmentTextHintBinding? = null
    /**
     * Throws if read before onCreateView has inflated _binding, so it is only used from initView
     * and the click listeners it installs.
     */
    private val binding get() = _binding!!

    private var mContentText = ""
    private var mTitleText = ""
    private var mBottomText = ""
    private var mSingleBtText = ""
    /**
     * Default labels for the two-button layout; a setter that passes blank text leaves the
     * layout's own label in place instead of these.
     */
    private var mPositiveText = "确定"
    private var mNegativeText = "取消"

    /**
     * Zero means no explicit gravity: the layout's gravity stays, except that single-line content
     * gets centred.
     */
    private var mContentGravity: Int = 0

    private var mOnBottomTextClickAction: ActionCallback? = null
    private var mOnSingleClickAction: ActionCallback? = null
    private var mOnPositiveClickAction: ActionCallback? = null
    private var mOnNegativeClickAction: ActionCallback? = null
    private var mOnExitAction: ActionCallback? = null

    private var mCancelable = true
    private var mCancelableTouchOutside = true
    private var mIsCustomDismiss = false
    private var mShowCloseImg = false
    private var mIsNoButton = false

    /**
     * Zero keeps the layout's background for the left button; any other value is applied as a
     * resource id in initView.
     */
    var mNegativeBgResId: Int = 0

    private fun initView() {
        dialog?.window?.setLayout(280.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Everything optional starts hidden so that only the parts the setters configured become
        // visible below.
        binding.content.isVisible = false
        binding.singleBtn.isVisible = false
        binding.leftBtn.isVisible = false
        binding.rightBtn.isVisible = false
        binding.close.isVisible = false

        if (mNegativeBgResId != 0) {
            binding.leftBtn.setBackgroundResource(mNegativeBgResId)
        }
        setTitleView()
        setSmallTextView()
        setButtonView()

        binding.close.isVisible = mShowCloseImg
        binding.close.setOnClickListener { view ->
            if (!mIsCustomDismiss) exit(true) else mOnExitAction?.onAction()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // dialog 取消监听
        dialog?.setOnCancelListener {
            // A cancel, such as a touch outside when that is allowed, notifies the exit callback
            // directly because the dialog is already going away.
            mOnExitAction?.onAction()
        }

        // 点击是否消失
        dialog?.setCanceledOnTouchOutside(mCancelableTouchOutside)
    }

    private fun setButtonView() {
        // No-button mode skips all wiring, so the single and pair buttons stay hidden from
        // initView.
        if (mIsNoButton) return

        // A non-blank single label takes precedence and only singleBtn is shown; otherwise both
        // leftBtn and rightBtn are shown.
        if (!mSingleBtText.isNullOrBlankLiteral()) {
            binding.singleBtn.text = mSingleBtText
            binding.singleBtn.isVisible = true
            // 按钮点击
            binding.singleBtn.setOnClickListener { view ->
                if (!mIsCustomDismiss) exit()
                // exit runs first, so the exit callback fires before the single-button action.
                mOnSingleClickAction?.onAction()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        } else {
            // 取消按钮
            binding.rightBtn.isVisible = true
            binding.leftBtn.isVisible = true
            if (!mNegativeText.isNullOrBlankLiteral()) {
                binding.leftBtn.text = mNegativeText
            }
            // 点击过后消失
            binding.leftBtn.setOnClickListener { view ->
                if (!mIsCustomDismiss) exit()
                mOnNegativeClickAction?.onAction()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // 确认按钮
            if (!mPositiveText.isNullOrBlankLiteral()) {
                binding.rightBtn.text = mPositiveText
            }
            // 点击过后消失
            binding.rightBtn.setOnClickListener { view ->
                if (!mIsCustomDismiss) exit()
                mOnPositiveClickAction?.onAction()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    private fun setSmallTextView() {
        if (mIsNoButton) {
            // Without buttons beneath it, the content area gets a 36dp bottom padding instead.
            binding.contentLayout.setPadding(
                0,
                0,
                0,
                36.dp
            )
        }
        if (!mContentText.isNullOrBlankLiteral()) {
            binding.content.text = mContentText
            binding.content.isVisible = true
        }
        // Posting waits until the text has been laid out, so lineCount is real. Before layout it
        // would read 0 and nothing would be centred. For example, one line with gravity 0 is
        // centred, while two lines keep the layout default.
        binding.content.post {
            if (mContentGravity != 0) {
                binding.content.gravity = mContentGravity

            } else if (binding.content.lineCount == 1 && mContentGravity == 0) {
                binding.content.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }
    }

    private fun setTitleView() {
        // 设置消息标题
        if (!mTitleText.isNullOrBlankLiteral()) {
            binding.title.text = mTitleText
            binding.title.isVisible = true
            // 有消息内容时标题加粗
            if (!mContentText.isNullOrBlankLiteral()) {
                // The title is bold only when both title and content are non-blank.
                binding.title.paint.isFakeBoldText = true
            }
        } else {
            binding.title.isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView run only on the first call; later calls return the same root with
        // the views as already built.
        if (_binding == null) {
            _binding = UikitFragmentTextHintBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnBackListener {
            // When cancellable is false the back handler does nothing, so only the buttons or the
            // close icon can close the dialog.
            if (mCancelable) {
                exit(true)
            }
        }
    }

    /**
     * Each setter only stores a value and returns this for chaining; values set after the view
     * exists are not applied.
     */
    fun setContent(content: String): UiKitTextHintDialogFragment {
        mContentText = content
        return this
    }

    fun setContentGravity(gravity: Int): UiKitTextHintDialogFragment {
        this.mContentGravity = gravity
        return this
    }

    fun setPositiveButton(
        positiveText: String,
        action: ActionCallback? = null,
    ): UiKitTextHintDialogFragment {
        mPositiveText = positiveText
        this.mOnPositiveClickAction = action
        return this
    }

    fun setNegativeButton(
        negativeText: String,
        action: ActionCallback? = null,
    ): UiKitTextHintDialogFragment {
        mNegativeText = negativeText
        this.mOnNegativeClickAction = action
        return this
    }

    fun setSingleButton(
        singleBtText: String,
        action: ActionCallback? = null,
    ): UiKitTextHintDialogFragment {
        mSingleBtText = singleBtText
        this.mOnSingleClickAction = action
        return this
    }

    fun setNegativeBgResId(negativeBgResId: Int): UiKitTextHintDialogFragment {
        this.mNegativeBgResId = negativeBgResId
        return this
    }

    fun setCloseBtnVisibility(
        closeVisibility: Boolean
    ): UiKitTextHintDialogFragment{
        this.mShowCloseImg = closeVisibility
        return this
    }

    fun setCancellable(
        cancellable: Boolean
    ): UiKitTextHintDialogFragment {
        this.mCancelable = cancellable
        return this
    }

    fun setCancelOnClickOutside(
        cancelOnClickOutside: Boolean
    ): UiKitTextHintDialogFragment {
        this.mCancelableTouchOutside = cancelOnClickOutside
        return this
    }

    fun setTitle(title: String): UiKitTextHintDialogFragment {
        mTitleText = title
        return this
    }

    fun setIsNoButton(isNoButton: Boolean): UiKitTextHintDialogFragment {
        mIsNoButton = isNoButton
        return this
    }

    /**
     * Not chainable: it returns Unit, unlike the other setters.
     */
    fun setOnExitAction(action: ActionCallback?) {
        this.mOnExitAction = action
    }

    private fun exit(isCancel: Boolean = false) {
        // Dismissing with state loss allowed avoids failing when the host state is already saved;
        // the exit callback fires after the dismiss.
        dismissAllowingStateLoss()
        mOnExitAction?.onAction()
    }

    interface ActionCallback {
        fun onAction()
    }
}
