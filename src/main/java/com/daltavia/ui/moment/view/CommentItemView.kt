package com.daltavia.ui.moment.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.moment.CommentDetailActivity
import com.daltavia.feature.moment.common.bean.MomentComment
import app.analytics2.SensorsTracker
import app.common.base.dot.AnalyticsManager
import app.util.ToastUtils
import app.core.callback.DataCallback
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.AppUtils
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import api.ApiManager
import moment.api.MomentApi
import network.ApiClientManager
import me.daltavia.R as AppR
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentItemView : LinearLayout {

    /**
     * Profile of the logged-in user, read once in init; it is compared with each comment's author
     * to choose the dialog options and the identity sent with delete events.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Page label passed to the detail screen and sent with every delete event; it is replaced on
     * each setView call.
     */
    private var deleteCommentFromPage: String? = null
    /**
     * When true, a viewer who did not write the comment is still offered delete, as well as
     * report, in the long-press dialog.
     */
    private var isSelfMoment = false
    private var listener: OnClickViewListener? = null
    /**
     * Adapter position from the latest setView; the delete, detail and like callbacks send this
     * value back to the listener.
     */
    private var position = 0
    private val TAG = CommentItemView::class.java.simpleName
    /**
     * Read once at construction and used for all four size arguments of the like button's effect.
     */
    private val laudButtonSize = resources.getDimensionPixelSize(R.dimen.image_size_18dp)
    /**
     * Sent with the avatar-click and like tracking events; only setRecomId changes it, so it keeps
     * its value across setView calls.
     */
    private var recomId: String? = ""
    /**
     * Set in init before any other use, so the view!! accesses below rely on a constructor having
     * run.
     */
    private var view: View? = null
    /**
     * Builds one throwaway sub comment view to capture its default text colors, so a reused slot
     * can get them back after it has shown the blue "view all" row.
     */
    private val subCommentTextColors by lazy { createSubCommentView().textColors }

    // create sub comment view
    private fun createSubCommentView(): TextView {
        // Every sub comment row is styled the same way: 13sp text, 5dp padding, and one line cut
        // off with an ellipsis at the end.
        val subCommentView = UiKitEmojiconTextView(context)
        val padding = resources.getDimensionPixelSize(R.dimen.padding_width_5dp)
        subCommentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_13sp))
        subCommentView.setPadding(padding, padding, padding, padding)
        subCommentView.ellipsize = TextUtils.TruncateAt.END
        subCommentView.maxLines = 1
        return subCommentView
    }

    /**
     * Looks the view up on every call instead of caching it; the caller may then change its
     * visibility or text.
     */
    fun getBlankView(): View = view!!.findViewById(AppR.id.blankView)

    fun getCommentTitle(): TextView = view!!.findViewById(AppR.id.commentTitle)

    fun getDivide(): View = view!!.findViewById(AppR.id.divide)

    fun setRecomId(recomId: String?) {
        this.recomId = recomId
    }

    /**
     * Both constructors call init, so the layout is inflated and the current member is loaded
     * before setView can run.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Sends the delete request without blocking; the listener's loading indicator stays visible
     * until the request succeeds or fails.
     */
    private fun deleteComment(context: Context, comment: MomentComment) {
        LogUtils.d(TAG, "deleteComment ::\ncomment = $comment")
        // Without an id there is nothing to send, so the user sees the failure toast and no
        // request or tracking event happens.
        if (StringUtils.isEmpty(comment.id)) {
            ToastUtils.show(R.string.moment_toast_delete_comment_fail)
            return
        }
        listener?.onLoading(View.VISIBLE)
        ApiClientManager.getService(MomentApi::class.java).deleteComment(comment.id).enqueue(object : Callback<ApiResult> {
            // The loading indicator is hidden and the failure is tracked before the activity
            // check, so both happen even after the screen has closed.
            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                listener?.onLoading(View.GONE)
                trackDeleteCommentEvent(comment, "失败")
                // Skips UI feedback when the context no longer belongs to a usable activity, so no
                // toast or dialog is shown on a closed screen.
                if (!LoginChecker.isActivityValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }

            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                listener?.onLoading(View.GONE)
                // A non-2xx HTTP status goes to the else branch, where the server's result is
                // shown instead of the success toast.
                if (response!!.isSuccessful) {
                    trackDeleteCommentEvent(comment, "成功")
                    if (!LoginChecker.isActivityValid(context)) {
                        return
                    }
                    ToastUtils.show(R.string.moment_toast_delete_success)
                    // onDelete fires only when the activity is still valid; the listener must
                    // remove the item at this position itself.
                    listener?.onDelete(comment, position)
                } else {
                    trackDeleteCommentEvent(comment, "失败")
                    if (!LoginChecker.isActivityValid(context)) {
                        return
                    }
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }

    private fun init() {
        // With this view passed as the root, the layout is attached to it and this same view is
        // returned, so view refers to the item itself.
        view = inflate(context, R.layout.daltavia_view_comment_item, this)
        currentMember = ExtCurrentMember.mine(context)
    }

    private fun setSubCommentLayout(context: Context, comment: MomentComment) {
        // Items are reused for different comments, so every row left from an earlier bind is
        // hidden first; only the rows filled below become visible again.
        if (view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).childCount > 0) {
            val count = view?.findViewById<LinearLayout>(AppR.id.subCommentLayout)?.childCount!!
            for (i in 0 until count) {
                view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).getChildAt(i).visibility = View.GONE
            }
        }
        // A null or empty reply list hides the whole block; any stale rows stay hidden from the
        // step above.
        if (comment.level_two == null || (comment.level_two?.size ?: 0) == 0) {
            view?.findViewById<LinearLayout>(AppR.id.subCommentLayout)?.visibility = View.GONE
        } else {
            // Replies fill slots 0 to n-1 in order. For example, with 3 replies and comment_count
            // 7, slots 0–2 show replies and slot 3 becomes the "view all 7" row.
            for (i in 0..comment.level_two!!.size - 1) {
                setSubCommentView(i, comment.level_two!![i], 0)
            }
            // The count row is added only when comment_count is above 3; with exactly 3, only the
            // listed replies are shown.
            if (comment.comment_count > 3) {
                setSubCommentView(comment.level_two!!.size, null, comment.comment_count)
            }
            view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).visibility = View.VISIBLE
        }
        // The click listener is set again on each bind, so it always opens the comment from the
        // most recent setView call.
        view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).setOnClickListener { v: View? ->
            if (context !is CommentDetailActivity) {
                val intent = Intent(context, CommentDetailActivity::class.java)
                intent.putExtra("comment", comment)
                intent.putExtra("isSelfMoment", isSelfMoment)
                intent.putExtra("delete_comment_from_page", deleteCommentFromPage)
                // An Activity context starts the detail screen with request code 210 so the
                // activity gets a result back; any other context uses a plain startActivity.
                if (context is Activity) {
                    context.startActivityForResult(intent, 210)
                } else {
                    context.startActivity(intent)
                }
                listener?.onCommentDetail(comment, position)
            }
        }
    }

    /* create second level comment view
    *  @param comment if set the View text
    *  @param count if count>0 set the View to the reply count */
    private fun setSubCommentView(index: Int, comment: MomentComment?, count: Int) {
        // A null comment with no positive count has nothing to show, so the slot stays as it is.
        if (comment == null && count <= 0) return
        // getChildAt returns null when index is past the last child. Because slots are filled in
        // order, the new view appended below then sits at exactly this index.
        val child = view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).getChildAt(index)
        // Reuses an existing TextView child; otherwise it creates a styled row and appends it to
        // the sub comment layout.
        val subCommentText = if (child is TextView) child else createSubCommentView().also {
            view!!.findViewById<LinearLayout>(AppR.id.subCommentLayout).addView(it)
        }
        // A positive count turns the slot into the blue, smaller "view all replies" row. A reused
        // slot gets its normal size and color back when it is later filled with a normal sub
        // comment.
        if (count > 0) {
            subCommentText.text = resources.getString(R.string.moment_detail_sub_comment_count, count)
            subCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_11sp))
            subCommentText.setTextColor(Color.parseColor("#51A3FF"))
        } else {
            subCommentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_13sp))
            subCommentText.setTextColor(subCommentTextColors)
            // With no replied-to nickname the text is "nickname：content". Otherwise the reply
            // template gets the author, the replied-to member and the content, and is rendered as
            // HTML.
            subCommentText.text =
                if (StringUtils.isEmpty(comment!!.replied_member?.nickname)) comment.member?.nickname + "：" + comment.content else ActivityHelper.fromHtml(
                    resources.getString(
                        R.string.moment_detail_sub_comment,
                        comment.member?.nickname,
                        comment.replied_member?.nickname,
                        comment.content
                    )
                )
        }
        subCommentText.visibility = View.VISIBLE
    }

    // show long press delete dialog or report dialog
    private fun showOperationDialog(context: Context, comment: MomentComment) {
        // The dialog returns the label of the option that was tapped; "举报" (report) opens the
        // report center for the comment's author, and "删除" (delete) starts deleteComment.
        val deleteCommentBottomDialog = DeleteCommentBottomDialog(context, object : DeleteCommentBottomDialog.OnClickViewListener{
            override fun onClick(text: String?) {
                if (text == "举报"){
                    AppUtils.jumpToReportCenterById(comment.member?.id, comment.member?.is_matchmaker ?: false, "1", comment.moment_id)
                }else if (text == "删除") {
                    deleteComment(context, comment)
                }
            }
        })
        // The dialog is shown first and its option labels are set afterwards.
        deleteCommentBottomDialog.show()

        currentMember?.id.also {
            // Viewer is not the author: the moment owner gets delete and report, everyone else
            // only report. The author gets delete only when allow_delete is true; otherwise no
            // option label is set.
            if (it != comment.member?.id) {
                if (isSelfMoment) {
                    deleteCommentBottomDialog.setFirstText("删除").setSecondText("举报")
                } else {
                    deleteCommentBottomDialog.setFirstText("举报")
                }
            } else if (currentMember?.id == comment.member?.id && comment.allow_delete) { // self deleted comment item
                deleteCommentBottomDialog.setFirstText("删除")
            }
        }
    }

    private fun trackDeleteCommentEvent(comment: MomentComment?, resultStatus: String?) {
        // "作者" is sent when the deleter is not the comment's author, which happens when the moment
        // owner deletes someone else's comment; "自己" is sent when the deleter wrote the comment.
        val identity = if (currentMember?.id != comment?.member?.id) "作者" else "自己"
        LogUtils.d(
            TAG, "trackDeleteCommentEvent ::" +
                    " resultStatus = $resultStatus" +
                    ", referPage = $deleteCommentFromPage" +
                    ", identity = $identity"
        )
        // Each delete attempt sends one event carrying its result, the page it came from and the
        // deleter's identity.
        SensorsTracker.track(
            "delete_comment",
            SensorsJsonObject.build()
                .put("delete_comment_status", resultStatus)
                .put("delete_comment_refer_page", deleteCommentFromPage)
                .put("delete_comment_identity", identity)
        )
    }

    /**
     * Binds one comment into this reused item. Every visible part is reset on each call, so no
     * state from an earlier comment remains. The listener and position given here are the ones
     * later callbacks use.
     */
    fun setView(
        context: Context,
        comment: MomentComment,
        position: Int,
        isSelfMoment: Boolean,
        deleteCommentFromPage: String?,
        pageStat: String?,
        listener: OnClickViewListener?
    ) {
        this.position = position
        this.isSelfMoment = isSelfMoment
        this.deleteCommentFromPage = deleteCommentFromPage
        this.listener = listener
        // With no member, the avatar falls back to the placeholder, the nickname is cleared and
        // the age badge is hidden.
        val member = comment.member
        member?.let {
            ImageLoader.getInstance()
                .loadPlaceholder(context, view!!.findViewById<ImageView>(AppR.id.avatarImg), comment.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(AppR.id.nicknameText).text = it.nickname
            view!!.findViewById<TextView>(AppR.id.ageText).visibility = View.VISIBLE
            var sexIconId = R.drawable.daltavia_icon_sex_male
            var backgroundId = R.drawable.daltavia_shape_radius_blue
            // sex 0 keeps the male icon and blue badge; any other value switches to the female
            // icon and pink badge.
            if (it.sex != 0) { // female
                sexIconId = R.drawable.daltavia_icon_sex_female
                backgroundId = R.drawable.daltavia_shape_radius_pink2
            }
            val drawable = ContextCompat.getDrawable(context, sexIconId)
            val size = resources.getDimensionPixelSize(R.dimen.image_size_9dp)
            // setCompoundDrawables draws using the drawable's own bounds, so without this 9dp
            // square the icon would have no size.
            drawable?.setBounds(0, 0, size, size)
            view!!.findViewById<TextView>(AppR.id.ageText).setCompoundDrawables(drawable, null, null, null)
            view!!.findViewById<TextView>(AppR.id.ageText).setBackgroundResource(backgroundId)
            view!!.findViewById<TextView>(AppR.id.ageText).text = "${it.age}"
        } ?: run {
            view!!.findViewById<ImageView>(AppR.id.avatarImg).setImageResource(R.drawable.daltavia_img_avatar_bg)
            view!!.findViewById<TextView>(AppR.id.nicknameText).text = ""
            view!!.findViewById<TextView>(AppR.id.ageText).visibility = View.GONE
        }
        // A tap on the avatar does nothing when the comment has no member; otherwise it opens that
        // member's detail page and sends two tracking events.
        view!!.findViewById<ImageView>(AppR.id.avatarImg).setOnClickListener { v: View? ->
            member?.let {
                // 跳转用户详情
                AppNavigator.openMemberDetail(context, it.id, pageStat)
                val dotModel = DotModel.create().page("recent_comments").action("click").rid(it.id)
                    .rtype("user").recomId(recomId)
                AnalyticsManager.getInstance().track(dotModel)

                SensorsTracker.trackMutual(
                    "mutual_click_template",
                    SensorsModel.build().mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .element_content("头像")
                )
            }
        }

        // A reply is shown with the reply template around the replied-to nickname and the content;
        // a top-level comment shows its content directly.
        val contentText = if (!StringUtils.isEmpty(comment.replied_member?.nickname)) {
            resources.getString(R.string.comment_detail_reply_content, comment.replied_member?.nickname, comment.content)
        } else {
            comment.content.toString()
        }
        view!!.findViewById<UiKitEmojiconTextView>(AppR.id.contentText).run {
            text = contentText
            setEmojiconSize(DensityUtils.dp2px(24f))
        }

        // Inside the detail screen, replies are listed as separate items, so the nested preview
        // block is not built there.
        if (context !is CommentDetailActivity) {
            // 二级评论
            setSubCommentLayout(context, comment)
        }

        // 时间
        view!!.findViewById<TextView>(AppR.id.dateText).text = comment.created_at

        // 点赞
        view!!.findViewById<LaudButton>(AppR.id.laudButton).run {
            // The same 18dp size is used for all four effect dimensions.
            setEffectButton(laudButtonSize, laudButtonSize, laudButtonSize, laudButtonSize)
            // Like results come back through laudListener, which reports them to the listener and
            // tracks them.
            setView(context, comment, pageStat, laudListener)
        }

        // 点赞数
        view!!.findViewById<TextView>(AppR.id.laudCountText).text = if (comment.like_count != 0) "${comment.like_count}" else ""
        // Outside the detail screen, and for the item at position 0 inside it, a tap asks for a
        // reply to this comment; other items in the detail screen ask to reply to that reply.
        view!!.findViewById<LinearLayout>(AppR.id.commentItemLayout).setOnClickListener { v: View? ->
            if (context !is CommentDetailActivity || position == 0) {
                // 评论
                listener?.onCommentToSubComment(comment, position)
            } else {
                // 回复
                listener?.onReplyToComment(comment, position)
            }
        }
        // An empty id opens no dialog, because the dialog's delete option would fail in
        // deleteComment anyway.
        view!!.findViewById<LinearLayout>(AppR.id.commentItemLayout).setOnLongClickListener { v: View? ->
            if (!StringUtils.isEmpty(comment.id)) {
                showOperationDialog(context, comment)
            }
            // Returning true consumes the long click, so no normal click follows the dialog.
            return@setOnLongClickListener true
        }

        // 评论 id 为 0 时，不允许点赞和长按
        view!!.findViewById<LaudButton>(AppR.id.laudButton).run {
            // Both branches set clickability and visibility, because a reused item may have been
            // disabled by an earlier comment whose id was "0".
            if (comment.id == "0") {
                isClickable = false
                visibility = View.INVISIBLE
            } else {
                isClickable = true
                visibility = View.VISIBLE
            }
        }

        // Disabling the whole row blocks both the tap and the long-press handlers set above for a
        // comment whose id is "0".
        view!!.findViewById<LinearLayout>(AppR.id.commentItemLayout).run {
            if (comment.id == "0") {
                isClickable = false
                isLongClickable = false
            } else {
                isClickable = true
                isLongClickable = true
            }
        }
    }

    /**
     * The host implements this to update its list and loading indicator; every callback except
     * onLoading gets back the comment and position from the latest setView.
     */
    interface OnClickViewListener {
        fun onLaudComment(comment: MomentComment, position: Int)
        fun onCommentToSubComment(comment: MomentComment, position: Int)
        fun onReplyToComment(comment: MomentComment, position: Int)
        fun onDelete(comment: MomentComment, position: Int)
        fun onCommentDetail(comment: MomentComment, position: Int)
        fun onLoading(state: Int)
    }

    /*
    Forwards like results to the listener and tracks them
     */
    private val laudListener = object : DataCallback<MomentComment> {
        // onStart and onEnd wrap the like request, so the loading indicator shows during the
        // request and hides after it.
        override fun onStart() {
            listener?.onLoading(View.VISIBLE)
        }

        // The returned comment's is_like value decides whether the tracking event is recorded as a
        // like or as an unlike.
        override fun onSuccess(data: MomentComment) {
            data?.let {
                listener?.onLaudComment(it, position)

                val dotModel = DotModel.create().page("dt_blog").action("like").rtype("comment").rid(it.id)
                    .recomId(recomId).blogId(it.moment_id)
                AnalyticsManager.getInstance().track(dotModel)

                SensorsTracker.trackMutual(
                    "mutual_click_template",
                    SensorsModel.build().mutual_object_ID(it.member?.id)
                        .mutual_object_status(it.member?.onlineState)
                        .mutual_click_type(if (it.is_like) "点赞" else "取消点赞")
                        .mutual_object_type("moment")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .element_content(if (it.is_like) "点赞评论" else "取消点赞评论")
                )
            }
        }

        override fun onError(error: String) {
        }

        override fun onEnd() {
            listener?.onLoading(View.GONE)
        }
    }
}
