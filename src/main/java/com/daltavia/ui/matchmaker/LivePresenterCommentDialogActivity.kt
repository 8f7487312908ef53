/*
 * Shows a rating dialog for the host of a live or party room, collects a satisfied or unsatisfied
 * choice plus optional tags and a typed reason, and posts it to the server. onCreate reads the
 * message, popup type and entry source from the intent, then builds the views in initView and
 * loads tag lists from stored configuration in initCommetnTags. Picking a rating calls setDate,
 * which rebuilds the parallel options list and tag views; tapping tags fills tagIndex and
 * tagsList. Submit takes one of two paths chosen by popupType: -1 sends a joined text reason keyed
 * by invite id, any other value sends coded tags keyed by member id. A successful post records
 * today's date under the member id so isTodayCommentSuccess can later report it.
 */
package com.daltavia.ui.matchmaker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import api.ApiManager
import app.InviteDialogGuard
import cn.iyidui.R
import com.bumptech.glide.Glide
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DensityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.ReportPresenterCenterOptionsAdapter
import com.daltavia.ui.live.video.bean.CommentResult
import com.daltavia.ui.live.video.bean.LiveCommentMessage
import com.daltavia.ui.live.video.bean.LiveCommentTitleTag
import com.daltavia.ui.live.video.events.EventCommentResult
import com.nex3z.flowlayout.FlowLayout
import com.daltavia.ui.wallet.model.ReportOption
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import image.ImageOptions
import me.daltavia.R as ViewR
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logWarning

class LivePresenterCommentDialogActivity : Activity() {
    /**
     * Read from the intent in onCreate; null when the extra is missing or not a
     * LiveCommentMessage, in which case submit sends nothing.
     */
    private var liveCommentMessage: LiveCommentMessage? = null

    private var decoration: GridDividerItemDecoration? = null

    /**
     * Assigned in onCreate before initView runs, so the non-null assertions in click and text
     * listeners depend on that order.
     */
    private var mContext: Context? = null

    /**
     * 直播入口
     */
    private var actionFrom: String? = null

    /**
     * 是否已埋点
     */
    private var sensorsClicked = false

    /**
     * 选中的评论级别
     */
    private var optionsIndex: Int = -1

    /**
     * 常用文案
     */
    private val appraiseTitleOptions = listOf("不满意", "满意")

    /**
     * 评论级别
     */
    val appraiseOptions: MutableList<ReportOption> = mutableListOf()

    /**
     * 不满意标签
     */
    private val noSatisfactionList = arrayListOf<String>()

    /**
     * 满意标签
     */
    private val satisfactionList = arrayListOf<String>()

    /**
     * 总选项
     */
    val options: MutableList<ReportOption> = mutableListOf()

    /**
     * Indices of the selected tag views, kept in step with tagsList so a second tap on the same
     * tag can find and remove it.
     */
    val tagIndex: MutableList<Int> = mutableListOf()

    /**
     * Text of the selected tags in tap order; the submit handler builds both request forms from
     * this list.
     */
    val tagsList: MutableList<String> = mutableListOf()

    /**
     * -1 selects the guest path (commentVideoInvite by invite id); any other value selects the
     * audience path (subscribeComment by member id) and is sent as the popup type.
     */
    private var popupType = -1

    /**
     * 评论映射表
     */
    private var commentTagsMap: HashMap<String, Int> = hashMapOf()

    /**
     * 已选中的评论
     */
    private var commentTagsList = arrayListOf<String>()

