/*
 * Renders one moment comment row inflated from moment_comment_item and forwards user actions to a
 * CommentActionListener. A caller binds data with setView. It stores the comment, position, author
 * id and page names in fields, then runs helpers that fill the avatar, nickname, content, date,
 * like count, more and put-away buttons, and click handlers. Those handlers read the fields when
 * tapped, so each rebind changes what later clicks act on. A long press opens
 * DeleteCommentBottomDialog, whose DeleteOrReportListener calls back into deleteComment to send
 * the delete request and report the result through the listener. Likes go through MomentLaudButton
 * with laudListener, which flips the comment's like state locally in onStart.
 */
package com.daltavia.business.moment.view.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.AccountInfoManager
import analytics.event.BaseEvent
import momentapi.MomentCallback
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.CommentDetailActivity
import com.daltavia.ui.emoji.emoji.ExpandableEmojiTextView
import com.daltavia.business.moment.view.MomentLaudButton
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.common.api.ApiResult
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.business.moment.bean.MomentV3Configuration
import app.util3.LivePageChecker
import app.util3.MomentViewUtils
import app.moment.config.MomentConfigLoader
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.image.GlideImageLoader
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import app.util.ToastUtils
import app.track.TrackEvent
import app.moment.core.EventTracker
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
class MomentCommentView : LinearLayout {
    /**
     * Source page. It is sent as detail_from when opening member detail only if LivePageChecker
     * treats it as a live page.
     */
    private var comeFromPage: String? = null
    private var currentMember: BaseMemberBean? = null
    private var deleteCommentFromPage: String? = null
    /**
     * True when the moment author id given to setView equals the current account's member id. It
     * chooses the dialog options and makes likes also update moment_author_like.
     */
    private var isSelfMoment = false
    private var listener: CommentActionListener? = null
    private var mAuthorId: String? = null
    private var mComment: MomentComment? = null
    /**
     * Position from the latest setView. It is sent with every listener callback and is overwritten
     * on each rebind.
     */
    private var position = 0
    /**
     * Sent as both video_room_id and live_room_id when the avatar opens member detail.
     */
    private var sceneId: String? = null
    private var v3Configuration: MomentV3Configuration? = null
    /**
     * Root returned by inflating the item layout into this view. Every child lookup goes through
     * it, so it must be set by init before any binding.
     */
    private var view: View? = null
    private val TAG = MomentCommentView::class.java.simpleName

    /**
     * Resolved once at construction and used as both the width and height of the like button.
     */
    private val laudButtonSize = this.resources.getDimensionPixelSize(R.dimen.image_size_14dp)
    /**
     * Recommendation id attached to tracked avatar clicks and likes. Only setRecomId changes it;
     * setView leaves it as it was.
     */
    private var recomId: String? = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Restores the expanded state of the content text when the comment was expanded before.
     */
    private fun checkContentExpandState() {
        val isExpand = mComment?.isExpand ?: false
        EventTracker.logger.i(
            TAG,
            "expandStatus :: isExpand = $isExpand"
        )
        // Only the expanded case is pushed to the widget. A false flag leaves whatever status the
        // widget has after setContent.
        if (isExpand) {
            view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                    ?.setCurrStatus(StatusType.STATUS_EXPAND)
        }
    }

