/*
 * Binds a list of ReplyNotification items into one inflated item view that holds two layouts: a
 * group-join request card (rl_reply_group_parent) for SMALL_TEAMS_REQUEST items and a general
 * notification row (baseLayout) for every other type, with the unused one hidden. Click handlers
 * mark the item read through updateItemBackground (onAvatarClick only when a member exists). They
 * then navigate, call the host's ActionListener, or send a network request. Network results change
 * the shared replyNotificationList in place and call notifyDataSetChanged, so initItem rebinds
 * with the new status. Opening a moment detail is gated by canLoadMoment, which also drives the
 * listener's loading indicator.
 */
package com.daltavia.ui.home.adapter

import app.analytics2.SensorsTracker
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import app.util.HtmlHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.home.CommentReplyActivity
import com.daltavia.ui.moment.bean.ReplyNotification
import com.daltavia.ui.live.group.model.SyriVelRequest
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import app.common2.ToastUtil
import brirovia.cache.BriroViaCache
import app.message.ConversationHelper
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.statistics.PageTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.logWarning

/**
 * The list is stored by reference, so the caller and this adapter share the same items. Status
 * changes made after a request are visible to the caller, and any change the caller makes needs
 * its own notify call.
 */
class ReplyNotificationListAdapter(
    private val context: Context,
    private val replyNotificationList: ArrayList<ReplyNotification>,
    private var listener: ActionListener?,
) :
    RecyclerView.Adapter<ReplyNotificationListAdapter.MyViewHolder>() {

    /**
     * Lets only one moment request run at a time. openMomentDetail clears it before enqueuing, and
     * both the failure and response callbacks set it back to true. Taps that arrive while a
     * request is running are dropped.
     */
    private var canLoadMoment = true
    /**
     * Pixel size read once at construction and used as both width and height when building the
     * thumbnail URL for IMAGE and VIDEO extras.
     */
    private val imageSize =
        context.resources.getDimensionPixelSize(R.dimen.image_size_68dp)
    /**
     * Passed as the source page when an avatar tap opens member detail.
     */
    private val sourcePage = "page_comment_reply"
    /**
     * The log tag is CommentReplyActivity's simple name, not this adapter's.
     */
    private val tag = CommentReplyActivity::class.java.simpleName

    /**
     * view holder
     */
    inner class MyViewHolder constructor(private val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Returns the inflated item root. Views are looked up from it with findViewById on every
         * bind, and the holder caches no child references.
         */
        fun getV(): View {
            return view
        }
    }

    /**
     * callback interface
     */
    interface ActionListener {
        /**
         * Called only from the reply button, with the holder's root view; the host decides what a
         * reply does.
         */
        fun onItemClick(replyNotification: ReplyNotification, position: Int, view: View?)
        /**
         * Receives View.VISIBLE when a moment request starts and View.GONE when it finishes,
         * whether it failed or succeeded.
         */
        fun onLoading(status: Int)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        initItem(holder, position)
    }

    /**
     * Both layouts come from one inflated item, and initItem toggles which one is visible, so the
     * adapter has a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_reply_notification_parent, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Paints the visible container with the read or unread background and syncs is_read to the
     * flag. During binding it gets the item's own is_read. Click handlers pass true, so a click
     * marks the item read. Only the in-memory item changes here.
     */
    private fun updateItemBackground(
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        isSelected: Boolean,
    ) {
        // isSelected true means read and gives the white selector; false gives the unread
        // selector.
        val drawable = if (isSelected) {
            context.getDrawable(R.drawable.daltavia_selector_rectangle_white_btn)
        } else {
            context.getDrawable(R.drawable.reply_notification_unread_selector)
        }

        context.let {

            // The background goes on whichever container initItem makes visible for this
            // meta_type.
            if (replyNotification.meta_type == ReplyNotification.MetaType.SMALL_TEAMS_REQUEST) {

                holder.getV().findViewById<RelativeLayout>(R.id.rl_reply_group_parent)
                    .background = drawable

            } else {

                holder.getV().findViewById<RelativeLayout>(R.id.baseLayout)
                    .background = drawable

            }
        }

        // During binding the flag equals is_read already, so the write only happens when a click
        // passes true for an unread item.
        if (replyNotification.is_read != isSelected) {
            replyNotification.is_read = isSelected
        }
    }

    override fun getItemCount(): Int {
        // One row per notification, with no header or footer rows.
        return replyNotificationList.size
    }

    /**
     * add friend request
     */
    private fun addFriend(id: String?, position: Int) {
        // A null or empty member id stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        // The callback updates the item at the captured position once the follow response arrives.
        ConversationHelper.followMemberNormal(
            context,
            id,
            PageTracker.PageSource.REPLY_NOTIFICATION_LIST,
            "",
            "interactive_notification",
            object : ConversationHelper.FollowCallback(context) {
                override fun onResponse(
                    call: Call<ConversationId>?,
                    response: Response<ConversationId>?,
                ) {
                    // The response can arrive after the screen has closed; all UI work is skipped
                    // then.
                    if (!ActivityUtils.isActivityAlive(context)) return

                    if (null != response && response.isSuccessful) {
                        // Sets ACCEPT in the shared list so the next bind shows the accepted label
                        // and disables the button. If friend_request is null, only the refresh and
                        // toast happen.
                        replyNotificationList[position].friend_request?.status =
                            FriendRequest.Status.ACCEPT
                        notifyDataSetChanged()

                        ToastUtil.showText("添加好友成功")
                    } else {
                        // A null response shows nothing.
                        response?.let {
                            ApiManager.showResponseResult(context, it)
                        }
                    }
                }
            }
        )
    }

    /**
     * open moment detail
     */
    private fun openMomentDetail(momentId: String?, commentId: String? = null, toTitle: Boolean = false) {
        // A null, empty or "0" id is rejected with a toast before the guard is touched, so a bad
        // id never leaves canLoadMoment false.
        if (TextUtils.isEmpty(momentId) || "0" == momentId) {
            ToastUtil.showResId(R.string.moment_toast_reply_moment_fail)
            return
        }

        // While a request is running, a tap does nothing and shows no toast.
        if (canLoadMoment) {
            canLoadMoment = false
            listener?.onLoading(View.VISIBLE)

            val dotModel = BriroViaModel().page("interactive_notification")

            momentId?.let {
                // Caches the page model under the "/moment/" key before the request is made.
                BriroViaCache.getInstance().cacheBriroVia("/moment/", dotModel)
                ApiManager.getInstance().getMoment(it)
                    .enqueue(object : Callback<Moment> {
                        override fun onFailure(call: Call<Moment>, t: Throwable) {
                            // Both callbacks release the guard and hide loading before the
                            // activity check, so the flag is reset even when the screen is gone.
                            canLoadMoment = true
                            listener?.onLoading(View.GONE)

                            if (!ActivityUtils.isActivityAlive(context)) return
                            ApiManager.showNetworkError(context, "请求失败", t)
                        }

                        override fun onResponse(
                            call: Call<Moment>,
                            response: Response<Moment>
                        ) {
                            canLoadMoment = true
                            listener?.onLoading(View.GONE)
                            if (!ActivityUtils.isActivityAlive(context)) return

                            // On success with a body, routes to moment detail with the loaded
                            // Moment, the comment id, and whether to scroll to the title position.
                            // A null body opens nothing.
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    Router.build("/moment/detail")
                                        .addParameter("moment", it)
                                        .addParameter("comment_id", commentId)
                                        .addParameter("scroll_to_title_position", toTitle)
                                        .addParameter("dot_page", "interactive_notification")
                                        .addParameter("delete_comment_from_page", "互动通知页")
                                        .execute()
                                }
                            } else {
                                // Unsuccessful responses go to ApiManager's simple handler.
                                response.let {
                                    ApiManager.handleResponseSimple(context, it)
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * handle the action of selecting join group
     */
    private fun manageJoinGroup(id: String?, position: Int, type: String) {
        // type is "pass" or "refuse", as sent by onPassClick and onRefuseClick.
        logWarning(tag, "manageJoinGroup :: id = $id, type = $type")

        ApiManager.getInstance().handleSyriVelJoin(id, type).enqueue(
            object : ApiResultCallback<ApiResult, Any>(context) {
                override fun onIResult(
                    body: ApiResult?,
                    result: ApiResult?,
                    code: Int,
                ): Boolean {
                    logWarning(
                        tag,
                        "manageJoinGroup :: onIResult :: code = $code\nresult = $result\nbody = $body"
                    )

                    // Only the success code changes local state: "pass" sets PASS and any other
                    // type sets REFUSE. The list then rebinds, and the buttons give way to the
                    // result label. Other codes leave the item as it was.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        if (type == "pass") {
                            replyNotificationList[position].small_teams_request?.status =
                                SyriVelRequest.Status.PASS
                        } else {
                            replyNotificationList[position].small_teams_request?.status =
                                SyriVelRequest.Status.REFUSE
                        }
                        notifyDataSetChanged()
                    }

                    return true
                }
            }
        )
    }

    /**
     * init the info of item
     */
    private fun initItem(holder: MyViewHolder, position: Int) {
        // Recycled holders can carry either layout and any meta type, so visibility, text and
        // images are set for the branch being shown before parts of it are shown conditionally.
        val replyNotification = replyNotificationList[position]
        val v2Member = replyNotification.member

        // Starts from the stored read state so a recycled holder does not keep another item's
        // background.
        updateItemBackground(holder, replyNotification, replyNotification.is_read)

        // Group join requests use the separate card and hide the general row entirely.
        if (replyNotification.meta_type == ReplyNotification.MetaType.SMALL_TEAMS_REQUEST) {
            holder.getV().findViewById<RelativeLayout>(R.id.baseLayout).visibility = View.GONE
            holder.getV().findViewById<RelativeLayout>(R.id.rl_reply_group_parent).visibility =
                View.VISIBLE

            // Without a member, the card only gets the default avatar and an empty name. The date,
            // content, status views and button listeners are not set in that case.
            v2Member?.let { member ->
                ImageLoader.getInstance().loadCircle(
                    context,
                    holder.getV().findViewById(R.id.iv_reply_group_avatar),
                    member.avatar_url,
                    R.drawable.daltavia_img_avatar_bg
                )

                holder.getV().findViewById<TextView>(R.id.tv_reply_group_name).text =
                    member.nickname

                holder.getV().findViewById<TextView>(R.id.tv_reply_group_date).text =
                    replyNotification.created_at

                // html_content is set as plain text here, while the general row parses it with
                // HtmlHelper.
                holder.getV().findViewById<TextView>(R.id.tv_reply_group_content).text =
                    replyNotification.html_content

                // PASS and REFUSE hide the agree/refuse pair with INVISIBLE, so its space is kept,
                // and show the result label. A null request or any other status shows the buttons
                // and hides the label.
                when (replyNotification.small_teams_request?.status) {
                    SyriVelRequest.Status.PASS -> {
                        holder.getV().findViewById<LinearLayout>(R.id.ll_reply_group_select_parent)
                            .visibility = View.INVISIBLE
                        holder.getV().findViewById<TextView>(R.id.tv_reply_group_result).visibility =
                            View.VISIBLE
                        holder.getV().findViewById<TextView>(R.id.tv_reply_group_result).text = "已同意"
                    }

                    SyriVelRequest.Status.REFUSE -> {
                        holder.getV().findViewById<LinearLayout>(R.id.ll_reply_group_select_parent)
                            .visibility = View.INVISIBLE
                        holder.getV().findViewById<TextView>(R.id.tv_reply_group_result).visibility =
                            View.VISIBLE
                        holder.getV().findViewById<TextView>(R.id.tv_reply_group_result).text =
                            "已拒绝"
                    }

                    else -> {
                        holder.getV().findViewById<LinearLayout>(R.id.ll_reply_group_select_parent)
                            .visibility = View.VISIBLE
                        holder.getV().findViewById<TextView>(R.id.tv_reply_group_result).visibility =
                            View.GONE
                    }
                }

                // Each listener captures this bind's item and position.
                holder.getV().findViewById<TextView>(R.id.tv_reply_group_agree)
                    .setOnClickListener {
                        onPassClick(holder, replyNotification, position, it)
                    }
                holder.getV().findViewById<TextView>(R.id.tv_reply_group_refuse)
                    .setOnClickListener {
                        onRefuseClick(holder, replyNotification, position, it)
                    }
            } ?: run {
                holder.getV().findViewById<ImageView>(R.id.iv_reply_group_avatar)
                    .setImageResource(R.drawable.daltavia_img_avatar_bg)
                holder.getV().findViewById<TextView>(R.id.tv_reply_group_name).text = ""
            }
        } else {
            // The placeholder shows only above the first row; for example, position 0 shows it and
            // position 1 hides it.
            holder.getV().findViewById<View>(R.id.view_placeholder).visibility =
                if (position == 0) View.VISIBLE else View.GONE

            holder.getV().findViewById<RelativeLayout>(R.id.rl_reply_group_parent).visibility =
                View.GONE
            holder.getV().findViewById<RelativeLayout>(R.id.baseLayout).visibility = View.VISIBLE

            // With no member, the avatar falls back to the default image and the name is cleared.
            // The avatar listener below is still set, and onAvatarClick ignores a null member.
            v2Member?.let { member ->
                ImageLoader.getInstance().loadCircle(
                    context,
                    holder.getV().findViewById(R.id.avatarImg),
                    member.avatar_url,
                    R.drawable.daltavia_img_avatar_bg
                )

                holder.getV().findViewById<TextView>(R.id.nicknameText).text = member.nickname
            } ?: run {
                holder.getV().findViewById<ImageView>(R.id.avatarImg)
                    .setImageResource(R.drawable.daltavia_img_avatar_bg)
                holder.getV().findViewById<TextView>(R.id.nicknameText).text = ""
            }

            holder.getV().findViewById<ImageView>(R.id.avatarImg).setOnClickListener {
                onAvatarClick(v2Member, holder, replyNotification, it)
            }

            // Friend requests show the agree button instead of the moment preview; other types
            // show the preview and hide the button.
            if (replyNotification.meta_type == ReplyNotification.MetaType.FRIEND_REQUEST) {
                // NORMAL and IGNORE offer agreeing, ACCEPT and ACCEPT_FROM_LIKE show the accepted
                // label, and REFUSE shows the refused label.
                when (replyNotification.friend_request?.status) {
                    FriendRequest.Status.NORMAL, FriendRequest.Status.IGNORE -> {
                        holder.getV().findViewById<TextView>(R.id.agreeFriend).text = "同意"
                    }

                    FriendRequest.Status.ACCEPT, FriendRequest.Status.ACCEPT_FROM_LIKE -> {
                        holder.getV().findViewById<TextView>(R.id.agreeFriend).text = "已同意"
                    }

                    FriendRequest.Status.REFUSE -> {
                        holder.getV().findViewById<TextView>(R.id.agreeFriend).text = "已拒绝"
                    }

                    else -> {
                    }
                }

                holder.getV().findViewById<TextView>(R.id.agreeFriend).visibility = View.VISIBLE
                holder.getV().findViewById<RelativeLayout>(R.id.momentContentLayout).visibility =
                    View.GONE

                // Enabled state is read back from the label just set, so only the NORMAL/IGNORE
                // text enables it. After addFriend sets ACCEPT and the list rebinds, the label
                // changes and the button is disabled.
                holder.getV().findViewById<TextView>(R.id.agreeFriend).isEnabled =
                    "同意" == holder.getV().findViewById<TextView>(R.id.agreeFriend).text
                holder.getV().findViewById<TextView>(R.id.agreeFriend)
                    .setOnClickListener { view ->
                        onAgreeFriendClick(
                            holder,
                            replyNotification,
                            v2Member,
                            position,
                            view
                        )
                    }
            } else {
                holder.getV().findViewById<TextView>(R.id.agreeFriend).visibility = View.GONE
                holder.getV().findViewById<RelativeLayout>(R.id.momentContentLayout).visibility =
                    View.VISIBLE
            }

            // Content is parsed as HTML and emoji are drawn at 24dp; when html_content is null
            // both calls are skipped.
            replyNotification.html_content?.let {
                holder.getV().findViewById<UiKitEmojiconTextView>(R.id.contentText).text =
                    HtmlHelper.fromHtml(it)

                holder.getV().findViewById<UiKitEmojiconTextView>(R.id.contentText).setEmojiconSize(
                    DisplayUtils.dp2px(24F)
                )

            }

            holder.getV().findViewById<TextView>(R.id.dateText).text = replyNotification.created_at

            // Reply is offered only for a MOMENT_COMMENT that still carries its comment object.
            holder.getV().findViewById<TextView>(R.id.replyButton).visibility =
                if (replyNotification.meta_type == ReplyNotification.MetaType.MOMENT_COMMENT &&
                    replyNotification.moment_comment != null
                ) View.VISIBLE
                else View.GONE

            holder.getV().findViewById<TextView>(R.id.replyButton).setOnClickListener {
                onReplyClick(holder, replyNotification, position, it)
            }

            // Resets the row first, with content shown and the deleted notice hidden, before the
            // check below.
            holder.getV().findViewById<TextView>(R.id.comments_delete).visibility = View.GONE
            holder.getV().findViewById<UiKitEmojiconTextView>(R.id.contentText).visibility =
                View.VISIBLE
            // A MOMENT_COMMENT with no moment_comment is shown as deleted: the notice replaces the
            // content text.
            if (replyNotification.meta_type == ReplyNotification.MetaType.MOMENT_COMMENT &&
                replyNotification.moment_comment == null
            ) {
                holder.getV().findViewById<TextView>(R.id.comments_delete).visibility = View.VISIBLE
                holder.getV().findViewById<UiKitEmojiconTextView>(R.id.contentText).visibility =
                    View.GONE
            }

            // The image card is hidden and the preview text cleared first, so only the branch
            // matching extra_type fills them.
            holder.getV().findViewById<CardView>(R.id.cv_notification_image).visibility = View.GONE
            holder.getV().findViewById<UiKitEmojiconTextView>(R.id.momentContentText).text = ""
            when (replyNotification.extra_type) {
                // TEXT puts extra_content in the preview with 18dp emoji.
                ReplyNotification.ExtraType.TEXT -> {
                    holder.getV().findViewById<UiKitEmojiconTextView>(R.id.momentContentText).text =
                        replyNotification.extra_content

                    holder.getV().findViewById<UiKitEmojiconTextView>(R.id.momentContentText)
                        .setEmojiconSize(DisplayUtils.dp2px(18F))

                    logWarning(
                        tag,
                        "ReplyNotificationListAdapter -> initItem :: set text content = ${replyNotification.extra_content}"
                    )
                }

                // IMAGE and VIDEO both treat extra_content as an image URL sized to an imageSize
                // square; only VIDEO shows the video mark.
                ReplyNotification.ExtraType.IMAGE -> {
                    holder.getV().findViewById<CardView>(R.id.cv_notification_image).visibility =
                        View.VISIBLE
                    holder.getV().findViewById<View>(R.id.videoMarkView).visibility = View.GONE

                    val imageUrl: String? =
                        ImageUrlUtils.getImageUrlWithSize(
                            replyNotification.extra_content,
                            imageSize,
                            imageSize
                        )

                    ImageLoader.getInstance().loadUrl(
                        context,
                        holder.getV().findViewById<ImageView>(R.id.momentContentImage),
                        imageUrl
                    )

                    logWarning(
                        tag,
                        "ReplyNotificationListAdapter -> initItem :: set image content = $imageUrl, imgWidth = $imageSize, imgHeight = $imageSize"
                    )
                }

                ReplyNotification.ExtraType.VIDEO -> {
                    holder.getV().findViewById<CardView>(R.id.cv_notification_image).visibility =
                        View.VISIBLE
                    holder.getV().findViewById<View>(R.id.videoMarkView).visibility = View.VISIBLE

                    val imageUrl: String? =
                        ImageUrlUtils.getImageUrlWithSize(
                            replyNotification.extra_content,
                            imageSize,
                            imageSize
                        )

                    ImageLoader.getInstance().loadUrl(
                        context,
                        holder.getV().findViewById<ImageView>(R.id.momentContentImage),
                        imageUrl
                    )

                    logWarning(
                        tag,
                        "ReplyNotificationListAdapter -> initItem :: set videoThumb content = $imageUrl, imgWidth = $imageSize, imgHeight = $imageSize"
                    )
                }

                else -> {}
            }

            // The whole baseLayout is the tap area for opening the notification's target.
            holder.getV().findViewById<RelativeLayout>(R.id.baseLayout).setOnClickListener {
                onItemClick(replyNotification, holder, it)
            }
        }
    }

    /**
     * Does nothing when the member is null. Otherwise it marks the item read, opens member detail
     * with sourcePage, and tracks a click event with the member id, online state and the current
     * refer page.
     */
    private fun onAvatarClick(
        v2Member: V2Member?,
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        view: View,
    ) {
        v2Member?.let {
            updateItemBackground(holder, replyNotification, true)

            AppNavigator.openMemberDetail(context, it.id, sourcePage)
            SensorsTracker.instance.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_object_ID(it.id)
                    .mutual_object_status(it.onlineState)
                    .mutual_click_type("点击").mutual_click_refer_page(
                        SensorsTracker.instance.currentReferPage
                    ).mutual_object_type("member").element_content("头像")
            )
        }
    }

    private fun onAgreeFriendClick(
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        v2Member: V2Member?,
        position: Int,
        it: View,
    ) {
        // The item is marked read before the request, so the background changes even if adding
        // fails.
        updateItemBackground(holder, replyNotification, true)

        addFriend(v2Member?.id, position)
    }

    private fun onReplyClick(
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        position: Int,
        it: View,
    ) {
        updateItemBackground(holder, replyNotification, true)

        // Replying is handed to the host with the holder root; the adapter opens no reply UI
        // itself.
        listener?.onItemClick(replyNotification, position, holder.getV())
    }

    /**
     * Picks a destination by jump_type. MOMENT opens jump_id's moment, and MOMENT_COMMENT opens
     * the comment's own moment_id. Any other jump type shows an unsupported toast, except a
     * FRIEND_REQUEST item or a SMALL_TEAM jump, which do nothing. The item is marked read last,
     * after every branch.
     */
    private fun onItemClick(
        replyNotification: ReplyNotification,
        holder: MyViewHolder,
        view: View,
    ) {
        if (replyNotification.jump_type == ReplyNotification.JumpType.MOMENT) {
            //点击的是moment的点赞提醒，跳转到moment详情
            if (replyNotification.meta_type == ReplyNotification.MetaType.MOMENT_LIKE || replyNotification.meta_type == ReplyNotification.MetaType.MOMENT_COMMENT_LIKE) {
                // Like notifications never scroll to the title position, even when a comment is
                // attached.
                openMomentDetail(replyNotification.jump_id, replyNotification.moment_comment?.id, false)
            } else {
                if (replyNotification.moment_comment == null) {
                    // moment_comment is null here, so the comment id passed is null too.
                    openMomentDetail(replyNotification.jump_id, replyNotification.moment_comment?.id, false)
                } else {
                    // Only a non-like notification with a comment scrolls to the title position.
                    // For example, a MOMENT_COMMENT with a comment passes true, while a
                    // MOMENT_LIKE passes false.
                    openMomentDetail(
                        replyNotification.jump_id,
                        replyNotification.moment_comment?.id,
                        true
                    )
                }
            }
        } else if (replyNotification.jump_type == ReplyNotification.JumpType.MOMENT_COMMENT) {
            //跳转到评论所属的moment详情
            openMomentDetail(replyNotification.moment_comment?.moment_id, replyNotification.moment_comment?.id, false)
        } else if (replyNotification.meta_type != ReplyNotification.MetaType.FRIEND_REQUEST &&
            replyNotification.jump_type != ReplyNotification.JumpType.SMALL_TEAM
        ) {
            //以上都不是的情况，现在代表不支持该类型通知的跳转
            ToastUtil.showText("暂不支持该通知类型的跳转")
        }

        updateItemBackground(holder, replyNotification, true)
    }

    /**
     * Marks the item read, then asks the server to accept the join request. The status and label
     * change only when the success code arrives.
     */
    private fun onPassClick(
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        position: Int,
        it: View,
    ) {
        updateItemBackground(holder, replyNotification, true)

        manageJoinGroup(replyNotification.small_teams_request?.id, position, "pass")
    }

    /**
     * Same as onPassClick but sends "refuse", which becomes REFUSE on success.
     */
    private fun onRefuseClick(
        holder: MyViewHolder,
        replyNotification: ReplyNotification,
        position: Int,
        it: View,
    ) {
        updateItemBackground(holder, replyNotification, true)

        manageJoinGroup(replyNotification.small_teams_request?.id, position, "refuse")
    }
}
