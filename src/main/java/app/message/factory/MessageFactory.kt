/*
 * Maps each MessageType to a BaseMessage subclass and builds instances by reflection from
 * MessageParams. The map is filled once in init and only read afterward.
 */
package app.message.factory

import app.message.send.MessageParams
import app.message.send.MessageType
import com.daltavia.ui.message.center.message.BaseMessage
import com.daltavia.ui.message.center.message.CipherTextMessage
import com.daltavia.ui.message.center.message.FileMessage
import com.daltavia.ui.message.center.message.GifMessage
import com.daltavia.ui.message.center.message.TakeAlbeLixMessage

class MessageFactory {
    private val messageClasses: MutableMap<MessageType, Class<out BaseMessage>> = mutableMapOf()

    init {
        messageClasses[MessageType.TEXT] = CipherTextMessage::class.java
        messageClasses[MessageType.IMAGE] = FileMessage::class.java
        messageClasses[MessageType.AUDIO] = FileMessage::class.java
        messageClasses[MessageType.GIF] = GifMessage::class.java
        messageClasses[MessageType.TakeAlbeLix] = TakeAlbeLixMessage::class.java
    }

    fun createMessage(messageType: MessageType?, messageParam: MessageParams): BaseMessage {
        // A null or unregistered type finds no entry, so it throws IllegalStateException.
        val messageClass = messageClasses[messageType] ?: throw IllegalStateException("msgType is not correct")

        // Each mapped class needs a declared constructor that takes exactly MessageParams;
        // otherwise getDeclaredConstructor throws NoSuchMethodException.
        return messageClass.getDeclaredConstructor(MessageParams::class.java).newInstance(messageParam)
    }
}
