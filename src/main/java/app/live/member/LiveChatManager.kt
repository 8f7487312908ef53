/*
 * Keeps the list of chat entries shown by a LiveMessageAdapter, capped at 200, and tells the
 * adapter about every insert and removal. Entries come from a PushMessageQueue started at
 * construction, from local sends and from notice entries. Sends go through PkLiveRequests. A
 * successful text send appends the returned message locally and clears the saved input draft. Call
 * createAdapter before adding entries, or those changes are not reported to an adapter. release
 * stops the queue and drops the adapter and listener but keeps the list.
 */
package app.live.member

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import app.analytics2.EventLogger
import callback.ClickCallback
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.view.adapter.LiveMessageAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageRequestBody
import com.daltavia.ui.me.bean.CurrentMember
import app.live2.LiveLoggerHolder
import app.live.gift.LivePresenter
import app.pklive.repository.PkLiveRequests
import text.isNullOrBlankLiteral
import app.util5.PrefUtils
import app.util5.PushMessageQueue
import java.io.File

class LiveChatManager(private val context: Context?, clickCallback: ClickCallback<String>?) {
    private val tag = LiveChatManager::class.java.simpleName
    private var listener: ClickCallback<String>? = clickCallback
    private val messages = ArrayList<Any>()
    private val handler: ThrottleHandler = ThrottleHandler(Looper.getMainLooper())
    private var messageSource: PushMessageQueue<MessageBean<CustomMsg>>? = null
    private val imSender = PkLiveRequests(context)
    /**
     * This CUSTOM-type template with an empty payload is passed to the push queue.
     */
    private val customMsg = MessageBean<CustomMsg>().apply {
        payload = CustomMsg()
        msgType = MessageBean.MsgType.CUSTOM
    }
    private var currentMember: CurrentMember? = null
    var adapter: LiveMessageAdapter? = null

    init {
        messageSource = PushMessageQueue(context, handler, customMsg).apply {
            // The listener is registered before start4, so anything the queue delivers once
            // started is routed to onMessage.
            setListener {
                onMessage(it)
            }
            start4()
        }
        currentMember = ExtCurrentMember.mine(context)
    }

    private fun onMessage(obj: Any?){
        obj?.let {
            // A pushed object that is not a MessageBean becomes null here. addMessage then still
            // trims a full list but inserts nothing.
            addMessage(it as? MessageBean<CustomMsg>)
        }
    }

    /**
     * 添加一条消息数据
     */
    fun addMessage(msg: MessageBean<CustomMsg>?, callback: ((Int) -> Unit)? = null) {
        // At 200 entries the oldest entry is removed until 199 remain, so the insert brings the
        // list back to 200 and the new entry lands at index 199.
        if (messages.size >= 200) {
            while (messages.size >= 200) {
                messages.removeAt(0)
                adapter?.notifyItemRemoved(0)
            }
        }
        msg?.let {
            messages.add(it)
            adapter?.notifyItemInserted(messages.size - 1)
            // The callback receives the index of the new entry and is skipped when msg is null.
            callback?.invoke(messages.size - 1)
        }
    }

    /**
     * 添加更多条消息数据
     */
    fun addMessages(messageList: ArrayList<Any>?, callback: ((Int) -> Unit)?) {
        messageList ?: return
        if (messageList.isEmpty()) {
            return
        }
        // Trimming happens before the batch is added and again after it, so the list never stays
        // above 200 entries.
        if (messages.size >= 200) {
            while (messages.size >= 200) {
                messages.removeAt(0)
                adapter?.notifyItemRemoved(0)
            }
        }
        messages.addAll(messageList)
        // The batch starts at old size; for example, 180 entries plus 5 added gives start index
        // 180, and the whole batch is notified as one inserted range.
        adapter?.notifyItemRangeInserted(messages.size - messageList.size, messageList.size)
        // Only the excess is removed here, with a strict bound. For example, 199 entries plus a
        // batch of 5 gives 204, so four removals leave 200 and the callback gets 199.
        while (messages.size > 200) {
            messages.removeAt(0)
            adapter?.notifyItemRemoved(0)
        }
        callback?.invoke(messages.size - 1)
    }

    fun getRoomNotice(): String? {
        val configurationModel = PrefUtils.getConfigurationModel(this.context)
        val arrayList = configurationModel?.configurationAdded?.room_notice
        // Returns the first configured room notice, or null when the configuration or its list is
        // missing or empty.
        return if (arrayList?.isNotEmpty() == true) arrayList[0] else null
    }

