package app.message.list

import api.ApiManager
import app.message.MessageUtil
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import log.Logger2
import q40.b
import q40.d_2
import q40.r_2
import taskqueue.ThreadUtils

/**
 *   Description: 消息消息的获取
 */
class MessageListPresenter (private val mView: ConversationListView){
    private val TAG: String = MessageListPresenter::class.java.simpleName
    /**
     * Read once at construction; later changes need this field set again.
     */
    var noReplyMessageCreateTime: Long = MessageUtil.getNoReplyMessageCreateTime().toLong()

    /**
     * Cutoff time: the no-reply message time minus the fold window.
     */
    val timeOffset: Long
        get() = noReplyMessageCreateTime - MessageUtil.foldTimeMillis

    //获取云端的会话列表
    fun fetchConversations(endTime:String) {
        ApiManager.getApi().getConversationList(endTime).h(object : d_2<V1HttpConversationBean?> {
            override fun onResponse(call: b<V1HttpConversationBean?>?, response: r_2<V1HttpConversationBean?>?) {
                // A null response or body ends the callback; nothing else is done with the result
                // yet.
                response?.e() ?: return

            }

            override fun onFailure(call: b<V1HttpConversationBean?>?, t: Throwable?) {

            }

        })
    }

    /**
     * Reads one page of size rows from offset, using timeOffset as the end time.
     */
    fun loadMessages(size:Int, offset:Int = 0) {

        AppDatabaseHolder.execute { db ->
            val endTime = timeOffset //没有回复的消息时间
            Logger2.e(TAG, "getMessageList endTime = $endTime")
            // Fixed arguments "0" and 1 narrow the search; endTime is passed as a string of
            // milliseconds.
            val list: List<V2ConversationAndMemberBean> = db.memberDao().queryConversationMembersBySearch("0", endTime.toString(), 1, size, offset)
            Logger2.e(TAG, "getMessageList pageSize = $size, offset = $offset, size = ${list.size}")
            ThreadUtils.post {
                mView.loadMessageList(list)
            }
        }
    }
}
