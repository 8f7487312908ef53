/*
 * Shows the action buttons at the bottom of a member's profile and carries out what they do.
 * setView stores the target member and the source page, then getRelationShip asks FollowHelper for
 * the relationship status. When that status resolves, setButtonRelationship chooses the texts,
 * icons and layout, and each of the three buttons gets a click handler that branches on the
 * button's current text. Follow, super-like and free add-friend re-render or refetch the
 * relationship once the server answers; say-hi does it through an EventMomentSayHelloApi that this
 * view also receives. The view listens on the event bus only while attached to a window, and it
 * reports results to the optional Listener.
 */
package com.daltavia.ui.member_detail.view

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import api.ApiManager
import app.AppUtils
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getButtonText
import com.daltavia.model.ext.getComFromPage
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.home.bean.MemberPopupConfigBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.member_detail.event.EventBecomeFriend
import com.daltavia.ui.member_detail.event.EventGetRelation
import com.daltavia.view.common.CustomLoadingButton
import app.configure.ConfigureUiUtils
import app.message.ConversationHelper
import brirovia.cache.BriroViaCache
import app.eventbus.EventBusHelper
import member.profile.LiveRoomHelper
import app.context.CoreLoggerProvider as AppLog
import me.daltavia.R.id as ViewId
import moment.EventMomentSayHelloApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.statistics.PageTracker as RelationSources
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.account.FollowHelper
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.logWarning

class DoubleButtonView : RelativeLayout {
    private val TAG = DoubleButtonView::class.java.simpleName
    /**
     * Source page key set by setView. It picks the super-like source, the live and moment button
     * rules, the guild free add-friend rule, the hidden-button rule and the love video list
     * layout.
     */
    private var comeFrom: String? = null
    private var configuration: ConfigurationModel? = null
    private var currentMember: CurrentMember? = null
    /**
     * Passed on to RelationshipStatus.getButtonText when the button text is chosen.
     */
    private var isFreeAddFriend = false
    private var isSetView = false
    /**
     * Optional. Every callback is made with a safe call, so a null listener only skips the
     * notifications.
     */
    var listener: Listener? = null
    /**
     * Created in init. It sends follow and super-like requests and fetches the relationship, and
     * its relationship property is what getRelationshipStatus returns.
     */
    private var relationshipButtonManager: FollowHelper? = null
    /**
     * An empty value makes the free add-friend gift send "1" instead. Super-like uses it only for
     * the video recommendation sources.
     */
    private var sourceId: String? = ""
    /**
     * Public because SayHiCallback reads its id when it posts the say-hello event.
     */
    var targetMember: V2Member? = null
    /**
     * Root for every button lookup. Replacing it through setView(View) changes which buttons are
     * rendered and wired.
     */
    private var view: View? = null

    private var followButtonText: String? = ""

    /**
     * When true (the default), the follow state shows one button carrying say-hi or message. When
     * false, it shows follow on the left and that action on the right.
     */
    private var useBStyle: Boolean = true

    /**
     * When false, a resolved relationship no longer makes the view visible. It then stays as it
     * was, which is GONE after init.
     */
    private var mIsShow: Boolean = true

    private var actionFrom: String? = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    /**
     * Does nothing once the context is no longer valid. It shows a toast instead of navigating
     * when the conversation id is empty.
     */
    fun gotoConversation(conversationId: String?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        if (StringUtils.isEmptyString(conversationId)) {
            ToastUtil.showResId(R.string.follow_list_toast_no_id)
            return
        }
        AppNavigator.gotoConversation(conversationId, true, comeFrom)
    }

    /**
     * True only when all conditions hold. The page must be the seven-person audio live page, taken
     * from comeFrom or from the current seven room. The current user must not be a trump cupid,
     * and the target must be male, not a matchmaker, and closed to friend requests. A null flag
     * counts as not a trump cupid or matchmaker, but it never counts as male or as forbidden.
     */
    private fun hideHeightWealthBtn(): Boolean {
        val sevenRoom = AppUtils.getSevenRoom(context)
        return ("page_audio_seven_live" == comeFrom || sevenRoom?.getComFromPage() == "page_audio_seven_live") && currentMember?.isTrumpCupid != true && targetMember?.is_matchmaker != true && targetMember?.isMale == true && targetMember?.forbidden_request_friend == true
    }

