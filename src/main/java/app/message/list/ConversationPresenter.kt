/*
 * Loads conversation pages or search results from the local database on a database task, wraps
 * each row as a Conversation and hands the list to the view on the main thread. Both methods take
 * the same path: query, adapt, copy into a fresh list, render.
 */
package app.message.list

import chat.conversation.Conversation
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import app.util5.ThreadUtils
class ConversationPresenter(val mView: MessageListView) {
    private val pageSize = 100

    /**
     * order true picks the recent-first page query. offset is passed back to the view with the
     * results, and a null query result still delivers an empty list.
     */
    fun loadConversations(order: Boolean = true, offset: Int) {
        AppDatabaseHolder.execute { db ->
            val dao = db.memberDao
            val list = if (order) {
                dao.queryRecentConversationMembersPage(offset, pageSize)
            } else {
                dao.queryConversationMembersPage(offset, pageSize)
            }

            val list2 = list?.map { V2ConversationBeanAdapter(it.toV2ConversationBean()) }
            val conversations = ArrayList<Conversation>()
            list2?.let {
                conversations.addAll(it)
            }
            ThreadUtils.renderOnMain {
                mView.loadMessageList(conversations, offset)
            }

        }
    }

    //是否模糊查询
    fun searchConversations(s: String?, fuzzySearch: Boolean = true) {
        AppDatabaseHolder.execute { db ->
            val dao = db.memberDao
            val list = if (fuzzySearch) {
                dao.queryConversationMembersByKeyword(s)
            } else {
                dao.queryConversationMembersByUser(s)
            }

            val list2 = list?.map { V2ConversationBeanAdapter(it.toV2ConversationBean()) }
            val conversations = ArrayList<Conversation>()
            list2?.let {
                conversations.addAll(it)
            }
            ThreadUtils.renderOnMain {
                mView.loadMessageListSearch(conversations)
            }

        }
    }
}
