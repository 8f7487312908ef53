/*
 * A comment input bar for one moment, with a text box, send button, loading overlay,
 * frequent-emoji strip and emoji panel, which posts comments through MomentApi. Callers fill in
 * the target with setView and then retarget it with commentToMoment, commentToSubComment,
 * replayToComment or resetToMomentModel. These write momentId, commentId, repliedId and model,
 * which checkComment reads when the send button is tapped. checkComment validates the text and
 * normalizes the ids, then hands off to postComment; postComment enqueues a Retrofit call, and
 * commentRequestEnd blocks a second call until the callback runs. inputMode records whether the
 * keyboard (2) or the emoji panel (1) is active, and the focus listener, clickEmojiOrKeyBoard and
 * setEmojiViewHeight all read and switch it.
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
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.CommonUseEmojiView
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.view.UiKitEmojiNormalView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment

import com.daltavia.common.utils.ActivityUtils
import analytics.event.BaseEvent
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import emoji2.EmojiCache
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util3.MomentViewUtils
import network.ApiClientManager
import app.recommend2.RecommendService
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import app.util.ToastUtils
import app.track.TrackEvent
import app.moment.core.EventTracker
import tracking.MomentPageMapper

/**
 * A comment can only be sent after momentId has been set by setView or a commentTo/reply method,
 * because checkComment rejects an empty momentId.
 */
class MomentCommentInputView : RelativeLayout {
    private val TAG: String = MomentCommentInputView::class.java.simpleName

    private var view: View? = null
    private var inputMethodManager: InputMethodManager? = null
    private var momentId: String? = null
    /**
     * Starts as an empty string, not null. Only COMMENT_TO_MOMENT replaces it with "0" in
     * checkComment, and a null value becomes "0" only through the elvis operator at send time.
     */
    private var commentId: String? = ""
    private var repliedId: String? = null
    private var listener: CommentListener? = null
    private var mContext: Context? = null
    /**
     * The current target, set by the commentTo, reply and reset methods and cleared to null after
     * a successful post. When it is null, checkComment falls back to defaultModel, which comes
     * from setView.
     */
    private var model: CommentMode? = null
    private var defaultModel: CommentMode? = null
    private var mHandler: Handler? = null
    private var emojiListener: UiKitEmojiNormalView.EmojiClickListener? = null
    private var emojiView: UiKitEmojiView? = null
    private var moment: Moment? = null

    /**
     * 1：键盘收起状态（表情面板）
     * 2：输入框状态
     */
    var inputMode: Int = 2
    private var sensorTitle: String? = null

    private var recomId: String? = null
    private var rid: String? = null
    private var exp_id: String? = null
    private var recomPage: String? = null

    /**
     * 防止多次请求
     */
    private var commentRequestEnd = true

    /**
     * Only onCommentSuccess must be implemented; the other two callbacks have empty default
     * bodies.
     */
    interface CommentListener {
        fun onCommentSuccess(comment: MomentComment, commentId: String?)
        fun onCommentSubmit(content: String, commentId: String) {}
        fun onContentChanged(currentContent: String){}
    }

    enum class CommentMode {
        COMMENT_TO_MOMENT,//评论至动态下
        COMMENT_TO_SUBCOMMENT,//评论至评论下
        REPLY_TO_COMMENT;//回复至子评论下
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Looks the view up on every access; init inflates the layout, so it is present after
     * construction.
     */
    val editText: EditText?
        get() = view?.findViewById<CommentEditText>(R.id.editText)

    /**
     * 底部是否展开（键盘或表情）
     */
    fun isExtendLayoutVisible(): Boolean{
        // Only setEmojiViewHeight changes layout_emoji's visibility, so this reports that method's
        // last decision.
        return findViewById<LinearLayout>(R.id.layout_emoji).visibility == View.VISIBLE
    }

    /**
     * 评论按钮点击事件监听
     */
    private fun checkComment() {

        // TextUtils.isEmpty treats null and "" as empty, so whitespace-only text still passes this
        // check.
        val content = view?.findViewById<CommentEditText>(R.id.editText)?.text?.toString()

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showDefaultToast("请输入评论内容")
            return
        }

