/*
 * Chat input bar for a group live room that switches between the soft keyboard and an emoji panel,
 * sends trimmed text or GIFs through an EditListener, and hides itself when the keyboard goes
 * away. currentModel records the active mode: showView switches modes, while hideView and the
 * keyboard-visibility callback reset it to keyboard. A global layout listener compares the
 * window's visible frame with the decor view height to detect the keyboard, stores the measured
 * keyboard height in preferences and sizes the emoji panel to match. Callers should call setView
 * before showing the bar, pair registerKeyboard with unregisterKeyboard, and call clean on
 * teardown.
 */
package com.daltavia.ui.live.group.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText

import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.PrefUtils
import app.util5.logWarning

import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import me.daltavia.R

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

class LiveGroupEditView : LinearLayout {
    private val TAG = LiveGroupEditView::class.java.simpleName
    private var keyboardEvent: Unregistrar? = null
    private var listener: EditListener? = null
    private var touchingChangeButton = false
    /**
     * Fallback emoji panel height, used only when no keyboard height has been stored in
     * preferences yet.
     */
    private var keyboardDefHeight =
        resources.getDimensionPixelSize(cn.iyidui.R.dimen.live_group_keyboard_default_height)
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Compared on each layout pass so the keyboard-height work runs only when the visible height
     * actually changes.
     */
    private var mDisplayHeight = 0//用来记录内容展示高度
    /**
     * Default limit of 40 characters; setView replaces it only with a positive sendLimit, and both
     * the typing truncation and the send check read it.
     */
    private var maxWords = 40
    /**
     * Nulled by clean, after which every later post or removal through it is skipped by the safe
     * calls.
     */
    private var mHandler: Handler? = Handler()
    private var emojiView: UiKitEmojiView? = null
    private var layoutTimer: Disposable? = null
    private var layoutObserver: ViewTreeObserver? = null
    /**
     * True from initListener until clean; onAttachedToWindow re-registers the layout listener only
     * while it is set.
     */
    private var layoutObserveActive = false
    /**
     * Kept as one instance so removeLayoutObserve can unregister exactly the listener that was
     * added.
     */
    private val globalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { keyboardVisibleObserve() }

    lateinit var view: View
    /**
     * Either KEYBOARD_MODEL or EMOJI_MODEL; decides what the change button does and whether
     * focusing the field must leave emoji mode.
     */
    private var currentModel = KEYBOARD_MODEL

    interface EditListener {
        fun onTextSent(text: String)
        fun onKeyboardVisibilityChanged(visible: Boolean)
        fun onEmojiPanelVisibilityChanged(visible: Boolean)
        fun onEditBarVisibilityChanged(visible: Boolean, keyboardOpened: Boolean)
        fun onEmojiGifSent(content: String)
        fun onWindowVisibilityChanged(visible: Boolean)  //是否查看到联想表情
    }

    /**
     * Supplies empty keyboard and emoji-panel callbacks, so subclasses only have to implement the
     * other four methods.
     */
    abstract class EditListenerAdapter : EditListener {
        override fun onKeyboardVisibilityChanged(visible: Boolean) {}
        override fun onEmojiPanelVisibilityChanged(visible: Boolean) {}
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Inflation must come first because initListener looks up every child view through this
        // view.
        view = inflate(context, cn.iyidui.R.layout.live_group_edit_view, this)
        inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        initListener()
    }