    /**
     * Builds a sub comment row: 13sp text, 5dp padding on every side, one line, ellipsized at the
     * end. It is used when the sub comment layout has no TextView at the needed index.
     */
    private fun createSubCommentView(): TextView = UiKitEmojiconTextView(
        context
    ).apply {
        this.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this@MomentCommentView.resources.getDimension(R.dimen.text_size_13sp)
        )
        val padding =
            this@MomentCommentView.resources.getDimensionPixelSize(R.dimen.padding_width_5dp)
        this.setPadding(padding, padding, padding, padding)
        this.ellipsize = TextUtils.TruncateAt.END
        this.maxLines = 1
    }

    /**
     * Deletes comment c on the server. Progress is shown through listener.onLoading, and on
     * success listener.onDelete receives the position this view had when the call started. Context
     * d is used only for the alive check and error handling.
     */
    internal fun deleteComment(
        d: Context,
        c: MomentComment
    ) {
        EventTracker.logger.i(TAG,
            "deleteComment ::" +
                    "\ncomment = $c"
        )
        // A comment without an id cannot be deleted. The user gets a failure toast, no request is
        // sent and the loading state is never shown.
        if (TextUtils.isEmpty(c.id)) {
            ToastUtils.showToastRes(R.string.moment_toast_delete_comment_fail)
            return
        }
        // Captured before the asynchronous call because setView may rebind this view to another
        // position before the response arrives.
        val deletePosition = position
        listener?.onLoading(View.VISIBLE)

        ApiClientManager.getService(
            MomentApi::class.java
        ).deleteComment(c.id)
            .enqueue(object : Callback<ApiResult?> {
                override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                    listener?.onLoading(View.GONE)
                    // The event is tracked before the alive check, so it is recorded even when the
                    // screen has closed. Only the UI feedback is skipped in that case.
                    trackDeleteCommentEvent(comment = c, "失败")
                    if (!ActivityUtils.isActivityAlive(d)) return
                    ApiErrorHandler.handleException(
                        d,
                        t,
                        "请求失败"
                    )
                }

                override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                    listener?.onLoading(View.GONE)
                    // isSuccessful checks only the HTTP status range 200–299. The ApiResult body
                    // is not inspected, so a 2xx reply counts as a deletion.
                    if (response.isSuccessful) {
                        trackDeleteCommentEvent(comment = c, "成功")
                        if (!ActivityUtils.isActivityAlive(d)) return
                        ToastUtils.showToastRes(
                            R.string.moment_toast_delete_success
                        )
                        listener?.onDelete(
                            c,
                            deletePosition
                        )
                    } else {
                        trackDeleteCommentEvent(comment = c, "失败")
                        if (!ActivityUtils.isActivityAlive(d)) return
                        ApiErrorHandler.handleResponseError(
                            d,
                            response
                        )
                    }
                }
            })
    }

    /**
     * Converts an HTML string resource into styled text. Null or empty input returns an empty
     * string.
     */
    private fun fromHtml(
        s: String?
    ): CharSequence {
        if (TextUtils.isEmpty(s)) {
            return ""
        }

        // FROM_HTML_MODE_COMPACT requires API 24 (N). Older devices use the single-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            s,
            Html.FROM_HTML_MODE_COMPACT
        ) else Html.fromHtml(s)
    }

    /**
     * Escapes user text before it is placed into an HTML template, so names and content show
     * literally and are not read as markup. Null stays null.
     */
    private fun htmlText(s: String?): String? = s?.let { TextUtils.htmlEncode(it) }

    /**
     * Called from both constructors. Inflating with this as parent attaches the item layout as
     * this view's child and returns this view itself.
     */
    private fun init() {
        this.view = View.inflate(context, R.layout.moment_comment_item, this)
        // The current member and the configuration are read once per view instance. Rebinding
        // later does not refresh them.
        this.currentMember = AccountInfoManager.getMemberInfoAs(BaseMemberBean::class.java)
        this.v3Configuration = MomentConfigLoader.getMomentV3Configuration()
    }

    /**
     * Fills the avatar, gender icon, nickname and author tag, and installs the avatar click that
     * opens member detail. fromPage is the fallback detail_from value.
     */
    private fun setAvatarAndNickname(fromPage: String?) {
        var nickname: CharSequence?
        val member = mComment?.member
        if (member != null) {
            GlideImageLoader.loadUrlIntoViewWithRes(
                view?.findViewById<ImageView>(R.id.avatarImg),
                member.avatar_url,
                R.drawable.moment_avatar_bg,
                true
            )
            (if (member.isMale) R.drawable.moment_male_icon else R.drawable.moment_female_icon).also {
                view?.findViewById<ImageView>(R.id.iv_comment_item_sex)?.setImageResource(it)
            }
            // For a reply, the nickname becomes the comment_item_nickname template with both
            // escaped names. For example, member "A" replying to "B" fills the template with A and
            // B. Without a replied nickname only the member's own nickname is shown.
            nickname = if (TextUtils.isEmpty(mComment?.replied_member?.nickname)) {
                member.nickname
            } else {
                fromHtml(
                    this.resources.getString(
                        R.string.comment_item_nickname,
                        htmlText(member.nickname),
                        htmlText(mComment?.replied_member?.nickname)
                    )
                )
            }
            view?.findViewById<TextView>(R.id.nicknameText)?.text = nickname
        } else {
            // Without a member, the row shows the default avatar, the male icon and an empty
            // nickname so nothing stale from a previous binding remains.
            this.view?.findViewById<ImageView>(R.id.avatarImg)
                    ?.setImageResource(R.drawable.moment_avatar_bg)
            this.view?.findViewById<ImageView>(R.id.iv_comment_item_sex)
                    ?.setImageResource(R.drawable.moment_male_icon)
            this.view?.findViewById<TextView>(R.id.nicknameText)?.text = ""
        }
        view?.findViewById<StateTextView>(R.id.tv_comment_item_author).apply {
            this?.visibility =
                if (mComment?.commented_by_moment_author == true) View.VISIBLE else View.GONE
        }
        // The click captures the member of this binding. When member is null the click only
        // reports to the auto-track helper.
        view?.findViewById<ImageView>(R.id.avatarImg)?.setOnClickListener { clickedView ->
            if (member != null) {
                // detail_from prefers comeFromPage only when it is a live page. For example, a
                // non-live comeFromPage falls back to fromPage.
                Router.build("/member/detail").addParameterWithSerializer(
                    "target_id", member.id
                )
                    .addParameterWithSerializer(
                        "detail_from",
                        if (LivePageChecker.isLivePage(comeFromPage)) comeFromPage else
                            fromPage
                    )
                    .addParameterWithSerializer("video_room_id", sceneId)
                    .addParameterWithSerializer("live_room_id", sceneId)
                    .execute()
                EventTracker.trackEvent(
                    TrackEvent().setPage("recent_comments").setAction("click")
                        .setResId(member.id, true).setRtype("user").setRecomId(recomId)
                )
                EventTracker.track(
                    BaseEvent("mutual_click_template").put("mutual_object_ID", member.id)
                        .put("mutual_object_status", member.onlineState)
                        .put(
                            "mutual_click_type",
                            "点击"
                        )
                        .put("mutual_object_type", "member").put("element_content", "头像")
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }

    /**
     * Binds the expandable content text and its listeners, then restores a stored expanded state.
     */
    private fun setCommentContent() {
        // Empty or null content hides the text view, but setContent still runs with an empty
        // string.
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)?.visibility =
            if (TextUtils.isEmpty(mComment?.content)) View.GONE else View.VISIBLE
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                ?.setContent(
                    mComment?.content
                        ?: ""
                )
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                ?.setEmojiconSize(ScreenUtils.dp2px(24.0f))
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                ?.setLinkClickListener { type, content, selfContent ->
                    EventTracker.logger.i(
                        TAG,
                        "setCommentContent :: " +
                                "OnLinkClickListener -> onLinkClickListener ::" +
                                "\ntype = $type, content = $content, selfContent = $selfContent"
                    )
                    when (type) {
                        LinkType.LINK_TYPE -> {

                        }
                        LinkType.MENTION_TYPE -> {

                        }
                        LinkType.SELF -> {

                        }
                        else -> {
                        }
                    }
                }
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                ?.setOnGetLineCountListener { lineCount, canExpand ->
                    EventTracker.logger.i(
                        TAG,
                        "setCommentContent :: " +
                                "OnGetLineCountListener -> onGetLineCount ::" +
                                "\ncanExpand = $canExpand"
                    )
                }
        view?.findViewById<ExpandableEmojiTextView>(R.id.contentText)
                ?.setExpandOrContractClickListener { statusType ->
                    EventTracker.logger.i(
                        TAG,
                        "setCommentContent :: " +
                                "ExpandOrContractClickListener -> onClick ::" +
                                "\nstatusType = $statusType"
                    )
                    // The state is stored on the comment object, so it survives rebinding this
                    // recycled view to the same comment, and checkContentExpandState restores it.
                    mComment?.isExpand = statusType == StatusType.STATUS_EXPAND
                }
        checkContentExpandState()
    }

    private fun setDateView() {
        view?.findViewById<TextView?>(R.id.dateText)
            ?.let { dateText ->
                if (TextUtils.isEmpty(mComment?.created_at)) {
                    // With no created_at the date is cleared and hidden. Otherwise it is formatted
                    // through comment_item_date and shown.
                    view?.findViewById<TextView?>(R.id.dateText)?.takeIf { it != null }
                        ?.apply { this.text = "" }
                    dateText.visibility = View.GONE
                } else {
                    view?.findViewById<TextView?>(R.id.dateText)
                            ?.apply {
                                this?.text = context.getString(
                                    R.string.comment_item_date,
                                    mComment?.created_at ?: ""
                                )
                            }
                    dateText.visibility = View.VISIBLE
                }
            }
    }

    /**
     * Installs the tap and long-press handlers on the content area and enables or disables the
     * like button and item layout from the comment id.
     */
    private fun setListener() {
        view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
            ?.setOnClickListener { v ->
                val comment = mComment
                // A tap on a first-level comment goes to onCommentToSubComment, unless the host is
                // CommentDetailActivity and the row is not position 0. For example, in
                // CommentDetailActivity a first-level comment at position 0 still goes to
                // onCommentToSubComment, while at position 2 it goes to onReplyToComment. All
                // other comments go to onReplyToComment.
                when {
                    comment == null -> {
                    }
                    comment.isOneLevel && (context !is CommentDetailActivity || position == 0) -> {
                        listener?.onCommentToSubComment(
                            mComment!!, position,
                            view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
                        )
                    }
                    else -> {
                        listener?.onReplyToComment(
                            mComment!!, position,
                            view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
            ?.setOnLongClickListener {
                // The operation dialog only opens for comments with an id, and then the long press
                // is consumed; otherwise returning false lets it go on to other handlers.
                if (!TextUtils.isEmpty(mComment?.id)) {
                    showOperationDialog(context, mComment!!)
                    return@setOnLongClickListener true
                }
                false
            }
        // An empty id and the id "0" are treated alike here: the like button is hidden but keeps
        // its space (INVISIBLE), and the item layout stops taking clicks.
        if (TextUtils.isEmpty(mComment?.id) || mComment?.id == "0") {
            view?.findViewById<MomentLaudButton>(R.id.laudButton)?.isClickable = false
            view?.findViewById<MomentLaudButton>(R.id.laudButton)?.visibility = View.INVISIBLE
            view?.findViewById<LinearLayout>(R.id.commentItemLayout)?.isClickable = false
            view?.findViewById<LinearLayout>(R.id.commentItemLayout)?.isLongClickable = false
        } else {
            view?.findViewById<MomentLaudButton>(R.id.laudButton)?.isClickable = true
            view?.findViewById<MomentLaudButton>(R.id.laudButton)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.commentItemLayout)?.isClickable = true
            view?.findViewById<LinearLayout>(R.id.commentItemLayout)?.isLongClickable = true
        }
    }

    /**
     * Shows the more-comments and put-away buttons from the comment's button texts, wires both to
     * the listener, and hides their container when neither applies.
     */
    private fun setMoreCommentButton() {
        val morePut = !TextUtils.isEmpty(mComment?.moreCommentBtnText)
        if (morePut) {
            view?.findViewById<TextView>(R.id.tv_comment_item_more)
                    ?.apply { this.text = mComment?.moreCommentBtnText }
            view?.findViewById<ImageView>(R.id.iv_comment_item_more_icon)
                    ?.apply { this.visibility = View.VISIBLE }
            view?.findViewById<TextView>(R.id.tv_comment_item_more)
                    ?.apply { this.visibility = View.VISIBLE }
        } else {
            // Without a more text the label falls back to comment_item_more_button2 but stays
            // hidden.
            view?.findViewById<TextView>(
                R.id.tv_comment_item_more
            )?.apply {
                this.text = context.getString(
                    R.string.comment_item_more_button2
                )
            }
            view?.findViewById<ImageView>(R.id.iv_comment_item_more_icon)
                    ?.apply { this.visibility = View.GONE }
            view?.findViewById<TextView>(R.id.tv_comment_item_more)
                    ?.apply { this.visibility = View.GONE }
        }
        // The click handler is installed even when the button is hidden. It reads mComment and
        // position at tap time, so it follows the latest binding.
        view?.findViewById<TextView>(R.id.tv_comment_item_more)
                ?.apply {
                    this?.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(view: View) {
                            listener?.onClickMoreComment(
                                mComment, position
                            )
                        }
                    })
                }

        val putAway = !TextUtils.isEmpty(mComment?.putAwayBtnText)
        if (putAway) {
            view?.findViewById<TextView>(R.id.tv_comment_item_put)
                    ?.apply { this.text = mComment?.putAwayBtnText }
            view?.findViewById<ImageView>(R.id.iv_comment_item_put_icon)
                    ?.apply { this.visibility = View.VISIBLE }
            view?.findViewById<TextView>(R.id.tv_comment_item_put)
                    ?.apply { this.visibility = View.VISIBLE }
        } else {
            view?.findViewById<ImageView>(R.id.iv_comment_item_put_icon)
                    ?.apply { this.visibility = View.GONE }
            view?.findViewById<TextView>(R.id.tv_comment_item_put)
                    ?.apply { this.visibility = View.GONE }
        }
        view?.findViewById<TextView>(R.id.tv_comment_item_put)
                ?.apply {
                    this?.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(view: View) {
                            listener?.onClickPutAway(
                                mComment, position
                            )
                        }
                    })
                }
        // The shared container is visible if either button has text. For example, only
        // putAwayBtnText set gives a visible container with just the put-away button.
        view?.findViewById<RelativeLayout>(R.id.rl_comment_item_more)
            ?.apply { this.visibility = if (morePut || putAway) View.VISIBLE else View.GONE }
    }

    /**
     * Sizes the like button, binds it to the comment with laudListener, and shows the like count.
     */
    private fun setPraiseView(fromPage: String?) {
        view?.findViewById<MomentLaudButton>(R.id.laudButton)
            ?.setButtonSize(laudButtonSize, laudButtonSize)
        view?.findViewById<MomentLaudButton>(R.id.laudButton)
            ?.setView(context, mComment, fromPage, laudListener)
        view?.findViewById<TextView>(R.id.laudCountText)
            ?.apply {
                // A count of 0 or null shows an empty label. For example, like_count 7 shows "7".
                this.text = if ((mComment?.like_count ?: 0) == 0) "" else (mComment?.like_count
                        ?: 0).toString()
            }
    }

    /**
     * Fills sub comment rows from level_two, adds a total count row when comment_count is above 3,
     * and makes the whole block open CommentDetailActivity.
     */
    private fun setSubCommentLayout(
        context: Context,
        comment: MomentComment
    ) {
        // Every existing row is hidden first, so rows left from a previous binding stay hidden
        // unless setSubCommentView shows them again.
        if (view!!.findViewById<LinearLayout>(R.id.subCommentLayout).childCount > 0) {
            val childCount = view?.findViewById<LinearLayout?>(R.id.subCommentLayout)
                    ?.childCount
                    ?: 0
            for (i in 0 until childCount) {
                view!!.findViewById<LinearLayout>(R.id.subCommentLayout).getChildAt(i).visibility =
                        View.GONE
            }
        }
        // A null or empty level_two hides the whole sub comment block. The click listener below is
        // still installed.
        if (comment.level_two == null || comment.level_two!!.size == 0) {
            view?.findViewById<LinearLayout?>(R.id.subCommentLayout)
                    ?.visibility = View.GONE
        } else {
            for (i in 0 until comment.level_two!!.size) {
                setSubCommentView(
                    i, comment.level_two!![i],
                    0
                )
            }
            // The count row goes after the reply rows. For example, 3 replies with comment_count
            // 12 fill rows 0 to 2 with replies and row 3 with the count 12.
            if (comment.comment_count > 3) {
                setSubCommentView(
                    comment.level_two!!.size, null,
                    comment.comment_count
                )
            }
            view!!.findViewById<LinearLayout>(R.id.subCommentLayout).visibility = View.VISIBLE
        }
        // Inside CommentDetailActivity the click only reports to the auto-track helper and opens
        // nothing.
        view!!.findViewById<LinearLayout>(R.id.subCommentLayout)
            .setOnClickListener { v ->
                if (context !is CommentDetailActivity) {
                    val intent = Intent(context, CommentDetailActivity::class.java)
                    intent.putExtra("comment", comment)
                    intent.putExtra("isSelfMoment", isSelfMoment)
                    intent.putExtra("delete_comment_from_page", deleteCommentFromPage)
                    if (context is Activity) {
                        // An Activity host starts the detail for a result with request code 210.
                        // Other contexts start it without a result.
                        context.startActivityForResult(intent, 210)
                    } else {
                        context.startActivity(intent)
                    }
                    listener?.onCommentDetail(comment, position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
    }

    /**
     * Fills the sub comment row at [i]; a positive [i1] shows the total reply count instead.
     */
    private fun setSubCommentView(
        i: Int,
        comment: MomentComment?,
        i1: Int
    ) {
        // With no comment and no positive count there is nothing to show, so the row is left as it
        // is.
        if (comment == null && i1 <= 0) {
            return
        }
        // An existing TextView at index i is reused. Otherwise a new row is created and appended
        // to the layout.
        val childAt = view!!.findViewById<LinearLayout>(R.id.subCommentLayout).getChildAt(i)
        val textView: TextView = if (childAt is TextView) {
            childAt
        } else {
            createSubCommentView().also {
                view!!.findViewById<LinearLayout>(R.id.subCommentLayout).addView(it)
            }
        }

        // The count row uses 11sp text and a fixed blue color, with the count inserted into
        // moment_detail_sub_comment_count.
        if (i1 > 0) {
            textView.text = resources.getString(R.string.moment_detail_sub_comment_count, i1)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_11sp)
            )
            textView.setTextColor(Color.parseColor("#51A3FF"))
        } else {
            // A reply without a replied nickname shows "nickname：content" as plain text. Otherwise
            // the escaped names and content fill the moment_detail_sub_comment HTML template.
            textView.text =
                    if (TextUtils.isEmpty(comment!!.replied_member?.nickname)) "${comment.member?.nickname}：${comment.content}" else
                        fromHtml(
                        resources.getString(
                            R.string.moment_detail_sub_comment,
                            htmlText(comment.member?.nickname), htmlText(comment.replied_member?.nickname),
                            htmlText(comment.content)
                        )
                    )
        }
        textView.visibility = View.VISIBLE
    }

    /**
     * Shows the bottom dialog for comment, then sets its labels by who the viewer is.
     */
    private fun showOperationDialog(
        context: Context,
        comment: MomentComment
    ) {
        val dialog = DeleteCommentBottomDialog(
            context,
            DeleteOrReportListener(comment, this, context)
        )
        dialog.show()

        // When someone else wrote the comment, the moment author gets delete first and report
        // second, and other viewers get report only.
        if (currentMember?.id != comment.member?.id) {
            EventTracker.logger.i(TAG, "showOperationDialog :: isSelfMoment = $isSelfMoment")
            if (isSelfMoment) {
                dialog.setFirstText("删除").setSecondText("举报")
            } else {
                dialog.setFirstText("举报")
            }
        } else {
            // The viewer's own comment gets a delete option only when allow_delete is true.
            // Otherwise no label is set.
            if (currentMember?.id == comment.member?.id && comment.allow_delete) {
                dialog.setFirstText(
                    "删除"
                )
            }
        }
    }

    /**
     * Tracks a delete_comment event with the result, the page stored from setView, and the
     * deleter's identity.
     */
    private fun trackDeleteCommentEvent(comment: MomentComment?, resultStatus: String) {
        val localM = currentMember?.id
        val authorM = comment?.member?.id
        // If the current member is not the comment's writer, the identity is the author label;
        // otherwise it is the self label. Two null ids compare equal and give the self label.
        val identity = if (localM != authorM) "作者" else "自己"
        EventTracker.logger.i(
            TAG,
            "trackDeleteCommentEvent :: " +
                    "resultStatus = $resultStatus, referPage = $deleteCommentFromPage, identity = $identity"
        )
        EventTracker.track(
            BaseEvent("delete_comment")
                .put("delete_comment_status", resultStatus)
                .put("delete_comment_refer_page", deleteCommentFromPage)
                .put("delete_comment_identity", identity)
        )
    }

    /**
     * These accessors expose children of the inflated layout so hosts can position or style them.
     */
    fun getClickedContentView(): View? =
        view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)

    fun getCommentTitle(): TextView? = view?.findViewById<TextView>(R.id.commentTitle)

    fun getTitleMarginTopView(): View? = view?.findViewById(R.id.v_comment_item_title_seat)

    /**
     * Sets the title's marginStart when its params are a LayoutParams of the type named here, then
     * pads the content area with the same start value and 8dp top and bottom.
     */
    fun resetMarginStart(marginStart: Int) {
        val layoutParams = (view?.findViewById<TextView>(R.id.commentTitle)?.layoutParams)
        (layoutParams as? LayoutParams)?.marginStart = marginStart

        view?.findViewById<RelativeLayout>(R.id.ll_comment_item_content)
            ?.setPadding(marginStart, DensityUtils.dp2px(8), 0, DensityUtils.dp2px(8))
    }

    fun setRecomId(recomId: String?) {
        this.recomId = recomId
    }

    /**
     * Binds a comment to this view. Fields are assigned before any helper runs because the helpers
     * and their click handlers read them. comeFromPage and sceneId default to null.
     */
    fun setView(
        context: Context,
        comment: MomentComment,
        position: Int,
        mAuthorId: String?,
        deleteCommentFromPage: String?,
        fromPage: String?,
        comeFromPage: String? = null,
        sceneId: String? = null,
        listener: CommentActionListener?
    ) {
        this.mComment = comment
        this.position = position
        this.mAuthorId = mAuthorId
        // A null author id always gives false, even when the current memberId is null too.
        this.isSelfMoment = mAuthorId != null && AccountInfoManager.memberId == mAuthorId
        this.deleteCommentFromPage = deleteCommentFromPage
        this.listener = (listener)
        this.comeFromPage = comeFromPage
        this.sceneId = sceneId
        // Helpers run in a fixed order, with setListener last, so click and like enabling is
        // decided after the content is bound.
        setAvatarAndNickname(fromPage)
        // The certification badge is bound from the configuration loaded in init and the comment's
        // member.
        MomentViewUtils.bindCertificationBadge(
            config = v3Configuration,
            view = findViewById<ImageView>(R.id.iv_cert),
            momentMember = comment.member,
            sva = null
        )
        setCommentContent()
        setDateView()

        // The author-praised tag shows only when moment_author_like is true; null hides it.
        view?.findViewById<TextView?>(R.id.tv_comment_item_author_praised)
            ?.apply {
                this.visibility =
                    if (mComment?.moment_author_like == true) View.VISIBLE else View.GONE
            }
        setPraiseView(fromPage)
        setMoreCommentButton()
        setListener()
    }

    /**
     * Callback for MomentLaudButton. onStart applies the like change locally and notifies the
     * listener, and onFinish hides loading.
     */
    private val laudListener = object : MomentCallback<MomentComment> {
        override fun onFinish() {
            listener?.onLoading(View.GONE)
        }

        // Flips is_like and moves like_count by one before any result is known. For example, a
        // liked comment with 5 likes becomes unliked with 4, and an unliked one with 0 becomes
        // liked with 1.
        override fun onStart() {
            mComment?.apply {
                this.like_count =
                        if (this.is_like) this.like_count - 1 else this.like_count + 1
                // Keeps the count from going below zero. For example, unliking a comment whose
                // count is already 0 leaves it at 0.
                if (this.like_count < 0) like_count = 0
                this.is_like = !this.is_like
                // When the viewer authored the moment, the author-liked flag follows the viewer's
                // own like.
                if (isSelfMoment) {
                    this.moment_author_like = this.is_like
                }
                listener?.onLaudComment(this, position)
                EventTracker.trackEvent(
                    TrackEvent().setPage("dt_blog").setAction("like").setRtype(
                        "comment"
                    ).setTargetId(this.id).setRecomId(recomId).put("blogId", moment_id)
                )
                EventTracker.track(
                    BaseEvent("mutual_click_template").put("mutual_object_ID", member?.id)
                        .put("mutual_object_status", member?.onlineState)
                        .put(
                            "mutual_click_type",
                            if (is_like) "点赞" else "取消点赞"
                        )
                        .put("mutual_object_type", "moment")
                        .put(
                            "mutual_click_refer_page",
                            AnalyticsSdk.getService(AnalyticsService::class.java)?.getDataStore()?.lastTitle
                        )
                        .put("\$element_content", if (is_like) "点赞评论" else "取消点赞评论")
                )
            }
        }

        override fun onSuccess(t: MomentComment) {

        }
    }

    /**
     * Host callbacks for row actions. position is the value from the latest setView, except
     * onDelete, which receives the position captured when the delete started.
     */
    interface CommentActionListener {
        fun onReplyToComment(comment: MomentComment, position: Int, view: View?)

        fun onLoading(visibility: Int)

        fun onLaudComment(comment: MomentComment, position: Int)

        fun onDelete(comment: MomentComment, position: Int)

        fun onCommentToSubComment(comment: MomentComment, position: Int, view: View?)

        fun onCommentDetail(comment: MomentComment, position: Int)

        /**
         * These two have empty default bodies, so implementers may leave them out.
         */
        fun onClickMoreComment(comment: MomentComment?, position: Int) {
        }

        fun onClickPutAway(comment: MomentComment?, position: Int) {
        }
    }
}