    /**
     * Static entry points for callers that decide whether and how to open the dialog.
     */
    companion object {
        private val TAG = LiveCommentDialogActivity::class.java.simpleName

        /** 自动弹窗 */
        const val AUTO_POPUP = 0

        /** 评分按钮弹窗 */
        @JvmField
        val CLICK_COMMENT_BTN_POPUP = 1

        // Returns true only when the "show_live_comment_dialog" map holds a non-empty date for key
        // and DateUtil judges it today; a null map or missing key gives "" and so false.
        @JvmStatic
        fun isTodayCommentShowed(context: Context, key: String?): Boolean {
            val map =
                MmkvPrefs.getStringMap(context, "show_live_comment_dialog")
            val lastDate = map?.get(key) ?: ""
            return !TextUtils.isEmpty(lastDate) && DateUtil.isToday(lastDate)
        }

        // Same check against "live_comment_success", the map both post callbacks write to after a
        // successful submit.
        @JvmStatic
        fun isTodayCommentSuccess(context: Context, key: String?): Boolean {
            val map =
                MmkvPrefs.getStringMap(context, "live_comment_success")
            val lastDate = map?.get(key) ?: ""
            return !TextUtils.isEmpty(lastDate) && DateUtil.isToday(lastDate)
        }

        // Opens the dialog unless it is pointless or already open; callers pass -1 as popupType
        // for the guest path.
        fun showPopup(
            context: Context,
            message: LiveCommentMessage?,
            actionFrom: String?,
            popupType: Int
        ) {
            logWarning(TAG, "show :: invite_id = ${message?.invite_id}  popupType = $popupType")
            // Elvis binds tighter than ==, so this reads (invite_id ?: "0") == "0": a guest popup
            // with a null message, null id or id "0" never opens.
            if (popupType == -1 && message?.invite_id ?: "0" == "0") return
            // Stops a second instance from stacking when the guard reports one that is not
            // finishing.
            val activity = InviteDialogGuard.findActivity(LivePresenterCommentDialogActivity::class.java)
            if (activity != null && !activity.isFinishing) {
                logWarning(
                    TAG,
                    "show :: activity is showing，so return!"
                )
                return
            }
            context.startActivity(Intent(context, LivePresenterCommentDialogActivity::class.java).apply {
                // NEW_TASK lets a non-Activity context start it; NO_HISTORY drops it from the back
                // stack once the user leaves.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("liveCommentMessage", message)
                putExtra("popupType", popupType)
                putExtra("action_from", actionFrom)
            })
        }
    }


