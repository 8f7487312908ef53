/*
 * Drives the relationship buttons of a member detail page (follow, add friend, send gift, send
 * message) from the viewer's relationship with the shown member. bindMember stores the member,
 * entry source comeFrom, source id and click callback, then fetchRelationship asks
 * RelationshipButtonManager for the status, and its listener calls updateButtons. updateButtons
 * sets the label, background and send-icon visibility, then rebinds click listeners that route
 * each tap by the button's current label to trackSendMessage, followMember, requestFriend or the
 * gift callback. Follow and friend results can open the chat screen through openConversation.
 * comeFrom is shared state that selects gift labels, request parameters and analytics values, so
 * bindMember must run before any request is made.
 */
package com.daltavia.ui.member_detail.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.account.RelationshipButtonManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getButtonText
import com.daltavia.ui.live.video.widget.view.RecommendVideoView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.view.DoubleButtonView
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.CustomLoadingButton

import app.common.base.dot.AnalyticsManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.statistics.PageTracker.PageSource as PageType
import app.util.ToastUtils
import com.daltavia.utils.LogUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils

/**
 * 个人详情页的关系按钮.
 */
class MemberRelationshipManager(context: Context, rootView: View) {
    /**
     * Kept nullable and read through context? almost everywhere; openConversation copies it into a
     * local before use.
     */
    private var context: Context? = context
    private var rootView: View? = rootView
    private var buttonManager: RelationshipButtonManager? = null

    private var followButton: TextView? = null
    private var secondaryButton: TextView? = null

    //=============================================begin 发消息按钮===========================================================
    private var sendButton: ImageView? = null
    /**
     * Stays null until bindMember accepts a member, so requests made earlier send a null id.
     */
    private var member: V2Member? = null
    /**
     * Sent to the server only for the recommend entry sources in requestFriend; other sources send
     * "0".
     */
    private var sourceId: String? = ""
    /**
     * Compared only by exact equality against fixed page keys; an unknown or null value takes the
     * default branch everywhere.
     */
    private var comeFrom: String? = null
    /**
     * The logged-in account, used by bindMember to leave the buttons inactive on the viewer's own
     * profile.
     */
    private var currentMember: CurrentMember? = null

    //打点回调
    private var callback: DoubleButtonView.OnButtonClickListener? = null

    /**
     * Both buttons start disabled and are enabled only by bindMember for another member; the
     * secondary button is not looked up here and comes from setSecondaryButton.
     */
    init {
        followButton = rootView.findViewById(me.daltavia.R.id.tv_follow)
        followButton?.isEnabled = false
        sendButton = rootView.findViewById(me.daltavia.R.id.iv_send)
        sendButton?.isEnabled = false
        currentMember = ExtCurrentMember.mine(context)
        buttonManager = RelationshipButtonManager(rootView.context)
    }

    /**
     * The result arrives asynchronously in the listener: buttons are refreshed first, then the
     * callback gets onActionChanged(0), and the super call's return value is passed back so
     * default handling still applies.
     */
    fun fetchRelationship() {
        buttonManager?.requestRelationship(member?.id, object : RelationshipButtonManager.DefaultActionListener() {
            override fun onRelationshipResolved(
                relationshipStatus: RelationshipStatus?, button: CustomLoadingButton?,
                flag: Int
            ): Boolean {
                updateButtons(relationshipStatus)
                //获取关系成功
                callback?.onActionChanged(0)
                return super.onRelationshipResolved(relationshipStatus, button, flag)
            }
        })
    }

    /**
     * Reads the status cached by the manager, not a copy held in this class.
     */
    val relationship: RelationshipStatus?
        get() = buttonManager?.getStatus()