    private fun initListener() {
        view.findViewById<Button>(R.id.bt_group_send_button).setOnClickListener {
            sendMsg()
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "发送")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Toggles the mode: from keyboard it opens the emoji panel, from emoji it reopens the
        // keyboard.
        view.findViewById<ImageView>(R.id.iv_group_change_button).setOnClickListener {
            val changeModel = if (currentModel == KEYBOARD_MODEL) {
                SensorsTracker.instance.trackViewWithTitle("小队直播间", "表情")
                EMOJI_MODEL
            } else {
                SensorsTracker.instance.trackViewWithTitle("小队直播间", "键盘")
                KEYBOARD_MODEL
            }
            // Raised for 800 ms so the keyboard-hidden callback in registerKeyboard does not
            // collapse the whole bar while the keyboard closes to make room for the emoji panel.
            touchingChangeButton = true
            // Clears every pending message on the handler, including an earlier reset and any
            // emoji panel reveal posted by a previous showView, so the 800 ms window restarts from
            // this tap.
            mHandler?.removeCallbacksAndMessages(null)
            mHandler?.postDelayed({
                touchingChangeButton = false
                logWarning(
                    TAG,
                    "initListener :: handler message :: touchingChangeButton = $touchingChangeButton"
                )
            }, 800)
            showView(null, changeModel)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val input = editable?.toString()
                    val len = input?.length ?: 0
                    // Example: with maxWords 40, pasting 45 characters keeps the first 40 and puts
                    // the caret at 40; the setText call fires this watcher again, but the length
                    // is then 40, so it stops.
                    if (len > maxWords) {
                        val tempStr: String = editable.toString().substring(0, maxWords)
                        view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                            .setText(tempStr)
                        view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                            .setSelection(tempStr.length)
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }
            })

