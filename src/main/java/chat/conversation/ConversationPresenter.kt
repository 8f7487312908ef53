/*
 * Drives one chat page: it resolves the conversation from the local store or the server, loads and
 * formats its message history for the ChatView, sends messages through a serial queue, and manages
 * the call-gift and video-invite buttons. getConversation is the entry point; depending on cached
 * state and flags it notifies at once, queues a pull of the latest messages, or calls
 * fetchConversationData, which ends in fetchConversationAndNotify. That method posts the UI
 * refresh and then runs refreshConversationState and refreshConversationInfo, so history loading
 * and the live-status lookup follow conversation resolution. The conversationData property is read
 * and replaced from database-executor tasks, network callbacks and main-thread posts alike.
 */
package chat.conversation

import android.app.Activity
import android.view.View
import api.ApiManager
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.live2.LiveLoggerHolder
import app.message.BaseConversationPresenter
import app.message.ConversationHelper
import app.message.FriendshipLevelManager
import app.message.MessageUiMapper
import app.message.MessageUtil
import app.message.PullMsgQueue
import app.message.callback.ChatView
import app.message.db.AppDatabaseHolder
import app.message.send.MessageParams
import app.message.send.MessageQueue
import app.message.send.MessageType
import message.send.SendFailureCallback
import app.relation.config.NetCommonCallback
import app.relation.config.TacitGameManager
import app.source.SourceManager
import com.daltavia.common.utils.isActivityAvailable
import app.util5.LiveRoomHelper
import app.util5.logDebug
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.checkActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.ChatSourceHiddenGiftsBean
import com.daltavia.ui.message.bean.ExchangeWechat
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.center.message.IMessage
import com.daltavia.ui.message.view.CallGiftBtnView
import com.daltavia.ui.message.view.FunctionLimitDialog
import brirovia.cache.BriroViaCache
import functional.UnaryCallback
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
/**
 * Takes the page id, the ChatView it drives and the hosting Activity. Most network callbacks check
 * the Activity with checkActivity before touching the UI, so results that arrive after the page is
 * gone are dropped.
 */
class ConversationPresenter(pageId: String?, val mView: ChatView, val context: Activity) : BaseConversationPresenter(pageId, mView, context) {

    /**
     * Serial queue for outgoing messages. It is nullable so destroy can drop it, after which every
     * ?. call on it does nothing.
     */
    private var messageQueue: MessageQueue? = MessageQueue()

    /**
     * Set once in onMsgPulled from the last stored message id for the other side. It is only
     * queried while null, so later pulls keep the first value.
     */
    var chatId: String? = null

    /**
     * Current member, reloaded on each tryShowInviteVideoBtn run and read later inside that
     * method's asynchronous callback.
     */
    var mine: CurrentMember? = null

    /**
     * Logs on a background task, then returns when there is neither a loaded conversation nor a
     * usable id (null or "0"). Otherwise it starts fetchLiveStatus. The reDownLoadTemplate flag is
     * not read here.
     */
    open fun refreshConversationInfo(conversationId: String?, reDownLoadTemplate: Boolean) {
        ThreadUtils.runInBackgroundTask {
            logWarning(TAG, "fetchConversation :: conversationData = $conversationData, conversationId = $conversationId")
        }
        if (conversationData == null && (conversationId == null || conversationId == "0")) {
            return
        }

        fetchLiveStatus()
    }

