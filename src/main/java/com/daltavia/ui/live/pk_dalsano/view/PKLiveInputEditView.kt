/*
 * Shows a chat input bar for the PK live room that moves between three states held in mCurrModel:
 * hidden, soft keyboard and emoji panel. Callers open it with showKeyboardViewWithModel and close
 * it with hideKeyboardView. Text, emoji GIF, image and keyboard-state events go back through the
 * OnInputActionListener set by setOnClickViewListener. A SoftKeyboardHeightProvider, built only
 * when the context is an Activity, reports the keyboard height. A positive height is cached and
 * sizes the emoji panel, while a zero height hides the whole view unless the emoji button caused
 * the keyboard to close.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.common2.ToastUtil
import app.live2.LiveLoggerHolder
import cn.iyidui.R
import com.daltavia.core.common.utils.SoftKeyboardHeightProvider
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText
import cache.CacheStore
import com.daltavia.common.utils.DensityUtils
import me.daltavia.databinding.LiveViewInputEditCpBinding
import text.isNullOrBlankLiteral
import com.daltavia.utils.LogUtils
import kotlin.math.abs

/**
 * Inflates its layout into itself and wires every listener during construction, so the view works
 * as soon as it is built; most public methods return this so calls can be chained.
 */
class PKLiveInputEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mEditMode: String? = null // 输入模式

    /**
     * Set once here and never reassigned in this class, so the ?.let blocks below always run.
     */
    private var mBinding: LiveViewInputEditCpBinding? =
        LiveViewInputEditCpBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set in init; null if the system service is not an InputMethodManager, in which case showing
     * the soft keyboard is skipped.
     */
    private var mInputMethodManager: InputMethodManager?

    private var mListener: OnInputActionListener? = null // 监听
    /**
     * Set when the emoji button is tapped, so the zero keyboard height reported as the keyboard
     * closes for the emoji panel does not hide the whole view; it is cleared on the next positive
     * height and by hideKeyboardView.
     */
    private var mIsClickedChangButton: Boolean = false // 是否点击切换按纽（表情按钮或键盘按钮）
    /**
     * Public and one of NO_MODEL, KEYBOARD_MODEL or EMOJI_MODEL; showKeyboardViewWithModel returns
     * early for the model already held, so writing it from outside changes what the next show call
     * does.
     */
    var mCurrModel = NO_MODEL // 当前输入View切换模式
    private var mEmojiView: UiKitEmojiView? = null
    /**
     * Maximum text length; zero or less means no limit, both in the text watcher and in the send
     * check.
     */
    var mWordMaxCount: Int = 0
    /**
     * Created in initListener only when the context is an Activity, and destroyed in
     * onDetachedFromWindow.
     */
    var provider: SoftKeyboardHeightProvider? = null

    /**
     * Callbacks to the host; in onKeyboardStateChanged, show tells whether the input view is open
     * and keyboard tells whether the soft keyboard, rather than the emoji panel, is the active
     * input.
     */
    interface OnInputActionListener {
        fun onTextSend(jid: String?)
        fun onEmojiGifSend(jid: String?)
        fun onWindowVisibilityChanged(visible: Boolean)
        fun onSendImageClick()
        fun onKeyboardStateChanged(show: Boolean, keyboard: Boolean)
    }

    /**
     * Runs after the property initializers, so mBinding is already inflated when initView attaches
     * listeners to it.
     */
    init {
        mInputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        this.initView()
    }

    /**
     * 根据模式适配表情按钮
     * @param model 模式
     */
    private fun adaptEmojiButtonWithModel(model: Int) {
        mBinding?.let { binding ->
            binding.emojiButton?.let { button ->
                when (model) {
                    // Each mode shows the icon of the other mode, so the button always offers the
                    // switch; NO_MODEL leaves the icon as it was.
                    KEYBOARD_MODEL -> {
                        button.setImageResource(R.drawable.daltavia_icon_msginput_emoji)
                    }
                    EMOJI_MODEL -> {
                        button.setImageResource(R.drawable.daltavia_icon_msginput_keyboard)
                    }
                }
            }
        }
    }

    /**
     * Shared by the send button and the IME send action. It trims the text, rejects blank or
     * over-length input with a toast, and otherwise sends it and clears the field. Example: with
     * mWordMaxCount 5, "  hello! " trims to "hello!", which has length 6 and is rejected.
     */
    private fun handleOnclickSendButton() {
        mBinding?.let { binding ->
            binding.editText?.let { editText: UiKitEmojiconEditText ->
                val jid: String = editText.text?.toString()?.trim() ?: ""

                if (jid.isNullOrBlankLiteral()) {
                    ToastUtil.showResId(R.string.live_group_toast_send_empty_word)
                    return
                }

                // As in the text watcher, zero or less means no limit.
                if (mWordMaxCount > 0 && jid.length > mWordMaxCount) {
                    ToastUtil.showText(editText.context.getString(R.string.live_group_toast_send_more_words, mWordMaxCount))
                    return
                }

                // The field is cleared only after the listener returns, so the callback gets the
                // trimmed text while the field still holds it.
                mListener?.onTextSend(jid) // 监听回调

                // 清空编辑框
                editText.text?.also { text ->
                    text.clear()
                }
            }
        }
    }

    /**
     * Builds the emoji picker once. The early return keeps repeated enables from adding a second
     * view, and bindingEmojiChooseView(false) nulls mEmojiView so the next enable rebuilds it.
     */
    private fun initEmojiChooseView() {
        if (mEmojiView != null) {
            return
        }
        mBinding?.let { binding: LiveViewInputEditCpBinding ->
            mEmojiView = UiKitEmojiView(context, false).apply {
                setSceneType(UiKitEmojiView.SceneType.SMALL_TEAM)
            }
            binding.emojiChooseLayout.addView(mEmojiView)
            mEmojiView?.setUpWithEditText(binding.editText)
            // Unlike EmojiGifClickHandler, which serves the hint view, this listener forwards the
            // GIF without clearing the edit text.
            mEmojiView?.setListener(object : UiKitEmojiView.EmojiGifListener {
                override fun clickEmojiGif(jid: String?) {
                    if (jid.isNullOrBlankLiteral()) {
                        ToastUtil.showResId(R.string.live_group_toast_send_empty_img)
                        return
                    }

                    mListener?.onEmojiGifSend(jid)
                }
            })
        }
    }

    /**
     * Called once from initView during construction; wires keyboard height tracking, the emoji
     * hint view, the length limit, focus, the emoji toggle and both send paths.
     */
    private fun initListener() {
        val activity = mActivity
        if (activity != null) {
            provider = SoftKeyboardHeightProvider(activity).apply {
                init()
                listener = object : SoftKeyboardHeightProvider.KeyboardHeightListener {
                    override fun onHeightChanged(height: Int) {
                        LogUtils.e(TAG, "initListener -> KeyboardListener :: onHeightChanged :: height = $height")

                        val keyboardHeight = abs(height) // 键盘弹出高度——绝对值

                        // A positive height means the keyboard is open. Example: a reported -830
                        // becomes 830, is cached under key_board_height and becomes the emoji
                        // panel height, so the panel matches the keyboard.
                        if (keyboardHeight > 0) {
                            mIsClickedChangButton = false // 重置点击事件

                            // 记录键盘弹出高度
                            CacheStore.cache.putInt("key_board_height", keyboardHeight)

                            // 动态适配 EmojiChooseLayout 高度
                            setEmojiChooseViewHeight(keyboardHeight)

                            mListener?.onKeyboardStateChanged(true, true) // 监听回调
                        } else if (!mIsClickedChangButton) {
                            hideKeyboardView()
                        }
                    }
                }
            }
        }

        mBinding?.also { binding: LiveViewInputEditCpBinding ->
            binding.emojiHintView.setUpWithEditText(binding.editText)
            // Sending a GIF from the hint view also clears the edit text before forwarding; see
            // EmojiGifClickHandler.
            binding.emojiHintView.setListener(EmojiGifClickHandler(binding, this))
            binding.emojiHintView.setWindowVisibilityListener(object : UiKitEmojiHintView.WindowVisibilityListener {
                override fun onWindowVisibility(visible: Boolean) {
                    mListener?.onWindowVisibilityChanged(visible)
                }
            })

            binding.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val content = (s?.let { it.toString() }) ?: ""

                    // Truncates over-long text in place. setText fires this watcher again, but the
                    // shorter text is within the limit, so only one extra pass runs. Example: with
                    // a limit of 10, a paste that makes 14 characters keeps the first 10 and puts
                    // the cursor after them.
                    if (mWordMaxCount > 0 && content.length > mWordMaxCount) {
                        val endStr = content.substring(0, mWordMaxCount)
                        binding.editText.setText(endStr)
                        binding.editText.setSelection(endStr.length) // 光标调至最后
                    }
                }
            })
            // Gaining focus, for example by tapping the field while in emoji mode, switches to
            // keyboard mode; losing focus does nothing here.
            binding.editText.setOnFocusChangeListener { _, hasFocus: Boolean ->
                LogUtils.e(TAG, "initListener -> OnFocusChangeListener :: onFocusChange" +
                        " :: hasFocus = $hasFocus, mCurrModel = $mCurrModel")
                if (hasFocus) {
                    this@PKLiveInputEditView.showKeyboardViewWithModel(model = KEYBOARD_MODEL)
                }
            }
            binding.rootLayout.setOnClickListener {
                // 设置空点击事件，防止点击穿透至布局层
            }
            // The flag is set before switching so the keyboard-closed height callback is not taken
            // as a dismissal. From NO_MODEL or EMOJI_MODEL the toggle goes to keyboard mode, and
            // from KEYBOARD_MODEL it goes to emoji mode.
            binding.emojiButton.setOnClickListener {
                mIsClickedChangButton = true

                // 切换显示键盘/表情（表情——对应键盘切换模式）
                val toModel = if (mCurrModel == KEYBOARD_MODEL) EMOJI_MODEL else KEYBOARD_MODEL
                this@PKLiveInputEditView.showKeyboardViewWithModel(toModel)
            }
            // Goes through NoDoubleClickListener; the IME send action below calls the same handler
            // directly.
            binding.sendButton.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    handleOnclickSendButton()
                }
            })
            // Returns true only for IME_ACTION_SEND, so other editor actions keep their default
            // handling.
            binding.editText.setOnEditorActionListener { _, actionId, _ ->
                // 软键盘发送键
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    handleOnclickSendButton()
                    return@setOnEditorActionListener true
                }
                false
            }
        }
    }

    private fun initView() {
        this.initListener()
    }

    /**
     * Hides the image button so that updateInputUI starts from the hidden state before deciding
     * whether to show it.
     */
    private fun resetEditUI() {
        // 隐藏发送图片按钮
        updateSendImageUI(false)
    }

    /**
     * A positive argument is used as is. Zero or less falls back to the cached keyboard height, or
     * to KEYBOARD_DEFAULT_HEIGHT (280dp) if nothing is cached. Layout params are reassigned only
     * when the height changes, and nothing happens if they are not LinearLayout.LayoutParams.
     */
    private fun setEmojiChooseViewHeight(keyboardHeight: Int) {
        val newHeight = if (keyboardHeight > 0)
            keyboardHeight
        else
            CacheStore.cache.getInt("key_board_height", KEYBOARD_DEFAULT_HEIGHT)

        LogUtils.e(TAG, "setEmojiChooseViewHeight :: keyboardDefaultHeight = $KEYBOARD_DEFAULT_HEIGHT" +
                ", keyboardHeight = $newHeight")

        mBinding?.emojiChooseLayout?.let { linearLayout ->
            val layoutParams = linearLayout.layoutParams as? LinearLayout.LayoutParams ?: return
            if (layoutParams.height != newHeight) {
                layoutParams.height = newHeight
                linearLayout.layoutParams = layoutParams
            }
        }
    }

    /**
     * After the reset, only the exact mode string compared below shows the image button; null or
     * any other mode leaves it hidden.
     */
    private fun updateInputUI(show: String?) {
        LiveLoggerHolder.getLogger().info(TAG, "updateInputUI :: show=$show")

        // 重置EditUI
        resetEditUI()
        if (show == "111") {
            // 显示发送图片按钮
            updateSendImageUI(true)
        }
    }

    /**
     * Showing attaches the click listener and hiding removes it, so a hidden button holds no
     * callback.
     */
    private fun updateSendImageUI(isShow: Boolean) {
        LiveLoggerHolder.getLogger().info(TAG, "updateSendImageUI :: show=$isShow")

        if (isShow) {
            mBinding?.imageButton?.visibility = View.VISIBLE
            mBinding?.imageButton?.setOnClickListener {
                mListener?.onSendImageClick() // 消息：发送图片消息
            }
        } else {
            mBinding?.imageButton?.visibility = View.GONE
            mBinding?.imageButton?.setOnClickListener(null)
        }
    }

    /**
     * Enabling shows the emoji button and builds the picker if needed; disabling hides the button
     * and tears the picker down.
     */
    fun bindingEmojiChooseView(enabled: Boolean): PKLiveInputEditView {
        mBinding?.let { binding ->
            if (enabled) {
                binding.emojiButton.visibility = View.VISIBLE
                this.initEmojiChooseView()
            } else {
                binding.emojiButton.visibility = View.GONE
                // Removes the emoji view from the layout and clears mEmojiView, so a later
                // enable builds and adds it again.
                binding.emojiChooseLayout.removeAllViews()
                mEmojiView = null
            }
        }
        return this
    }

    /**
     * Null when the view was built with a non-Activity context; then keyboard height tracking and
     * the hideSoftInput calls are skipped.
     */
    val mActivity: Activity?
        get() = if (context is Activity) context as Activity else null

    /**
     * Only a visible view hides the keyboard and panel and reports onKeyboardStateChanged(false,
     * false); INVISIBLE keeps its layout space. The model and the flag are reset in every case, so
     * a later show of keyboard or emoji mode is not skipped as a repeat.
     */
    fun hideKeyboardView(): PKLiveInputEditView {
        if (visibility == View.VISIBLE) {
            mBinding?.let { binding ->
                mActivity?.also { activity -> DensityUtils.hideSoftInput(activity) }
                binding.emojiChooseLayout.visibility = View.GONE
            }
            this.visibility = View.INVISIBLE
            mListener?.onKeyboardStateChanged(false, false) // 监听回调
        }
        mCurrModel = NO_MODEL
        mIsClickedChangButton = false // 重置点击事件
        return this
    }

    /**
     * Releases the height provider; initListener runs only at construction, so the provider is not
     * recreated if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        provider?.onDestroy()
    }

    /**
     * Does nothing until bindingEmojiChooseView(true) has built the emoji picker.
     */
    fun saveEmoji(jid: String?): PKLiveInputEditView {
        mEmojiView?.addEmojiCollection(jid)
        return this
    }

    /**
     * Colours only the emoji choose layout, not the whole input view.
     */
    fun setInputBackgroundColor(@ColorRes colorResId: Int): PKLiveInputEditView {
        mBinding?.emojiChooseLayout?.setBackgroundColor(ContextCompat.getColor(context, colorResId))
        return this
    }

    fun setOnClickViewListener(listener: OnInputActionListener): PKLiveInputEditView {
        mListener = listener
        return this
    }

    /**
     * 显示输入View
     * @param model 模式
     */
    fun showKeyboardViewWithModel(model: Int, defaultContent: String? = null): PKLiveInputEditView {

        // Default text is written even when the model is already active, because this runs before
        // the early return.
        if (!defaultContent.isNullOrBlankLiteral()) {
            mBinding?.editText?.setText(defaultContent)
        }

        // Asking again for the current model does nothing more, so repeated focus events do not
        // reopen the keyboard or repeat callbacks.
        if (mCurrModel == model) {
            return this
        }

        mBinding?.let { binding ->
            when (model) {
                KEYBOARD_MODEL -> {
                    // 显示软键盘
                    val content = (binding.editText.text?.let { it.toString() }) ?: ""
                    binding.editText.setSelection(content.length) // 光标调至最后
                    binding.editText.requestFocus()
                    mInputMethodManager?.showSoftInput(binding.editText, 0)
                    // Sizes the panel from the cached keyboard height until the provider reports
                    // the real one.
                    setEmojiChooseViewHeight(0)
                    // The 250 ms delayed reveal of the emoji view happens only when opening from a
                    // non-visible state; switching from emoji mode skips it.
                    if (visibility != View.VISIBLE) {
                        mEmojiView?.visibility = View.GONE
                        mEmojiView?.postDelayed({
                            // 延迟显示表情View
                            mEmojiView?.visibility = View.VISIBLE
                        }, 250)
                    }
                    // The emoji choose layout is visible in both models; in keyboard mode it is
                    // sized to the keyboard height.
                    binding.emojiChooseLayout.visibility = View.VISIBLE
                    mListener?.onKeyboardStateChanged(true, true) // 监听回调
                }
                EMOJI_MODEL -> {
                    // 隐藏软键盘
                    mActivity?.also {

                        DensityUtils.hideSoftInput(it)
                    }

                    // Clearing focus means a later tap on the field gains focus again, so the
                    // focus listener switches back to keyboard mode.
                    binding.editText.clearFocus()
                    binding.emojiChooseLayout.visibility = View.VISIBLE

                    mListener?.onKeyboardStateChanged(true, false) // 监听回调
                }
                else -> {
                }
            }
        }

        // Runs for every model, so a show with NO_MODEL makes the view visible with no input
        // opened and the emoji icon left unchanged.
        this.visibility = View.VISIBLE // 显示输入View

        mCurrModel = model

        // 根据模式适配表情按钮
        adaptEmojiButtonWithModel(mCurrModel)

        return this
    }

    /**
     * Public entry for the image-button mode; the work is done in updateInputUI.
     */
    fun updateInputMode(mode: String?) {
        LiveLoggerHolder.getLogger().info(TAG, "updateInputMode :: show=$mode")
        mEditMode = mode

        // 输入框处理
        updateInputUI(mode)
    }

    /**
     * Rejects a blank GIF id with a toast; otherwise clears the typed text and forwards the GIF.
     * The outer listener is read at click time, so a listener set later is still used.
     */
    private class EmojiGifClickHandler(private val binding: LiveViewInputEditCpBinding, private val view: PKLiveInputEditView)
        : UiKitEmojiView.EmojiGifListener {
        override fun clickEmojiGif(jid: String?) {
            if (jid.isNullOrBlankLiteral()) {
                ToastUtil.showResId(R.string.live_group_toast_send_empty_img)
                return
            }
            binding.editText.text?.also { text ->
                text.clear() // 消息：清空编辑框
            }
            view.mListener?.onEmojiGifSend(jid) // 消息：发送表情包消息
        }
    }

    companion object {

        // 默认状态（输入View隐藏）
        const val NO_MODEL: Int = 0
        // 软键盘模式
        const val KEYBOARD_MODEL: Int = 1
        // 表情模式
        const val EMOJI_MODEL: Int = 2

        private val TAG: String = PKLiveInputEditView::class.java.simpleName
        /**
         * Computed once when the companion initialises and used when no keyboard height has been
         * cached.
         */
        private val KEYBOARD_DEFAULT_HEIGHT: Int = DensityUtils.dp2px(280)
    }
}
