/*
 * A custom RelativeLayout that holds the moment comment bar: the user types a comment, switches
 * between the soft keyboard and an emoji pane, and posts the text through MomentApi.comment.
 * Callers first call setView with the moment and a default target. They then call commentToMoment,
 * commentToSubComment or replayToComment, which set momentId, commentId, repliedId and model and
 * focus the editor. The send button runs checkComment, which resolves the ids and calls
 * postComment; postComment enqueues the request and reports submit, success and failure to the
 * CommentListener set through setOnClickViewListener. inputMode is shared by the keyboard and
 * emoji methods and decides what the emoji button switches to.
 */
package com.daltavia.business.moment.view.input

import com.daltavia.ui.message.view.CommentEditText
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.ContentLoadingProgressBar
import app.analytics3.AnalyticsSdk
import moment.api.MomentApi
import cache.CacheStore
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.CommonUseEmojiView
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.feature.moment.common.bean.MomentComment
import emoji2.EmojiCache
import api.callback.ApiErrorHandler
import app.util3.MomentViewUtils
import app.moment.core.EventTracker
import network.ApiClientManager
import app.track.TrackEvent
import app.recommend2.RecommendService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sensors.AnalyticsService
import app.util.ToastUtils
import tracking.MomentPageMapper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils

/**
 * Every lookup goes through view, which init sets by inflating into this layout, so both
 * constructors run init before anything else can use the children.
 */
class MomentInputTextView : RelativeLayout {

    /**
     * Chooses which ids checkComment sends: COMMENT_TO_MOMENT forces commentId "0" and no
     * repliedId, COMMENT_TO_SUBCOMMENT keeps commentId but drops repliedId, and REPLY_TO_COMMENT
     * keeps both.
     */
    enum class CommentTarget {
        COMMENT_TO_MOMENT,
        COMMENT_TO_SUBCOMMENT,
        REPLY_TO_COMMENT;
    }

    /**
     * onCommentSubmit fires before each request. When it ends, onCommentSuccess or onCommentFailed
     * follows, except after a successful response with an empty body, which only shows a toast.
     */
    interface CommentListener {
        fun onCommentSuccess(comment: MomentComment, commentId: String?)
        fun onCommentSubmit(content: String, commentId: String)
        fun onCommentFailed(commentId: String?, result: ApiResult?) = MomentViewUtils.handleApiResult(result)
        /**
         * setEditTextFocus passes true, true; showOrHideEmojiLayout passes its first argument and
         * the inverse of its showEmoji argument.
         */
        fun onEmojiPaneChanged(show: Boolean, isFullScreen: Boolean)
        fun onInputTextChanged(toString: String)
    }

    private val TAG = MomentInputTextView::class.java.simpleName
    private var listener: CommentListener? = null
    /**
     * Target for the next post; null makes checkComment fall back to defaultModel, and a
     * successful post resets it to null.
     */
    private var model: CommentTarget? = null
    private var defaultModel: CommentTarget? = null
    /**
     * Shared by the delayed keyboard popup in autoShowKeyboard and the emoji button's 800 ms flag
     * reset.
     */
    private var mHandler: android.os.Handler? = null
    private var view: View? = null
    private var momentId: String? = null
    private var commentId: String? = ""
    private var exp_id: String? = null
    private var recomPage: String? = null
    private var recomId: String? = null
    private var rid: String? = null
    /**
     * Sent only for REPLY_TO_COMMENT; checkComment nulls it for the other two targets.
     */
    private var repliedId: String? = null
    /**
     * Built by initEmojiLayout on the first opening of the pane; once non-null, later openings
     * reuse it.
     */
    private var emojiView: UiKitEmojiView? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Applied as the emoji layout's height, which showOrHideEmojiLayout then reads as the slide-in
     * distance.
     */
    private var keyBoardHeight = 0

