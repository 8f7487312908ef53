/*
 * Collects everything needed to send one chat message through a Builder, then turns it into a
 * BaseMessage via MessageFactory using the chosen MessageType. Builder setters return the builder
 * for chaining. build() creates a MessageParams whose properties copy the builder's current values
 * once, at construction. The init block also points the HTTP callback back at these params.
 */
package app.message.send

import app.message.factory.MessageFactory
import chat.conversation.Conversation
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.center.message.BaseMessage
import java.io.File
import message.send.MessageSendCallback
import message.send.ResponseMarker

class MessageParams(messageParamBuilder: Builder) {

    /**
     * Each MessageParams creates its own factory instance.
     */
    private val messageFactory = MessageFactory()

    /**
     * Read only from the builder at construction and kept private, with no way to change it
     * afterwards.
     */
    private val messageId = messageParamBuilder.getMessageId()
    var file = messageParamBuilder.getFile()
    var content = messageParamBuilder.getContent()
    var duration = messageParamBuilder.getDuration()
    var timestamp = messageParamBuilder.getTimestamp()
    var extra = messageParamBuilder.getExtra()
    var needSave = messageParamBuilder.getNeedSave()
    var priority = messageParamBuilder.getPriority()
    var sourceTag = messageParamBuilder.getSourceTag()
    var callback = messageParamBuilder.getCallback()
    var sender = messageParamBuilder.getSender()
    var conversationId = messageParamBuilder.getConversationId()
    var memberId = messageParamBuilder.getMemberId()
    var messageType = messageParamBuilder.getMessageType()
    var httpCallback = messageParamBuilder.getHttpCallback()
    var sendCallback = messageParamBuilder.getSendCallback()
    /**
     * The builder starts this at 0, so it is 0 unless setRetryCount was called, and
     * setRetryCount(null) passes null through.
     */
    var retryCount = messageParamBuilder.getRetryCount()
    /**
     * A null from the builder becomes 1: setRepeatCount(3) gives 3, and never calling it gives 1.
     * The property stays nullable, so it can still be set to null later.
     */
    var repeatCount: Int? = messageParamBuilder.getRepeatCount() ?: 1

    fun buildMessage(): BaseMessage {

        // messageType is null if setMessageType was never called; it and this whole object go to
        // the factory unchanged.
        return messageFactory.createMessage(messageType, this)
    }

    /**
     * Property initializers and init blocks run in declaration order, so httpCallback is already
     * assigned here.
     */
    init {
        // Calling build() twice with the same callback leaves messageInfo pointing at the most
        // recently built params.
        httpCallback?.messageInfo = this
    }

    companion object

    /**
     * A mutable holder of optional values. Each setter stores its argument and returns this
     * builder. Unset values stay null, except retryCount, which starts at 0.
     */
    class Builder {
        private var messageId: String? = null
        private var messageType: MessageType? = null
        private var file: File? = null
        private var content: String? = null
        private var duration: Int? = null
        private var timestamp: Long? = null
        private var extra: String? = null
        private var sourceTag: String? = null
        private var needSave: Boolean? = null
        private var priority: Int? = null
        private var conversationId: String? = null
        private var memberId: String? = null
        /**
         * Receives a Boolean together with the HTTP message bean.
         */
        private var callback: ((Boolean, V2HttpMsgBean) -> Unit)? = null
        private var sender: ResponseMarker<*>? = null
        private var httpCallback: MessageSendCallback? = null
        private var sendCallback: Conversation? = null
        private var repeatCount: Int? = null
        private var retryCount: Int? = 0

        fun setHttpCallback(httpCallback: MessageSendCallback): Builder {
            this.httpCallback = httpCallback
            return this
        }

        fun setTimestamp(timestamp: Long?): Builder {
            this.timestamp = timestamp
            return this
        }

        /**
         * The argument named preview is stored as the duration.
         */
        fun setDuration(preview: Int?): Builder {
            this.duration = preview
            return this
        }

        fun setMemberId(memberId: String): Builder {
            this.memberId = memberId
            return this
        }

        fun getSender(): ResponseMarker<*>? {
            return sender
        }

        fun setMessageType(messageType: MessageType): Builder {
            this.messageType = messageType
            return this
        }

        fun setExtra(extra: String?): Builder {
            this.extra = extra
            return this
        }

        fun setCallback(callback: ((Boolean, V2HttpMsgBean) -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        fun setPriority(priority: Int?): Builder {
            this.priority = priority
            return this
        }

        /**
         * Each call builds a new MessageParams from the builder's values at that moment. Changes
         * made to the builder afterwards do not alter params that are already built.
         */
        fun build(): MessageParams {
            return MessageParams(this)
        }

        fun getNeedSave(): Boolean? {
            return needSave
        }

        fun getRepeatCount(): Int? {
            return repeatCount
        }

        fun setRepeatCount(repeat: Int?): Builder {
            repeatCount = repeat
            return this
        }

        fun getContent(): String? {
            return content
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun getSendCallback(): Conversation? {
            return sendCallback
        }

        fun setSendCallback(sendCallback: Conversation?): Builder {
            this.sendCallback = sendCallback
            return this
        }

        fun getConversationId(): String? {
            return conversationId
        }

        fun setConversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }

        fun getFile(): File? {
            return file
        }

        fun setFile(file: File?): Builder {
            this.file = file
            return this
        }

        fun setNeedSave(needSave: Boolean?): Builder {
            this.needSave = needSave
            return this
        }

        fun setRetryCount(retryCount: Int?): Builder {
            this.retryCount = retryCount
            return this
        }

        fun getRetryCount(): Int? {
            return retryCount
        }

        fun getHttpCallback(): MessageSendCallback? {
            return httpCallback
        }

        fun getTimestamp(): Long? {
            return timestamp
        }

        fun getMemberId(): String? {
            return memberId
        }

        fun getMessageType(): MessageType? {
            return messageType
        }

        fun getMessageId(): String? {
            return messageId
        }

        fun getSourceTag(): String? {
            return sourceTag
        }

        fun getExtra(): String? {
            return extra
        }

        fun getCallback(): ((Boolean, V2HttpMsgBean) -> Unit)? {
            return callback
        }

        fun getPriority(): Int? {
            return priority
        }

        fun getDuration(): Int? {
            return duration
        }
    }
}
