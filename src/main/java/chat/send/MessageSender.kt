/*
 * Builds chat messages for one conversation and runs their sending through this sender's own
 * MessageQueue. buildMessage reports a tracking dot, reads the current member and, unless
 * ignoreSensitive is set, a sensitivity flag, then fills MessageParams and returns the built
 * IMessage. send and sendImages wrap IMessage.send calls in Runnables, enqueue them on uploader
 * and call runNext. The same uploader is also handed to each message's SendFailureCallback.
 * sendMessage only forwards to send, folding appendLocal into needSave.
 */
package chat.send

import android.content.Context
import app.AppDelegate
import app.message.ConversationHelper
import app.message.callback.ChatView
import app.message.send.MessageParams
import app.message.send.MessageQueue
import app.message.send.MessageType
import chat.conversation.Conversation
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage.ReplyType.DEFAULT
import com.daltavia.ui.message.center.message.IMessage
import brirovia.cache.BriroViaCache
import message.send.SendFailureCallback
import java.io.File

/**
* 消息发送类
* **/
class MessageSender(
    // 上下文
    private val context: Context,
    // 更新聊天界面的ui
    private val ui: ChatView,
    // 当前会话
    private val conversation: Conversation
) {

    /**
     * 上传消息队列
     * **/
    private var uploader: MessageQueue? = MessageQueue()

    /**
     * @param type 消息类型
     * @param file 消息文件
     * @param content 消息内容
     * @param duration 语音时长
     * @param timestamp 消息时间
     * @param extra 消息种类
     * @param needSave 是否需要存到本地
     * @param priority 是否需要插队
     * @param callback 结果回调
     * @return IMessage
     * **/
    fun buildMessage(
        type: MessageType,
        file: File?,
        content: String? = null,
        duration: Int? = 0,
        timestamp: Long? = -1L,
        extra: String? = DEFAULT.type,
        needSave: Boolean = false,
        priority: Int = 0,
        callback: ((Boolean, V2HttpMsgBean) -> Unit)? = null,
        ignoreSensitive: Boolean = false
    ): IMessage {

        // 上报dot
        reportDot()

        // A null member id becomes an empty string both for the sensitivity lookup and for
        // setMemberId, and the conversation id gets the same fallback.
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val cvId = conversation.conversationId
        
        // This value feeds setRetryCount, while setRepeatCount is fixed at 1; with ignoreSensitive
        // true it is 0 and ConversationHelper is not consulted.
        val repeatCount = if (ignoreSensitive) 0 else ConversationHelper.getSensitiveFlag(mine.id ?: "",conversation.conversationId ?: "")

        // 构建消息
        return MessageParams.Builder()
            .setConversationId(cvId ?: "")
            .setSendCallback(conversation)
            .setMemberId(mine.id ?: "")
            .setMessageType(type)
            .setFile(file)
            .setContent(content)
            .setDuration(duration)
            .setTimestamp(timestamp)
            .setExtra(extra ?: DEFAULT.type)
            .setNeedSave(needSave)
            .setPriority(priority)
            .setRetryCount(repeatCount)
            .setHttpCallback(SendFailureCallback(context, ui, uploader))
            .setRepeatCount(1)
            .setCallback(callback)
            .build()
            .buildMessage()
    }

    /**
     * 上报Dot
     * **/
    private fun reportDot() {
        // Runs on every buildMessage call. The other member's recomId and member_id are null when
        // otherSideMember returns null, and the model is cached under the /chat key.
        BriroViaModel().page("conversation")
            .recom_id(conversation.otherSideMember()?.recomId)
            .rid(conversation.otherSideMember()?.member_id).also {
                BriroViaCache.instance.cacheBriroVia("/chat", it)
            }
    }

    /**
     * 发送图片
     * @param images 图片文件列表
     * **/
    fun sendImages(images: List<File>?) {
        // A null or empty list returns before the queue is touched.
        if (images.isNullOrEmpty()) return
        images.forEach {
            // buildMessage runs inside the task, so the dot report and sensitivity lookup happen
            // for each image when its task runs, not when it is enqueued.
            uploader?.enqueue(Runnable { buildMessage(MessageType.IMAGE, it).send() })
        }
        // runNext is called once after all images are queued, not once per image.
        uploader?.runNext()

    }

    /**
     * 发送消息
     * @param msgType 消息类型
     * @param file 消息文件
     * @param content 消息内容
     * @param duration 语音时长
     * @param timestamp 消息时间
     * @param extra 消息种类
     * @param needSave 是否需要存到本地
     * @param priority 是否需要插队
     * @param callback 结果回调
     * **/
    fun send(
        msgType: MessageType,
        file: File?,
        content: String? = null,
        duration: Int? = 0,
        timestamp: Long? = -1,
        extra: String? = DEFAULT.type,
        needSave: Boolean = false,
        priority: Int = 0,
        ignoreSensitive: Boolean = false,
        callback: ((Boolean, V2HttpMsgBean) -> Unit)? = null
    ) {
        // Unlike sendImages, the message is built immediately, so the dot and sensitivity flag
        // reflect call time; only IMessage.send is deferred to the queue.
        val message: IMessage = buildMessage(
            type = msgType,
            file = file,
            content = content,
            duration = duration,
            timestamp = timestamp,
            extra = extra,
            needSave = needSave,
            priority = priority,
            callback = callback,
            ignoreSensitive = ignoreSensitive
        )
        uploader?.enqueue(Runnable {
            message.send()
        })
        uploader?.runNext()
    }

    /**
     * 发送消息；[ignoreSensitive] 为 true 时不再按敏感标记处理，[appendLocal] 为 true 时消息存到本地
     * **/
    fun sendMessage(
        msgType: MessageType,
        file: File?,
        content: String? = null,
        duration: Int? = 0,
        timestamp: Long? = -1,
        extra: String? = DEFAULT.type,
        needSave: Boolean = false,
        priority: Int = 0,
        ignoreSensitive: Boolean = false,
        appendLocal: Boolean = false,
        callback: ((Boolean, V2HttpMsgBean) -> Unit)? = null
    ) = send(msgType, file, content, duration, timestamp, extra, needSave || appendLocal, priority, ignoreSensitive, callback)
}
