/*
 * Saves ordinary V2 chat messages to the local database but never stops the chain: it always
 * returns false. The write is queued through AppDatabaseHolder.execute.
 */
package message.intercept

import android.text.TextUtils
import app.message.SharedClientHolder
import app.live2.LiveLoggerHolder
import app.message.db.AppDatabaseHolder
import chain.intercept.Interceptor
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter
import com.daltavia.ui.message.bussiness.ChatMessage
import task.scheduler.MessageCipherHelper

/**
 * 消息入库
 */
class MessageSaveInterceptor : Interceptor<ChatMessage> {
    private val tag = MessageSaveInterceptor::class.java.simpleName

    override fun shouldIntercept(data: ChatMessage): Boolean {
        // Control commands, messages that are not V2 adapters, empty or "0" ids and messages
        // without a conversation are not saved.
        if (data.msgType != "ControlCommand" && data is V2MsgBeanAdapter &&
            !TextUtils.isEmpty(data.msgId) && data.msgId != "0" && data.data.conversation != null
        ) {
            AppDatabaseHolder.execute { db ->
                val cid = data.data.conversation?.id
                // Converts data.data through JSON into the stored bean type and then stamps the
                // conversation id taken from the message.
                val json = data.data.toJson()
                val msgBean = SharedClientHolder.getInstance()
                    .fromJson(json, V2HttpMsgBean::class.java)
                msgBean.conversation_id = cid
                // Runs before insertHttpMsg, so the row is written after encryption.
                MessageCipherHelper.encryptMessage(msgBean)

                db.friendDao.insertHttpMsg(msgBean)

                LiveLoggerHolder.getLogger()
                    .i(tag, "onIntercept :: save message...")
            }
        }

        return false
    }
}