    /**
     * Rebuilds the flow layout with one CheckedTextView per label; view i matches options[i],
     * which setDate filled just before.
     */
    private fun inflateView(list: List<String>) {
        // Clears any selection from the previous rating so tags of the other list are not
        // submitted.
        tagIndex.clear()
        tagsList.clear()
        var layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(8f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(8f)
            )
        }
        // Only the first lookup is null-checked; later calls assume the layout has the view.
        if (findViewById<FlowLayout>(ViewR.id.options_flow_layout) != null) findViewById<FlowLayout>(ViewR.id.options_flow_layout).removeAllViews()
        val tSize = list.size
        for (i in 0 until tSize) {
            val tv = CheckedTextView(mContext)
            tv.setPadding(
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(8f),
                DensityUtils.dp2px(5f),
                DensityUtils.dp2px(8f)
            )
            tv.text = list[i]
            tv.setTextColor(ContextCompat.getColor(mContext!!, R.color.text_common_color))
            tv.textSize = 12f
            tv.maxEms = 12
            tv.setSingleLine()
            tv.setBackgroundResource(R.drawable.bg_appraise_options)
            tv.layoutParams = layoutParams
            findViewById<FlowLayout>(ViewR.id.options_flow_layout).addView(tv, layoutParams)
            // Toggles the tag: it starts as checked, and if index i is already in tagIndex it is
            // unchecked and removed from both selection lists instead.
            tv.setOnClickListener {
                // The view is taken out and re-added at index i below, so it keeps its place among
                // the other tags.
                findViewById<FlowLayout>(ViewR.id.options_flow_layout).removeView(tv)
                tv.isChecked = true
                val iterator = tagIndex.iterator()
                while (iterator.hasNext()) {
                    if (i == iterator.next()) {
                        tv.isChecked = false
                        iterator.remove()
                        // Removes by text, so two tags with the same label share one entry in
                        // tagsList.
                        tagsList.remove(options[i].option)
                    }
                }
                if (tv.isChecked) {
                    options[i].isChecked = true
                    tv.setTextColor(ContextCompat.getColor(mContext!!, R.color.orange_color))
                    tagIndex.add(i)
                    options[i].option?.let { tagsList.add(it) }
                } else {
                    options[i].isChecked = false
                    tv.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.text_common_color
                        )
                    )
                }
                findViewById<FlowLayout>(ViewR.id.options_flow_layout).addView(tv, i)
                // Any tag tap re-enables submit, even a tap that leaves nothing selected.
                findViewById<TextView>(ViewR.id.tv_anonymous_submit)
                    .setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.text_common_color
                        )
                    )
                findViewById<TextView>(ViewR.id.tv_anonymous_submit).isClickable = true
            }
        }
    }

    /**
     * Chooses which configured comment set fills the tag lists: the common set for the guest path,
     * the audience set otherwise.
     */
    private fun initCommetnTags() {
        val configurationModel = PrefUtils.getConfigurationModel(this)
        /*观众评论*/
        val audienceComment = configurationModel?.configurationAdded?.audience_comment

        /*通用评论*/
        val commonComment = configurationModel?.configurationAdded?.common_comment

        // Called after initView, so the setDate call at the end of initView sees empty lists and
        // tags first appear after a rating is picked.
        if (popupType == -1) {
            initSatisfyarrsTags(commonComment?.satisfyarrs)

            initUnsatisfyarrsTags(commonComment?.unsatisfyarrs)
        } else {
            initSatisfyarrsTags(audienceComment?.satisfyarrs)

            initUnsatisfyarrsTags(audienceComment?.unsatisfyarrs)
        }
    }

    /**
     * 初始化满意评论标签
     */
    private fun initSatisfyarrsTags(satisfyarrs: List<LiveCommentTitleTag.LiveCommentTag>?) {
        // Null or empty input adds nothing, leaving the list empty and no tag views shown for this
        // rating.
        if (!satisfyarrs.isNullOrEmpty()) {
            for (satisfyarrsTag in satisfyarrs) {
                if (!TextUtils.isEmpty(satisfyarrsTag.commentcontent)) {
                    satisfactionList.add(satisfyarrsTag.commentcontent!!)
                    // Maps label text to its code for the audience request; a label appearing
                    // twice keeps the code of the last one.
                    commentTagsMap[satisfyarrsTag.commentcontent!!] =
                        satisfyarrsTag.commentcode
                }
            }
        }
    }

    /**
     * 初始化不满意评论标签
     */
    private fun initUnsatisfyarrsTags(unsatisfyarrs: List<LiveCommentTitleTag.LiveCommentTag>?) {
        if (!unsatisfyarrs.isNullOrEmpty()) {
            for (unsatisfyarrsTag in unsatisfyarrs) {
                if (!TextUtils.isEmpty(unsatisfyarrsTag.commentcontent)) {
                    noSatisfactionList.add(unsatisfyarrsTag.commentcontent!!)
                    // Shares one map with the satisfied labels, so a label in both lists resolves
                    // to whichever was added last, the unsatisfied one.
                    commentTagsMap[unsatisfyarrsTag.commentcontent!!] =
                        unsatisfyarrsTag.commentcode
                }
            }
        }
    }

    /**
     * Wires every view and listener; the submit button stays hidden until a rating is chosen.
     */
    private fun initView() {
        findViewById<TextView>(ViewR.id.tv_appraise_title)?.text = if (actionFrom == "PARTY_ROOM") {
            "您对主持人的服务满意吗？"
        } else "您对红娘的服务满意吗？"
        // Tapping outside closes the dialog unless popupType equals the type
        // LiveCommentDialogActivity reports as default.
        if (popupType != LiveCommentDialogActivity.getDefaultPopType()) {
            findViewById<RelativeLayout>(ViewR.id.rootLayout).setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(ViewR.id.tv_anonymous_submit).visibility = View.GONE
        mContext?.let {
            Glide.with(it).load(liveCommentMessage?.member?.avatar_url)
                .apply(ImageOptions.avatarOptions()).into(findViewById<ImageView>(ViewR.id.iv_avatar))
        }
        // Three columns for that default type, two otherwise, for the two rating items.
        val manager = GridLayoutManager(
            mContext,
            if (popupType == LiveCommentDialogActivity.getDefaultPopType()) 3 else 2
        )
        findViewById<RecyclerView>(ViewR.id.rv_appraise_title).layoutManager = manager
        // Added once per instance so repeated initView calls would not stack dividers.
        if (decoration == null) {
            decoration = GridDividerItemDecoration(40)
            findViewById<RecyclerView>(ViewR.id.rv_appraise_title).addItemDecoration(decoration!!)
        }
        val aSize = appraiseTitleOptions.size
        for (i in 0 until aSize) {
            appraiseOptions.add(ReportOption(false, appraiseTitleOptions[i]))
        }
        findViewById<RecyclerView>(ViewR.id.rv_appraise_title).adapter = mContext?.let {
            ReportPresenterCenterOptionsAdapter(
                it,
                appraiseOptions,
                object :
                    ReportPresenterCenterOptionsAdapter.ReportPresenterOptionsClickListener {
                    // Checks only the tapped rating; optionsIndex stays -1 when index matches no
                    // item.
                    override fun onOptionClick(index: Int) {
                        optionsIndex = -1
                        for ((i, option) in appraiseOptions.withIndex()) {
                            option.isChecked = (i == index)
                            if (i == index) {
                                optionsIndex = index
                            }
                        }
                        findViewById<FlowLayout>(ViewR.id.options_flow_layout).removeAllViews()
                        // 0 is unsatisfied and 1 satisfied, matching appraiseTitleOptions; the
                        // else branch shows satisfied tags with a neutral subtitle.
                        when (optionsIndex) {
                            0 -> {
                                setDate(noSatisfactionList)
                                findViewById<TextView>(ViewR.id.tv_subtitle)
                                    .text = "不满意，各方面都很差"
                                // sensorsClick records only the first rating tap per dialog.
                                sensorsClick("不满意")
                            }
                            1 -> {
                                setDate(satisfactionList)
                                findViewById<TextView>(ViewR.id.tv_subtitle)
                                    .text = "满意，无可挑剔"
                                sensorsClick("满意")
                            }
                            else -> {
                                setDate(satisfactionList)
                                findViewById<TextView>(ViewR.id.tv_subtitle)
                                    .text = "一般，还需改善"
                            }
                        }
                        findViewById<EditText>(ViewR.id.et_other_reason).setHint(
                            "填写其他${appraiseTitleOptions[optionsIndex]}的理由"
                        )
                        findViewById<TextView>(ViewR.id.tv_subtitle).visibility = View.VISIBLE
                        findViewById<FlowLayout>(ViewR.id.options_flow_layout).visibility =
                            View.VISIBLE
                        findViewById<EditText>(ViewR.id.et_other_reason).visibility = View.VISIBLE
                        findViewById<TextView>(ViewR.id.tv_anonymous_submit).visibility = View.VISIBLE
                    }
                })
        }

        findViewById<TextView>(ViewR.id.tv_anonymous_submit).setOnClickListener {
            // Builds two forms at once: commentTagsList for the audience request and the joined
            // text for the guest request.
            val stringBuilder = StringBuilder()
            commentTagsList.clear()
            // The tags are joined with commas. The trimmed free-text reason is appended after the
            // last tag, or used alone when no tags are selected. For example, tags ["A","B"] and
            // reason "x" give "A,B,x".
            for ((index, tag) in tagsList.withIndex()) {
                // Only tags with a known code go to commentTagsList, as "code:label", e.g. code 3
                // and "A" give "3:A".
                if (!TextUtils.isEmpty(tag) && commentTagsMap.containsKey(tag)) {
                    commentTagsList.add(commentTagsMap[tag].toString() + ":" + tag)
                }
                stringBuilder.append(tag)
                if (index == tagsList.size - 1) {
                    if (!TextUtils.isEmpty(findViewById<EditText>(ViewR.id.et_other_reason).text.trim().toString())) {
                        stringBuilder.append(",")
                        stringBuilder.append(
                            findViewById<EditText>(ViewR.id.et_other_reason).text.trim().toString()
                        )
                    }
                } else {
                    stringBuilder.append(",")
                }
            }
            // With no tags the reason alone is the text, e.g. "" when nothing was typed.
            if (tagsList.isEmpty()) {
                stringBuilder.append(findViewById<EditText>(ViewR.id.et_other_reason).text.trim().toString())
            }
            // The audience path reads the reason itself, so the joined text is used only by the
            // guest path.
            if (popupType != -1) {
                liveCommentMessage?.let {
                    postAudienceComment(optionsIndex)
                }
            } else {
                liveCommentMessage?.let {
                    postGuestComment(optionsIndex, stringBuilder.toString(),
                        it
                    )
                }
            }
        }
        findViewById<EditText>(ViewR.id.et_other_reason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Non-empty text enables submit; clearing the text does not disable it again.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(ViewR.id.tv_anonymous_submit)
                        .setTextColor(
                            ContextCompat.getColor(
                                mContext!!,
                                R.color.text_common_color
                            )
                        )
                    findViewById<TextView>(ViewR.id.tv_anonymous_submit).isClickable = true
                }
            }

        })
        findViewById<EditText>(ViewR.id.et_other_reason).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Resizes the window while typing so the field stays above the keyboard, replacing
                // the pan mode set in onCreate.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        findViewById<LinearLayout>(ViewR.id.closeBtn).setOnClickListener {
            finish()
        }
        setDate(noSatisfactionList)
    }

    /**
     * Posts the coded tags for the audience path; type is optionsIndex, so 0 means unsatisfied.
     */
    private fun postAudienceComment(type: Int) {
        val reason = findViewById<EditText>(ViewR.id.et_other_reason)?.text?.toString()?.trim()
        if (!TextUtils.isEmpty(reason)) {
            // The typed reason travels under code 10000 alongside the tag codes.
            commentTagsList.add("10000:$reason")
        }
        // Unsatisfied needs at least one coded tag or a reason; satisfied may be sent empty.
        if (type == 0 && commentTagsList.isEmpty()) {
            ToastUtil.showText("不满意需填写理由")
            return
        }
        // Maps rating to the server value: satisfied (1) becomes 0, unsatisfied (0) and -1 become
        // 1.
        val operate_type = if (type == 1) 0 else 1
        logWarning(
            TAG,
            "postAudienceComment = id ${liveCommentMessage?.member?.id}" +
                    "   type = $operate_type  popupType = $popupType" +
                    "  commentTagsList = $commentTagsList"
        )
        ApiManager.getInstance().subscribeComment(
            liveCommentMessage?.member?.id, operate_type,
            popupType, commentTagsList
        ).enqueue(object : Callback<CommentResult?> {
            override fun onResponse(
                call: Call<CommentResult?>?,
                response: Response<CommentResult?>?
            ) {
                // Drops the result when the activity context is no longer valid, so no UI work
                // runs after it is gone.
                if (!ActivityUtils.isContextValid(mContext)) return
                if (response!!.isSuccessful()) {
                    // Stores today's date under the member id, which isTodayCommentSuccess later
                    // checks.
                    MmkvPrefs.putMapEntryWithDate(
                        mContext, "live_comment_success",
                        liveCommentMessage?.member?.id
                    )
                    MmkvPrefs.commit()
                    ToastUtil.showTextDefault("感谢您的评价!")
                    val commentResult: CommentResult? = response.body()
                    commentResult?.comment_success = true
                    commentResult?.member_id = liveCommentMessage?.member?.id
                    // Marks the body as successful and tags it with the member id before
                    // broadcasting, so listeners know which host was rated.
                    EventBusManager.post(EventCommentResult(commentResult))
                    finish()
                } else ApiManager.showResponseResult(mContext, response)
            }

            override fun onFailure(call: Call<CommentResult?>?, t: Throwable?) {
                if (!ActivityUtils.isContextValid(mContext)) return
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    /**
     * Posts the joined text for the guest path, using the invite id from comment.
     */
    private fun postGuestComment(type: Int, reason: String, comment: LiveCommentMessage) {
        logWarning(
            TAG,
            "postGuestComment :: invite_id = ${liveCommentMessage!!.invite_id}, type= $type, reason = $reason"
        )
        // On the guest path the reason string includes the tags, so an empty string means no tags
        // were selected and no reason was typed.
        if (type == 0 && TextUtils.isEmpty(reason)) {
            ToastUtil.showText("不满意需填写理由")
            return
        }
        // Same id rule as showPopup: null or "0" sends nothing and leaves the dialog open.
        if (comment.invite_id ?: "0" == "0") return
        ApiManager.getInstance().commentVideoInvite(comment.invite_id, type, reason)
            .enqueue(object : Callback<CommentResult?> {
                override fun onResponse(
                    call: Call<CommentResult?>,
                    response: Response<CommentResult?>?
                ) {
                    if (!ActivityUtils.isContextValid(mContext)) return
                    // Success records the date, broadcasts the result and closes; other responses
                    // are shown through ApiManager.
                    if (response!!.isSuccessful()) {
                        MmkvPrefs.putMapEntryWithDate(
                            mContext, "live_comment_success",
                            comment.member?.id
                        )
                        MmkvPrefs.commit()
                        val commentResult: CommentResult? = response.body()
                        commentResult?.comment_success = true
                        commentResult?.member_id = liveCommentMessage?.member?.id
                        EventBusManager.post(EventCommentResult(commentResult))
                        ToastUtil.showTextDefault("感谢您的评价!")
                        finish()
                    } else ApiManager.showResponseResult(mContext, response)
                }

                override fun onFailure(call: Call<CommentResult?>, t: Throwable) {
                    if (!ActivityUtils.isContextValid(mContext)) return
                    ApiManager.showNetworkError(mContext, "请求失败", t)
                }

            })
    }

    /**
     * Tracks the first rating tap as a popup click, labelled by path; later taps are ignored by
     * the flag.
     */
    private fun sensorsClick(content: String) {
        if (!sensorsClicked) {
            SensorsTracker.instance.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build().common_popup_position("bottom")
                        .common_popup_type(if (popupType == -1) "连麦评价弹窗" else "看播评价弹窗")
                        .common_popup_button_content(content)
                        .title(currentPageName)
                )
            }
            sensorsClicked = true
        }
    }

    /**
     * Tracks that the popup was shown, called once at the end of onCreate.
     */
    private fun sensorsExpose() {
        SensorsTracker.instance.apply {
            trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build().common_popup_position("bottom")
                    .common_popup_type(if (popupType == -1) "连麦评价弹窗" else "看播评价弹窗")
                    .common_popup_expose_refer_event(currentReferEvent)
                    .title(currentPageName)
            )
        }
    }

    /**
     * Resets options to unchecked entries matching list one to one, then rebuilds the views;
     * inflateView indexes options by view position.
     */
    private fun setDate(list: List<String>) {
        options.clear()
        for (i in list.indices) {
            options.add(
                ReportOption(
                    false,
                    list[i]
                )
            )
        }
        inflateView(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pans the window for the keyboard until the reason field gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.dialog_audience_matchmaker_appraise)

        // Set after setContentView so the dialog window fills the screen.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mContext = this

        val message = intent.getSerializableExtra("liveCommentMessage")
        // Anything not a LiveCommentMessage, including null, becomes null.
        liveCommentMessage = when (message is LiveCommentMessage) {
            true -> message
            else -> null
        }
        // Defaults to -1, the guest path, when the extra is absent.
        popupType = intent.getIntExtra("popupType", -1)
        actionFrom = intent.getStringExtra("action_from")
        // Order matters: views first, then tags loaded into the lists, then the exposure event.
        initView()
        initCommetnTags()
        sensorsExpose()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The safe call skips forwarding when no Analytics service is registered.
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
    }
}
