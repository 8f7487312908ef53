/*
 * Reads conversations older than a fold cutoff from the local database and passes them to a
 * ConversationListView on the main thread. fetchConversations separately starts a server request
 * for the conversation list.
 */
package app.message.list

import api.ApiManager
import app.message.MessageUtil
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import app.logging.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
/**
 *   Description: 消息消息的获取
 */
class MessageListPresenter (private val mView: ConversationListView){
    private val TAG: String = MessageListPresenter::class.java.simpleName
    /**
     * Read once at construction. timeOffset subtracts MessageUtil's fold time from this value on
     * every access, so a change in fold time takes effect on the next load.
     */
    var noReplyMessageCreateTime: Long = MessageUtil.getNoReplyMessageCreateTime().toLong()

    val timeOffset: Long
        get() = noReplyMessageCreateTime - MessageUtil.getFoldTimeMillis()

    //获取云端的会话列表
    fun fetchConversations(endTime:String) {
        ApiManager.getInstance().getSingleGroupLeaderConversation(endTime).enqueue(object : Callback<V1HttpConversationBean?> {
            override fun onResponse(call: Call<V1HttpConversationBean?>?, response: Response<V1HttpConversationBean?>?) {
                response?.isSuccessful() ?: return

            }

            override fun onFailure(call: Call<V1HttpConversationBean?>?, t: Throwable?) {

            }

        })
    }

    /**
     * Runs on a database task. A null query result becomes an empty list, so the view always
     * receives a list.
     */
    fun loadMessages(size:Int, offset:Int = 0) {

        AppDatabaseHolder.execute { db ->
            val endTime = timeOffset //没有回复的消息时间
            Logger2.error(TAG, "getMessageList endTime = $endTime")
            val list: List<V2ConversationAndMemberBean> = db.memberDao.queryConversationMembersByUsers("0", endTime.toString(), 1, offset, size).orEmpty()
            Logger2.error(TAG, "getMessageList pageSize = $size, offset = $offset, size = ${list.size}")
            ThreadUtils.renderOnMain {
                mView.loadMessageList(list)
            }
        }
    }
}
