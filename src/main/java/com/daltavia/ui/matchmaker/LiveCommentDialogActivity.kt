/*
 * Shows a full-screen rating dialog after a video-call invite (guest flow, the default popup type)
 * or after watching a live room (audience flow, any other popup type), then posts the rating.
 * Callers go through startCommentDialog, which passes the message and popup type as extras.
 * onCreate reads them, adds a third rating title in the guest flow, builds the title grid with
 * initView and loads tag texts from configuration with initCommetnTags. Tapping a title fills
 * options and the tag chips through setDate and inflateView. Submitting builds a reason string and
 * a coded tag list and sends one of two requests; on success it stores today's date under the
 * member id and posts EventCommentResult.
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
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R as AppR
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.home.adapter.ReportCenterOptionsAdapter
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.CommentResult
import com.daltavia.ui.live.video.bean.LiveCommentMessage
import com.daltavia.ui.live.video.bean.LiveCommentTitleTag
import com.daltavia.ui.live.video.events.EventCommentResult
import com.nex3z.flowlayout.FlowLayout
import com.daltavia.ui.live.video.widget.view.RealAuthGuideDialog
import com.daltavia.ui.wallet.model.ReportOption
import api.ApiManager
import app.InviteDialogGuard
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.live.listener.LiveRoomListener
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.util5.logDebug
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs as a plain Activity sized to fill the window. Which flow it uses depends only on popupType,
 * which is fixed in onCreate.
 */
class LiveCommentDialogActivity : Activity() {
    /**
     * Set once in initView; the isInitialized guard keeps a second initView call from adding a
     * second divider decoration.
     */
    private lateinit var decoration: GridDividerItemDecoration
    /**
     * Null when the extra is missing or has another type; both submit paths then send nothing.
     */
    private var liveCommentMessage: LiveCommentMessage? = null
    /**
     * Makes sensorsClick report only the first title tap of this activity instance.
     */
    private var sensorsClicked = false
    /**
     * Stays -1 until a title is tapped. Afterwards it is the adapter position, used for the hint
     * text, the guest "way" code and the audience type.
     */
    private var optionsIndex = -1
    /**
     * Holds two titles. In the guest flow onCreate inserts a third at index 0, so index 0 is the
     * complaint title only in that flow.
     */
    private val appraiseTitleOptions: MutableList<String> = mutableListOf("不满意", "满意")

    private var mContext: Context? = null

    /**
     * One ReportOption per title, shared with the adapter; the title click handler rewrites their
     * checked flags.
     */
    val appraiseOptions: MutableList<ReportOption> = ArrayList<ReportOption>()
    /**
     * Filled once by initCommetnTags and shown as chips when the matching title is tapped.
     */
    private val noSatisfactionList = ArrayList<String>()
    private val satisfactionList = ArrayList<String>()
    /**
     * Filled only in the guest flow, from the same unsatisfyarrs entries as noSatisfactionList.
     */
    private val complaintList = ArrayList<String>()
    /**
     * Rebuilt by setDate so that options[i] always belongs to chip i; chip clicks read and flag
     * entries by that index.
     */
    val options: MutableList<ReportOption> = ArrayList<ReportOption>()
    /**
     * Indices of the chips currently checked; a chip click looks up its index here to decide
     * whether it toggles on or off.
     */
    val tagIndex: MutableList<Int> = ArrayList<Int>()
    /**
     * Texts of checked chips in the order they were checked; submit joins them into the reason and
     * maps them to codes.
     */
    val tagsList: MutableList<String> = ArrayList<String>()
    private var popupType = POP_TYPE_DEFAULT
    /**
     * Maps tag text to its commentcode; if two tags share a text, the one loaded last wins.
     */
    private var commentTagsMap: HashMap<String, Int> = HashMap()
    /**
     * Entries of the form code:text sent by the audience request; cleared at the start of every
     * submit.
     */
    private var commentTagsList = ArrayList<String>()