    open fun getContext() = context

    open fun getMessageList() = messages

    open fun onTextUpdate(msg: String?) {
    }

    /**
     * The adapter shares this same messages list, which is why every mutation here is followed by
     * a notify call. With a null context the previous adapter, possibly null, is returned
     * unchanged.
     */
    fun createAdapter(flag: Boolean): LiveMessageAdapter? {
        if (this.context != null) {
            val liveMessageAdapter =
                LiveMessageAdapter(this.context, messages, flag, 200, listener)
            adapter = liveMessageAdapter
        }
        return adapter
    }

    fun addTextMessage(liveNotice: String?, audioNotice: String?) {
        // The list holds Any, so a notice is stored as a GiftClickListener entry beside the
        // message beans.
        val giftClickListener = LiveMessageAdapter.GiftClickListener()
        if (!TextUtils.isEmpty(liveNotice)) {
            giftClickListener.liveNotice = liveNotice
        }
        if (!TextUtils.isEmpty(audioNotice)) {
            giftClickListener.audioNotice = audioNotice
        }
        // The notice entry is appended only when at least one of the two texts is non-empty, and
        // the adapter is notified of the insert.
        if (!TextUtils.isEmpty(liveNotice) || !TextUtils.isEmpty(audioNotice)) {
            messages.add(giftClickListener)
            adapter?.notifyItemInserted(messages.size - 1)
        }
    }

    fun release() {
        messageSource?.shutdown()
        messageSource = null
        // Once the adapter is cleared, later adds still change the list but notify nothing.
        adapter = null
        listener = null
    }

    /**
     * 发送图片消息
     */
    @SuppressLint("CheckResult")
    fun sendImageMessage(
        imId: String?,
        extra: String?,
        text: String?,
        file: File,
        scene: String?
    ) {
        val logger = LiveLoggerHolder.getLogger()
        logger.info(
            tag,
            "sendImageMsg :: file size=${FileUtils.formatSize(file.absolutePath)},file originSize = ${file.length()}"
        )

        // Only the upload is started here. No entry is added to the local list. The caller's imId,
        // extra, text and scene are passed as roomId, liveId, toUserId and recommendId.
        imSender.uploadImageMessage(
            roomId = imId,
            liveId = extra,
            toUserId = text,
            nonce = null,
            messageType = "static_image",
            bitmapFile = file,
            recommendId = scene
        )
    }

    /**
     * 发送自定义消息
     */
    open fun sendCustomMessage(
        imId: String?,
        extra: String?,
        text: String?,
        pkUUID: String?,
        type: String? = "text",
        select: String? = null,
        body: PkSendMessageRequestBody = PkSendMessageRequestBody(),
        sendingFile: File? = null,
        callback: ((Int) -> Unit)? = null
    ) {
        // 是文本消息
        val isTextMsg = type == "text" || (!pkUUID.isNullOrBlankLiteral() && type.isNullOrBlankLiteral())
        // isTextMsg is fixed before the request, so the response callback treats the send as text
        // when type is "text", or when pkUUID is present and type is blank.
        imSender.sendPkMessage(
            imId,
            extra,
            text,
            pkUUID,
            type,
            body
        ) { videoChatMsgResponse ->
            when {
                isTextMsg -> {
                    // The server's content becomes the message id, the sender's id goes into
                    // description and extras are built from the response ext.
                    val messageBean = MessageBean<CustomMsg>().apply {
                        msgType = MessageBean.MsgType.TEXT
                        this.text = text
                        messageId = videoChatMsgResponse.content
                        description = currentMember?.id
                        extras =
                            LivePresenter.getInstance().buildExtendParams(getContext(), videoChatMsgResponse.ext)
                    }
                    addMessage(messageBean, callback)
                    // The saved draft and the onTextUpdate hook are cleared only after the server
                    // responds.
                    PrefUtils.commitString(getContext(), "input_edit_text", "")
                    onTextUpdate("")
                }

                else -> {
                    // Non-text sends add nothing, so the callback gets the current last index,
                    // which is -1 when the list is empty.
                    val listSize = messages.size - 1
                    callback?.invoke(listSize)
                }
            }
            // This event is logged only inside the response callback, with success fixed to true.
            // The select argument is logged as recom_id.
            EventLogger.newEvent("send_message")
                .putBoolean("message_content_type", isTextMsg)
                .putBoolean("send_message_success", true)
                .putString("room_type", "语音PK单人直播间")
                .putString("target_room_ID", imId)
                .putString("recom_id", select)
                .commit()
        }
    }
}
