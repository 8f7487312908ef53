/*
 * A comment input bar for a moment: a text field, an emoji panel that swaps with the soft
 * keyboard, and a send button that shows a spinner while a comment request runs. Callers first
 * configure it with one of the setView overloads, which set the moment id, a default mode and a
 * listener. They may then call commentToMoment, commentToSubComment or replayToComment, which set
 * the mode and ids and focus the field. On send, checkComment validates the text, settles the mode
 * and ids, and hands off to postComment. After a successful post the mode is cleared, so later
 * sends fall back to the default mode; a flag blocks a second request while one is in flight.
 */
package com.daltavia.ui.moment.view

import com.daltavia.ui.message.view.CommentEditText
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.iyidui.R

import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.ui.emoji.emoji.HorizontalEmojiNormalView
import com.daltavia.feature.moment.common.bean.MomentComment

import api.ApiManager
import moment.api.MomentApi
import app.common.base.dot.AnalyticsManager
import app.util.ToastUtils
import app.core.utils.activity.ActivityHelper
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils

import kotlinx.android.synthetic.main.daltavia_view_comment_input.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentInputView : RelativeLayout {
    private val TAG: String = CommentInputView::class.java.simpleName

    private var inputMethodManager: InputMethodManager? = null
    private var model: Model? = null
    private var defaultModel: Model? = null
    private var listener: OnClickViewListener? = null
    private var momentId: String? = null
    /**
     * Sent as the second argument of commentMoment. checkComment forces "0" for COMMENT_TO_MOMENT,
     * and "0" is also substituted wherever it is null.
     */
    private var commentId: String? = ""
    /**
     * Only kept for REPLY_TO_COMMENT; checkComment clears it for the other two modes before
     * sending.
     */
    private var repliedId: String? = null
    private var dotPage: String? = null
    private var mContext: Context? = null
    /**
     * Read by the focus listener and clickEmojiOrKeyBoard; showOrHideEmojiLayout rewrites it
     * whenever it finds the panel.
     */
    var inputMode: Int = InputMode.MODE_KEYBOARD
    /**
     * Shared by the emoji flag reset and the delayed panel show, so clearing its queue cancels
     * both.
     */
    private var mHandler: Handler? = null

    enum class Model {
        COMMENT_TO_MOMENT,
        COMMENT_TO_SUBCOMMENT,
        REPLY_TO_COMMENT
    }

    object InputMode {
        const val MODE_EMOJI = 1
        const val MODE_KEYBOARD = 2
    }

    interface OnClickViewListener {
        /**
         * Has an empty default body, so a listener only has to implement onCommentSuccess.
         */
        fun onSendComment(content: String, commentId: String) {}
        fun onCommentSuccess(comment: MomentComment, commentId: String?)
    }

    private lateinit var view: View

    public fun getEditText(): EditText {
        return findViewById(R.id.editText)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Inflated first because initListener and initEmojiLayout look up views from this layout.
        view = View.inflate(context, R.layout.daltavia_view_comment_input, this)
        inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        initListener()
        mHandler = Handler()
        initEmojiLayout()
    }

    private fun initListener() {
        commentButton.setOnClickListener {
            checkComment()
        }
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && inputMode == InputMode.MODE_EMOJI) {
                // editText获取到焦点后，如果emoji布局展示出来了，则隐藏该布局
                showOrHideEmojiLayout(false)
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Stamped on the first edit only, so it records when editing began.
                if (editText.startEditTime <= 0) editText.startEditTime = System.currentTimeMillis()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<View>(R.id.input_emoji).setOnClickListener {
            // Each tap sets the flag and cancels the pending reset (and any pending panel show).
            // The flag therefore stays true until 800 ms after the last tap.
            SpUtils.save(context, "input_touching_emoji", true)
            mHandler?.removeCallbacksAndMessages(null)
            mHandler?.postDelayed({ SpUtils.save(context, "input_touching_emoji", false) }, 800)
            clickEmojiOrKeyBoard()
        }

    }

    private var emojiNormalView: HorizontalEmojiNormalView? = null
    private var emojiListener: HorizontalEmojiNormalView.EmojiClickListener? = null

    private fun initEmojiLayout() {
        emojiListener = object : HorizontalEmojiNormalView.EmojiClickListener {
            override fun onDeleteClick() {
                // Sends a DEL key-down to the field, so a character is removed before the cursor
                // the same way a hardware backspace would remove it.
                findViewById<CommentEditText>(R.id.editText)?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }

            override fun clickEmoji(text: String) {
                setEmojiText(text)
                LogUtils.d("commentEmoji", "text->$text")
            }

            override fun clickEmojiGif(text: String) {
                if (TextUtils.isEmpty(text)) return
            }
        }
        emojiNormalView = HorizontalEmojiNormalView(context, emojiListener)

        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The emoji view fills layout_emoji, so that container's visibility alone decides whether
        // the panel is seen.
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.addView(emojiNormalView, layoutParams)
    }

    /**
     * True when no comment request is in flight. postComment sets it false, and each callback sets
     * it back before any early return.
     */
    private var commentRequestEnd: Boolean = true
    /**
     * Example: defaultModel COMMENT_TO_SUBCOMMENT with setView firstCommentId "42" and no
     * commentTo* call. Here model is null, so it becomes the default, repliedId is cleared, and
     * "42" is sent as commentId.
     */
    private fun checkComment() {
        val editText = view.findViewById<CommentEditText>(R.id.editText)
        val text = editText.text?.toString()
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show("请输入评论内容")
            return
        }

        if (StringUtils.isEmpty(momentId)) {
            ToastUtils.show("操作失败，未获取到评论的动态id")
            return
        }

        if (model == null) {
            model = defaultModel
        }
        if (model == Model.COMMENT_TO_MOMENT) {
            commentId = "0"
            repliedId = null
        } else if (model == Model.COMMENT_TO_SUBCOMMENT) {
            repliedId = null
        }

        // onSendComment fires before postComment checks commentRequestEnd. The listener is
        // therefore notified even when a request is already running and this send is dropped.
        listener?.onSendComment(text!!, commentId ?: "0")
        postComment(text!!)
    }

    private fun postComment(text: String) {
        if (!commentRequestEnd) return
        commentRequestEnd = false
        setLoadingVisibility(View.VISIBLE)

        // The field's paste flag is sent as 1 or 0.
        val isPaste = if (editText.isPaste) 1 else 0
        val startEditTime = editText.startEditTime
        val currentTime = System.currentTimeMillis()
        // Milliseconds from the first text change to the send. startEditTime is reset to 0 after
        // each request, so if no text changed since then the interval is the whole current
        // timestamp.
        val interval = currentTime - startEditTime
        LogUtils.d(TAG, "postComment :: momentId = $momentId, commentId = $commentId, repliedId = $repliedId, " + "isPaste = $isPaste, interval = $interval, content = $text")
        val briroViaModel = BriroViaModel()
        // Analytics page name falls back to "dt_blog" when no dotPage was given.
        briroViaModel.page(if (StringUtils.isEmpty(dotPage)) "dt_blog" else dotPage)
        AnalyticsManager.getInstance().trackApi("/moment/", briroViaModel)
        val momentApi = ApiManager.getInstance()
        momentApi.commentMoment(momentId, commentId ?: "0", repliedId, isPaste, interval, text).enqueue(object : Callback<MomentComment> {
            override fun onResponse(call: Call<MomentComment>?, response: Response<MomentComment>?) {
                // Cleared before the login check, so a later send is not blocked even if this
                // callback returns early.
                commentRequestEnd = true
                if (!LoginChecker.isValid(mContext)) return
                editText.startEditTime = 0
                setLoadingVisibility(View.GONE)
                if (response!!.isSuccessful) {
                    // A successful response with no body shows a toast and returns. The mode is
                    // kept, so the next send still uses it.
                    val momentComment = response.body() ?: run {
                        ToastUtils.show("请求失败，返回数据为空")
                        return
                    }
                    ToastUtils.show("评论成功")
                    listener?.onCommentSuccess(momentComment, commentId)
                    ActivityHelper.hideSoftInput(mContext as? Activity, editText)
                    showOrHideEmojiLayout(false)
                    editText.hint = resources.getString(R.string.comment_input_edit_text_hint)
                    model = null
                } else ApiManager.showResponseResult(context, response)
            }

            override fun onFailure(call: Call<MomentComment>?, t: Throwable?) {
                // Same order as onResponse: release the in-flight flag first, then stop if the
                // login check fails.
                commentRequestEnd = true
                if (!LoginChecker.isValid(mContext)) return
                editText.startEditTime = 0
                setLoadingVisibility(View.GONE)
                ApiManager.showNetworkError(context, "请求失败", t)
            }

        })

    }

    /**
     * Only this overload sets commentId. The other overload keeps whatever commentId was set
     * before. Neither one touches the current mode.
     */
    fun setView(mContext: Context, momentId: String, firstCommentId: String, defaultModel: Model, listener: OnClickViewListener?, dotPage: String? = null) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        this.defaultModel = defaultModel
        this.listener = listener
        this.dotPage = dotPage
    }

    fun setView(mContext: Context, momentId: String, defaultModel: Model, listener: OnClickViewListener?, dotPage: String? = null) {
        this.mContext = mContext
        this.momentId = momentId
        this.defaultModel = defaultModel
        this.listener = listener
        this.dotPage = dotPage
    }

    /**
     * commentId is left unchanged here; checkComment replaces it with "0" for this mode.
     */
    fun commentToMoment(mContext: Context, momentId: String) {
        this.mContext = mContext
        this.momentId = momentId

        model = Model.COMMENT_TO_MOMENT

        setEditTextFocus(null)
    }

    fun commentToSubComment(mContext: Context, momentId: String, firstCommentId: String, nickname: String?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId

        model = Model.COMMENT_TO_SUBCOMMENT

        setEditTextFocus(nickname)
    }

    /**
     * The only entry point that sets repliedId, and the only mode in which checkComment keeps it.
     */
    fun replayToComment(mContext: Context, momentId: String, firstCommentId: String, repliedId: String, nickname: String?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        this.repliedId = repliedId

        model = Model.REPLY_TO_COMMENT

        setEditTextFocus(nickname)
    }

    fun setEditTextHint(nickname: String?) {
        // A null or empty nickname falls back to the default hint string.
        editText.hint = if (StringUtils.isEmpty(nickname)) resources.getString(R.string.comment_input_edit_text_hint) else nickname
    }

    private fun setEditTextFocus(nickname: String?) {
        editText.hint = if (StringUtils.isEmpty(nickname)) resources.getString(R.string.comment_input_edit_text_hint) else nickname
        editText.requestFocus()
        // Forces the soft keyboard up after focusing the field, so typing can begin at once.
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
    }

    // 输入键盘和emoji互相切换
    private fun clickEmojiOrKeyBoard() {
        if (inputMode == InputMode.MODE_EMOJI) {
            LogUtils.d(TAG, "clickEmojiOrKeyBoard :: inputMode = ${InputMode.MODE_KEYBOARD}")
            inputMode = InputMode.MODE_KEYBOARD
            showOrHideSoftInput(editText, true)
            showOrHideEmojiLayout(false)
        } else {
            LogUtils.d(TAG, "clickEmojiOrKeyBoard :: inputMode = ${InputMode.MODE_EMOJI}")
            inputMode = InputMode.MODE_EMOJI
            showOrHideSoftInput(editText, false)
            // The emoji panel is shown 150 ms after the keyboard hide is requested, not in the
            // same step.
            mHandler?.postDelayed({
                showOrHideEmojiLayout(true)
            }, 150)
        }
    }

    /**
     * With byOuter true the whole bar is also set to GONE. The method does nothing when the login
     * check rejects the context.
     */
    fun hideExtendLayout(byOuter: Boolean) {
        LogUtils.d(TAG, "hideExtendLayout :: hideInput = $byOuter")
        if (!LoginChecker.isValid(context)) return
        showOrHideSoftInput(findViewById(R.id.editText), false)
        showOrHideEmojiLayout(false)
        if (byOuter) {
            visibility = View.GONE
        }
    }

    private fun showOrHideSoftInput(editText: EditText, show: Boolean) {
        if (show) {
            editText.requestFocus()
            inputMethodManager?.showSoftInput(editText, 0)
        } else {
            editText.clearFocus()
            // Requires the context to be an Activity, since the window token comes from its decor
            // view.
            inputMethodManager?.hideSoftInputFromWindow((context as Activity).window.peekDecorView().windowToken, 0)
        }
    }

    private fun showOrHideEmojiLayout(show: Boolean) {
        LogUtils.d(TAG, "showOrHideEmojiLayout :: show = $show")
        // Starts as the emoji icon. Only a shown panel switches the button to the keyboard icon,
        // and if layout_emoji is missing the icon stays emoji and inputMode is left as it was.
        var drawable: Int = R.drawable.daltavia_icon_msginput_emoji
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.apply {
            if (show) {
                inputMode = InputMode.MODE_EMOJI
                visibility = View.VISIBLE
                drawable = R.drawable.daltavia_icon_msginput_keyboard
            } else {
                inputMode = InputMode.MODE_KEYBOARD
                visibility = View.GONE
            }
        }
        view?.findViewById<ImageView>(R.id.input_emoji)?.setImageResource(drawable)
    }

    fun isExtendLayoutVisible(): Boolean {
        val layoutEmoji = findViewById<LinearLayout>(R.id.layout_emoji)
        return layoutEmoji.visibility == View.VISIBLE
    }

    // 在光标处插入emoji表情符
    private fun setEmojiText(text: String?) {

        //获得输入框内容
        if (findViewById<CommentEditText>(R.id.editText) == null) {
            return
        }
        val editable: Editable? = view?.findViewById<CommentEditText>(R.id.editText)?.text

        var selection: Int = findViewById<CommentEditText>(R.id.editText).selectionStart
        var end: Int = findViewById<CommentEditText>(R.id.editText).selectionEnd
        // A field with no cursor reports a negative selection, so both ends are clamped to 0.
        if (selection < 0) selection = 0
        if (end < 0) end = 0
        // min/max handles a reversed selection. For example, selection 5 and end 2 replaces the
        // range 2..5 with the emoji text.
        editable?.replace(minOf(selection, end), maxOf(selection, end), text)
        findViewById<CommentEditText>(R.id.editText).text = editable
        // The cursor is moved to the end of the whole text, not just after the inserted emoji.
        findViewById<CommentEditText>(R.id.editText).setSelection(findViewById<CommentEditText>(R.id.editText)?.length() ?: 0)
    }

    private fun setLoadingVisibility(visibility: Int) {
        // The button text is emptied while loading so only the spinner shows, then restored to
        // "评论".
        view.commentButton.text = if (visibility == View.VISIBLE) "" else "评论"
        view.loadingLayout.visibility = visibility
        view.loading.visibility = visibility
    }
}
