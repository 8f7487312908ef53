package elvitec

import android.annotation.SuppressLint
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.util5.logDebug
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bussiness.MessageManager
import n00.g_2
import n00.h_2

@SuppressLint("CheckResult")
class ElviTecConversationRepository {
    var tag = "ElviTecConversationRepository"

    /**
     * Emits one page of conversations read from the local database as a single list, which may be
     * empty, then completes.
     */
    fun listFriendsConversations(page: Int, size: Int): g_2<List<V2ConversationAndMemberBean>> {
        return g_2.j { emitter ->
            loadFriendsConversation(page, size, this, emitter = emitter)
        }
    }

    fun clearUnread(conversationId: String): g_2<Int> {
        return g_2.j {
            syncClearUnread(conversationId, it)
        }
    }

    companion object {
        private fun loadFriendsConversation(
            page: Int,
            size: Int,
            repository: ElviTecConversationRepository,
            emitter: h_2<List<V2ConversationAndMemberBean>>,
        ) {
            val listByPage = AppDatabaseHolder.getManager(AppDelegate.requireApplication())
                .getV2ConversationDao()
                .listByPage(page, size)

            logDebug(repository.tag, "loadFriendsConversation :: listByPage: ${listByPage.size}")

            emitter.onNext(listByPage)
            emitter.onComplete()
        }

        /**
         * Resets the conversation's unread count to zero, then emits the fixed value 10001 as its
         * only item.
         */
        private fun syncClearUnread(conversationId: String, it: h_2<Int>) {
            MessageManager.syncUpdateMsgUnread(conversationId, 0)
            it.onNext(10001)
            it.onComplete()
        }
    }
}
