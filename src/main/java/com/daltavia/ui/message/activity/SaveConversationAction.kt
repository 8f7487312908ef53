/*
 * Database task that stores a chat message. It copies the message's data through JSON into a
 * V2HttpMsgBean, sets the conversation id, encrypts the bean and inserts it through friendDao.
 */
package com.daltavia.ui.message.activity

import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.db.RealAppDatabase
import app.message.SharedClientHolder

class SaveConversationAction(
    private val message: ChatMessage
) : (RealAppDatabase) -> Unit {

    private fun saveConversationMsg(db: RealAppDatabase) {
        // The message must be a V2MsgBeanAdapter; any other ChatMessage throws a
        // ClassCastException here.
        val conversationId = (message as V2MsgBeanAdapter).data.conversation?.id
        val json = message.data.toJson()
        val bean = SharedClientHolder.getInstance().fromJson(json, V2HttpMsgBean::class.java)
        bean.conversation_id = conversationId
        MessageCipherHelper.encryptMessage(bean)

        db.friendDao.insertHttpMsg(bean)
    }

    override fun invoke(p1: RealAppDatabase) {
        saveConversationMsg(p1)
    }
}