        if (TextUtils.isEmpty(this.momentId)) {
            ToastUtils.showDefaultToast("操作失败，未获取到评论的动态id")
            return
        }

        if (this.model == null) {
            this.model = this.defaultModel
        }

        // Normalizes ids by mode. Example: after replayToComment and a successful send, model is
        // null, so it falls back to defaultModel COMMENT_TO_MOMENT, which sends commentId "0" and
        // repliedId null. REPLY_TO_COMMENT keeps both ids, and if model and defaultModel are both
        // null, nothing is changed.
        if (this.model == CommentMode.COMMENT_TO_MOMENT) {
            commentId = "0"
            repliedId = null
        } else if (this.model == CommentMode.COMMENT_TO_SUBCOMMENT) {
            repliedId = null
        }

        // Uses the same guard as postComment, so a tap while a request is loading neither notifies
        // the listener nor posts.
        if (listener != null && commentRequestEnd) {
            listener?.onCommentSubmit(content.toString(), commentId ?: "0")
        }

        postComment(content.toString())
    }

    private fun init() {
        // With a non-null root, View.inflate attaches the layout to this view and returns it, so
        // view and this find the same children.
        view = View.inflate(context, R.layout.moment_view_comment_input, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Binds to the constructing thread's looper. It is used only to delay the emoji panel
        // state in clickEmojiOrKeyBoard.
        mHandler = Handler()

        initListener()

        initEmojiLayout()
    }

    /**
     * 初始化表情布局
     */
    private fun initEmojiLayout(){
        emojiListener = object : UiKitEmojiNormalView.EmojiClickListener {
            override fun clickEmojiGif(key: String) {

            }

            override fun onEmojiSelected(emoji: EmojiCustom) {
                // 向输入框发送自定义表情
                EventTracker.logger.i(TAG, "initEmojiLayout :: ClickEmojiListener -> clickEmoji :: text = $emoji")
                setEmojiText(emoji.key ?: "")
                // 添加最近
                if (EmojiCache.isEmojiListLoaded()) {
                    EmojiCache.addRecentPreview(emoji)
                } else {
                    EmojiCache.addRecentEmojiId(emoji.key)
                }
            }
        }
        // The strip starts visible, matching the initial keyboard mode (inputMode 2).
        view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.visibility = View.VISIBLE
        // The panel is bound to the text box and fills layout_emoji, whose height
        // setEmojiViewHeight controls.
        emojiView = UiKitEmojiView(context, true, UiKitEmojiView.SceneType.MOMENT_INPUT)
        emojiView?.setUpWithEditText(editText)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.findViewById<LinearLayout>(R.id.layout_emoji)?.addView(emojiView, layoutParams)
    }

    private fun initListener() {
        view?.findViewById<Button>(R.id.commentButton)?.setOnClickListener{
            checkComment()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Gaining focus while the emoji panel is active switches back to keyboard state; losing
        // focus does nothing.
        view?.findViewById<CommentEditText>(R.id.editText)?.setOnFocusChangeListener { _, hasFocus ->
            EventTracker.logger.i(TAG, "initListener :: OnFocusChangeListener -> onFocusChange :: hasFocus = $hasFocus")
            /**
             * 有焦点状态下
             */
            if (hasFocus){
                /**
                 * 表情面板状态下获取焦点，隐藏表情面板
                 */
                if (inputMode == 1){
                    showOrHideEmojiLayout(false)

                }
            }
        }

        view?.findViewById<CommentEditText>(R.id.editText)?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Stamped on the first edit only, so startEditTime holds the time editing began.
                view?.findViewById<CommentEditText>(R.id.editText)?.apply {
                    if (startEditTime <= 0) startEditTime = System.currentTimeMillis()
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Forwards the whole current text on every change, including changes made by
                // setEmojiText.
                listener?.onContentChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Toggles between the keyboard and the emoji panel, using the default delay.
        view?.findViewById<ImageView>(R.id.input_emoji)?.setOnClickListener{
            clickEmojiOrKeyBoard()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A strip item inserts its text at the cursor, the same way a panel emoji does.
        view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.setOnItemClickListener(object : CommonUseEmojiView.OnItemClickListener{
            override fun onItemClick(position: Int, itemContent: String) {
                setEmojiText(itemContent)
            }
        })
    }

    private fun postComment(content: String) {

        // 上一次请求未结束时不再发送请求
        if (!commentRequestEnd){
            return
        }

        // 针对统计，属于回复他人评论还是评论
        if (!TextUtils.isEmpty(sensorTitle)) {
            EventTracker.track(BaseEvent("reply_or_comment")
                .put("reply_or_comment_type", "评论")
                .put("reply_or_comment_page", sensorTitle)
                .put("reply_or_comment_moment_id", momentId)
                .put("moment_type", moment?.momentType)
                .put("moment_card_tag", moment?.moment_tag?.name)
                .put("is_success", true))
        }

        // Snapshots the target so the callback can tell whether a commentTo or reply call changed
        // it while the request was in flight.
        commentRequestEnd = false
        val sentCommentId = commentId
        val sentRepliedId = repliedId
        val sentModel = model

        // 展示loading布局
        setLoadingVisibility(View.VISIBLE)

        val isPaste = if (view?.findViewById<CommentEditText>(R.id.editText)?.isPaste == true) 1 else 0
        // startEditTime is reset to 0 after every successful response and kept after a failed one.
        // If no edit happened since a success, the interval equals the current time in milliseconds.
        val startEditTime = view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime ?: 0L
        // Example: editing began at 1_000 and the send happens at 6_000, so the interval is 5_000
        // ms.
        val interval = System.currentTimeMillis() - startEditTime
        val analyticsService = AnalyticsSdk.getService(AnalyticsService::class.java)
        val title = analyticsService?.getDataStore()?.lastTitle
        // When recomPage is null or empty, the page falls back to "dt_blog". The whole context is
        // null when getService returns no RecommendService.
        val trackerContext = AnalyticsSdk.getService(RecommendService::class.java)
            ?.buildRecommendContext(
                TrackEvent().setPage(recomPage.takeIf { it?.isNotEmpty() == true } ?: "dt_blog")
                    .setReferPage(MomentPageMapper.titleToPage(title))
                    .setRecomId(recomId)
                    .setResId(rid)
                    .setExtId(exp_id))

        EventTracker.logger.i(TAG, "postComment :: momentId = $momentId, commentId = $commentId, repliedId = $repliedId, isPaste = $isPaste, interval = $interval, content = $content")

        // checkComment has already rejected an empty momentId, so the "" fallback only applies
        // when postComment is reached some other way.
        ApiClientManager.instance.getService(MomentApi::class.java)
                .comment(momentId ?: "", commentId ?: "0", repliedId, isPaste, interval, content, trackerContext)
                .enqueue(object : Callback<MomentComment> {
                    override fun onResponse(call: Call<MomentComment>, response: Response<MomentComment>) {
                        // The flag is reset first so that every outcome, including an empty body
                        // or an error, allows the next send.
                        commentRequestEnd = true

                        // 置空时间
                        view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime = if (response.isSuccessful) 0 else startEditTime

                        // 隐藏loading布局
                        setLoadingVisibility(View.GONE)

                        if (response.isSuccessful) {
                            val comment = response.body()
                            if (comment != null) {
                                ToastUtils.showDefaultToast("评论成功")

                                listener?.onCommentSuccess(comment, sentCommentId)
                                // This is null when the stored context is not an Activity.
                                val activity = mContext as? Activity
                                MomentViewUtils.hideKeyboardFromActivity(activity, view?.findViewById<CommentEditText>(R.id.editText))
                                showOrHideEmojiLayout(false)
                                // Resets the hint and target only if no retarget happened during
                                // the request. Example: if the user tapped reply on another
                                // comment mid-request, the new target and its hint are kept.
                                if (model == sentModel && commentId == sentCommentId && repliedId == sentRepliedId) {
                                    view?.findViewById<EditText>(R.id.editText)?.hint = resources.getString(R.string.moment_comment_input_edit_text_hint)
                                    model = null
                                }
                            } else {
                                ToastUtils.showDefaultToast("请求失败，返回数据为空")
                            }
                        } else {
                            // A non-2xx response leaves the text, hint and model untouched so the
                            // user can retry.
                            ApiErrorHandler.handleResponseError(context, response)
                        }
                    }

                    override fun onFailure(call: Call<MomentComment>, t: Throwable) {
                        commentRequestEnd = true
                        view?.findViewById<CommentEditText>(R.id.editText)?.startEditTime = startEditTime
                        setLoadingVisibility(View.GONE)
                        ApiErrorHandler.handleException(context, t, "请求失败")
                    }
                })
    }

    private fun setEditTextFocus(hint: String?) {
        // A null or empty name falls back to the default hint string.
        view?.findViewById<CommentEditText>(R.id.editText)?.hint = if (TextUtils.isEmpty(hint)) resources.getString(R.string.moment_comment_input_edit_text_hint) else hint

        showOrHideSoftInput(true)
    }

    /**
     * Replaces the current selection with the text; min and max cope with a reversed selection.
     */
    private fun setEmojiText(text: String){
        val editText = view?.findViewById<CommentEditText>(R.id.editText) ?: return

        val editable = editText.text
        var start: Int = editText.selectionStart
        var end: Int = editText.selectionEnd
        // A negative selection means the cursor is unknown, so the text is inserted at the start.
        // Example: text "abcd" with selection 1..3 and "X" gives "aXd".
        if (start < 0) {
            start = 0
        }
        if (end < 0) {
            end = 0
        }
        editable?.replace(minOf(start, end), maxOf(start, end), text)
        editText.setText(editable)
        // After setText the cursor moves to the end of the whole text, not just past the inserted
        // emoji.
        editText.setSelection(editable?.length ?: 0)
    }

    private fun setLoadingVisibility(visibility: Int) {
        // The button label is blanked while the loading overlay covers it.
        view?.findViewById<Button>(R.id.commentButton)?.text = if(visibility == View.VISIBLE) "" else "评论"
        view?.findViewById<RelativeLayout>(R.id.loadingLayout)?.visibility = visibility
    }

    /**
     * Only swaps the icon, the strip and inputMode; the panel's own visibility is left to
     * setEmojiViewHeight.
     */
    private fun showOrHideEmojiLayout(emojiVisible: Boolean) {
        EventTracker.logger.i(TAG, "showOrHideEmojiLayout :: emojiVisible = $emojiVisible")

        var idRes: Int = R.drawable.moment_input_emoji_icon

        if (emojiVisible) {
            inputMode = 1
            idRes = R.drawable.moment_input_keyboard_icon
            view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.visibility = View.GONE
        }
        else {
            inputMode = 2
            view?.findViewById<CommonUseEmojiView>(R.id.common_use_emoji)?.visibility = View.VISIBLE
        }

        view?.findViewById<ImageView>(R.id.input_emoji)?.setImageResource(idRes)

    }

    private fun showOrHideSoftInput(showSoftInput: Boolean) {
        if (showSoftInput) {
            view?.findViewById<CommentEditText>(R.id.editText)?.requestFocus()
            inputMethodManager?.showSoftInput(findViewById<CommentEditText>(R.id.editText), 0)
        } else {
            view?.findViewById<CommentEditText>(R.id.editText)?.clearFocus()
            // Hiding requires the view's context to be an Activity, otherwise this cast throws.
            val window = (context as Activity).window
            // Before the decor view exists there is no token, so the keyboard is left as it is.
            val token = window?.peekDecorView()?.windowToken
            if (token != null) {
                inputMethodManager?.hideSoftInputFromWindow(token, 0)
            }
        }
    }

    /**
     * 弹出软键盘
     */
    fun autoExpandSoftInput(delayTime: Long = 100) {
        // Focus and visibility are applied at once, while the keyboard opens only after delayTime,
        // once the view has been laid out.
        val editText = view?.findViewById<CommentEditText>(R.id.editText)
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        visibility = View.VISIBLE
        postDelayed({
            showOrHideSoftInput(true)
            showOrHideEmojiLayout(false)
        }, delayTime)
    }

    fun clickEmojiOrKeyBoard(delayTime: Long = 150L) {
        if(inputMode == 1) {     //切换到EditView
            inputMode = 2
            showOrHideSoftInput(true)
            showOrHideEmojiLayout(false)
        } else {        //切换到小面板
            // inputMode changes before the delay, so setEmojiViewHeight(0) from the closing
            // keyboard sees mode 1 and keeps the bar visible while the panel opens.
            inputMode = 1
            showOrHideSoftInput(false)
            mHandler?.postDelayed({ showOrHideEmojiLayout(true) }, delayTime)
        }
    }


    /**
     * 评论至动态
     */
    fun commentToMoment(mContext: Context, momentId: String) {
        // commentId and repliedId are left as they are; checkComment overwrites them for this
        // mode.
        this.mContext = mContext
        this.momentId = momentId
        this.model = CommentMode.COMMENT_TO_MOMENT

        setEditTextFocus(null)
    }

    /**
     * 评论至评论
     */
    fun commentToSubComment(mContext: Context, momentId: String, firstCommentId: String, name: String?) {
        this.mContext = mContext
        this.momentId = momentId
        // The previous repliedId is kept here and cleared by checkComment for this mode.
        this.commentId = firstCommentId
        this.model = CommentMode.COMMENT_TO_SUBCOMMENT

        setEditTextFocus(name)
    }

    /**
     * 隐藏展开布局
     */
    fun hideExtendLayout(needHideView: Boolean){
        // 当前页面不存活，直接返回
        if (!ActivityUtils.isActivityAlive(context)){
            // Skips all work when the hosting Activity is no longer alive.
            return
        }

        // Hides the keyboard and resets to keyboard mode; layout_emoji itself is left to
        // setEmojiViewHeight.
        showOrHideSoftInput(false)
        showOrHideEmojiLayout(false)

        // 设置不可见状态
        if (needHideView){
            visibility = View.GONE
        }
    }

    /**
     * 回复评论
     */
    fun replayToComment(mContext: Context, momentId: String, firstCommentId: String, repliedId: String, name: String?) {
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = firstCommentId
        this.repliedId = repliedId
        this.model = CommentMode.REPLY_TO_COMMENT

        setEditTextFocus(name)
    }

    /**
     * 重置至动态model
     */
    fun resetToMomentModel(mContext: Context, momentId: String) {
        // Like commentToMoment, but it resets both ids and only updates the hint, without focusing
        // or opening the keyboard.
        this.mContext = mContext
        this.momentId = momentId
        this.commentId = "0"
        this.repliedId = null
        this.model = CommentMode.COMMENT_TO_MOMENT

        setEditTextHint(null)
    }

    /**
     * 设置edittext提示文字
     */
    fun setEditTextHint(name: String?) {
        view?.findViewById<CommentEditText>(R.id.editText)?.hint = if (TextUtils.isEmpty(name)) resources.getString(R.string.moment_comment_input_edit_text_hint) else name
    }

    /**
     * 设置表情高度
     */
    fun setEmojiViewHeight(height: Int){
        EventTracker.logger.i(TAG, "setEmojiViewHeight:: ")
        // A positive height shows the panel at that size. Zero or below hides the panel and the
        // whole bar, but only outside emoji mode. The cast yields null unless layout_emoji sits in
        // a LinearLayout, in which case the height is not applied.
        if (height > 0){
            view?.findViewById<LinearLayout>(R.id.layout_emoji)?.visibility = View.VISIBLE
            val layoutParams = view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.height = height
            view?.findViewById<LinearLayout>(R.id.layout_emoji)?.layoutParams = layoutParams
        }
        else {
            if (inputMode != 1) {
                view?.findViewById<LinearLayout>(R.id.layout_emoji)?.visibility = View.GONE
                visibility = GONE
            }
        }
    }

    /**
     * Replaces any earlier listener; null stops all callbacks.
     */
    fun setOnClickViewListener(listener: CommentListener?) {
        this.listener = listener
    }

    @JvmOverloads
    fun setView(context: Context, momentId: String, defaultModel: CommentMode, commentId: String? = null,
                recomPage: String? = null, recomId: String? = null, rid: String? = null, exp_id: String? = null, sensorTitle: String? = null, moment: Moment? = null) {
        this.mContext = context
        this.momentId = momentId
        this.commentId = commentId
        this.defaultModel = defaultModel
        this.recomPage = recomPage
        this.recomId = recomId
        this.rid = rid
        this.exp_id = exp_id
        this.sensorTitle = sensorTitle
        this.moment = moment
    }
}
