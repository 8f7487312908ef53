/*
 * Displays a relationship action button for a member in a video live room; it stays hidden until
 * showView is called. showView stores the member, listener and date-mode flag, then calls
 * getRelationship. getRelationship resolves the relationship through FollowHelper, decides whether
 * the member can be messaged, and hands that to setButtonByType, which sets the label, colour,
 * size and click handler. The hasInit flag makes later getRelationship calls no-ops until the
 * member changes or setInitRelationship(true) is called. setFreeAddFriend and setIsPresenterView
 * must be set before the fetch resolves to affect the outcome.
 */
package com.daltavia.ui.live.video.widget.view

import app.account.FollowHelper
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.apm.ApmSdk
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getButtonText
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.view.common.CustomLoadingButton
import events.RelationshipEvent
import app.message.ConversationHelper
import gift.apm.PageNameHolder
import app.live.gift.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import me.daltavia.R as AppR

class VideoAddFriendButton : LinearLayout {
    private val TAG: String = VideoAddFriendButton::class.java.simpleName
    /**
     * Own account, compared with the shown member id so the button never appears for oneself.
     */
    private var currentMember: CurrentMember? = null
    /**
     * True once a relationship result has been applied; showView clears it when the member id
     * changes.
     */
    private var hasInit = false
    private var isFreeAddFriend = false
    private var isPresenterView = false
    private var listener: FriendButtonListener? = null
    private var relationshipButtonManager: FollowHelper? = null
    /**
     * Armed on each member change so the date-mode label is reported to SensorsTracker only once
     * per member.
     */
    private var sensorExposetoPrivate = false
    private var showToPrivate = false
    private var view: View? = null
    /**
     * Starts as "" so the first showView with any other id, including null, counts as a member
     * change.
     */
    private var memberId: String? = ""

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    interface FriendButtonListener {
        fun onAddFriendClick(memberId: String?)

        fun onRelationshipLoaded(someOne: String?, relationship: RelationshipStatus?) {
        }

        fun onShowToPrivateDialog(memberId: String?, first: Boolean = false) {
        }
    }

    private fun init(context: Context) {
        view = inflate(context, R.layout.daltavia_view_video_add_friend_btn, this)
        // Layout previews get an empty CurrentMember instead of reading the stored account.
        currentMember = if (isInEditMode) {
            CurrentMember()
        } else {
            ExtCurrentMember.mine(context)
        }
        relationshipButtonManager = FollowHelper(context)
        view?.findViewById<TextView>(AppR.id.laudButton)?.text = "加好友"
        view?.findViewById<TextView>(AppR.id.laudButton)?.setTextColor(ContextCompat.getColor(context,
                R.color.live_video_red_color))
        view?.findViewById<TextView>(AppR.id.laudButton)?.setBackgroundResource(R.drawable.live_video_make_friend_selector)
        // Kept hidden until showView decides the member should see it.
        visibility = View.GONE
    }