    /**
     * The send-message label is returned without spans. A label containing the rose word is split
     * at index 3, so a 7-character label gets bold over 0..3 and the smaller size over 3..7; any
     * other label is bold over its whole length.
     */
    fun buildButtonText(text: String?): SpannableString? {
        val spannableStr = SpannableString(text)
        if (text == "发消息") return spannableStr
        val styleSpan = StyleSpan(Typeface.BOLD)
        //文字处理
        if (text != null && text.contains("玫瑰")) {
            // getDimension returns pixels and toInt truncates them; the one-argument
            // AbsoluteSizeSpan treats the value as pixels.
            val font = context?.resources?.getDimension(R.dimen.font_10sp)!!.toInt()
            spannableStr.setSpan(
                AbsoluteSizeSpan(font),
                3,
                spannableStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStr.setSpan(styleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableStr.setSpan(
                styleSpan,
                0,
                text!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStr
    }

    /**
     * 打开聊天页面
     */
    fun openConversation(conversationId: String?) {
        // Copying the mutable field into a local val lets the later `is Activity` check smart-cast
        // it.
        val context = context
        // Nothing happens when LoginChecker.check returns false.
        if (!LoginChecker.check(context)) return
        // An empty or null id shows a toast and returns before any Intent is built.
        if (StringUtils.isEmpty(conversationId)) {
            ToastUtils.show(R.string.follow_list_toast_no_id)
            return
        }
        val intent = Intent(context, MessageUI::class.java)
        // The conversation id and the entry source travel to MessageUI as string extras under
        // these keys.
        intent.putExtra("conversation_id", conversationId)
        intent.putExtra("come_from", comeFrom)
        // Only an Activity context can start for a result, so the chat screen reports back with
        // request code 207; other contexts use a plain start.
        if (context is Activity) {
            context.startActivityForResult(
                intent,
                207
            )
        } else {
            context?.startActivity(intent)
        }
    }

    /**
     * 通过comeFrom判断资料卡的位置
     */
    fun isComeFrom(comeFrom: String?) = comeFrom == this.comeFrom

    /**
     * 关注Member
     */
    fun followMember() {
        // Posts the follow with the entry source and the member-detail page type; every outcome
        // comes back through the listener below.
        buttonManager?.postFollow(member?.id,
            comeFrom, PageType.MEMBER_DETAIL, "",
            object : RelationshipButtonManager.DefaultActionListener() {
                override fun onRelationshipResolved(
                    relationshipStatus: RelationshipStatus?,
                    button: CustomLoadingButton?, flag: Int
                ): Boolean {
                    updateButtons(relationshipStatus)
                    return super.onRelationshipResolved(relationshipStatus, button, flag)
                }

                // Acts only when errorCode equals ACTION_DEFAULT. ACTION_END opens chat if the
                // body is a ConversationId and reports success, ACTION_FAIL reports failure,
                // ACTION_CANCEL reports failure without a sensors event, and ACTION_SUCCESS sends
                // one generic event.
                override fun onActionResult(apiType: Int, successBody: Any?, errorCode: Int): Boolean {

                    // Short alias for the manager's companion constants used in the comparisons
                    // below.
                    val codes = RelationshipButtonManager.Companion
                    if (errorCode == codes.ACTION_DEFAULT) {
                        if (apiType == codes.ACTION_END) {
                            if (successBody is ConversationId) {
                                openConversation(successBody.id)
                            }
                            //打点
                            callback?.onFollowResult(true)
                            trackLikeClick(true)
                        } else if (apiType == codes.ACTION_FAIL) {
                            //打点
                            callback?.onFollowResult(false)
                            trackLikeClick(false)
                        } else if (apiType == codes.ACTION_CANCEL) {
                            //打点
                            callback?.onFollowResult(false)
                        } else if (apiType == codes.ACTION_SUCCESS) {
                            //打点
                            SensorsTracker.trackEvent("个人详情信息", "个人详情信息")
                        }
                    }
                    // The super result is returned in every branch, so the default handling still
                    // runs after these side effects.
                    return super.onActionResult(apiType, successBody, errorCode)
                }
            })
    }

    /**
     * 申请好友
     */
    fun requestFriend() {
        // Four entry keys count as recommendation sources and change how the friend request is
        // labelled.
        val isVideoRecommend = "video_recommend_member" == comeFrom
        val isAudioRecommend = "video_recommend_hook_member_from_video" == comeFrom
        val isOutSideRecommend = "video_recommend_hook_member_from_other" == comeFrom
        val isCertify = comeFrom == "CertifyGuestListAdapter"
        val isRecommend = isVideoRecommend || isAudioRecommend || isCertify || isOutSideRecommend

        // For example comeFrom "CertifyGuestListAdapter" gives rid VIDEO_ROOM_ASYNC.type with
        // ridString sourceId, while "page_live_video_room" gives "conversation" with "0".
        val rid = if (isRecommend)
            FriendRequest.Source.VIDEO_ROOM_ASYNC.type
        else
            "conversation"

        val ridString = if (isRecommend) sourceId else "0"

        // Only the two video keys send 1 here; the certify and other-page hook sources send 0
        // although they count as recommend.
        val rose = if (isAudioRecommend || isVideoRecommend) 1 else 0

        buttonManager?.postSuperLikeRequest(member?.id,
            comeFrom, rid, ridString,
            rose, object : RelationshipButtonManager.DefaultActionListener() {
                override fun onRelationshipResolved(
                    relationshipStatus: RelationshipStatus?,
                    button: CustomLoadingButton?, flag: Int
                ): Boolean {
                    updateButtons(relationshipStatus)
                    return super.onRelationshipResolved(relationshipStatus, button, flag)
                }

                override fun onActionResult(apiType: Int, successBody: Any?, errorCode: Int): Boolean {
                    val codes = RelationshipButtonManager.Companion
                    // Handles only the ACTION_SUPER_LIKE code with api type ACTION_END; every
                    // other combination falls through to the super call.
                    if (errorCode == codes.ACTION_SUPER_LIKE) {
                        if (apiType == codes.ACTION_END) {
                            //打开聊天页面
                            if (successBody is FriendRequest) {
                                val body = successBody
                                // The chat is opened from the conversation_id inside the
                                // FriendRequest body, not from the id bound on the buttons.
                                openConversation(body.conversation_id)
                            }

                            //追加回调
                            callback?.onFollowResult(true)
                        }
                    }
                    return super.onActionResult(apiType, successBody, errorCode)
                }


            })
    }

    /**
     * Sends the like-click template event carrying the success flag, the member id and the
     * member's online state.
     */
    private fun trackLikeClick(result: Boolean) {
        //sensor，点击
        val instance = SensorsTracker.instance
        instance.track(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(instance.referPage)
                .mutual_click_is_success(result)
                .element_content("关注")
                .mutual_object_ID(member?.id)
                .mutual_object_status(member?.onlineState)
                .title("个人详情信息")
        )
    }

    /**
     * The sensors event is sent with success true before openConversation runs its login and id
     * checks, and the dot event follows whether or not chat opened.
     */
    fun trackSendMessage(conversationId: String?) {
        //发消息打点
        val instance = SensorsTracker.instance
        instance.track(
            "mutual_click_template", SensorsModel.build()
                .mutual_click_type("mutual_send_msg_click")
                .mutual_click_refer_page(instance.referPage)
                .mutual_object_type("member")
                .element_content("发消息")
                .mutual_object_ID(member?.id)
                .mutual_click_is_success(true)
                .title("个人详情信息")
                .mutual_object_status(member?.onlineState)
        )
        openConversation(conversationId)
        AnalyticsManager.instance().track(
            DotModel.build().action("send_msg").rtype("user").page("dt_user")
                .rid(member?.id)
        )
    }

    /**
     * Setting a listener replaces the previous one, so repeated updateButtons calls do not stack
     * handlers. A TextView is dispatched by its trimmed label text, an ImageView always sends a
     * message, and any other view, including null, is left untouched.
     */
    private fun bindClickListener(view: View?, conversationId: String?) {
        if (view is TextView) {
            view.setOnClickListener {
                val text = view.text?.toString()?.trim()
                // Labels are matched against string resources, so a label from getButtonText that
                // matches none of them falls into the add-friend branch.
                if (text == context?.getString(R.string.daltavia_detail_send_msg)) {
                    //发消息打点
                    trackSendMessage(conversationId)
                } else if (text == context?.getString(R.string.daltavia_detail_send_gift_add_friend)) {
                    callback?.onSendGift()
                    // Records the gift-friend click value for later reads of
                    // RoomTypeTracker.lastValue.
                    RoomTypeTracker.lastValue =
                        RoomTypeTracker.ClickEvent.MEMBER_DETAIL_GIFT_FRIEND
                            .value

                    //sensor，点击
                    val sensorsTracker = SensorsTracker.instance
                    sensorsTracker.track(
                        "mutual_click_template",
                        SensorsModel.build()
                            .mutual_object_ID(member?.id)
                            .mutual_object_status(member?.onlineState)
                            .mutual_click_type("点击")
                            .mutual_click_refer_page(
                                sensorsTracker
                                    .referPage
                            )
                            .mutual_object_type("member")
                            .element_content("送礼物加好友")
                            .title("个人详情页")
                    )
                } else if (text == context?.getString(R.string.follow_text)) {
                    // Follows first, then records the like dot event without waiting for the
                    // result.
                    followMember()
                    AnalyticsManager.instance()
                        .track(DotModel.build().action("like").rtype("user").page("dt_user").rid(member?.id))
                } else {
                    //加好友
                    requestFriend()
                    // Same key checks as requestFriend, grouped differently for the tracking value
                    // below.
                    val isVideoRecommend = "video_recommend_member" == comeFrom
                    val isCertify = comeFrom == "CertifyGuestListAdapter"
                    val isVideoRecommendFromOtherPage =
                        "video_recommend_hook_member_from_other" == comeFrom
                    val isVideoRecommendFromVideoPage =
                        "video_recommend_hook_member_from_video" == comeFrom
                    // For example "video_recommend_member" stores ASYNC_REQUEST_FRIEND.value
                    // joined with MEMBER_DETAIL, either hook key stores HOOK_REQUEST_FRIEND.value
                    // joined with it, and any other source stores MEMBER_DETAIL_ADD_FRIEND.value.
                    val rid =
                        if (isVideoRecommend || isCertify)
                            RoomTypeTracker.ClickEvent.ASYNC_REQUEST_FRIEND.value +
                                    RecommendVideoView.MEMBER_DETAIL
                        else if (isVideoRecommendFromOtherPage || isVideoRecommendFromVideoPage)
                                RoomTypeTracker.ClickEvent.HOOK_REQUEST_FRIEND.value +
                                        RecommendVideoView.MEMBER_DETAIL
                            else
                                RoomTypeTracker.ClickEvent.MEMBER_DETAIL_ADD_FRIEND.value
                    RoomTypeTracker.lastValue = rid
                    // The sensors event is sent only when the label contains the rose word; its
                    // element text follows the same three-way source split.
                    if (text != null && text.contains("玫瑰")) {
                        //sensor，点击
                        val instance = SensorsTracker.instance
                        instance.track(
                            "mutual_click_template",
                            SensorsModel.build()
                                .mutual_object_ID(member?.id)
                                .mutual_object_status(member?.onlineState)
                                .mutual_click_type("点击")
                                .mutual_click_refer_page(instance.referPage)
                                .mutual_object_type("member")
                                .element_content(
                                    if (isVideoRecommend || isCertify)
                                        "(异步)加好友" + "_" + RecommendVideoView.MEMBER_DETAIL
                                    else if (isVideoRecommendFromOtherPage || isVideoRecommendFromVideoPage)
                                            "(牵手)加好友" + "_" + RecommendVideoView.MEMBER_DETAIL
                                        else
                                            "加好友/20玫瑰"
                                )
                                .title("个人详情页")
                        )
                    }
                }
                // Runs after whichever branch was taken, so every text-button tap is reported.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (view is ImageView) {
            //发消息打点
            view.setOnClickListener {
                trackSendMessage(conversationId)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * 根据关系状态决定按钮文字和图标的显示
     */
    fun updateButtons(relationshipStatus: RelationshipStatus?) {
        // Logs each status received, including null.
        LogUtils.d("RelationshipButtonManager", "setButtonWithRelationship ::\nrelationshipStatus = $relationshipStatus")
        // These five live and blind-date page keys make getButtonText produce its gift variant.
        val isGift = isComeFrom("page_live_video_room")
                || isComeFrom("page_blind_date_record")
                || isComeFrom("page_audio_seven_live")
                || isComeFrom("page_audio_seven_blind_date")
                || isComeFrom("page_audio_blind_date")

        val isMomentRecommend = "moment_recommend_user" == comeFrom
        val isVideoRecommend = "video_recommend_member" == comeFrom
        val isOutSideRecommend = "video_recommend_hook_member_from_other" == comeFrom
        val isAudioRecommend = "video_recommend_hook_member_from_video" == comeFrom

        val text = context?.getString(R.string.follow_text)
        // Falls back to the follow label when the status is null or getButtonText returns null, so
        // the buttons always get a label.
        val followButtonText = if (relationshipStatus != null)
            relationshipStatus.getButtonText(context!!,
                isGift,
                member,
                isMomentRecommend || isVideoRecommend || isOutSideRecommend || isAudioRecommend
            ) ?: text
        else text
        //重置右侧按钮状态
        sendButton?.visibility = View.GONE
        // The send icon, hidden just above, is shown again only when the label is still the follow
        // text and the status has the FOLLOWED relation.
        if (followButtonText == text
            && relationshipStatus != null
            && relationshipStatus.checkRelation(RelationshipStatus.Relation.FOLLOWED)
        ) {
            sendButton?.visibility = View.VISIBLE
        }
        // Both buttons get the same text; the secondary one is null, and skipped, until
        // setSecondaryButton is called.
        followButton?.text = buildButtonText(followButtonText)
        secondaryButton?.text = buildButtonText(followButtonText)
        // The background is chosen by the literal send-message label, the same string
        // buildButtonText leaves unstyled.
        if (followButtonText == "发消息") {
            followButton?.setBackgroundResource(R.drawable.bg_member_detail_send)
            secondaryButton?.setBackgroundResource(R.drawable.bg_member_detail_send)
        } else {
            followButton?.setBackgroundResource(R.drawable.bg_member_detail_follow)
            secondaryButton?.setBackgroundResource(R.drawable.bg_member_detail_follow)
        }
        //绑定事件
        bindClickListener(followButton, relationshipStatus?.conversation_id)
        bindClickListener(sendButton, relationshipStatus?.conversation_id)
        bindClickListener(secondaryButton, relationshipStatus?.conversation_id)
    }

    /**
     * A null member is ignored, and the viewer's own id keeps the buttons disabled with no fetch.
     * Otherwise every field is set before fetchRelationship, because its listener and the later
     * requests read member, comeFrom and callback.
     */
    fun bindMember(comeFrom: String?, sourceId: String?, member: V2Member?, callback: DoubleButtonView.OnButtonClickListener?) {
        member ?: return
        if (currentMember?.id != (member.id)) {
            this.sourceId = sourceId
            followButton?.isEnabled = true
            sendButton?.isEnabled = true
            this.member = member
            this.comeFrom = comeFrom
            this.callback = callback
            fetchRelationship()
        }
    }

    /**
     * Only stores the view; it receives text, background and a click listener at the next
     * updateButtons call.
     */
    fun setSecondaryButton(textView: TextView?) {
        this.secondaryButton = textView
    }
}
