/*
 * Implements a comment input bar for a moment: an inflated layout with an edit box, a send button,
 * a keyboard/emoji toggle and an emoji panel. Callers configure it with setView, then pick a
 * target with commentToMoment, commentToSubComment or replayToComment, which store the moment,
 * comment and replied IDs and the CommentTarget used when sending. Pressing the button runs
 * checkComment, which validates the text, clears IDs the target does not use, notifies the
 * listener and calls postComment to send the request through ApiManager with Retrofit. inputMode
 * tracks whether the emoji panel or the keyboard is in use, and showOrHideEmojiLayout keeps it in
 * step with the panel and reports changes to the listener.
 */
package com.daltavia.ui.message.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.view.common.Loading

import app.common2.ToastUtil

import me.daltavia.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import emoji2.EmojiCache

import app.logging.Logger

import app.util5.logWarning

import api.ApiManager

import brirovia.cache.BriroViaCache

class ReplyInputView : RelativeLayout {

    private val TAG = ReplyInputView::class.java.simpleName
    /**
     * Context passed in by setView or the target methods, and null until one of them runs; the
     * Retrofit callbacks check it with ActivityUtils.isActivityAlive before touching the view, and
     * it is the Activity used when hiding the keyboard after success.
     */
    private var mContext: Context? = null
    private var view: View? = null
    private var listener: ReplyInputListener? = null
    /**
     * Starts as an empty string; checkComment sets it to "0" for a top-level comment, and a null
     * value is sent and reported as "0".
     */
    private var commentId: String? = ""
    private var repliedId: String? = null
    private var momentId: String? = null
    /**
     * Target picked by the last target method; postComment clears it on success, so the next send
     * falls back to defaultModel.
     */
    private var model: CommentTarget? = null
    private var mHandler: Handler? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Holds INPUT_MODE_KEYBOARD or INPUT_MODE_EMOJI, starting in keyboard mode; flipped by
     * clickEmojiOrKeyBoard and rewritten by showOrHideEmojiLayout and setInputMode.
     */
    private var inputMode = INPUT_MODE_KEYBOARD
    private var emojiView: UiKitEmojiView? = null
    private var emojiListener: UiKitEmojiNormalView.EmojiClickListener? = null

    /**
     * Guards against duplicate sends: false while a request is in flight, and both callbacks set
     * it back to true before the activity check, so a closed screen still unlocks it.
     */
    private var commentRequestEnd = true

    /**
     * Fallback target set by setView, used by checkComment when model is null.
     */
    private var defaultModel: CommentTarget? = null

    enum class CommentTarget {
        COMMENT_TO_MOMENT,      //回复动态评论
        COMMENT_TO_SUBCOMMENT,  //回复一级评论
        REPLY_TO_COMMENT;       //回复二级评论
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun initListener() {
        view?.apply {
            //-------------------------------- 评论按钮回调 --------------------------------
            findViewById<Button>(R.id.commentButton)?.setOnClickListener {
                checkComment()
            }

            //-------------------------------- 编辑框焦点变化回调 --------------------------------
            val editText = findViewById<CommentEditText>(R.id.editText)
            // Focusing the edit box while the emoji panel is open hides the panel, which also puts
            // inputMode back to keyboard and the toggle icon back to the emoji icon.
            editText?.onFocusChangeListener =
                OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    Logger.e(TAG, "initListener :: OnFocusChangeListener -> onFocusChange :: hasFocus = $hasFocus")
                    if (hasFocus && inputMode == INPUT_MODE_EMOJI) {
                        showOrHideEmojiLayout(emojiOrBoardVisible = true, emojiVisible = false)
                    }
                }

            //---------------------------- 编辑框notifyUI变化回调，保存开始编辑时间戳 ----------------------------
            findViewById<CommentEditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable) {}

