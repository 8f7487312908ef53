/*
 * Persists the user's hobby question choice after the request reports success. It loads the stored
 * message row, writes the selected index into the message's hobby question, and saves that
 * question's JSON back in encrypted form.
 */
package com.daltavia.ui.message.activity

import task.scheduler.MessageCipherHelper
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import app.message.db.AppDatabaseHolder
import app.message.SharedClientHolder

class HobbyQuestionCallback(
    private val message: ChatMessage,
    private val selectedIndex: Int,
) : Function2<Boolean, V2HttpMsgBean?, Unit> {
    private fun onHobbyQuestionResult(success: Boolean, msg: V2HttpMsgBean?) {
        if (success) {
            // 数据入库
            AppDatabaseHolder.execute { dbAppDatabase ->
                val dbBean = dbAppDatabase.friendDao.queryHttpMsgById(message.msgId) ?: return@execute
                val hobbyQuestion = message.hobbyQuestion
                hobbyQuestion?.selectedQuestion = selectedIndex
                val data = SharedClientHolder.getInstance().toJson(hobbyQuestion)
                dbBean.content = MessageCipherHelper.encrypt(data)
                dbAppDatabase.friendDao.insertHttpMsg(dbBean)
            }
        }
    }

    override fun invoke(p1: Boolean, p2: V2HttpMsgBean?) {
        onHobbyQuestionResult(p1, p2)
    }
}
