/*
 * Database task for an incoming chat message. It notifies the activity, attaches the sender's
 * stored member record to the bean, and then posts the message's display to the main handler.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.db.RealAppDatabase

class ReceiveMsgAction(
    private val activity: ConversationActivity2,
    private val bean: V2HttpMsgBean,
) : Function1<RealAppDatabase, Any> {
    private fun showNewMsg(activity: ConversationActivity2, msg: V2HttpMsgBean) {
        activity.showMsg(msg.newMsg())
    }

    override fun invoke(db: RealAppDatabase): Any {
        activity.receiveChatMsg()
        // member becomes null when no stored member matches member_id.
        bean.member = db.msgDao.queryMember(bean.member_id)?.convertMember()
        return activity.mainHandler.post {
            showNewMsg(activity, bean)
        }
    }
}
