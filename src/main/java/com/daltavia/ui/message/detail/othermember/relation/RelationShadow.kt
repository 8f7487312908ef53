/*
 * Keeps the chat detail screen's view of its relationship with the other member current, and runs
 * the follow and friend-request actions started from that screen. The class is tied to the host's
 * lifecycle: onCreate registers it on the event bus and the "message" bubble registry, then
 * watches the conversation LiveData and loads the relationship each time a conversation arrives,
 * except on system or net-police screens. Loaded results are stored on the conversation's
 * memberRelationship and posted to relationshipLive. Bus events and intercepted FriendRequest
 * consume-record messages either reload the relationship or start follow and super-like requests.
 * onDestroy removes both registrations.
 */
package com.daltavia.ui.message.detail.othermember.relation

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.account.FollowHelper
import app.analytics2.PrivateInfoStore
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import brirovia.cache.BriroViaCache
import app.statistics.PageTracker
import app.eventbus.EventBusHelper
import gift.apm.PageNameHolder
import app.holder.ValueHolder
import app.live2.LiveLoggerHolder
import app.message.detail.MessageTracker
import app.message.detail.getConversation
import app.message.detail.isSystemOrNetPolice
import app.common2.ToastUtil
import app.misc.BubbleInterceptorRegistry
import rx.observer.SubscribeCallback
import app.util5.logVerbose
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventRefreshIsblack
import com.daltavia.ui.live.video.events.EventRefreshChatRelation
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.events.EventAddFriend
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.view.common.CustomLoadingButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关系变更
 *
 * @param host 页面 Activity/Fragment
 */
class RelationShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host),
    SubscribeCallback<ChatMessage> {
    private val logTag = RelationShadow::class.java.simpleName
    /**
     * Lazy, so the FollowHelper is built with the host only when the first load or request needs
     * it.
     */
    private val presenter by lazy { FollowHelper(host) }
    private var superLiked = false

    /**
     * Loads only when the other member has a non-empty id and is not logged out. Otherwise it
     * records a tracking key of id and logout flag joined by "_" (for example "null_null" when
     * there is no member) and leaves relationshipLive untouched.
     */
    private fun fetchRelation(conversation: Conversation?) {
        val target = conversation?.otherSideMember()
        LiveLoggerHolder.getLogger().info(logTag, "getRelation :: target = ${target?.id}")
        // A null logout flag counts as not logged out, because only an explicit true skips the
        // load.
        if (StringUtils.isEmptyString(target?.id) || target?.logout == true) {
            MessageTracker.instance.trackGetRelation("${target?.id}_${target?.logout}")
        } else {
            presenter.loadRelationship(target?.id, object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    view: CustomLoadingButton?,
                    status2: Int
                ): Boolean {
                    LiveLoggerHolder.getLogger().info(logTag, "onRelationshipResult :: relation = ${status?.relation?.value}")
                    // Stores the status on the conversation as well as in LiveData, so later reads
                    // of conversation.memberRelationship match what observers received.
                    conversation?.memberRelationship = status
                    // postValue lets the callback run off the main thread. If several values are
                    // posted before dispatch, LiveData delivers only the latest.
                    host.mViewModel?.relationshipLive?.postValue(status)
                    return super.onRelationResolved(status, view, status2)
                }
            })
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddFriend(event: EventAddFriend) {
        addFriend()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlack(event: EventRefreshIsblack) {
        LiveLoggerHolder.getLogger().info(logTag, "onBlack :: isBlack = ${event.isBlack}")
        // Acts only when the cached flag differs from the event. With no cached status the safe
        // call yields null, so unless isBlack is also null the branch runs and posts null before
        // reloading.
        val status = host.mViewModel?.relationshipLive?.value
        if (status?.is_black != event.isBlack) {
            LiveLoggerHolder.getLogger().info(logTag, "onBlack :: post...")
            // Changes the cached status in place so the UI shows the new flag at once. The fetch
            // below then replaces it with the server's state.
            status?.is_black = event.isBlack
            host.mViewModel?.relationshipLive?.postValue(status)
            fetchRelation(host.getConversation())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Paired with the unregister in onDestroy. Without it, none of the @Subscribe methods
        // receive events.
        EventBusHelper.register(this)

        // Each conversation value delivered to this observer triggers a relationship load for that
        // conversation's other member.
        host.mViewModel?.conversationLive?.observeConditional(true, host, { uiBean ->

            // 系统消息和网警停止使用此功能
            if (host.isSystemOrNetPolice()) {
                LiveLoggerHolder.getLogger().info(logTag, "mConversationLiveData observerSticky :: system ui stop...")
                return@observeConditional
            }

            fetchRelation(uiBean.mConversation)
        })

        // The "message" key must match the one in onDestroy. Registering here is what routes
        // incoming ChatMessages to onSubscribe.
        BubbleInterceptorRegistry.subscribe("message", this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        EventBusHelper.unregister(this)

        BubbleInterceptorRegistry.unsubscribe("message", this)
    }

    /**
     * No threadMode is set, so this runs on EventBus's default thread, the poster's own. It acts
     * only on the values "follow" and "super_like" and ignores any other value.
     */
    @Subscribe
    fun onReceive(event: ValueHolder) {
        if (event.value == "follow") {
            val conversation = host.mViewModel?.conversationLive?.value?.mConversation
            val memberId = conversation?.otherSideMember()?.id
            LiveLoggerHolder.getLogger().info(logTag, "onReceive :: follow... id = $memberId")
            // No button is passed, so a successful follow only marks superLiked and reloads the
            // relationship, with no view styling.
            postFollow(memberId, null)
        } else if (event.value == "super_like") {
            LiveLoggerHolder.getLogger().info(logTag, "onReceive :: super like... ")
            addFriend()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRelation(relation: EventRefreshChatRelation?) {
        logVerbose(logTag, "refreshRelation :: event = $relation")
        // The event's content is not read. Any non-null event reloads the relationship of the
        // current conversation, and a null event does nothing.
        relation?.run {
            val conversation = host.mViewModel?.conversationLive?.value?.mConversation
            fetchRelation(conversation)
        }
    }

    /**
     * 关注
     */
    private fun postFollow(targetId: String?, followBtn: TextView?) {
        LiveLoggerHolder.getLogger().info(logTag, "postFollow :: targetId = $targetId")
        // An empty id shows a toast and sends no request.
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        presenter.postFollowWithPage(
            targetId,
            PageTracker.PageSource.CONVERSATION_DETAIL,
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(requestCode: Int, v: Any?, status: Int): Boolean {
                    // Only the combination of otherCode status and likeCode request restyles the
                    // button, sets superLiked and reloads. Every other result goes straight to the
                    // base callback.
                    if (status == FollowHelper.codes.otherCode && requestCode == FollowHelper.codes.likeCode) {
                        followBtn?.run {
                            setText(R.string.follow_has_text)
                            setTextColor(
                                ContextCompat.getColor(
                                    host as Context,
                                    R.color.conversation_msg_item_date
                                )
                            )
                            setBackgroundResource(R.drawable.follow_has_selector)
                        }
                        superLiked = true
                        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
                        fetchRelation(conversation)
                    }
                    return super.shouldProceed(requestCode, v, status)
                }
            }, "conversation"
        )
    }

    /**
     * 加好友
     */
    private fun postSuperLike(targetId: String?, actionFrom: String?) {
        LiveLoggerHolder.getLogger().info(logTag, "postSuperLike :: targetId = $targetId, actionFrom = $actionFrom")
        // Same guard as postFollow: an empty id shows a toast and sends nothing.
        if (StringUtils.isEmptyString(targetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }

        presenter.postSuperLikeFromConversation(
            targetId,
            actionFrom,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    status: RelationshipStatus?,
                    view: CustomLoadingButton?,
                    status2: Int
                ): Boolean {
                    LiveLoggerHolder.getLogger().info(logTag, "postSuperLike :: onRelationshipResult")
                    // The conversation is read from LiveData when the callback fires, not when the
                    // request started, so the status lands on whatever conversation is current
                    // then.
                    host.mViewModel?.conversationLive?.value?.mConversation?.memberRelationship =
                        status
                    host.mViewModel?.relationshipLive?.postValue(status)
                    return super.onRelationResolved(status, view, status2)
                }

                override fun shouldProceed(requestCode: Int, v: Any?, status: Int): Boolean {
                    // Tracking happens only for addCode status. A likeCode request records success
                    // true and sets superLiked. chatCode and giftCode requests record false. Any
                    // other request code is not tracked.
                    if (status == FollowHelper.codes.addCode) {
                        if (requestCode == FollowHelper.codes.likeCode) {
                            // 送出20玫瑰和加好友
                            superLiked = true
                            trackMutualClick(true)
                        } else if (requestCode == FollowHelper.codes.chatCode) {
                            trackMutualClick(false)
                        } else if (requestCode == FollowHelper.codes.giftCode) {
                            trackMutualClick(false)
                        }
                    }
                    return super.shouldProceed(requestCode, v, status)
                }
            })
    }

    /**
     * Sets the room-type click source, the APM page name and the cached model for
     * "/friend_requests" before the request is sent, then sends a super-like to the other member
     * with a fixed action source.
     */
    private fun addFriend() {
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        RoomTypeTracker.instance.lastValue = RoomTypeTracker.ClickEvent.CONVERSATION_ADD_FRIEND.value
        PageNameHolder.instance
            .setCurrentPage(PageNameHolder.ApmPageType.CONVERSATION_DETAIL_ADD_FRIEND.value)
        BriroViaCache.instance.cacheBriroVia(
            "/friend_requests",
            BriroViaModel().page("conversation")
        )
        postSuperLike(
            conversation?.otherSideMember()?.id,
            "click_request_friend%conversation_detail"
        )
    }

    /**
     * Sends one "mutual_click_template" event describing the other member (id and online state)
     * and whether the add-friend action counted as a success.
     */
    private fun trackMutualClick(status: Boolean) {
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_object_ID(conversation?.otherSideMember()?.id)
                .mutual_object_status(conversation?.otherSideMember()?.onlineState)
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content("加好友/20玫瑰")
                .title(PrivateInfoStore.instance.privateInfo)
                .mutual_click_is_success(status)
        )
    }

    override fun onSubscribe(msg: ChatMessage) {
        // Elvis binds tighter than ==, so a missing consumeRecord or scene_type compares "" with
        // "FriendRequest" and gives false. Only ConsumeRecord messages whose scene is
        // FriendRequest reload the relationship.
        val intercepted = msg.msgType == "ConsumeRecord" && ("FriendRequest" == msg.consumeRecord?.scene_type ?: "")
        LiveLoggerHolder.getLogger().info(logTag, "onSubscribe :: param = $intercepted")
        if (!intercepted) return
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        fetchRelation(conversation)
    }
}