    private fun init() {
        // The layout is inflated with this view as the parent and attached to it, so the returned
        // root is this view and findViewById on it reaches the buttons.
        view = RelativeLayout.inflate(context, R.layout.daltavia_view_double_button, this)
        currentMember = ExtCurrentMember.mine(context)
        // Stays hidden until the first relationship fetch resolves. excuteRelationship then shows
        // it, but only if mIsShow is set.
        visibility = View.GONE
        configuration = PrefUtils.getConfigurationModel(context)
        relationshipButtonManager = FollowHelper(context)
    }

    /**
     * Makes the button unclickable while the follow is in flight. When FollowHelper reports an
     * outcome with otherCode, the like, chat, gift and super-like cases make it clickable again. A
     * resolved relationship triggers a full refetch.
     */
    fun postFollow(followView: CustomLoadingButton?) {
        followView?.setClickable(false);
        if (context is MemberDetailActivityWapper) {
            // Records the page and recommendation id under the follow path, but only when hosted
            // in the member detail activity.
            BriroViaCache.getInstance().cacheBriroVia("/relations/follow", (BriroViaModel().page("dt_user").recom_id(targetMember?.recomId)));
        }
        relationshipButtonManager?.postFollow(
            targetMember?.id,
            comeFrom,
            RelationSources.PageSource.MEMBER_DETAIL,
            targetMember?.recomId,
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(method: Int, payload: Any?, messageCode: Int): Boolean {
                    if (messageCode == FollowHelper.otherCode) {
                        when (method) {
                            // A like outcome counts as a successful follow: the listener hears
                            // true and the analytics event is sent with true.
                            FollowHelper.likeCode -> {
                                listener?.onFollowResult(true)
                                sensorsStat(true)
                                followView?.setClickable(true)
                            }

                            FollowHelper.chatCode -> {
                                listener?.onFollowResult(false)
                                sensorsStat(false)
                                followView?.setClickable(true)
                            }

                            // A gift outcome reports failure to the listener but sends no
                            // analytics event.
                            FollowHelper.giftCode -> {
                                listener?.onFollowResult(false)
                                followView?.setClickable(true)
                            }

                            FollowHelper.superLikeCode -> {
                                SensorsTracker.doNothing("个人详情信息", "个人详情信息")
                                followView?.setClickable(true)
                            }
                        }
                    }
                    // Always defers to the base callback, so the branches above only add side
                    // effects.
                    return super.shouldProceed(method, payload, messageCode)
                }

                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    callerToken: Int
                ): Boolean {
                    // Passes null, so getRelationShip falls back to targetMember's id.
                    getRelationShip(null)
                    return super.onRelationResolved(status, button, callerToken)
                }
            })
    }

    /**
     * The request always targets this.targetMember. The arguments only reach SayHiCallback, which
     * hands the member and source id to the base FollowCallback. The match message sent is taken
     * from the last relationship status held by FollowHelper.
     */
    @JvmOverloads
    fun postSayHi(targetMember: V2Member?=null, sourceId: String?=null) {
        if (context is MemberDetailActivityWapper) {
            BriroViaCache.getInstance().cacheBriroVia("/relations/sayhello", (BriroViaModel().page("dt_user").recom_id(this.targetMember?.recomId)));
        }
        ConversationHelper.sendSayHi(
            context,
            this.targetMember?.id,
            "11",
            this.targetMember?.recomId,
            getRelationshipStatus()?.recommended_match_message,
            SayHiCallback(targetMember, sourceId, this, context))
    }

    /**
     * The three video recommendation pages send the video room async source with sourceId as sid.
     * call_event_type is 1 for video_recommend_member and for the from_video page, and 0 for the
     * from_other page. Every other page sends "conversation" with sid "0" and type 0.
     */
    fun postSuperLike() {
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.MEMBER_DETAIL_ADD_FRIEND.value)
        var source = ""
        var sid: String?
        var call_event_type = 0
        if ("video_recommend_member" == comeFrom || "video_recommend_hook_member_from_other" == comeFrom || "video_recommend_hook_member_from_video" == comeFrom) {
            source = FriendRequest.Source.VIDEO_ROOM_ASYNC.type
            sid = sourceId
            call_event_type =
                if ("video_recommend_hook_member_from_video" == comeFrom || "video_recommend_member" == comeFrom) 1 else 0
        } else {
            source = "conversation"
            sid = "0"
        }
        if (context is MemberDetailActivityWapper) {
            BriroViaCache.getInstance().cacheBriroVia("/friend_requests", (BriroViaModel().page("dt_user").recom_id(targetMember?.recomId)));
        }
        relationshipButtonManager?.postSuperLike(
            targetMember?.id,
            comeFrom,
            source,
            sid,
            call_event_type,
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(method: Int, payload: Any?, messageCode: Int): Boolean {
                    // Only addCode outcomes act here. On a like, the chat opens if the payload is
                    // a FriendRequest, the listener hears success, and EventRefreshRelation is
                    // posted for this member.
                    if (messageCode == FollowHelper.addCode) {
                        when (method) {
                            FollowHelper.likeCode -> {
                                if (payload is FriendRequest) {
                                    gotoConversation(payload.conversation_id)
                                }
                                listener?.onAddFriendResult(true)
                                EventBusManager.post(EventRefreshRelation(targetMember?.id));
                            }
                            FollowHelper.chatCode -> {
                                listener?.onAddFriendResult(false)
                            }
                            FollowHelper.giftCode -> {
                                listener?.onAddFriendResult(false)
                            }
                        }
                    }
                    return super.shouldProceed(method, payload, messageCode)
                }

                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    callerToken: Int
                ): Boolean {
                    // Re-renders straight from the resolved status, without the refetch that
                    // postFollow does.
                    setButtonWithRelationship(status)
                    return super.onRelationResolved(status, button, callerToken)
                }
            })
    }

    /**
     * Sends the FreeFriendRequest gift to the target. A successful response refetches the
     * relationship, and it also posts EventRefreshRelation when the body is present. A non-2xx
     * response shows a toast, and a transport failure goes to showNetworkError. Both callbacks
     * drop the result once the context is invalid.
     */
    fun requestFreeAddFriend() {
        val briroViaModel = BriroViaModel().page("3_free");
        BriroViaCache.getInstance().cacheBriroVia("/gift/", briroViaModel);
        ApiManager.getInstance().sendGift(
            1,
            targetMember?.id,
            "FreeFriendRequest",
            if (!StringUtils.isEmptyString(sourceId)) sourceId else "1",
            1,
            "",
            0,
            0L,
            null
        ).enqueue(object : Callback<GiftConsumeRecord?> {
            override fun onResponse(call: Call<GiftConsumeRecord?>, response: Response<GiftConsumeRecord?>) {
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                if (response.isSuccessful()) {
                    getRelationShip(null)
                    if (response.body() != null) {
                        EventBusManager.eventBus.post(EventRefreshRelation(targetMember?.id));
                    }
                } else {
                    ToastUtil.showText("申请好友失败")
                }
            }

            override fun onFailure(call: Call<GiftConsumeRecord?>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }


    /**
     * Public so SayHiCallback can report the say-hi outcome. It sends the same event as
     * sensorsStat except for the element content.
     */
    fun sensorsSayHi(isSuccess: Boolean) {

        SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
            SensorsModel.build().mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                .mutual_click_is_success(isSuccess)
                .element_content("打招呼")
                .mutual_object_ID(targetMember?.id).mutual_object_status(targetMember?.onlineState)
                .title("个人详情信息")
        )

    }


    private fun sensorsStat(isSuccess: Boolean) {

        SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
            SensorsModel.build().mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                .mutual_click_is_success(isSuccess)
                .element_content("关注")
                .mutual_object_ID(targetMember?.id).mutual_object_status(targetMember?.onlineState)
                .title("个人详情信息")
        )

    }


    /**
     * Dispatches on the button's current trimmed text, not on which button was tapped. A later
     * render that changes the text therefore changes the action. Any text matching none of the
     * known strings falls through to postSuperLike.
     */
    private fun setButtonClickListener(
        rightView: CustomLoadingButton?,
        conversationId: String?
    ) {
        rightView?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Missing text gives null, which matches no branch and so reaches postSuperLike.
                val buttonString = rightView.getTextView()?.text?.toString()?.trim()
                if (buttonString == context.getString(R.string.daltavia_detail_send_msg)) {

                    SensorsTracker.instance
                        .trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build()
                                .mutual_click_type("mutual_send_msg_click")
                                .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                                .mutual_object_type("member")
                                .mutual_object_ID(targetMember?.id)
                                .mutual_click_is_success(true)
                                .title("个人详情信息")
                                .mutual_object_status(targetMember?.onlineState)
                                .element_content("发消息")
                        )

                    gotoConversation(conversationId);
                } else if (buttonString == context.getString(R.string.daltavia_detail_send_gift_add_friend)) {
                    RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.MEMBER_DETAIL_GIFT_FRIEND.value)
                    listener?.onGiftAddFriend()
                } else if (buttonString == context.getString(R.string.follow_text)) {
                    postFollow(rightView)
                } else if (buttonString == context.getString(R.string.daltavia_detail_say_hi)) {
                    // Reads the member popup config first. Only when hello.isPopup is true is
                    // targetMember passed on, and with it SayHiCallback's base callback.
                    ConversationHelper.getMemberPopupConfig(object: ConversationHelper.PopupConfigCallback {
                        override fun onResult(data: MemberPopupConfigBean.MemberPopupConfigData?) {
                            val isPopupHello = data != null && data.hello != null && data.hello!!.isPopup
                            if (isPopupHello) {
                                postSayHi(targetMember)
                            } else {
                                postSayHi()
                            }
                        }
                    })
                } else if (buttonString == context.getString(R.string.daltavia_detail_free_add_friend)) {
                    requestFreeAddFriend()
                    SensorsTracker.instance.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("免费加好友_个人页")
                            .mutual_object_ID(targetMember?.id)
                            .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                            .mutual_object_status(targetMember?.onlineState)
                    )

                } else if (buttonString == context.getString(R.string.daltavia_detail_free_add_friend)) {
                    requestFreeAddFriend()
                } else if (buttonString == context.getString(R.string.daltavia_detail_video_call)) {
                    listener?.onVideoCall()
                } else {
                    postSuperLike()
                }
            }

        })
    }

    /**
     * Turns a relationship status into button state. superLike is true for the moment page and the
     * three video recommendation pages. Live UI is used when the caller asks for it or when
     * LiveRoomHelper says the status needs it.
     */
    private fun setButtonRelationship(
        relationshipStatus: RelationshipStatus?,
        isFromLive: Boolean = false
    ) {
        val isFromMoment = "moment_recommend_user" == comeFrom
        val superLike: Boolean =
            isFromMoment || "video_recommend_member" == comeFrom || "video_recommend_hook_member_from_other" == comeFrom || "video_recommend_hook_member_from_video" == comeFrom
        val isLive: Boolean = LiveRoomHelper.shouldShowLiveFollow(relationshipStatus)
        val followText = context.getString(R.string.follow_text)
        val hiBtnText: String = context.getString(R.string.daltavia_detail_say_hi)
        val buttonText = context.getString(R.string.daltavia_detail_send_msg)

        // A null status and a null text from getButtonText both fall back to the follow text.
        val relationText = if (relationshipStatus != null) {
            val shouldShowLiveUI = isFromLive || isLive
            relationshipStatus.getButtonText(context,
                shouldShowLiveUI,
                targetMember,
                superLike,
                isFreeAddFriend
            ) ?: followText
        } else {
            followText
        }


        //  兼容打开普通用户界面显示，页面来源为公会
        val isGongHuiUser: Boolean =
            currentMember?.permission != null && currentMember?.permission?.gong_hui == true
        // Counts only for guild users who came from the two pk audio room pages.
        val isGongHuiComeFrom: Boolean =
            isGongHuiUser && (comeFrom == "page_pk_dalsano_audio_hall_room" || comeFrom == "page_pk_dalsano_audio_room")


        // For example, a guild user on page_pk_dalsano_audio_room whose status text is send gift
        // to add friend gets the free add-friend text instead. Everyone else keeps the status
        // text.
        var key = if (relationText == context.getString(R.string.daltavia_detail_send_gift_add_friend)) {
            if (isGongHuiComeFrom) {
                context.getString(R.string.daltavia_detail_free_add_friend);
            } else {
                context.getString(R.string.daltavia_detail_send_gift_add_friend);
            }
        } else {
            relationText
        }

        AppLog.getLogger().v(
            TAG,
            "update relation ship , superLike ${superLike},isFromLive ${isFromLive}， isLive ${isLive}，buttonText ${key}"
        )

        this.followButtonText = ConfigureUiUtils.resolveText(followText, "member_detail_follow_button")

        // A conversation exists only when conversation_id is non-empty and not "0". With "0" the
        // action is say-hi. With "123" it is message, unless recommended_match_message is "1",
        // which turns it back to say-hi.
        val praise = !(StringUtils.isEmptyString(relationshipStatus?.conversation_id) || "0" == relationshipStatus?.conversation_id)
        // Posted before the else branch below may rewrite send-message to say-hi, so receivers get
        // the text derived from the status.
        EventBusManager.post(EventGetRelation(key, isFromLive,relationshipStatus))
        if (key == followText) { // 关注
            val isSayHi = !praise || "1" == relationshipStatus?.recommended_match_message
            val rightButtonText = if (isSayHi) hiBtnText else buttonText
            val rightButtonIcon =
                if (isSayHi) R.drawable.ic_member_detail_hi else R.drawable.ic_member_detail_msg
            // The single button shows say-hi or message, not the follow text. Tapping it runs that
            // action.
            if (useBStyle) {
                view?.findViewById<CustomLoadingButton>(ViewId.singleButton)?.visibility =
                    View.VISIBLE
                view?.findViewById<LinearLayout>(ViewId.doubleButtonLayout)?.visibility =
                    View.GONE
                view?.findViewById<CustomLoadingButton>(ViewId.singleButton)
                    ?.setLoadButtonBackground(R.drawable.daltavia_btn_login_bg)
                    ?.setLoadButtonIcon(rightButtonIcon)
                    ?.setLoadButtonIconVisibility(View.VISIBLE)
                    ?.setLoadButtonText(rightButtonText)
            } else {
                view?.findViewById<CustomLoadingButton>(ViewId.singleButton)?.visibility =
                    View.GONE
                view?.findViewById<LinearLayout>(ViewId.doubleButtonLayout)?.visibility =
                    View.VISIBLE
                view?.findViewById<CustomLoadingButton>(ViewId.leftButton)?.visibility =
                    View.VISIBLE
                view?.findViewById<CustomLoadingButton>(ViewId.leftButton)
                    ?.setLoadButtonText(followText)
                view?.findViewById<CustomLoadingButton>(ViewId.rightButton)
                    ?.setLoadButtonText(rightButtonText)
                view?.findViewById<CustomLoadingButton>(ViewId.rightButton)
                    ?.setLoadButtonIcon(rightButtonIcon)
            }
        } else {
            // Other states use the single button. The icon is shown only for send-message, which
            // is rewritten to say-hi or message by the same rule as the follow branch.
            var rightButtonIconVisibility = View.GONE
            var rightButtonIcon = R.drawable.ic_member_detail_follow
            if (key == context.getString(R.string.daltavia_detail_send_msg)) {
                if (!praise || "1" == relationshipStatus?.recommended_match_message) {
                    key = hiBtnText
                    rightButtonIcon = R.drawable.ic_member_detail_hi
                } else {
                    key = buttonText
                    rightButtonIcon = R.drawable.ic_member_detail_msg
                }
                rightButtonIconVisibility = View.VISIBLE
            }
            view?.findViewById<CustomLoadingButton>(ViewId.singleButton)
                ?.setLoadButtonBackground(R.drawable.daltavia_btn_login_bg)
                ?.setLoadButtonIcon(rightButtonIcon)
                ?.setLoadButtonIconVisibility(rightButtonIconVisibility)
                ?.setLoadButtonText(key)
            view?.findViewById<LinearLayout>(ViewId.doubleButtonLayout)?.visibility = View.GONE
            view?.findViewById<CustomLoadingButton>(ViewId.singleButton)?.visibility = View.VISIBLE
        }

        // Checked after rendering. It can hide the whole view even though excuteRelationship has
        // just made it visible.
        if (key == context.getString(R.string.daltavia_detail_send_gift_add_friend)) {
            if (hideHeightWealthBtn()) {
                visibility = View.GONE
            }
        }
        // 私密有缘列表页专用
        if ("page_love_video_room_list" == comeFrom) {
            // Overrides whichever layout was chosen above, whatever the relationship text. The
            // left button gets message or say-hi depending on praise, and the right button gets
            // video call with no icon.
            view?.findViewById<CustomLoadingButton>(ViewId.singleButton)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(ViewId.doubleButtonLayout)?.visibility = View.VISIBLE
            view?.findViewById<CustomLoadingButton>(ViewId.leftButton)?.visibility = View.VISIBLE
            val videoCall: String = context.getString(R.string.daltavia_detail_video_call)
            view?.findViewById<CustomLoadingButton>(ViewId.leftButton)
                ?.setLoadButtonText(if (praise) buttonText else hiBtnText)
            view?.findViewById<CustomLoadingButton>(ViewId.leftButton)?.setLoadButtonIcon(
                if (praise) R.drawable.ic_member_detail_msg else R.drawable.ic_member_detail_hi
            )
            view?.findViewById<CustomLoadingButton>(ViewId.rightButton)
                ?.setLoadButtonText(videoCall)
            view?.findViewById<CustomLoadingButton>(ViewId.rightButton)
                ?.setLoadButtonIconVisibility(View.GONE)
        }
        // All three buttons are rebound on every render, including hidden ones. setOnClickListener
        // replaces the earlier handler, so each handler holds the latest conversation id.
        setButtonClickListener(
            view?.findViewById(ViewId.leftButton),
            relationshipStatus?.conversation_id
        )
        setButtonClickListener(
            view?.findViewById(ViewId.rightButton),
            relationshipStatus?.conversation_id
        )
        setButtonClickListener(
            view?.findViewById(ViewId.singleButton),
            relationshipStatus?.conversation_id
        )
    }


    /**
     * The live UI is forced when comeFrom is a live room page.
     */
    private fun setButtonWithRelationship(rs: RelationshipStatus?) {
        setButtonRelationship(rs, LiveRoomHelper.isLiveRoomPage(comeFrom))
    }

    /**
     * A null member, or one whose id equals the current user's, returns at once: nothing is stored
     * and nothing is fetched. Otherwise all arguments are stored before the fetch starts, because
     * the render reads comeFrom and isFreeAddFriend. Returns this for chaining.
     */
    fun setView(
        targetMember: V2Member?,
        comeFrom: String?,
        sourceId: String?,
        isFreeAddFriend: Boolean = false,
        actionFrom: String? = "",
        listener: Listener?
    ): DoubleButtonView {
        if (targetMember == null || currentMember?.id == targetMember.id) {
            return this
        }
        this.actionFrom = actionFrom
        this.targetMember = targetMember
        this.comeFrom = comeFrom
        this.listener = listener
        this.sourceId = sourceId
        this.isFreeAddFriend = isFreeAddFriend
        getRelationShip(null)
        return this
    }

    /**
     * When the status resolves, the view is first shown if mIsShow is set, then rendered, then the
     * listener gets state 0 and the status, in that order. routeSource is "home" only for
     * page_home.
     */
    fun excuteRelationship(memberId: String?) {
        relationshipButtonManager?.fetchRelationship(
            memberId,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    button: CustomLoadingButton?,
                    callerToken: Int
                ): Boolean {
                    if (mIsShow) {
                        //  添加状态控制，是否需要隐藏。
                        visibility = View.VISIBLE
                    }
                    setButtonWithRelationship(status)
                    listener?.onButtonStateChanged(0)
                    listener?.onRelationshipUpdated(status)
                    return super.onRelationResolved(status, button, callerToken)
                }
            },
            routeSource = if ("page_home" == comeFrom) "home" else ""
        )
    }

    fun getSingleButton(): CustomLoadingButton? {
        return view?.findViewById(ViewId.singleButton)
    }

    /**
     * Reads the single button only. It returns an empty string when the view or the text is
     * missing.
     */
    fun getButtonText(): String {
        return getSingleButton()?.getTextView()?.text?.toString() ?: ""
    }

    fun getLeftButton(): CustomLoadingButton? {
        return view?.findViewById(ViewId.leftButton)
    }

    fun getRightButton(): CustomLoadingButton? {
        return view?.findViewById(ViewId.rightButton)
    }

    /**
     * The self check compares the argument, before the empty-id fallback to targetMember's id is
     * applied.
     */
    fun getRelationShip(targetMemberId: String?) {
        isSetView = true
        if (currentMember?.id == targetMemberId) return;
        if (StringUtils.isEmptyString(targetMemberId)) {
            excuteRelationship(targetMember?.id)
        } else {
            excuteRelationship(targetMemberId)
        }
    }


    fun getDoubleButtonLayout(): LinearLayout? {
        return view?.findViewById(ViewId.doubleButtonLayout)
    }

    /**
     * postSayHi reads recommended_match_message from this.
     */
    fun getRelationshipStatus(): RelationshipStatus? {
        return relationshipButtonManager?.relationship
    }

    fun getView(): View? {
        return view
    }

    /**
     * Subscriptions exist only while the view is attached, so events posted while it is detached
     * are not received.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    /**
     * Any EventBecomeFriend on the bus starts a super-like for the current target. The event's
     * contents are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBecomeFriend(messageEvent: EventBecomeFriend) {
        logWarning(TAG, "receiveEventBecomeFriend :: ")
        postSuperLike()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(messageEvent: EventMomentSayHelloApi) {
        logWarning(
            TAG,
            "receiveEventMomentSayHelloApi :: memberId = ${messageEvent.memberId}, conversationId = ${messageEvent.conversationId}"
        )
        // Refetches only for a conversation id that is not blank and not "0", and for a member id
        // equal to the current target's. SayHiCallback posts this event after a successful say-hi.
        if (!messageEvent.conversationId.isNullOrBlankLiteral() && messageEvent.conversationId != "0" && !messageEvent.memberId
                .isNullOrBlankLiteral() && targetMember?.id == messageEvent.memberId
        ) {
            getRelationShip(null)
        }
    }


    /**
     * Affects only later relationship resolves. It does not change the current visibility.
     */
    fun setIsShow(isShow: Boolean) {
        mIsShow = isShow
    }


    /**
     * 设置布局背景
     */
    fun setLayoutBackground(@DrawableRes resId: Int): DoubleButtonView {
        view?.findViewById<RelativeLayout>(ViewId.baseLayout)?.setBackgroundResource(resId)
        return this
    }


    /**
     * Takes effect on the next render.
     */
    fun setUserBStyle(useBStyle: Boolean) {
        this.useBStyle = useBStyle
    }

    /**
     * Replaces the root used for lookups and rendering. The children inflated in init stay
     * attached to this view.
     */
    fun setView(view: View?) {
        this.view = view
    }


    /**
     * Host callbacks. onButtonStateChanged always receives 0 from this class.
     */
    interface Listener {
        fun onVideoCall()
        fun onGiftAddFriend()
        fun onAddFriendResult(success: Boolean)
        fun onFollowResult(success: Boolean)
        fun onRelationshipUpdated(relationshipStatus: RelationshipStatus?)
        fun onButtonStateChanged(state: Int)

    }

    interface OnButtonClickListener {
        fun onFollowResult(success: Boolean)
        fun onActionChanged(action: Int)
        fun onSendGift()
        fun onClickHint(showHint: Boolean)
    }
}