    companion object {
        // Values callers pass as the popup type; the code here only compares against
        // POP_TYPE_DEFAULT, so any non-default value selects the audience flow.
        const val AUTO_POPUP: Int = 0
        public const val CLICK_COMMENT_BTN_POPUP: Int = 1
        private val TAG: String = LiveCommentDialogActivity::class.java.getSimpleName()
        private const val POP_TYPE = "popupType"
        private const val POP_TYPE_DEFAULT = -1

        public fun getPopTypeKey(): String {
            return POP_TYPE
        }

        public fun getDefaultPopType(): Int {
            return POP_TYPE_DEFAULT
        }

        @JvmStatic
        public fun isTodayCommentShowed(context: Context, id: String?): Boolean {
            // Looks up the id in the "show_live_comment_dialog" map; a missing map or entry gives
            // "", so the result is false.
            val value: String = MmkvPrefs.getStringMap(context, "show_live_comment_dialog")?.get(id) ?: ""
            if (!TextUtils.isEmpty(value)) {
                // True only when the stored date string is today, so a record from any earlier day
                // counts as not shown.
                return DateUtil.isToday(value)
            }
            return false
        }

        @JvmStatic
        public fun isTodayCommentSuccess(context: Context, id: String?): Boolean {
            // Reads the "live_comment_success" map, which both submit callbacks write under the
            // member id on success; missing entries give false.
            val value: String = MmkvPrefs.getStringMap(context, "live_comment_success")?.get(id) ?: ""
            if (!TextUtils.isEmpty(value)) {
                return DateUtil.isToday(value)
            }
            return false
        }

        public fun showCommentDialogIfIdle(context: Context, message: LiveCommentMessage?) {
            val activity: BaseLiveRoomActivity? =
                InviteDialogGuard.findActivity(BaseLiveRoomActivity::class.java)
            // The listener exists only when a live room activity was found, so a missing room
            // leads to the else branch and the dialog opens.
            val liveRoomListener: LiveRoomListener? = if ((activity != null)) activity.getFragmentInterface() else null
            // Does nothing while the live room reports a RealAuthGuideDialog as showing; otherwise
            // it opens the dialog in the default guest flow.
            if (((activity != null) &&
                (liveRoomListener != null)) &&
                liveRoomListener.isShowingDialog(RealAuthGuideDialog::class.java)
            ) {
                // the real-name auth guide dialog is already showing
            } else {
                // Uses a null action source and the default popup type, so the invite id check in
                // startCommentDialog applies.
                startCommentDialog(context, message, null)
            }
        }

        public fun startCommentDialog(
            context: Context,
            message: LiveCommentMessage?,
            actionFrom: String?,
            popupType: Int = getDefaultPopType()
        ) {
            logDebug(TAG, "show :: invite_id = ${message?.invite_id}  popupType = $popupType")
            // The guest flow needs a real invite id; a null id counts as "0" and nothing opens.
            // The audience flow is not checked here.
            if ((popupType == getDefaultPopType()) &&
                ((message?.invite_id ?: "0") == "0")
            ) {
                return
            }
            val activity: Activity? =
                InviteDialogGuard.findActivity(LiveCommentDialogActivity::class.java)
            // Keeps a single instance on screen; an instance that is already finishing does not
            // block a new one.
            if ((activity != null) && !activity.isFinishing()) {
                logDebug(TAG, "show :: activity is showing，so return!")
                return
            }
            val intent = Intent(context, LiveCommentDialogActivity::class.java)
            // Changing these launch flags changes how the activity joins the task stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY)
            // onCreate reads this back with getSerializableExtra, so the message travels as a
            // Serializable.
            intent.putExtra("liveCommentMessage", message)
            intent.putExtra(getPopTypeKey(), popupType)
            intent.putExtra("action_from", actionFrom)
            context.startActivity(intent)
        }
    }