    /**
     * canAddFriend here means the member can already be messaged, not that a friend request is
     * possible; with a valid conversation id it switches the label from the add-friend text to
     * chat or date.
     */
    private fun setButtonByType(canAddFriend: Boolean, conversationId: String?, roomMemberId: String?, first: Boolean = false) {
        var text = "加好友"
        if (isFreeAddFriend) {
            text = "免费\n加好友"
        }
        // An empty conversation id or the literal "0" keeps the add-friend label even when the
        // relationship allows messaging.
        if (canAddFriend && !StringUtils.isEmptyString(conversationId) && "0" != conversationId) {
            if (showToPrivate) {
                text = "去约会"
                // The first-time date dialog opens at most once while the "notice_to_private"
                // preference stays saved.
                if (first && !PrefUtils.getBoolean(context, "notice_to_private")) {
                    listener?.onShowToPrivateDialog(memberId, true)
                    PrefUtils.saveBoolean("notice_to_private", true)
                }
                if (sensorExposetoPrivate) {
                    SensorsTracker.trackAppEvent(text)
                }
                sensorExposetoPrivate = false
            } else {
                text = "发消息"
            }
        }
        val color = if (text == "去约会") {
            R.color.text_blue_color2
        } else {
            R.color.live_video_red_color
        }
        view?.findViewById<TextView>(AppR.id.laudButton)?.setTextColor(ContextCompat.getColor(context, color))
        // Labels of at most 3 characters get 10sp; the free label is 6 characters (including the
        // newline) and gets 7sp.
        if (text.length <= 3) {
            view?.findViewById<TextView>(AppR.id.laudButton)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        } else {
            view?.findViewById<TextView>(AppR.id.laudButton)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f)
        }
        view?.findViewById<TextView>(AppR.id.laudButton)?.text = text
        // Each call replaces the click handler, which captures this call's canAddFriend,
        // conversationId and text.
        view?.findViewById<TextView>(AppR.id.laudButton)
                ?.setOnClickListener { v ->
                    ApmSdk.cache.track("/action/apply_friend_button") {
                        put("tag", "VideoAddFriendButton")
                        put("action", text)
                    }
                    // Same test as when the label was chosen, so the click matches the label
                    // shown.
                    if (canAddFriend && !StringUtils.isEmptyString(conversationId) && "0" != conversationId) {
                        if ("去约会" == text) {
                            listener?.onShowToPrivateDialog(memberId)
                        } else {
                            ConversationHelper.jumpToChat(context, conversationId)
                            val member = LiveRoomHelper.getVideoRoom()
                            var maleOrFemale = ""
                            // Works out whether the target is the room's male or female guest; for
                            // anyone else, only the auto-track click is recorded before returning.
                            if (member?.maleId == roomMemberId) {
                                maleOrFemale = "男"
                            } else if (member?.femaleId == roomMemberId) {
                                maleOrFemale = "女"
                            } else {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                return@setOnClickListener
                            }
                            SensorsTracker
                                    .trackSensorsEvent("mutual_click_template", SensorsModel.build()
                                            .mutual_click_type("点击")
                                            .mutual_object_type("member")
                                            .element_content("发消息_${maleOrFemale}嘉宾")
                                            .mutual_object_ID(roomMemberId)
                                            .mutual_click_refer_page(SensorsTracker
                                                    .getCurrentReferPage())
                                            .mutual_object_status("online"))
                        }
                    } else {
                        // Records the click source before the listener starts the add-friend flow.
                        RoomTypeTracker
                                .setLastValue(RoomTypeTracker.ClickEvent.ADD_FRIEND_GUEST.value)
                        PageNameHolder
                                .setCurrentPage(PageNameHolder.ApmPageType.VIDEO_FRAME_ADD_FRIEND.value)
                        listener?.onAddFriendClick(memberId)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
    }

    /**
     * first is forwarded only if the button still shows the add-friend label, so the date dialog
     * appears only on the first change away from that label.
     */
    fun getRelationship(first: Boolean = false) {
        logWarning(TAG, "getRelationship :: hasInit = $hasInit")
        if (hasInit) {
            return
        }
        // Captured so a result arriving after showView has switched to another member is ignored.
        val requestedId = memberId
        relationshipButtonManager?.fetchRelationship(requestedId,
                object : FollowHelper.NoOpCallback() {
                    override fun onRelationResolved(relation: RelationshipStatus?,
                            button: CustomLoadingButton?, retryCount: Int): Boolean {
                        if (requestedId != memberId) {
                            // A stale result leaves hasInit unchanged and skips all UI updates and
                            // notifications.
                            return super.onRelationResolved(relation, button, retryCount)
                        }
                        logWarning(TAG,
                                "getRelationship :: onRelationshipResult ::\nrelationship relation = ${relation?.relation?.value}, ")
                        var canAddFriend = true
                        // In presenter view, messaging is allowed only when the relation's own
                        // button text is "发消息"; a null relation gives false.
                        if (isPresenterView) {
                            canAddFriend =
                                    relation?.let { it.getButtonText(context, true, null, false, isFreeAddFriend) } == "发消息"
                        } else if (isFreeAddFriend) {
                            // In free mode, any of FOLLOW, FRIEND or FOLLOWED allows messaging; a
                            // null relation fails every check and gives false.
                            if (relation?.checkRelation(RelationshipStatus.Relation.FOLLOW) != true && relation?.checkRelation(RelationshipStatus.Relation.FRIEND) != true && relation?.checkRelation(
                                    RelationshipStatus.Relation.FOLLOWED) != true) {
                                canAddFriend = false
                            }
                        } else {
                            // Otherwise only FOLLOW or FRIEND allows messaging.
                            if (relation?.checkRelation(RelationshipStatus.Relation.FOLLOW) != true && relation?.checkRelation(
                                    RelationshipStatus.Relation.FRIEND) != true) {
                                canAddFriend = false
                            }
                        }
                        if (relation != null) {
                            //没好友关系 || conversationId为空
                            relation.can_add_friend = !canAddFriend || StringUtils.isEmptyString(
                                    relation.conversation_id)
                        }
                        logVerbose(TAG,
                                "getRelationship ::  relationship?.can_add_friend = ${relation?.can_add_friend}")
                        // Passes memberId rather than requestedId; the two are equal here because
                        // of the check above.
                        setButtonByType(canAddFriend,
                                relation?.conversation_id, memberId,
                                first && view?.findViewById<TextView>(AppR.id.laudButton)?.text?.toString() == "加好友")
                        // Set only after the UI is updated, so further getRelationship calls
                        // return early.
                        hasInit = true
                        listener?.onRelationshipLoaded(memberId, relation)
                        // Broadcasts the same, possibly null, relation that the listener receives.
                        EventBusManager.eventBus.post(RelationshipEvent(memberId, relation))
                        return super.onRelationResolved(relation, button, retryCount)
                    }
                }, true)
    }

    fun setFreeAddFriend(freeAddFriend: Boolean) {
        isFreeAddFriend = freeAddFriend
    }

    /**
     * Passing true clears hasInit so the next getRelationship fetches again; false makes later
     * calls return early.
     */
    fun setInitRelationship(init: Boolean) {
        logWarning(TAG, "setInitRelationship :: init = " + init)
        hasInit = !init
    }

    fun setIsPresenterView(isPresenterView: Boolean) {
        this.isPresenterView = isPresenterView
    }

    fun showView(memberId: String?, showToPrivate: Boolean,
            listener: FriendButtonListener?, from: String? = null) {
        // A new member re-arms the exposure tracking and forces a fresh fetch.
        if (memberId != this.memberId) {
            sensorExposetoPrivate = true
            hasInit = false
        }
        this.showToPrivate = showToPrivate
        this.memberId = memberId
        this.listener = listener
        // Hidden for an empty id, for the current member and inside love video rooms
        if (StringUtils.isEmptyString(memberId) || memberId == currentMember?.id || from == "love_video") {
            visibility = View.GONE
            return
        }
        // Before the result arrives, shows the plain add-friend label, whose click goes to
        // onAddFriendClick.
        if (!hasInit) {
            setButtonByType(false, null, memberId, false)
        }
        // Returns immediately if this member's relationship is already applied, leaving the
        // current label in place.
        getRelationship()
        visibility = View.VISIBLE
    }
}