                // Stamped on the first edit only, so startEditTime holds the time editing began;
                // postComment sends the difference as interval.
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    findViewById<CommentEditText>(R.id.editText)?.apply {
                        if (startEditTime <= 0) {
                            startEditTime = System.currentTimeMillis()
                        }
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            //-------------------------------- 键盘表情切换按钮回调 --------------------------------
            findViewById<ImageView>(R.id.input_emoji)?.setOnClickListener {
                clickEmojiOrKeyBoard()
            }
        }
    }

    /**
     * Going to the keyboard shows the soft input and hides the panel at once. Going to emoji hides
     * the soft input first and shows the panel animTime ms later (150 ms by default), so the panel
     * is shown only after the keyboard has been asked to close.
     */
    private fun clickEmojiOrKeyBoard(animTime: Long = 150L) {
        if (inputMode == INPUT_MODE_EMOJI) {
            logWarning(TAG, "clickEmojiOrKeyBoard :: inputMode = ${INPUT_MODE_KEYBOARD}")
            inputMode = INPUT_MODE_KEYBOARD
            showOrHideSoftInput()
            showOrHideEmojiLayout(emojiOrBoardVisible = true)
        } else {
            Logger.e(TAG, "clickEmojiOrKeyBoard :: inputMode = ${INPUT_MODE_EMOJI}")
            inputMode = INPUT_MODE_EMOJI
            showOrHideSoftInput(isShow = false)
            mHandler?.postDelayed({
                showOrHideEmojiLayout(emojiOrBoardVisible = true, emojiVisible = true)
            }, animTime)
        }
    }