    // 输入模式标识：1 表情，2 键盘
    private var inputMode = 2

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init()
    }

    /**
     * An empty editor or an empty momentId shows a toast and stops. commentStr is non-null past
     * the first check because TextUtils.isEmpty is true for null. If neither model nor
     * defaultModel is set, the when matches nothing and the stored ids are sent unchanged.
     */
    private fun checkComment() {
        val commentStr = view?.findViewById<CommentEditText>(R.id.editText)?.text?.toString()

        if (TextUtils.isEmpty(commentStr)) {
            ToastUtils.showToastWithDefaults("请输入评论内容")
            return
        }

        if (TextUtils.isEmpty(momentId)) {
            ToastUtils.showToastWithDefaults("操作失败，未获取到评论的动态id")
            return
        }

        // Example: after setView(m, COMMENT_TO_MOMENT, "42") and a tap with model null, model
        // becomes COMMENT_TO_MOMENT and commentId is overwritten with "0".
        model = model ?: defaultModel
        when (model) {
            CommentTarget.COMMENT_TO_MOMENT -> {
                commentId = "0"
                repliedId = null
            }
            CommentTarget.COMMENT_TO_SUBCOMMENT -> repliedId = null
            else -> {
            }
        }
        postComment(commentStr!!)
    }

    private val KEY_BOARD_DEFAULT_HEIGHT = DensityUtils.dp2px(280)

    private var emojiListener: UiKitEmojiNormalView.EmojiClickListener? = null

    /**
     * 切换表情或者键盘
     */
    private fun clickEmojiOrKeyBoard() {

        // In emoji mode the tap returns to the keyboard. Otherwise hiding the keyboard already
        // sets inputMode to 1 and the keyboard icon through setEmojiIconWithMode(true), and the
        // pane is then shown.
        if (inputMode == 1) {
            inputMode = 2
            showOrHideSoftInput(true)

        } else {
            inputMode = 1
            showOrHideSoftInput(false)
            // 显示表情布局
            setEmojiVisible(true)
            // The layout was just made visible, so this is false only while emojiView is null,
            // which builds the pane on first use.
            if (!isEmojiPaneVisible()) {
                initEmojiLayout()
            }
        }
    }

    /**
     * 初始化View
     */
    private fun init() {
        // With a non-null root, View.inflate attaches the layout and returns the root, so view is
        // this RelativeLayout.
        view = View.inflate(context, R.layout.moment_view_comment_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Handler() binds to the looper of the thread that constructs the view.
        mHandler = Handler()

        initListener()
    }

    /**
     * Installed only by the delayed task in autoShowKeyboard; a tapped frequent emoji is inserted
     * at the cursor through setEmojiText.
     */
    private fun initCommonUserEmoji() {
        view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.setOnItemClickListener(object : CommonUseEmojiView.OnItemClickListener {
            override fun onItemClick(position: Int, itemContent: String) {
                setEmojiText(itemContent)
            }
        })
    }

    /**
     * Creates the full emoji pane, ties it to the comment editor and adds it to layout_emoji,
     * filling the layout.
     */
    private fun initEmojiLayout() {
        emojiListener = object : UiKitEmojiNormalView.EmojiClickListener {
            override fun onEmojiSelected(bean: EmojiCustom) {
                EventTracker.logger.info(TAG, "initEmojiLayout :: ClickEmojiListener -> clickEmoji :: text = $bean")
                setEmojiText(bean.key ?: "")
                if (EmojiCache.isEmojiListLoaded()) EmojiCache.addRecentPreview(bean) else EmojiCache.addRecentEmojiId(bean.key)
            }

            override fun clickEmojiGif(url: String) {
            }
        }

        emojiView = UiKitEmojiView(context, true, UiKitEmojiView.SceneType.MOMENT_INPUT)
        emojiView?.setUpWithEditText(view?.findViewById<CommentEditText>(R.id.editText))
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.addView(emojiView, lp)
    }

    private fun initListener() {

        // The send button is the only path into checkComment and postComment.
        view?.findViewById<Button>(R.id.commentButton).apply {
            this?.setOnClickListener {
                checkComment()
            }
        }

        val editText: EditText? = view?.findViewById<CommentEditText>(R.id.editText)
        // Gaining focus while in emoji mode switches back to keyboard mode and opens the soft
        // input; focus gained in keyboard mode changes nothing.
        editText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->

            EventTracker.logger.info(TAG, "initListener :: OnFocusChangeListener -> onFocusChange :: hasFocus = $hasFocus")
            if (hasFocus && inputMode == 1) {

                inputMode = 2
                showOrHideSoftInput(true)
            }
        }

        view?.findViewById<CommentEditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Stamped on the first edit only, so the elapsed time sent with the comment is
                // measured from the first change.
                view?.findViewById<CommentEditText>(R.id.editText)?.apply {
                    if (startEditTime <= 0) startEditTime = System.currentTimeMillis()
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change is forwarded, including text inserted by setEmojiText.
                listener?.onInputTextChanged(s.toString())
            }
        })
        view?.findViewById<CommentEditText>(R.id.editText)?.setOnClickListener {
            EventTracker.logger.info(TAG, "initListener :: OnClickListener -> onClick EditText ::")
        }

        // 点击emoji动作
        view?.findViewById<ImageView>(R.id.input_emoji)?.setOnClickListener {
            // Sets input_touching_emoji for 800 ms after the last tap. Clearing pending callbacks
            // restarts the timer, so taps 500 ms apart keep it true until 800 ms after the second
            // tap.
            CacheStore.notClearCache.putBoolean("input_touching_emoji",true)
            mHandler?.removeCallbacksAndMessages(null)
            mHandler?.postDelayed({
                CacheStore.notClearCache.putBoolean("input_touching_emoji",false)
            },800)
            clickEmojiOrKeyBoard()
        }
    }

    /**
     * False while a request is in flight; postComment ignores calls until a callback sets it back.
     */
    private var commentRequestEnd = true

    /**
     * 提交评论
     */
    private fun postComment(content: String) {
        if (!commentRequestEnd) {
            return
        }

        commentRequestEnd = false

        // Written before the request, so the text is stored whether or not the post succeeds.
        val cacheStore = CacheStore.cache
        cacheStore.putString("moment_input_message", content)

        listener?.onCommentSubmit(content, commentId ?: "0")

        setLoadingVisibility(View.VISIBLE)

        // 1 only when the editor reports a paste; a missing editor counts as 0.
        val isPaste = if (view?.findViewById<CommentEditText>(R.id.editText)?.isPaste() == true) 1 else 0
        // Captured here so the callbacks below can write this same value back; with no editor it
        // is 0L.
        val startEditTime = view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime ?: 0L

        // Time spent typing, from the first beforeTextChanged stamp until now. A successful post
        // resets the stamp to 0, so if the next post comes without any edit in between, this value
        // is the full epoch time, not an interval; a failed post keeps the stamp.
        val elapseTimeMs = System.currentTimeMillis() - startEditTime

        // pageName
        val pageName = AnalyticsSdk.getService(AnalyticsService::class.java)?.getDataStore()?.lastTitle
        // recomContext
        val recomContext =
            AnalyticsSdk.getService(RecommendService::class.java)?.buildRecommendContext(
                TrackEvent()
                    .setPage(recomPage)
                    .setReferPage(MomentPageMapper.titleToPage(pageName))
                    .setRecomId(recomId)
                    .setResId(rid)
                    .setExtId(exp_id)
            )

        EventTracker.logger.info(
            TAG,
            "postComment :: momentId = $momentId, commentId = $commentId, repliedId = $repliedId, isPaste = $isPaste, interval = $elapseTimeMs, content = $content,recomId = $recomId"
        )

        // A null commentId is sent as "0" and repliedId is passed as is, possibly null.
        // recomContext comes from the recom fields given to setView plus the page mapped from the
        // analytics lastTitle.
        ApiClientManager.instance.getService(MomentApi::class.java)
            .comment(momentId ?: "", commentId ?: "0", repliedId, isPaste, elapseTimeMs, content, recomContext ?: "")
            .enqueue(object : Callback<MomentComment> {
                override fun onFailure(call: Call<MomentComment>, t: Throwable) {
                    // Both callbacks first reopen the guard and end the loading state, so the
                    // button can send again.
                    commentRequestEnd = true
                    view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime = startEditTime

                    setLoadingVisibility(View.GONE)
                    val result = ApiResult().apply {
                        error = ApiErrorHandler.buildErrorMessage(context, t, "请求失败")
                    }
                    listener?.onCommentFailed(commentId, result)
                }

                override fun onResponse(call: Call<MomentComment>, response: Response<MomentComment>) {

                    commentRequestEnd = true
                    view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime = 0

                    setLoadingVisibility(View.GONE)

                    // Success needs both a 2xx status and a body; a 2xx with no body shows a
                    // toast, keeps model and notifies no listener.
                    if (response.isSuccessful) {
                        response.body()?.let {
                            ToastUtils.showToastWithDefaults("评论成功")
                            listener?.onCommentSuccess(it, commentId)
                            // Order matters: hiding the soft input sets inputMode to 1 and the
                            // keyboard icon, and showOrHideEmojiLayout(false, false) then sets
                            // inputMode back to 2 and the emoji icon.
                            showOrHideSoftInput(false)
                            showOrHideEmojiLayout(false, false)
                            view?.findViewById<CommentEditText>(R.id.editText)?.hint = resources.getString(R.string.moment_comment_input_edit_text_hint)
                            // The next post falls back to defaultModel unless a commentTo or reply
                            // method sets a new target first.
                            model = null
                        } ?: ToastUtils.showToastWithDefaults("请求失败，返回数据为空")
                    } else {
                        // An error status restores the edit stamp and passes the parsed error body
                        // to the listener.
                        view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime = startEditTime
                        listener?.onCommentFailed(commentId, ApiErrorHandler.parseApiError(response))
                    }
                }
            })
    }

    /**
     * 设置输入框提示并弹出软键盘
     */
    private fun setEditTextFocus(editHint: String?) {
        // A null or empty hint uses the default hint resource.
        view?.findViewById<CommentEditText>(R.id.editText)?.hint = if (TextUtils.isEmpty(editHint)) resources.getString(R.string.moment_comment_input_edit_text_hint) else editHint
        showOrHideSoftInput(true)
        listener?.onEmojiPaneChanged(true, true)
    }

    /**
     * Replaces the selection with text, or inserts it at the cursor, then moves the cursor to the
     * end of the whole text. Example: "hello" with the cursor at 2 and text ":)" gives "he:)llo"
     * with the cursor at 7, not 4.
     */
    private fun setEmojiText(text: String) {

        if (view?.findViewById<CommentEditText>(R.id.editText) == null) {
            return
        }

        val editable = view?.findViewById<CommentEditText>(R.id.editText)?.text

        var start = view?.findViewById<CommentEditText>(R.id.editText)?.selectionStart ?: -1
        var end = -1
        view?.findViewById<CommentEditText>(R.id.editText)?.let {
            end = it.selectionEnd
        }

        // A missing selection reads -1, and clamping to 0 inserts at the start.
        if (start < 0) {
            start = 0
        }
        if (end < 0) {
            end = 0
        }

        // minOf and maxOf order the bounds, since a backward selection has selectionStart greater
        // than selectionEnd.
        editable?.replace(minOf(start, end), maxOf(start, end), text)
        view?.findViewById<CommentEditText>(R.id.editText)?.setText(editable)
        view?.findViewById<CommentEditText>(R.id.editText)?.setSelection(editable?.length ?: 0)
    }

    /**
     * Only View.VISIBLE empties the button; any other value restores its label and is applied as
     * is to both loading views.
     */
    private fun setLoadingVisibility(visibility: Int) {
        //发送中，清空发送文字内容
        view?.findViewById<Button>(R.id.commentButton).apply {
            this?.text = if (visibility == View.VISIBLE) "" else "评论"
        }

        view?.findViewById<RelativeLayout>(R.id.loadingLayout).apply {
            this?.visibility = visibility
        }

        view?.findViewById<ContentLoadingProgressBar>(R.id.loading).apply {
            this?.visibility = visibility
        }
    }

    // 控制键盘显隐
    private fun showOrHideSoftInput(isShow: Boolean) {
        // The show path leaves inputMode unchanged, so callers set it themselves.
        if (isShow) {
            view?.findViewById<CommentEditText>(R.id.editText)?.isFocusable = true
            view?.findViewById<CommentEditText>(R.id.editText)?.requestFocus()
            inputMethodManager?.showSoftInput(findViewById<CommentEditText>(R.id.editText), 0)
        } else {
            view?.findViewById<CommentEditText>(R.id.editText)?.clearFocus()
            setEmojiIconWithMode(true)
            // Requires the context to be an Activity, or the cast throws; with no window token the
            // hide call is skipped.
            val binder = (context as Activity).window?.peekDecorView()?.windowToken
            binder?.let {
                inputMethodManager?.hideSoftInputFromWindow(it, 0)
            }
        }
    }

    // 自动弹 emoji 的逻辑
    fun autoShowEmoji() {
        // Opens the emoji pane without closing the keyboard; the pane is built on first use.
        inputMode = 1
        setEmojiIconWithMode(true)
        setEmojiVisible(true)
        if (!isEmojiPaneVisible()) {
            initEmojiLayout()
        }
    }

    //自动弹键盘 逻辑
    fun autoShowKeyboard() {
        inputMode = 2
        setEmojiIconWithMode(false)
        // Runs on mHandler, so an emoji-button tap within these 100 ms also cancels the popup.
        mHandler?.postDelayed({
                                  showOrHideSoftInput(true)
                                  initCommonUserEmoji()
                              }, 100)
    }

    /**
     * These ids match what checkComment forces for this target.
     */
    fun commentToMoment(momentId: String) {
        this.momentId = momentId
        commentId = "0"
        repliedId = null
        model = CommentTarget.COMMENT_TO_MOMENT
        setEditTextFocus(null)
    }

    /**
     * repliedId is left as is here; checkComment clears it for this target.
     */
    fun commentToSubComment(momentId: String, firstCommentId: String, editHint: String?) {
        this.momentId = momentId
        commentId = firstCommentId
        model = CommentTarget.COMMENT_TO_SUBCOMMENT
        setEditTextFocus(editHint)
    }

    fun getEditText(): EditText? {
        return view?.findViewById<CommentEditText>(R.id.editText)
    }

    fun getEmojiButton(): ImageView? {
        return view?.findViewById(R.id.input_emoji)
    }

    // 获取 inputMode
    fun getInputMode(): Int {
        return inputMode
    }

    /**
     * Does nothing when ActivityUtils.isActivityValid reports false. Otherwise hides the keyboard
     * and the pane, ending in keyboard mode, and useGone also removes the bar.
     */
    fun hideExtendLayout(useGone: Boolean) {
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }

        showOrHideSoftInput(false)
        showOrHideEmojiLayout(false, false)
        if (useGone) {
            visibility = View.GONE
        }
    }

    fun isEmojiPaneVisible(): Boolean {
        // A visible layout_emoji whose pane has not been built yet reports false.
        return findViewById<LinearLayout>(R.id.layout_emoji).visibility == View.VISIBLE && emojiView != null
    }

    /**
     * All three ids are kept, since checkComment passes REPLY_TO_COMMENT through unchanged.
     */
    fun replayToComment(momentId: String, firstCommentId: String, repliedId: String, editHint: String?) {
        this.momentId = momentId
        commentId = firstCommentId
        this.repliedId = repliedId
        model = CommentTarget.REPLY_TO_COMMENT
        setEditTextFocus(editHint)
    }

    /**
     * true sets inputMode 1, shows the keyboard icon and hides the frequent-emoji row; false sets
     * inputMode 2, shows the emoji icon and shows the row.
     */
    fun setEmojiIconWithMode(useKeyboard: Boolean) {
        if (useKeyboard) {
            inputMode = 1
            view?.findViewById<ImageView>(R.id.input_emoji)?.setImageResource(R.drawable.moment_input_keyboard_icon)
            view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.visibility = GONE
        } else {
            inputMode = 2
            view?.findViewById<ImageView>(R.id.input_emoji)?.setImageResource(R.drawable.moment_input_emoji_icon)
            view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.visibility = VISIBLE
        }
    }

    /**
     * Sets the height on layout_emoji's params when they are LinearLayout.LayoutParams and assigns
     * them back so the change is laid out.
     */
    fun setEmojiViewHeight(keyBoardHeight: Int) {
        this.keyBoardHeight = keyBoardHeight
        val layoutParams = view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.let { it.height = this.keyBoardHeight }
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams = layoutParams
    }

    fun setEmojiVisible(show: Boolean) {
        // INVISIBLE keeps the pane's space, while showOrHideEmojiLayout uses GONE.
        findViewById<LinearLayout>(R.id.layout_emoji).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClickViewListener(listener: CommentListener?) {
        this.listener = listener
    }

    /**
     * Java callers can omit the trailing optional ids. model is not set here, so defaultModel
     * applies only when checkComment finds model null.
     */
    @JvmOverloads
    fun setView(momentId: String, defaultModel: CommentTarget, commentId: String? = null, recomPage: String? = null, recomId: String? = null, rid: String? = null, exp_id: String? = null) {
        this.momentId = momentId
        this.commentId = commentId
        this.defaultModel = defaultModel
        this.recomPage = recomPage
        this.recomId = recomId
        this.rid = rid
        this.exp_id = exp_id
    }

    /**
     * Sets inputMode and the icon to match the pane. Showing slides the pane from its layout
     * height to 0 over 100 ms; with a 600 px height it starts 600 px below its place. The listener
     * gets the first flag and the inverse of showEmoji.
     */
    fun showOrHideEmojiLayout(containEmojiOrBoard: Boolean, showEmoji: Boolean) {

        EventTracker.logger.info(TAG, "showOrHideEmojiLayout :: emojiOrBoardVisible = $containEmojiOrBoard, emojiVisible = $showEmoji")
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.visibility = if (showEmoji) {
            inputMode = 1
            View.VISIBLE
        } else {
            inputMode = 2
            View.GONE
        }

        var iconRes = R.drawable.moment_input_emoji_icon
        if (showEmoji) {
            view?.findViewById<LinearLayout>(R.id.layout_emoji)?.clearAnimation()
            val params = view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams as? LinearLayout.LayoutParams
            val height = params?.height ?: 0
            TranslateAnimation(0f, 0f, height.toFloat(), 0f).apply {
                duration = 100L
                view?.findViewById<LinearLayout>(R.id.layout_emoji)?.startAnimation(this)
            }
            iconRes = R.drawable.moment_input_keyboard_icon
        }
        view?.findViewById<ImageView>(R.id.input_emoji)?.setImageResource(iconRes)
        listener?.onEmojiPaneChanged(containEmojiOrBoard, !showEmoji)
    }
}