    /**
     * Rebuilds the chip row for one title and resets the selection, so switching titles drops
     * earlier picks. tags must be non-null because of the !! below.
     */
    private fun inflateView(tags: List<String>?) {
        tagIndex.clear()
        tagsList.clear()
        // One LayoutParams object is shared by every chip, giving all of them the same 5dp and 8dp
        // margins.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(
            DisplayUtils.dp2px(5.0f),
            DisplayUtils.dp2px(8.0f),
            DisplayUtils.dp2px(5.0f),
            DisplayUtils.dp2px(8.0f)
        )
        if (findViewById<FlowLayout>(R.id.options_flow_layout) != null) {
            findViewById<FlowLayout>(R.id.options_flow_layout).removeAllViews()
        }
        // Each chip's click handler captures its loop index, which is also its index in options
        // and its position in the flow layout.
        for (index in tags!!.indices) {
            val tv_tag = CheckedTextView(mContext)
            tv_tag.setPadding(
                DisplayUtils.dp2px(10.0f),
                DisplayUtils.dp2px(6.0f),
                DisplayUtils.dp2px(10.0f),
                DisplayUtils.dp2px(6.0f)
            )
            tv_tag.setText(tags.get(index))
            tv_tag.setTextColor(
                ContextCompat.getColor(
                    mContext!!,
                    AppR.color.text_common_color
                )
            )
            tv_tag.setTextSize(12.0f)
            tv_tag.setMaxEms(12)
            tv_tag.setSingleLine()
            tv_tag.setBackgroundResource(AppR.drawable.bg_appraise_options)
            tv_tag.setLayoutParams(layoutParams)
            findViewById<FlowLayout>(R.id.options_flow_layout).addView(tv_tag, layoutParams)
            // The chip is removed, toggled, then re-added at its own index, so its place in the
            // row is kept.
            tv_tag.setOnClickListener(View.OnClickListener { v: View? ->
                findViewById<FlowLayout>(R.id.options_flow_layout).removeView(tv_tag)
                // Starts as checked; the loop below turns that into a toggle. Example: tapping
                // chip 2 once adds 2 to tagIndex and its text to tagsList; tapping again finds 2,
                // unchecks it and removes both entries.
                tv_tag.setChecked(true)
                val iterator = tagIndex.iterator()
                while (iterator.hasNext()) {
                    if (index == iterator.next()) {
                        tv_tag.setChecked(false)
                        iterator.remove()
                        // Removes the first equal text; chips with the same text share one entry
                        // pattern in tagsList.
                        tagsList.remove(options.get(index).option)
                    }
                }
                if (tv_tag.isChecked()) {
                    options.get(index).isChecked = true
                    tv_tag.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.orange_color
                        )
                    )
                    tagIndex.add(index)
                    val option = options.get(index).option
                    // A null option text is left out of tagsList, but its index is still recorded
                    // as checked.
                    if (option != null) {
                        tagsList.add(option)
                    }
                } else {
                    options.get(index).isChecked = false
                    tv_tag.setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.text_common_color
                        )
                    )
                }
                // Only this chip was taken out, so its old index is still a valid insert position.
                findViewById<FlowLayout>(R.id.options_flow_layout).addView(tv_tag, index)
                // Any chip tap, even one that unchecks, restores the normal submit colour and
                // makes it clickable.
                findViewById<TextView>(R.id.tv_anonymous_submit).setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        AppR.color.text_common_color
                    )
                )
                findViewById<TextView>(R.id.tv_anonymous_submit).setClickable(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        }
    }

    /**
     * The guest flow reads common_comment and fills all three lists. The audience flow reads
     * audience_comment and leaves complaintList empty, which is why its title index is shifted by
     * one later.
     */
    private fun initCommetnTags() {
        val model = PrefUtils.getConfigurationModel(this)
        val liveCommentTitleTag: LiveCommentTitleTag? =
            model?.configurationAdded?.audience_comment
        val commentTag: LiveCommentTitleTag? =
            model?.configurationAdded?.common_comment
        if (popupType == POP_TYPE_DEFAULT) {
            initSatisfyarrsTags(commentTag?.satisfyarrs)
            initUnsatisfyarrsTags(commentTag?.unsatisfyarrs)
            initComplaintTags(commentTag?.unsatisfyarrs)
        } else {
            initSatisfyarrsTags(liveCommentTitleTag?.satisfyarrs)
            initUnsatisfyarrsTags(liveCommentTitleTag?.unsatisfyarrs)
        }
    }

    /**
     * Keeps only tags with non-empty text. Entries are appended, so a second call would duplicate
     * them.
     */
    private fun initComplaintTags(
        satisfactionTags: List<LiveCommentTitleTag.LiveCommentTag>?
    ) {
        if (satisfactionTags == null) {
            return
        }
        if (!satisfactionTags.isEmpty()) {
            for (liveCommentTag: LiveCommentTitleTag.LiveCommentTag in satisfactionTags) {
                if (!TextUtils.isEmpty(liveCommentTag.commentcontent)) {
                    complaintList.add(liveCommentTag.commentcontent!!)
                    commentTagsMap.put(liveCommentTag.commentcontent!!, liveCommentTag.commentcode)
                }
            }
        }
    }

    /**
     * Same filtering as initComplaintTags, filling the list shown for the last title.
     */
    private fun initSatisfyarrsTags(
        satisfactionTags: List<LiveCommentTitleTag.LiveCommentTag>?
    ) {
        if (satisfactionTags == null) {
            return
        }
        if (!satisfactionTags.isEmpty()) {
            for (liveCommentTag: LiveCommentTitleTag.LiveCommentTag in satisfactionTags) {
                if (!TextUtils.isEmpty(liveCommentTag.commentcontent)) {
                    satisfactionList.add(liveCommentTag.commentcontent!!)
                    commentTagsMap.put(liveCommentTag.commentcontent!!, liveCommentTag.commentcode)
                }
            }
        }
    }

    /**
     * Same filtering, filling the list shown for the title before the last one.
     */
    private fun initUnsatisfyarrsTags(
        satisfactionTags: List<LiveCommentTitleTag.LiveCommentTag>?
    ) {
        if (satisfactionTags == null) {
            return
        }
        if (!satisfactionTags.isEmpty()) {
            for (liveCommentTag: LiveCommentTitleTag.LiveCommentTag in satisfactionTags) {
                if (!TextUtils.isEmpty(liveCommentTag.commentcontent)) {
                    noSatisfactionList.add(liveCommentTag.commentcontent!!)
                    commentTagsMap.put(liveCommentTag.commentcontent!!, liveCommentTag.commentcode)
                }
            }
        }
    }

    /**
     * Must run after onCreate has set popupType, mContext and the title list, since all three are
     * read here.
     */
    private fun initView() {
        // Tapping the root area closes the dialog only in the audience flow.
        if (popupType != POP_TYPE_DEFAULT) {
            findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener { v: View? ->
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        // Submit stays hidden until a title is chosen; the title click shows it.
        findViewById<TextView>(R.id.tv_anonymous_submit).setVisibility(View.GONE)
        val gridLayoutManager =
            GridLayoutManager(this.mContext, if ((popupType == POP_TYPE_DEFAULT)) 3 else 2)
        findViewById<RecyclerView>(R.id.rv_appraise_title).setLayoutManager(gridLayoutManager)
        if (!::decoration.isInitialized) {
            decoration = GridDividerItemDecoration(if ((popupType == POP_TYPE_DEFAULT)) 10 else 30)
            findViewById<RecyclerView>(R.id.rv_appraise_title).addItemDecoration(decoration)
        }

        // Builds appraiseOptions from the titles, including any third title inserted by onCreate.
        val size = appraiseTitleOptions.size
        for (i in 0 until size) {
            appraiseOptions.add(ReportOption(false, appraiseTitleOptions[i]))
        }

        val context = mContext
        // onCreate sets mContext before calling this, so the adapter is normally created.
        val reportCenterOptionsAdapter = if (context != null) {
            ReportCenterOptionsAdapter(
                context,
                appraiseOptions,
                object : ReportCenterOptionsAdapter.ReportOptionsClickListener {
                    override fun onOptionClick(position: Int) {
                        // Reset then set again in the loop, so exactly one title is checked and
                        // optionsIndex matches it.
                        optionsIndex = -1

                        for (i in 0 until appraiseOptions.size) {
                            appraiseOptions[i].isChecked = i == position
                            if (i == position) {
                                optionsIndex = position
                            }
                        }

                        findViewById<FlowLayout>(R.id.options_flow_layout).removeAllViews()

                        // The cases follow the guest-flow order; the audience flow has no
                        // complaint title, so its index is shifted by one to match.
                        when (if (popupType == POP_TYPE_DEFAULT) optionsIndex else optionsIndex + 1) {
                            0 -> {
                                setDate(complaintList)
                                findViewById<TextView>(R.id.tv_subtitle).text = "太差了，我要投诉"
                                sensorsClick("投诉")
                            }

                            1 -> {
                                setDate(noSatisfactionList)
                                findViewById<TextView>(R.id.tv_subtitle).text = "不满意，各方面都很差"
                                sensorsClick("不满意")
                            }

                            else -> {
                                setDate(satisfactionList)
                                findViewById<TextView>(R.id.tv_subtitle).text = "满意，无可挑剔"
                                sensorsClick("满意")
                            }
                        }

                        // optionsIndex equals the tapped position, so the hint names the title
                        // that was tapped.
                        findViewById<EditText>(R.id.et_other_reason).hint =
                            "填写其他${appraiseTitleOptions[optionsIndex]}的理由"

                        findViewById<TextView>(R.id.tv_subtitle).visibility = View.VISIBLE
                        findViewById<FlowLayout>(R.id.options_flow_layout).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_other_reason).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_anonymous_submit).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_anonymous_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_reminder).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_reminder).visibility = View.VISIBLE
                    }
                })
        } else {
            null
        }

        findViewById<RecyclerView>(R.id.rv_appraise_title).adapter = reportCenterOptionsAdapter

        // Builds the reason. With no chips it is the trimmed free text alone; otherwise chip texts
        // are joined with commas and the free text is added last. Example: chips A and B plus text
        // C give "A,B,C"; without text, "A,B".
        findViewById<TextView>(R.id.tv_anonymous_submit).setOnClickListener { view ->
            val reason = StringBuilder()

            commentTagsList.clear()
            if (tagsList.size == 0) {
                reason.append(
                    findViewById<EditText>(R.id.et_other_reason).text.trim().toString())
            } else {
                commentTagsList.clear()
                for (i in tagsList.indices) {
                    // Only tags found in commentTagsMap become code:text entries; every checked
                    // tag still goes into the reason.
                    if (!TextUtils.isEmpty(tagsList[i]) &&
                        commentTagsMap.containsKey(tagsList[i])
                    ) {
                        // Each entry has the form "<commentcode>:<tag text>". commentTagsList is
                        // rebuilt on every submit.
                        commentTagsList.add(commentTagsMap[tagsList[i]].toString() + ":" + tagsList[i])
                    }

                    reason.append(tagsList[i])
                    if (i == tagsList.size - 1) {
                        if (!TextUtils.isEmpty(
                                findViewById<EditText>(R.id.et_other_reason).text.toString().trim()
                            )
                        ) {
                            reason.append(",")
                            reason.append(
                                findViewById<EditText>(R.id.et_other_reason).text.toString().trim()
                            )
                        }
                    } else {
                        reason.append(",")
                    }
                }
            }

            // The guest request takes a "way" code from the title position. Example: complaint (0)
            // sends 3, position 1 sends 0, position 2 sends 1.
            if (popupType == POP_TYPE_DEFAULT) {
                val way = when (optionsIndex) {
                    0 -> 3
                    1 -> 0
                    else -> 1
                }

                val liveComment = liveCommentMessage
                if (liveComment != null) {
                    postGuestComment(way, reason.toString(), liveComment)
                }
            } else {
                // The audience path sends commentTagsList, not the joined reason;
                // postAudienceComment adds the free text itself.
                if (liveCommentMessage != null) {
                    postAudienceComment(optionsIndex)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Only ever enables submit; clearing the text does not disable it again.
        findViewById<EditText>(R.id.et_other_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_anonymous_submit).setTextColor(
                        ContextCompat.getColor(
                            mContext!!,
                            AppR.color.text_common_color
                        )
                    )
                    findViewById<TextView>(R.id.tv_anonymous_submit).isClickable = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<EditText>(R.id.et_other_reason).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Focusing the reason field switches the window from the soft-input mode set in
                    // onCreate.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
            }

        // The close button finishes the dialog in both flows.
        findViewById<LinearLayout>(R.id.closeBtn).setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Sends the audience rating. The type sent is 0 for position 1 and 1 for every other position,
     * and popupType is sent along with it.
     */
    private fun postAudienceComment(optionsIndex: Int) {
        val otherReason =
            findViewById<EditText>(R.id.et_other_reason)?.getText()?.toString()?.trim()
        if (!TextUtils.isEmpty(otherReason)) {
            // The free text is added with code 10000. The list is rebuilt at the start of each
            // submit, so a retried submit carries the reason once.
            commentTagsList.add("10000:" + otherReason)
        }

        // Position 0 is the first audience title. With no coded tags and no free text it shows a
        // toast and sends nothing.
        if ((optionsIndex == 0) && commentTagsList.isEmpty()) {
            ToastUtil.showText("不满意需填写理由")
            return
        }
        val s = TAG
        logDebug(
            s,
            "postAudienceComment = id " + liveCommentMessage?.member
                ?.id + "   type = " + (if ((optionsIndex == 1)) 0 else 1) + "  popupType = " + this@LiveCommentDialogActivity.popupType + "  commentTagsList = " + this@LiveCommentDialogActivity.commentTagsList
        )
        // Passes the member id, type, popup type and the code:text list; the member id may be null
        // if the message has no member.
        ApiManager.getInstance().subscribeComment(
            this@LiveCommentDialogActivity.liveCommentMessage?.member?.id,
            if ((optionsIndex == 1)) 0 else 1,
            this@LiveCommentDialogActivity.popupType,
            this@LiveCommentDialogActivity.commentTagsList
        ).enqueue(object : Callback<CommentResult> {
            override fun onResponse(
                call: Call<CommentResult>?,
                response: Response<CommentResult>?
            ) {
                // Ignores the reply once the activity's context is no longer valid.
                if (!ActivityUtils.isContextValid(this@LiveCommentDialogActivity.mContext)) {
                    return
                }
                if (response != null && response.isSuccessful) {
                    // Records today under the member id in "live_comment_success", the map
                    // isTodayCommentSuccess reads.
                    MmkvPrefs.putMapEntryWithDate(
                        this@LiveCommentDialogActivity.mContext,
                        "live_comment_success",
                        this@LiveCommentDialogActivity.liveCommentMessage?.member?.id
                    )
                    MmkvPrefs.commit()
                    ToastUtil.showTextDefault("感谢您的评价!")
                    // The body may be null; the event is then posted with a null result.
                    val commentResult = response.body()
                    if (commentResult != null) {
                        commentResult.comment_success = true
                    }
                    if (commentResult != null) {
                        commentResult.member_id = this@LiveCommentDialogActivity.liveCommentMessage?.member?.id
                    }
                    EventBusManager.post(EventCommentResult(commentResult))
                    this@LiveCommentDialogActivity.finish()
                } else if (response != null) {
                    ApiManager.showResponseResult(
                        this@LiveCommentDialogActivity.mContext,
                        response
                    )
                }
            }

            // Network errors only show a message; the dialog stays open.
            override fun onFailure(call: Call<CommentResult>?, throwable: Throwable?) {
                if (!ActivityUtils.isContextValid(this@LiveCommentDialogActivity.mContext)) {
                    return
                }
                ApiManager.showNetworkError(
                    this@LiveCommentDialogActivity.mContext,
                    "请求失败",
                    throwable
                )
            }
        })
    }

    /**
     * Sends the guest rating for one invite. type is the "way" code, so 0 means position 1 and
     * needs a non-empty reason. Example: position 1 with no chips and no text gives reason "", a
     * toast and no request.
     */
    private fun postGuestComment(type: Int, reason: String, liveComment: LiveCommentMessage) {
        logDebug(
            TAG,
            "postGuestComment :: invite_id = " + liveCommentMessage!!
                .invite_id + ", type= " + type + ", reason = " + reason
        )
        if ((type == 0) && TextUtils.isEmpty(reason)) {
            ToastUtil.showText("不满意需填写理由")
            return
        }
        // Checked again because submit can be reached with a message whose invite id is null or
        // "0".
        if ((liveComment.invite_id ?: "0") == "0") {
            return
        }
        ApiManager.getInstance().commentVideoInvite(liveComment.invite_id, type, reason)
            .enqueue(object : Callback<CommentResult> {
                override fun onResponse(
                    call: Call<CommentResult>,
                    response: Response<CommentResult>?
                ) {
                    if (!ActivityUtils.isContextValid(this@LiveCommentDialogActivity.mContext)) {
                        return
                    }
                    if (response != null && response.isSuccessful) {
                        // Keyed by the member id of the message that was passed in, matching the
                        // key isTodayCommentSuccess reads.
                        MmkvPrefs.putMapEntryWithDate(
                            this@LiveCommentDialogActivity.mContext,
                            "live_comment_success",
                            liveComment.member?.id
                        )
                        MmkvPrefs.commit()
                        val commentResult = response.body()
                        if (commentResult != null) {
                            commentResult.comment_success = true
                        }
                        if (commentResult != null) {
                            commentResult.member_id = this@LiveCommentDialogActivity.liveCommentMessage?.member?.id
                        }
                        // Posted after the success record is saved; the toast and finish follow.
                        EventBusManager.post(EventCommentResult(commentResult))
                        ToastUtil.showTextDefault("感谢您的评价!")
                        this@LiveCommentDialogActivity.finish()
                    } else if (response != null) {
                        ApiManager.showResponseResult(
                            this@LiveCommentDialogActivity.mContext,
                            response
                        )
                    }
                }

                override fun onFailure(call: Call<CommentResult>, throwable: Throwable) {
                    if (!ActivityUtils.isContextValid(this@LiveCommentDialogActivity.mContext)) {
                        return
                    }
                    ApiManager.showNetworkError(
                        this@LiveCommentDialogActivity.mContext,
                        "请求失败",
                        throwable
                    )
                }
            })
    }

    /**
     * Reports a popup click with the chosen title's label, but only for the first title tap.
     */
    private fun sensorsClick(content: String) {
        if (!sensorsClicked) {
            val sensorsTracker = SensorsTracker.instance
            sensorsTracker.trackSensorsEvent(
            "common_popup_click",
            SensorsModel.Companion.build()
                .common_popup_position("bottom")
                .common_popup_type(if ((popupType == POP_TYPE_DEFAULT)) "连麦评价弹窗" else "看播评价弹窗")
                .common_popup_button_content(content)
                .title(sensorsTracker.getCurrentPageName())
            )
            sensorsClicked = true
        }
    }

    /**
     * Called once from onCreate to report that the popup was shown.
     */
    private fun sensorsExpose() {
        val sensorsTracker = SensorsTracker.instance
        sensorsTracker.trackSensorsEvent(
        "common_popup_expose",
        SensorsModel.Companion.build()
            .common_popup_position("bottom")
            .common_popup_type(if ((popupType == POP_TYPE_DEFAULT)) "连麦评价弹窗" else "看播评价弹窗")
            .common_popup_expose_refer_event(sensorsTracker.getCurrentReferEvent())
            .title(sensorsTracker.getCurrentPageName())
        )
    }

    /**
     * Fills options in the same order as tags before drawing the chips, so options[i] and chip i
     * always match.
     */
    private fun setDate(tags: MutableList<String>) {
        options.clear()
        for (i in tags.indices) {
            options.add(ReportOption(false, tags[i]))
        }
        inflateView(tags)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with the pan soft-input mode; focusing the reason field later switches to resize.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(AppR.layout.dialog_matchmaker_appraise)
        // Called after setContentView so the window fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Set before initView and the chip code, which pass it to adapters, views and color
        // lookups.
        mContext = this
        val extra = intent.getSerializableExtra("liveCommentMessage")

        // A missing extra or one of another type gives null here rather than an exception.
        liveCommentMessage = extra as? LiveCommentMessage

        // POP_TYPE_DEFAULT (no extra given) is the guest-invite flow; any other value is the
        // audience flow. Every branch below keys on this.
        popupType = getIntent().getIntExtra(POP_TYPE, POP_TYPE_DEFAULT)
        if (popupType == POP_TYPE_DEFAULT) {
            // Has to run before initView, which builds the title grid and its columns from this
            // list.
            appraiseTitleOptions.add(0, "投诉")
        }
        initView()
        // Tags are loaded after the views are built; the lists are read only when a title is
        // tapped.
        initCommetnTags()
        sensorsExpose()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwards pause to the Analytics service if the SDK provides one; nothing happens
        // otherwise.
        AnalyticsSdk.getService<Analytics>(Analytics::class.java)?.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume to the same Analytics service, if present.
        AnalyticsSdk.getService<Analytics>(Analytics::class.java)?.onResumeContext(this)
    }
}