    private fun init() {
        // The layout is inflated into this view itself, and every later lookup goes through view,
        // so init has to run before any other method.
        view = inflate(context, cn.iyidui.R.layout.daltavia_view_comment_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        initListener()
        // Handler() with no Looper argument binds to the current thread's looper, so the view must
        // be built on a thread that has one, such as the main thread.
        mHandler = Handler()
        initEmojiLayout()
    }

    private fun initEmojiLayout() {
        emojiListener = object : UiKitEmojiNormalView.EmojiClickListener {
            // Inserts the emoji key at the cursor and records it as recent: as a full preview
            // object once EmojiCache has its list loaded, otherwise by key only.
            override fun onEmojiSelected(text: EmojiCustom) {
                Logger.e(TAG, "initEmojiLayout :: ClickEmojiListener -> clickEmoji :: text = $text")
                setEmojiText(text.key)
                if (EmojiCache.isEmojiListLoaded()) {
                    EmojiCache.addRecentPreview(text)
                } else {
                    EmojiCache.addRecentEmojiId(text.key)
                }
            }

            override fun clickEmojiGif(gif: String) {}
        };

        // The panel is built once, tied to the edit box and added to layout_emoji to fill it; its
        // visibility is then driven only by showOrHideEmojiLayout.
        emojiView = UiKitEmojiView(context, true, UiKitEmojiView.SceneType.MOMENT_INPUT)
        emojiView?.setUpWithEditText(getEditText())
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.apply {
            findViewById<LinearLayout>(R.id.layout_emoji)?.run {
                //添加表情键盘布局
                addView(emojiView, lp)
            }
        }
    }

    private fun postComment(content: String) {
        // A second press while a request is running returns here, so only one comment is in flight
        // at a time.
        if (!commentRequestEnd) {
            return
        }

        commentRequestEnd = false

        setLoadingVisibility(visibility = View.VISIBLE)

        // isPaste is sent as 1 or 0. interval is measured in milliseconds from the first edit; if
        // startEditTime was reset to 0 by a successful post, interval equals the current epoch time.
        val isPaste = if (view!!.findViewById<CommentEditText>(R.id.editText).isPaste) 1 else 0
        // Captured before the request so the callbacks can put the same start time back when the
        // send does not succeed.
        val startEditTime = view!!.findViewById<CommentEditText>(R.id.editText).startEditTime
        val endEditTime = System.currentTimeMillis()
        val interval = endEditTime - startEditTime

        Logger.e(TAG, "postComment :: momentId = ${momentId}, commentId = ${commentId}, repliedId = ${repliedId}, isPaste = $isPaste, interval = $interval, content = $content")

        BriroViaCache.getInstance().cacheBriroVia("/moment/", BriroViaModel().apply { page("interactive_notification") })
        // commentId falls back to "0" when null, and repliedId may be null, which is what
        // checkComment leaves for the first two targets.
        ApiManager.getInstance()
            .commentMoment(momentId, commentId ?: "0", repliedId, isPaste, interval, content)
            .enqueue(object : Callback<MomentComment> {
                override fun onResponse(call: Call<MomentComment>?, response: Response<MomentComment>?) {
                    commentRequestEnd = true
                    if (!ActivityUtils.isActivityAlive(mContext)) return
                    view!!.findViewById<CommentEditText>(R.id.editText).startEditTime = if (response!!.isSuccessful) 0 else startEditTime
                    setLoadingVisibility(visibility = View.GONE)
                    // A successful response with an empty body only shows a toast; the listener,
                    // keyboard, panel, hint and model are left as they were.
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            ToastUtil.showText("评论成功")
                            listener?.onCommentSuccess(this, commentId)
                            DensityUtils.hideSoftInput(if (mContext != null && mContext is Activity) mContext as Activity else null, view!!.findViewById<CommentEditText>(R.id.editText))
                            showOrHideEmojiLayout(emojiOrBoardVisible = false)
                            view!!.findViewById<CommentEditText>(R.id.editText).hint = resources.getString(cn.iyidui.R.string.comment_input_edit_text_hint)
                            // Clearing model makes the next send use defaultModel unless a target
                            // method is called again.
                            this@ReplyInputView.model = null
                        } ?: ToastUtil.showText("请求失败，返回数据为空")
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<MomentComment>?, t: Throwable?) {
                    commentRequestEnd = true
                    if (!ActivityUtils.isActivityAlive(mContext)) return
                    view!!.findViewById<CommentEditText>(R.id.editText).startEditTime = startEditTime
                    setLoadingVisibility(visibility = View.GONE)
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * Checks empty text first, then a missing momentId, each stopping with a toast before any ID
     * changes. The target then decides the IDs: COMMENT_TO_MOMENT sends commentId "0" and no
     * repliedId, COMMENT_TO_SUBCOMMENT keeps commentId and drops repliedId, REPLY_TO_COMMENT sends
     * both. For example, after replayToComment with firstCommentId "12" and repliedId "34", the
     * request carries 12 and 34.
     */
    private fun checkComment() {
        val content = view!!.findViewById<CommentEditText>(R.id.editText).text?.toString()
        if (StringUtils.isEmptyString(content)) {
            ToastUtil.showText("请输入评论内容")
            return
        }

        if (StringUtils.isEmptyString(momentId)) {
            ToastUtil.showText("操作失败，未获取到评论的动态id")
            return
        }

        if (model == null) {
            model = defaultModel
        }

        // 一级评论，无 replyId
        if (model == CommentTarget.COMMENT_TO_MOMENT) {
            commentId = "0"
            repliedId = null
        }

        // 回复一级评论，无 replyId
        if (model == CommentTarget.COMMENT_TO_SUBCOMMENT) {
            repliedId = null
        }

        // onCommentSubmit fires before the request, even when postComment then drops it because
        // another request is still running.
        listener?.onCommentSubmit(content!!, commentId ?: "0")
        postComment(content!!)
    }

    private fun setLoadingVisibility(visibility: Int) {
        // While loading, the button text is emptied so the spinner overlay sits on a blank button;
        // hiding the spinner restores the label.
        view!!.findViewById<Button>(R.id.commentButton).text = if (visibility == View.VISIBLE) "" else "评论"
        view!!.findViewById<RelativeLayout>(R.id.loadingLayout).visibility = visibility
        view!!.findViewById<Loading>(R.id.loading).visibility = visibility
    }

    /**
     * Showing focuses the edit box and asks the input method to open. Hiding clears focus and
     * closes the keyboard through the decor view's window token; the context is cast to Activity
     * here, so this path needs the view to live in an Activity.
     */
    private fun showOrHideSoftInput(isShow: Boolean = true) {
        if (isShow) {
            view?.findViewById<CommentEditText>(R.id.editText)?.requestFocus()
            inputMethodManager?.showSoftInput(findViewById(R.id.editText), 0)
        } else {
            view?.findViewById<CommentEditText>(R.id.editText)?.clearFocus()
            val decorView = (context as Activity).window?.peekDecorView()
            val binder = decorView?.windowToken
            if (binder != null) {
                inputMethodManager?.hideSoftInputFromWindow(binder, 0)
            }
        }
    }

    /**
     * layout_emoji is visible only when emojiVisible is true, and inputMode and the toggle icon
     * are set to match. The listener gets emojiOrBoardVisible and the inverse of emojiVisible;
     * hideExtendLayout passes false with the default, so it reports (false, true).
     */
    private fun showOrHideEmojiLayout(emojiOrBoardVisible: Boolean, emojiVisible: Boolean = false) {
        Logger.e(TAG, "showOrHideEmojiLayout :: emojiOrBoardVisible = $emojiOrBoardVisible, emojiVisible = $emojiVisible")
        var emojiImgSrc = cn.iyidui.R.drawable.moment_input_emoji_icon
        val layout_emoji = view?.findViewById<LinearLayout>(R.id.layout_emoji)
        layout_emoji?.apply {
            visibility = if (emojiVisible) {
                inputMode = INPUT_MODE_EMOJI
                emojiImgSrc = cn.iyidui.R.drawable.moment_input_keyboard_icon
                View.VISIBLE
            } else {
                inputMode = INPUT_MODE_KEYBOARD
                View.GONE
            }
        }
        view?.findViewById<ImageView>(R.id.input_emoji)?.apply {
            setImageResource(emojiImgSrc)
        }
        listener?.onExtendLayoutChanged(emojiOrBoardVisible, !emojiVisible)
    }

    private fun setEmojiText(text: String?) {
        // 获取输入框的控件
        if (view?.findViewById<CommentEditText>(R.id.editText) == null) {
            return
        }
        // 先获取输入框的内容
        val editable = view?.findViewById<CommentEditText>(R.id.editText)?.text
        // 获取光标所在位置
        var startPosition = view?.findViewById<CommentEditText>(R.id.editText)?.selectionStart ?: -1
        var endPosition = view?.findViewById<CommentEditText>(R.id.editText)?.selectionEnd ?: -1
        // A negative selection is treated as position 0, and min and max below order a selection
        // made backwards before the replace.
        if (startPosition < 0) {
            startPosition = 0
        }
        if (endPosition < 0) {
            endPosition = 0
        }
        // 将表情添加到内容中
        editable?.replace(minOf(startPosition, endPosition), maxOf(startPosition, endPosition), text)
        // The edited text is set back and the cursor moved to the end of the text, not to just
        // after the inserted emoji.
        view?.findViewById<CommentEditText>(R.id.editText)?.setText(editable)
        // 设置光标到最后
        view?.findViewById<CommentEditText>(R.id.editText)?.setSelection(editable?.length ?: 0)
    }

    /**
     * Reads the panel's visibility rather than inputMode, so it reflects what is on screen.
     */
    fun isExtendLayoutVisible(): Boolean {
        return findViewById<LinearLayout>(R.id.layout_emoji).visibility == View.VISIBLE
    }

    fun getInputMode() = inputMode

    /**
     * Only stores the value; the panel and the toggle icon are not updated.
     */
    fun setInputMode(inputMode: Int) {
        this.inputMode = inputMode
    }

    /**
     * Returns early if the activity is gone; otherwise closes the keyboard and the panel, and with
     * hideInput also hides the whole bar.
     */
    fun hideExtendLayout(hideInput: Boolean) {
        Logger.e(TAG, "hideExtendLayout :: hideInput = $hideInput")
        if (!ActivityUtils.isActivityAlive(context)) return
        showOrHideSoftInput(isShow = false)
        showOrHideEmojiLayout(emojiOrBoardVisible = false)
        if (hideInput) {
            visibility = View.GONE
        }
    }

    /**
     * Shared by the three target methods: sets the hint, using the default string resource when
     * hint is null or empty, then focuses the box and forces the keyboard open.
     */
    private fun setEditTextFocus(hint: String?) {
        view!!.findViewById<CommentEditText>(R.id.editText)
            .hint = if (StringUtils.isEmptyString(hint)) resources.getString(cn.iyidui.R.string.comment_input_edit_text_hint) else hint
        view!!.findViewById<CommentEditText>(R.id.editText).requestFocus()
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Reply to a second-level comment: both IDs are kept and sent as given.
     */
    fun replayToComment(mContext: Context, momentId: String, firstCommentId: String, repliedId: String, hint: String?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        this.repliedId = repliedId
        model = CommentTarget.REPLY_TO_COMMENT
        setEditTextFocus(hint)
    }

    /**
     * Top-level comment: commentId is left as it is here because checkComment sets it to "0" for
     * this target.
     */
    fun commentToMoment(mContext: Context, momentId: String) {
        this.mContext = mContext
        this.momentId = momentId
        model = CommentTarget.COMMENT_TO_MOMENT
        setEditTextFocus(null)
    }

    /**
     * Reply to a first-level comment: repliedId may still hold an earlier value, but checkComment
     * nulls it for this target.
     */
    fun commentToSubComment(mContext: Context, momentId: String, firstCommentId: String, hint: String?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        model = CommentTarget.COMMENT_TO_SUBCOMMENT
        setEditTextFocus(hint)
    }

    fun setEditTextHint(hint: String?) {
        view!!.findViewById<CommentEditText>(R.id.editText).apply {
            setHint(if (StringUtils.isEmptyString(hint)) resources.getString(cn.iyidui.R.string.comment_input_edit_text_hint) else hint)
        }
    }

    /**
     * Sets context, moment, fallback target and listener; commentId keeps whatever it held before.
     */
    fun setView(mContext: Context, momentId: String, defaultModel: CommentTarget, listener: ReplyInputListener?) {
        this.mContext = mContext
        this.momentId = momentId
        this.defaultModel = defaultModel
        this.listener = listener
    }

    /**
     * Also sets the first-level comment ID that COMMENT_TO_SUBCOMMENT and REPLY_TO_COMMENT sends
     * use.
     */
    fun setView(mContext: Context, momentId: String, firstCommentId: String, defaultModel: CommentTarget, listener: ReplyInputListener?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        this.defaultModel = defaultModel
        this.listener = listener
    }

    fun getEditText(): EditText? {
        return view?.findViewById<CommentEditText>(R.id.editText)
    }

    /**
     * Host callbacks: onCommentSubmit before the request, onCommentSuccess with the returned
     * comment and the commentId sent, and onExtendLayoutChanged from showOrHideEmojiLayout.
     */
    interface ReplyInputListener {
        fun onCommentSubmit(content: String, commentId: String?)
        fun onCommentSuccess(comment: MomentComment?, commentId: String?)
        fun onExtendLayoutChanged(extendVisible: Boolean, emojiHidden: Boolean)
    }
}

/**
 * Values held in inputMode; within this file they are only compared for equality.
 */
private const val INPUT_MODE_KEYBOARD = 2
private const val INPUT_MODE_EMOJI = 1