        //2秒后给输入框加上OnGlobalLayoutListener监听, 布局变化时检测键盘状态
        layoutObserveActive = true
        // Delays attaching the global layout listener by 2 seconds, then registers it on the text
        // field's tree observer on the main thread; the disposable lets clean and detach cancel a
        // timer that has not fired yet.
        layoutTimer = Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            layoutObserver = view?.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)?.viewTreeObserver
            layoutObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        // 监听 EditText 的焦点变化
        view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
            .onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            logWarning(
                TAG,
                "initListener :: OnFocusChangeListener -> onFocusChange :: hasFocus = $hasFocus, currentModel = $currentModel"
            )
            // Focusing the field while in emoji mode hides the panel and reports keyboard mode,
            // because the keyboard will open for the focused field.
            if (hasFocus && currentModel == EMOJI_MODEL) {
                view.findViewById<ImageView>(R.id.iv_group_change_button)
                    .setImageResource(cn.iyidui.R.drawable.daltavia_icon_msginput_emoji)
                view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).visibility = GONE
                currentModel = KEYBOARD_MODEL
                listener?.onKeyboardVisibilityChanged(true)
                listener?.onEmojiPanelVisibilityChanged(false)
                listener?.onEditBarVisibilityChanged(true, true)
            }
        }

        view?.findViewById<EditText>(R.id.custom_emoji_text_view)
            ?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // The keyboard's send action goes through the same validation as the send
                    // button and is consumed; other actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendMsg()
                        return true
                    }
                    return false
                }

            })
    }

    /**
     * Runs on every global layout pass and infers keyboard visibility from how much of the window
     * is covered.
     */
    private fun keyboardVisibleObserve() {
        logWarning(
            TAG,
            "<<=================== :: keyboardVisibleObserve :: ===================>>"
        )
        if (context is Activity) {
            //计算视图可视高度
            val r = Rect()
            (context as Activity).window?.decorView?.getWindowVisibleDisplayFrame(r)
            // Example: decor height 2000 and visible frame 1200 give a ratio of 0.6, below 0.8, so
            // the keyboard counts as visible.
            val displayHeight = r.bottom - r.top//屏幕可用高度
            val height = (context as Activity).window?.decorView?.height ?: 0//应用程序的高度
            val visible = displayHeight / height.toDouble() < 0.8
            var statusBarHeightNotfull = 0//状态栏高度
            // Reads the platform's status bar height through reflection; on any exception it stays
            // 0 and the keyboard height comes out larger by that amount.
            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = Integer.parseInt(field[obj].toString())
                statusBarHeightNotfull =
                    context.applicationContext.resources.getDimensionPixelSize(x)
            } catch (e1: Exception) { //异常,不做处理
                e1.printStackTrace()
            }
            logWarning(
                TAG,
                "keyboardVisibleObserve :: displayHeight = " + displayHeight + ", mDisplayHeight = " + mDisplayHeight + ", visible = " + visible
            )
            // Acts only when the keyboard is judged visible and the visible height differs from
            // the last pass, so repeated layouts at the same height do nothing.
            if (visible && displayHeight != mDisplayHeight) {//弹出
                //获取键盘高度
                val keyboardHeight: Int //键盘高度
                //虚拟键盘高度,有些手机没有虚拟键盘
                var bottomKeyBoardHeight = 0
                val isNavigationBarExist = DensityUtils.isNavigationBarExist(context as Activity)
                if (isNavigationBarExist) {
                    bottomKeyBoardHeight =
                        DensityUtils.getNavigationBarHeight(context)//虚拟键盘的高度
                }
                // Example: 2000 − 1200 − 60 status bar − 0 navigation bar gives a keyboard height
                // of 740.
                keyboardHeight = height - displayHeight - statusBarHeightNotfull -
                        bottomKeyBoardHeight
                logWarning(
                    TAG, ("keyboardVisibleObserve :: height = " + height +
                            ", displayHeight = " + displayHeight +
                            ", statusBarHeight = " + statusBarHeightNotfull +
                            ", bottomKeyBoardHeight = " + bottomKeyBoardHeight +
                            ", keyboardHeight = " + keyboardHeight)
                )
                // Saves, resizes and notifies only for a positive height that differs from the
                // stored one; a keyboard reopening at the stored height triggers none of these
                // calls.
                if (keyboardHeight > 0 && keyboardHeight != PrefUtils.getIntWithDefault(
                        context,
                        "key_board_height",
                        0
                    )
                ) {
                    //保存键盘高度
                    PrefUtils.commitInt(context, "key_board_height", keyboardHeight)
                    setViewToKeyboardHeight(keyboardHeight)
                    listener?.onKeyboardVisibilityChanged(true)
                    listener?.onEmojiPanelVisibilityChanged(false)
                    listener?.onEditBarVisibilityChanged(true, true)
                }
            }
            // Updated on every pass, visible or not, so the next change is measured against the
            // latest frame.
            mDisplayHeight = displayHeight
        }
    }

    private fun sendMsg() {
        val text = view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).text
        // Trims before both checks, so whitespace-only input counts as empty and surrounding
        // spaces do not count toward the limit.
        val content = text?.toString()?.trim() ?: let { "" }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_send_empty_word)
        } else if (content.length > maxWords) {
            ToastUtil.showResIdWithDuration(cn.iyidui.R.string.live_group_toast_send_more_words, maxWords)
        } else {
            listener?.onTextSent(content)
            view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).text?.clear()
        }
    }

    private fun setViewToKeyboardHeight(keyboardHeight: Int) {
        var h = keyboardHeight
        // Zero or negative means use the stored keyboard height, or keyboardDefHeight if none was
        // ever saved; showView(EMOJI_MODEL) relies on this by passing 0.
        if (h <= 0) {
            h = PrefUtils.getIntWithDefault(context, "key_board_height", keyboardDefHeight)
        }
        logWarning(
            TAG,
            "setViewToKeyboardHeight :: keyboardDefHeight = " + keyboardDefHeight + ", keyboardHeight = " + h
        )
        val layoutParams =
            view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).layoutParams as LinearLayout.LayoutParams
        // Changes the emoji layout's existing params in place rather than assigning new params.
        layoutParams?.height = h
    }

    /**
     * Cancels pending handler work, stops future re-registration on attach and removes the layout
     * listener; the handler is not recreated afterwards.
     */
    fun clean() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        layoutObserveActive = false
        removeLayoutObserve()
    }

    private fun removeLayoutObserve() {
        layoutTimer?.dispose()
        layoutObserver?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(globalLayoutListener)
        // Also removes the listener from this view's own observer, because onAttachedToWindow may
        // have registered it there instead of on the text field's observer.
        viewTreeObserver.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(globalLayoutListener)
        layoutObserver = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers after a reattach only when observing is still active, the observer was
        // removed by detach and the 2-second timer has already ended.
        if (layoutObserveActive && layoutObserver == null && layoutTimer?.isDisposed == true) {
            layoutObserver = viewTreeObserver
            layoutObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops the layout listener and disposes the timer; onAttachedToWindow may
        // restore the listener later.
        removeLayoutObserve()
    }

    /**
     * Closes the keyboard, clears focus, hides the hint and the emoji panel, and resets to
     * keyboard mode before hiding the bar.
     */
    fun hideView() {
        if (context is Activity) {
            val windowToken = (context as Activity).window?.peekDecorView()?.windowToken
            if (windowToken != null) {
                inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
        view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).clearFocus()
        view.findViewById<ImageView>(R.id.iv_group_change_button)
            .setImageResource(cn.iyidui.R.drawable.daltavia_icon_msginput_emoji)
        view.findViewById<UiKitEmojiHintView>(R.id.custom_matching_emoji_view).visibility = GONE
        view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).visibility = GONE
        currentModel = KEYBOARD_MODEL
        // Listeners hear about the collapse only if the bar was visible, so hiding an already
        // hidden bar sends no callbacks.
        if (visibility == VISIBLE) {
            listener?.onKeyboardVisibilityChanged(false)
            listener?.onEmojiPanelVisibilityChanged(false)
            listener?.onEditBarVisibilityChanged(false, false)
        }
        visibility = GONE
    }

    fun registerKeyboard(activity: Activity) {
        // The returned handle is what unregisterKeyboard later uses to stop these callbacks.
        keyboardEvent = net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
            .registerEventListener(activity) {
                logWarning(
                    TAG,
                    "registerEventListener :: KeyboardVisibilityEvent -> onVisibilityChanged :: it = $it"
                )
                // Keyboard shown: force keyboard mode and hide the emoji panel; keyboard hidden:
                // collapse the bar unless the change button was tapped within the last 800 ms.
                if (it) {
                    view.findViewById<ImageView>(R.id.iv_group_change_button)
                        .setImageResource(cn.iyidui.R.drawable.daltavia_icon_msginput_emoji)
                    view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).visibility = GONE
                    currentModel = KEYBOARD_MODEL
                } else {
                    logWarning(
                        TAG,
                        "registerEventListener :: KeyboardVisibilityEvent -> onVisibilityChanged :: touchingChangeButton = $touchingChangeButton"
                    )
                    if (!touchingChangeButton) {
                        hideView()
                    }
                }
            }
    }

    fun saveEmoji(content: String?) {
        // Does nothing when setView disabled emoji GIFs, since emojiView is then never created.
        emojiView?.addEmojiCollection(content)
    }

    fun setEditTextWithShow(content: String?) { //设置文字
        logWarning(
            TAG,
            "setEditTextWithShow :: visibility = $visibility, currentModel = $currentModel"
        )
        // If the bar is already open in keyboard mode, it only updates the text, caret and focus;
        // otherwise it opens the keyboard through showView.
        if (visibility == VISIBLE && currentModel == KEYBOARD_MODEL) {
            var finalContent = view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                .text?.toString()
            // Non-empty content replaces the field's text; null or empty content keeps what is
            // already typed, and the caret goes to the end of whichever text is kept.
            finalContent = if (!TextUtils.isEmpty(content)) {
                view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                    .setText(content)
                content
            } else {
                finalContent
            }
            if (!finalContent.isNullOrEmpty()) {
                view.findViewById<EditText>(R.id.custom_emoji_text_view)
                    .setSelection(finalContent.length)
            }
            view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).requestFocus()
            logWarning(
                TAG, "setEditTextWithShow :: this is VISIBLE，and current model is KEYBOARD_MODEL" +
                        "，so just set edit text!"
            )
        } else {
            showView(content, KEYBOARD_MODEL)
        }
    }

    /**
     * Must run before the bar is used, because it installs the listener and, when GIFs are
     * enabled, builds the emoji panel and wires the hint view to the text field.
     */
    fun setView(enableEmojiGif: Boolean, sendLimit: Int, listener: EditListener?) {
        this.listener = listener
        if (sendLimit > 0) {
            maxWords = sendLimit
        }
        // Without GIF support the change button is hidden, so the bar stays in keyboard mode.
        if (!enableEmojiGif) {
            view.findViewById<ImageView>(R.id.iv_group_change_button).visibility = GONE
        } else {
            emojiView = UiKitEmojiView(context, false)
            emojiView?.setSceneType(UiKitEmojiView.SceneType.SMALL_TEAM)
            view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).addView(emojiView)
            emojiView?.setUpWithEditText(view.findViewById(R.id.custom_emoji_text_view))
            // Panel GIF taps and hint-window GIF picks go to separate handlers; only the hint
            // handler also clears the text field.
            emojiView?.setListener(EmojiGifClickHandler(listener))
            view.findViewById<UiKitEmojiHintView>(R.id.custom_matching_emoji_view)
                .setUpWithEditText(view.findViewById(R.id.custom_emoji_text_view))
            view.findViewById<UiKitEmojiHintView>(R.id.custom_matching_emoji_view)
                .setListener(EmojiGifSendHandler(listener, this))
            view.findViewById<UiKitEmojiHintView>(R.id.custom_matching_emoji_view)
                .setWindowVisibilityListener(EmojiWindowVisibilityHandler(listener))
        }
    }

    /**
     * Switches the bar to the given mode and makes it visible; any value other than the two mode
     * constants skips both branches but is still stored as currentModel.
     */
    fun showView(defaultEditText: String?, model: Int) {
        logWarning(
            TAG,
            "showView :: defaultEditText = $defaultEditText, model = $model"
        )
        var delayTime: Long = 0
        if (model == KEYBOARD_MODEL) {
            var finalContent =
                view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                    .text?.toString()
            // Same rule as setEditTextWithShow: non-empty default text replaces the field,
            // otherwise the existing text is kept and the caret moves to its end.
            finalContent = if (!TextUtils.isEmpty(defaultEditText)) {
                view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view)
                    .setText(defaultEditText)
                defaultEditText
            } else {
                finalContent
            }
            if (!finalContent.isNullOrEmpty()) {
                view.findViewById<EditText>(R.id.custom_emoji_text_view)
                    .setSelection(finalContent.length)
            }
            view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).requestFocus()
            // Toggles the soft input and, further down, explicitly requests it for the text field
            // after the listeners are notified.
            inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            view.findViewById<ImageView>(R.id.iv_group_change_button)
                .setImageResource(cn.iyidui.R.drawable.daltavia_icon_msginput_emoji)
            view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).visibility = GONE
            listener?.onKeyboardVisibilityChanged(true)
            listener?.onEmojiPanelVisibilityChanged(false)
            listener?.onEditBarVisibilityChanged(true, true)
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(
                    view?.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view),
                    0
                )
        } else if (model == EMOJI_MODEL) {
            //隐藏键盘
            if (context is Activity) {
                val windowToken = (context as Activity).window?.peekDecorView()?.windowToken
                if (windowToken != null) {
                    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
                }
            }
            view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).clearFocus()
            view.findViewById<ImageView>(R.id.iv_group_change_button)
                .setImageResource(cn.iyidui.R.drawable.daltavia_icon_msginput_keyboard)
            // Passing 0 sizes the panel from the stored keyboard height or the default, so it
            // takes the place of the keyboard.
            setViewToKeyboardHeight(0)
            // When the bar is already showing, the panel reveal waits 150 ms; when it was hidden,
            // it is posted with no delay.
            if (this.visibility == VISIBLE) {
                delayTime = 150
            }
            mHandler?.postDelayed({
                view.findViewById<LinearLayout>(R.id.ll_group_emoji_layout).visibility = VISIBLE
            }, delayTime)
            listener?.onKeyboardVisibilityChanged(false)
            listener?.onEmojiPanelVisibilityChanged(true)
            listener?.onEditBarVisibilityChanged(true, false)
        }
        // The matching-emoji hint is hidden on every mode switch, and the mode is recorded only
        // after the branch has run.
        view.findViewById<UiKitEmojiHintView>(R.id.custom_matching_emoji_view).visibility = GONE
        visibility = VISIBLE
        currentModel = model
    }

    fun unregisterKeyboard() {
        // Does nothing if registerKeyboard was never called.
        keyboardEvent?.unregister()
    }

    companion object {
        private val KEYBOARD_MODEL = 0
        private val EMOJI_MODEL = 1
        /**
         * Public getters let callers pass a mode to showView without seeing the private constants.
         */
        val keyboardModel: Int
            get() = KEYBOARD_MODEL
        val emojiModel: Int
            get() = EMOJI_MODEL
    }
}