    /**
     * Resolves conversationData on the database executor, first from the local store by id. It
     * then either notifies from that local copy or asks the server using pageId. A server copy is
     * requested when nothing is stored locally or when conversationEvent is true; a stored
     * conversation with conversationEvent null stays local. With no data and a null or "0" id
     * nothing happens, and the callback is never invoked. force is not read.
     */
    open fun fetchConversationData(force: Boolean?, conversationId: String?, isFromFetch: Boolean, conversationEvent: Boolean?, conversationNotExist: (Conversation?) -> Unit) {
        logWarning(TAG, "fetchConversation :: conversationData = $conversationData, conversationId = $conversationId")
        // By operator precedence this reads conversationData != null || (id non-null and not "0"),
        // which is the same guard used in refreshConversationInfo.
        if (conversationData != null || conversationId != null && conversationId != "0") {
            AppDatabaseHolder.execute {
                // The field is only filled when empty, so a conversation that is already loaded is
                // never overwritten by the stored one.
                if (conversationData == null) {
                    conversationData = MessageManager.queryConversationById(conversationId)?.newConversation()
                }

                // a local conversation is enough unless the caller asks for fresh data
                if (conversationData != null && conversationEvent != true) {
                    // Local-copy path: no request is made and the loading indicator is not touched
                    // here.
                    fetchConversationAndNotify(conversationId, conversationNotExist)
                } else {
                    // The request uses pageId rather than conversationId, so it goes to whichever
                    // id the pageId getter resolves.
                    ApiManager.getInstance().getChatsById(pageId, isFromFetch).enqueue(object : Callback<V1HttpConversationBean> {
                        override fun onFailure(call: Call<V1HttpConversationBean>, t: Throwable) {
                            logWarning(TAG, "fetchConversation :: onFailure :: message = ${t.message}")

                            // Loading is hidden before the activity check, so the indicator is
                            // dismissed even when the page is closing.
                            mView.notifyLoading(View.GONE)

                            if (!context.checkActivity()) {
                                return
                            }

                            // On network failure the callback still receives the current
                            // conversationData, which may be null, so the caller can treat it as
                            // missing.
                            conversationNotExist(conversationData)
                        }

                        override fun onResponse(call: Call<V1HttpConversationBean>, response: Response<V1HttpConversationBean>) {
                            mView.notifyLoading(View.GONE)
                            if (!context.checkActivity()) {
                                return
                            }
                            if (response.isSuccessful) {
                                response.body()?.let {
                                    // Replaces any local copy with the server version before
                                    // notifying.
                                    conversationData = ConversationFactory.createConversation(it)

                                    fetchConversationAndNotify(conversationId, conversationNotExist)

                                    // When the server copy was requested because of an event, the
                                    // other side's member is also saved locally on the database
                                    // executor.
                                    if (conversationEvent == true) {
                                        val messageMember = it.target_conversation?.member
                                        if (messageMember != null) {
                                            AppDatabaseHolder.execute {
                                                // See convertMember for how the ids are mapped into
                                                // the stored form.
                                                MessageManager.syncAddMember(convertMember(messageMember))
                                            }
                                        }
                                    }

                                }
                            } else {
                                // the conversation does not exist any more, close the page
                                context?.finish()

                                ToastUtil.showText("\u4f1a\u8bdd\u4e0d\u5b58\u5728")
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Chooses one of three paths. A loaded conversation with a known other side, and
     * conversationEvent exactly false, is reused: it is validated, the info is refreshed, the view
     * is refreshed and the callback called on the main thread, and the state is refreshed with id
     * "0". Otherwise, force true first queues a pull of the latest messages and loads the
     * conversation from the batch callback, and any other case loads straight away. A null
     * conversationNotExist becomes an empty lambda on the fetch paths.
     */
    override fun getConversation(force: Boolean?, conversationId: String?, isFromFetch: Boolean, conversationEvent: Boolean?, conversationNotExist: ((Conversation?) -> Unit)?) {

        // conversationEvent must be exactly false here; null falls through to the force or fetch
        // branches even when a conversation is loaded.
        if (conversationData != null && conversationData?.otherSideMember() != null && conversationEvent == false) {
            if (conversationData != null) {
                updateConversationIfValid(conversationData)

                refreshConversationInfo(conversationId, false)

                ThreadUtils.renderOnMain {
                    refreshConversation()

                    conversationNotExist?.invoke(conversationData)
                }

                // Passing "0" makes refreshConversationState re-check the relationship and set the
                // bubble instead of loading messages.
                refreshConversationState("0", true)
            }

        } else if (force == true) {
            // pull the latest messages first, then load the conversation
            val pullMsgRequest = PullMsgRequest(
                    conversationId,
                    object : MessageManager.BatchResultCallback {
                        // Runs once the pull batch finishes, whatever it returned, since the
                        // result is ignored.
                        override fun onBatchResult(result: List<V2HttpMsgBean>?) {
                            fetchConversationData(force, conversationId, isFromFetch, conversationEvent, conversationNotExist ?: {})
                        }

                    },
                    null,
                    "ConversationDetail"
            )

            // apply lets the log call use the queue's own tag.
            PullMsgQueue.apply {
                logForced(tag, "NON-QUEUE -> conversationId = $conversationId")
                enqueue(pullMsgRequest)
            }
        } else {
            fetchConversationData(force, conversationId, isFromFetch, conversationEvent, conversationNotExist ?: {})
        }
    }

    /**
     * Posts the view refresh and the caller notification to the main handler, then at once,
     * without waiting for that post, refreshes relationship and bubble state and the live status
     * on the calling thread. If mainHandler returns null the post is skipped, but the two
     * refreshes still run.
     */
    private fun fetchConversationAndNotify(conversationId: String?, conversationNotExist: (Conversation?) -> Unit) {
        mView.mainHandler()?.post {
            if (conversationData != null) {
                updateConversationIfValid(conversationData)

                refreshConversation()

                conversationNotExist(conversationData)
            }
        }

        refreshConversationState("0", true)
        refreshConversationInfo(conversationId, false)
    }

    /**
     * Does nothing for a null id or when no conversation is loaded. reDownLoadTemplate triggers
     * checkRelationship. The id "0" only sets the bubble, on the main thread, to the other side's
     * id (an empty string when unknown). Any other id hides loading and loads history through
     * onMsgPulled; for example "123" loads messages for "123".
     */
    open fun refreshConversationState(conversationId: String?, reDownLoadTemplate: Boolean) {
        if (conversationId == null) {
            return
        }

        if (conversationData == null) {
            return
        }

        if (reDownLoadTemplate) {
            checkRelationship()
        }

        if (conversationId == "0") {
            val id = conversationData?.otherSideMember()?.id ?: ""
            ThreadUtils.renderOnMain {
                mView?.setBubble(id)
            }
        } else {
            mView.notifyLoading(View.GONE)
            onMsgPulled(conversationId)
        }
    }

    /**
     * Prefers the conversationId property when it is non-empty and not "0", then the loaded
     * conversation's own id under the same rule, and otherwise falls back to "0". For example,
     * conversationId "0" with conversationData.conversationId "88" yields "88".
     */
    override val pageId: String get() {
        val resultPageId: String
        resultPageId = if (!StringUtils.isEmptyString(conversationId) && "0" != conversationId) {
            conversationId ?: "0"
        } else if (conversationData != null
                && !StringUtils.isEmptyString(conversationData?.conversationId)
                && "0" != conversationData?.conversationId) {
            conversationData?.conversationId ?: ""
        } else {
            "0"
        }
        return resultPageId
    }

    /**
     * Stores id and status as sourceId and sourceName. Only when the id is not "0" and the status
     * is non-empty does it report the exchange status to the server. A successful body is
     * forwarded to the view as a status change for conversationId. A null body or a missing
     * message list skips that step, and an error status goes to handleWechatError with
     * ACCEPT_OR_REFUSE_WECHAT.
     */
    override fun sendMsg(conversationId: String?, id: String?, status: String?) {
        this.sourceId = id ?: "0"
        this.sourceName = status ?: ""
        if (this.sourceId != "0" && !StringUtils.isEmptyString(this.sourceName)) {
            ApiManager.getInstance().updateExchangeWechat(
                this.sourceId,
                this.sourceName,
                conversationId,
                conversationData?.conversationId
            ).enqueue(
                object : Callback<ExchangeWechat> {
                    override fun onFailure(
                        call: Call<ExchangeWechat>,
                        t: Throwable
                    ) {
                        if (!context.checkActivity()) {
                            return
                        }
                        // A network failure shows an error with a fixed text together with the
                        // throwable.
                        ApiManager.showNetworkError(
                            context,
                            "\u8bf7\u6c42\u5931\u8d25",
                            t
                        )
                    }

                    override fun onResponse(
                        call: Call<ExchangeWechat>,
                        response: Response<ExchangeWechat>
                    ) {
                        if (!context.checkActivity()) {
                            return
                        }
                        if (response.isSuccessful) {
                            if (mView?.msgList() != null) {
                                val exchangeWx =
                                    response.body() ?: return
                                mView.notifyExchangeWechatStatusChange(
                                    conversationId,
                                    exchangeWx.id,
                                    exchangeWx.status
                                )
                            }
                        } else handleWechatError(
                            BaseConversationPresenter.WechatStatus.ACCEPT_OR_REFUSE_WECHAT,
                            response
                        )
                    }
                })
        }
    }

    /**
     * Builds the message immediately, so page tracking and the sensitive flag are taken at call
     * time. It then queues the send and asks the queue to run the next item. After destroy the
     * queue is null and nothing is sent.
     */
    fun sendMessage(
        msgType: MessageType,
        messageFile: File?,
        messageText: String? = null,
        duration: Int? = 0,
        timestamp: Long? = -1,
        replyType: String? = ChatMessage.ReplyType.DEFAULT.type,
        needSave: Boolean = false,
        retryCount: Int = 0,
        sendcallback: ((success: Boolean, messageUIBean: V2HttpMsgBean?) -> Unit)? = null) {
        val message = buildMessage(msgType, messageFile, messageText, duration, timestamp, replyType, needSave, retryCount, sendcallback)
        messageQueue?.enqueue {
            message.send()
        }
        messageQueue?.runNext()
    }

    /**
     * Assembles an IMessage through MessageParams.Builder, using pageId as the conversation id and
     * a SendFailureCallback tied to this page's view and queue. The retryCount argument feeds
     * setPriority, and the sensitive flag from ConversationHelper feeds setRetryCount. Page
     * tracking is recorded before anything else.
     */
    private fun buildMessage(msgType: MessageType,
                             messageFile: File?,
                             messageText: String? = null,
                             duration: Int? = 0,
                             timestamp: Long? = -1,
                             replyType: String? = ChatMessage.ReplyType.DEFAULT.type,
                             needSave: Boolean = false,
                             retryCount: Int = 0,
                             sendcallback: ((success: Boolean, messageUIBean: V2HttpMsgBean?) -> Unit)? = null): IMessage {
        trackConversationPage()
        // Both ids fall back to empty strings when missing.
        val myMemberId = currentMember.id ?: ""
        val peerMemberId = conversationData?.conversationId ?: ""
        val sensitiveCount =
            ConversationHelper.getSensitiveFlag(myMemberId, peerMemberId)

        val message = MessageParams.Builder()
            .setConversationId(pageId)
            .setSendCallback(conversationData)
            .setMemberId(currentMember.id ?: "")
            .setMessageType(msgType)
            .setFile(messageFile)
            .setContent(messageText)
            .setDuration(duration)
            .setTimestamp(timestamp)
            .setExtra(replyType ?: ChatMessage.ReplyType.DEFAULT.type)
            .setNeedSave(needSave)
            .setPriority(retryCount)
            .setRetryCount(sensitiveCount)
            .setHttpCallback(SendFailureCallback(context, mView, messageQueue))
            .setRepeatCount(1)
            .setCallback(sendcallback)
            .build().buildMessage()
        return message
    }

    /**
     * Null or empty lists send nothing. Each image message is built inside its own queued task,
     * unlike sendMessage, and runNext is called once after all of them are queued.
     */
    fun sendImages(files: List<File>?) {
        if (files.isNullOrEmpty()) return
        for (image in files) {
            messageQueue?.enqueue {
                buildMessage(MessageType.IMAGE, image).send()
            }
        }
        messageQueue?.runNext()
    }

    /**
     * Skips system and net-police conversations, then asks MessageManager for the other side's
     * live status. Only the first item of a non-empty result is stored on the conversation, and
     * the top float view is refreshed with it. An empty result leaves the previous status in
     * place.
     */
    fun fetchLiveStatus() {
        if (conversationData != null && conversationData?.isSystemMsgType() == true) {
            return
        }

        if (conversationData != null && conversationData?.isNetPolice() == true) {
            return
        }

        MessageManager.liveStatus(conversationData?.otherSideMember()?.id, object : ItemsConsumer<LiveStatus> {
            override fun accept(items: List<LiveStatus>) {
                if (items.isNullOrEmpty()) {
                    return
                }

                conversationData?.liveStatus = items[0]

                conversationData?.let {
                    mView?.notifyTopFloatView(it)
                }
            }
        })

    }

    /**
     * Uses the same guard as refreshConversationInfo, then sends a read receipt for the given id,
     * falling back to the loaded conversation's id only when the argument is null. isFromFetch is
     * not read.
     */
    open fun fetchConversationIfValid(conversationId: String?, isFromFetch: Boolean) {
        logWarning(TAG, "fetchConversation :: conversationData = $conversationData, conversationId = $conversationId")
        if (conversationData == null && (conversationId == null || conversationId == "0")) {
            return
        }
        MessageUtil.reportReadReceipt(conversationId ?: conversationData?.conversationId, "")
    }

    /**
     * Rebuilds the call-gift button from the new relationship. Its inputs are friend status, a
     * label chosen by whether the other side's sex is 0, the prompt ids, whether free gifts apply,
     * and the intimacy level (0 when unknown). Visibility callbacks scroll the list, and when the
     * button hides, the invite-video button is evaluated again.
     */
    override fun onRelationshipChanged(relationshipStatus: RelationshipStatus?) {
        if (conversationData == null) return

        val isMaleFemale = conversationData?.otherSideMember()?.sex == 0
        val giftFrom = if (isMaleFemale) "\u9001\u4ed6\u793c\u7269" else "\u9001\u5979\u793c\u7269"
        val isFriend = relationshipStatus?.relation == RelationshipStatus.Relation.FRIEND
        // add(0, ...) puts the other side's id first, and the current member's id is appended
        // after it, giving for example [other, me]. Either id is left out when null.
        var promptIds = ArrayList<String>()
        conversationData?.otherSideMember()?.id?.let {
            promptIds.add(0, it)
        }
        currentMember.id?.let {
            promptIds.add(it)
        }
        // Gifts are hidden for sources that ChatSourceHiddenGiftsBean accepts and for source 53.
        val isHideGift =
            ChatSourceHiddenGiftsBean.chatSource(conversationData?.conversationSource) ||
                    conversationData?.conversationSource == 53

        // True only when the source is not 46 or the current member is male, the new-user hello
        // gift is off, and gifts are not hidden. For example, source 46 with a non-male current
        // member is always false.
        val isFemaleGiftFree =
                (conversationData?.conversationSource != 46
                        || currentMember.isMale) && !MessageUtil.isNewUserHelloGiftEnabled() && !isHideGift
        val callGiftBtnView = mView?.callGiftBtnView()
        callGiftBtnView?.launch(isFriend, pageId, conversationData?.otherSideMember(),
                View.OnClickListener {
                    SensorsTracker.trackViewEvent("\u62db\u547c\u793c\u7269\u6309\u94ae")
                    mView?.clickCallGiftBtnOpenGiftPanel()
                }, object : CallGiftBtnView.CallGiftVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                if (visible) {
                    SensorsTracker.trackAppEvent("\u62db\u547c\u793c\u7269\u6309\u94ae")
                    mView?.scrollRvToBottom(true, true)
                }
                // Hiding calls onStart before checking the invite-video button again and scrolling
                // without the first flag.
                if(!visible) {
                    onStart()
                    tryShowInviteVideoBtn()
                    mView?.scrollRvToBottom(false, true)
                }
            }

            override fun onHidden() {
                mView?.scrollRvToBottom(false, true)
            }
        }, giftFrom, promptIds, isFemaleGiftFree, conversationData?.intimacyLevel ?: 0)
    }

    /**
     * Sends a click event for the video link with the other side's id as the object id; the fixed
     * text values are passed as they stand.
     */
    fun trackVideoLinkClick() {
        SensorsTracker.track(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("\u8fde\u7ebf")
                .mutual_object_type("member")
                .mutual_object_ID(conversationData?.otherSideMember()?.id)
                .element_content("\u89c6\u9891\u8fde\u7ebf")
        )
    }

    /**
     * Reports an event and stops when there is no conversation or no other side. When the activity
     * is available, the target's friendship level limits the "matchmaker" function, and the source
     * is not 56, a FunctionLimitDialog with the required level is shown instead. Otherwise it
     * starts a chat-to-mic attempt with page 2.
     */
    fun showInviteVideoBtnView() {
        logVerbose(TAG, "showInviteVideoBtnView :: OnClickListener conversation = $conversationData")
        if (conversationData == null || !conversationData!!.existOtherSide()) {
            ApmSdk.reportEvent("/chat_to_mic/bug", "btn" to "perform_fail_side_null")
            return
        }

        val targetId = conversationData?.otherSideMember()?.id

        if (context.isActivityAvailable()
                && FriendshipLevelManager.isFunctionLimit(targetId, "matchmaker")
                && conversationData?.conversationSource != 56) {
            FunctionLimitDialog(context, FriendshipLevelManager.getFunctionLimitLevel("matchmaker")).show()
            return
        }
        tryChatToMic(conversationData?.otherSideMember(), 2)
    }

    /**
     * Asks TacitGameManager to start a chat-to-mic room for the member. Only page 2 acts on a
     * successful response: code 501000 with an error text shows that text, and otherwise the
     * source is set and the room view opens. For other pages a response is ignored. The
     * perform_chatToMic event is reported after startChatToMic is called, whatever its result.
     */
    fun tryChatToMic(member: V2Member?, page: Int, status: Int = 0) {
        logVerbose(TAG, "tryChatToMic :: otherSideMemberId = $member, conversationSource = ${conversationData?.conversationSource}, page = $page, status = $status")
        TacitGameManager.startChatToMic(
                member?.member_id,
                conversationData?.conversationSource, page, object : NetCommonCallback<VideoRoom> {

            override fun onResponse(videoRoom: VideoRoom?) {
                if (videoRoom == null) {
                    return
                }
                if (page == 2) {
                    if (videoRoom.code == 501000 && !StringUtils.isEmptyString(videoRoom.error)) {
                        ApmSdk.reportEvent("/chat_to_mic/bug", "btn" to "perform_error_toast")
                        ToastUtil.showText(videoRoom.error)
                        return
                    }

                    logVerbose(TAG, "tryChatToMic :: videoRoom.room_id = ${videoRoom.room_id}\uff0c  videoRoom = $videoRoom\"")
                    SourceManager.setSource(SourceManager.SourceType.CHAT_FLOAT.label)
                    ApmSdk.reportEvent("/chat_to_mic/bug", "btn" to "perform_success")
                    LiveRoomHelper.chatToMicView(
                            context, videoRoom.room_id, member, false,
                            conversationData?.conversationSource ?: 0
                    )
                }
            }

            // Error responses are parsed, and only code 501000 with a non-empty error shows a
            // toast; all other errors are silent.
            override fun onError(response: Response<VideoRoom>) {
                logVerbose(TAG, "onError :: response = $response")
                val result = ApiManager.parseResponse(response)
                if (result.code == 501000 && !StringUtils.isEmptyString(result.error)) {
                    ToastUtil.showText(result.error)
                }
            }

            // Failures are only logged.
            override fun onFail(t: Throwable?) {
                logDebug(TAG, "t.error = ${t?.message}")
            }
        })
        if (page == 2) {
            ApmSdk.reportEvent("/chat_to_mic/bug", "btn" to "perform_chatToMic")
        }
    }

    /**
     * Reloads the current member, then stops when either side is a matchmaker or both have the
     * same gender. A female current member passes an empty V2Member with force set. Any other
     * current member passes myMember if it is already loaded, or loads it first. When mine is
     * null, nothing happens after the target fetch.
     */
    fun tryShowInviteVideoBtn() {
        if (!context.checkActivity()) {
            return
        }

        mine = ExtCurrentMember.mine(context)
        logVerbose(
                TAG,
                "tryShowInviteVideoBtnView :: mine = $mine" +
                        ""
        )
        if (mine?.isMatchmaker == true) {
            logVerbose(
                    TAG,
                    "tryShowInviteVideoBtnView :: mine.isMatchmaker = ${mine?.isMatchmaker}"
            )
            return
        }

        // The id is null when no conversation is loaded, and it is passed on as is.
        val targetId = conversationData?.otherSideMember()?.id

        fetchTargetInfo(targetId, true, object : UnaryCallback<V2Member> {
            override fun call(targetMember: V2Member) {
                if (targetMember.is_matchmaker) {
                    logVerbose(
                        TAG,
                        ("tryShowInviteVideoBtnView :: fetchTargetInfo targetMember.is_matchmaker = ${targetMember.is_matchmaker}")
                    )
                    return
                }

                mine?.let { me ->
                    // members of the same gender get no invite button
                    if (me.isMale && targetMember.isMale
                        || me.isFemale && targetMember.isFemale
                    ) {
                        logVerbose(
                            TAG,
                            ("tryShowInviteVideoBtnView :: same gender pass, mine?.sex = ${me.sex}")
                        )
                        return
                    }

                    if (me.isFemale) {
                        setInviteVideoBtnView(
                            conversationData?.otherSideMember(),
                            V2Member(),
                            true
                        )
                    } else if (myMember != null) {
                        setInviteVideoBtnView(
                            conversationData?.otherSideMember(),
                            myMember!!
                        )
                    } else {
                        loadMyInfo(object : UnaryCallback<V2Member> {
                            override fun call(my: V2Member) {
                                logVerbose(
                                    TAG,
                                    "tryShowInviteVideoBtnView :: fetchMyInfo my= $my" +
                                            ""
                                )
                                setInviteVideoBtnView(
                                        conversationData?.otherSideMember(),
                                        my
                                )
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Returns when the activity is gone or no other side exists. Only a target with a non-empty
     * member_id and force false reaches the video-card lookup on curMember. With force true, as in
     * the female branch, nothing more happens. The value returned by getVideoCard is not used
     * here.
     */
    private fun setInviteVideoBtnView(target: V2Member?, curMember: V2Member, force: Boolean = false) {
        if (!context.checkActivity()) {
            return
        }

        if (conversationData == null
            || conversationData?.existOtherSide() != true) {
            return
        }

        if (!StringUtils.isEmptyString(target?.member_id) && !force) {
            logVerbose(
                TAG,
                ("setInviteVideoBtnView :: fetchMyInfo :: CommonCallback :: myInfo = $curMember")
            )
            curMember.getVideoCard(ExperienceCards.Category.VIDEO_BLIND_DATE)
        }
    }

    /**
     * On the database executor this loads messages for pageId and the given id, maps them to UI
     * items, and drops items the current member sent that are replace messages. It then marks time
     * headers and posts the list to the view. A null id does nothing.
     */
    override fun onMsgPulled(conversationId: String?) {
        conversationId?.let {
            AppDatabaseHolder.execute { db ->
                if (chatId == null) {
                    chatId = db.friendDao.queryHttpMsgLastId(conversationData?.otherSideMember()?.id)
                }
                val beans =
                    MessageManager.loadMsgList(pageId, it)

                val messages = MessageUiMapper.buildMessageUiList(
                    beans ?: emptyList(),
                    conversationData
                ).filter {
                    // Only replace messages sent by the current member are removed; ones received
                    // from the other side are kept.
                    !(it.mIsMeSend == true && MessageUtil.isReplaceMessage(it.mMessage))
                }

                var messageList = messages.toMutableList()

                // show the time on a message when the next one is more than five minutes later
                var i = 0
                // Compares each message with the one after it. Hint cards never get a time, and
                // the last message never gets one because it has no next item. For example, times
                // 10:00, 10:07 and 10:08 mark only the first message.
                while (i < messageList.size) {
                    val j = i + 1
                    // The while condition already guarantees i < size, so this fails only on the
                    // last index, where j runs past the end and the loop breaks.
                    if (i < messageList.size && j < messageList.size) {
                        val current = messageList[i]
                        val next = messageList[j]
                        if (MessageUtil.isHintCardMessage(current) || !MessageUtil.isOverFiveMinutes(
                                current.mDateTime,
                                next.mDateTime
                            )
                        ) {
                            // continue skips the shared i++ below, so the index rises by exactly
                            // one per pass on either branch.
                            i++
                            continue
                        } else {
                            current.mShowTime = true
                            LiveLoggerHolder.getLogger().info("loadMsgsData", "insert time = $j")
                        }
                    } else {
                        break
                    }
                    i++
                }

                LiveLoggerHolder.getLogger().info(
                    "loadMsgsData",
                    "msgList = ${beans?.size},result=${messageList.size}"
                )

                // The list is handed to the view on the main thread; the first argument is true
                // only when the id is "0".
                mView.mainHandler()?.post {
                    mView.loadHistoryMsgsNotify(
                        conversationId == "0",
                        messageList
                    )
                }

            }
        }
    }

    /**
     * Copies the fields the local store keeps. member_id is parsed to an int with "0" as the null
     * fallback. A non-numeric or out-of-range member_id makes Integer.parseInt throw
     * NumberFormatException.
     */
    private fun convertMember(member: V2Member): MessageMember {
        val messageMember = MessageMember()
        messageMember.id = member.id ?: ""
        messageMember.member_id = Integer.parseInt(member.member_id ?: "0")
        messageMember.nick_name = member.nickname
        messageMember.sex = member.sex
        messageMember.age = member.age
        messageMember.avatar_url = member.avatar_url
        messageMember.vip = member.is_vip
        messageMember.online = member.online
        messageMember.location = member.location
        messageMember.register_at = member.register_at
        messageMember.nameplate = member.nameplate
        messageMember.avatar_open = member.is_avatar_open
        return messageMember
    }

    /**
     * Resolves the id once through pageId, so the request and the local cleanup use the same
     * value. Local messages and the conversation are deleted only after a successful server
     * response; failures and error statuses leave local data untouched.
     */
    fun deleteConversation() {
        val realConversationId = pageId

        LiveLoggerHolder.getLogger().info(TAG, "deleteConversation :: realConversationId=$realConversationId")

        ApiManager.getInstance().deleteChat(realConversationId)
            .enqueue(object : Callback<V1HttpConversationBean> {
                override fun onFailure(
                    call: Call<V1HttpConversationBean>,
                    t: Throwable
                ) {
                }

                override fun onResponse(
                    call: Call<V1HttpConversationBean>,
                    response: Response<V1HttpConversationBean>?
                ) {
                    if (response?.isSuccessful == true) {
                        MessageManager.deleteMessagesByChatId(realConversationId)
                        MessageManager.deleteConversation(realConversationId)

                    }
                }
            })

    }

    /**
     * Clears pending sends and drops the queue, so later sendMessage or sendImages calls queue
     * nothing.
     */
    fun destroy() {
        messageQueue?.clear()
        messageQueue = null
    }

    /**
     * Caches a page model under "/chat" with the other side's recommendation id and member id, and
     * does nothing without a loaded conversation. buildMessage calls this for every message it
     * builds.
     */
    fun trackConversationPage() {
        if (conversationData != null) {
            val model = BriroViaModel().page("conversation")
                .recom_id(conversationData?.otherSideMember()?.recomId)
                .rid(conversationData?.otherSideMember()?.member_id)
            BriroViaCache.getInstance().cacheBriroVia("/chat", model)
        }
    }
}
