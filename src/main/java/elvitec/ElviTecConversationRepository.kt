/*
 * Wraps two blocking operations in RxJava Observables: reading one page of conversation-member
 * rows from the local database, and resetting one conversation's unread count to zero. Each
 * Observable does its work inside create when subscribed, on whatever scheduler the caller picks,
 * since no subscribeOn is applied here. It emits one value and then completes. The companion
 * helpers do the actual work and are handed the emitter.
 */
package elvitec

import android.annotation.SuppressLint
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.util5.logDebug
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bussiness.MessageManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

@SuppressLint("CheckResult")
class ElviTecConversationRepository {
    var tag = "ElviTecConversationRepository"

    fun listFriendsConversations(page: Int, size: Int): Observable<List<V2ConversationAndMemberBean>> {
        return Observable.create { emitter ->
            loadFriendsConversation(page, size, this, emitter = emitter)
        }
    }

    fun clearUnread(conversationId: String): Observable<Int> {
        return Observable.create {
            syncClearUnread(conversationId, it)
        }
    }

    companion object {
        private fun loadFriendsConversation(
            page: Int,
            size: Int,
            repository: ElviTecConversationRepository,
            emitter: ObservableEmitter<List<V2ConversationAndMemberBean>>,
        ) {
            // orEmpty turns a null page result into an empty list, so subscribers always receive a
            // list, with size 0 when nothing matches.
            val listByPage = AppDatabaseHolder.getDatabaseFor(AppDelegate.requireApplication())
                .memberDao
                .queryConversationMembersPage(page, size).orEmpty()

            logDebug(repository.tag, "loadFriendsConversation :: listByPage: ${listByPage.size}")

            emitter.onNext(listByPage)
            emitter.onComplete()
        }

        private fun syncClearUnread(conversationId: String, it: ObservableEmitter<Int>) {
            MessageManager.syncUpdateMsgUnread(conversationId, 0)
            // The emitted value is a fixed constant and does not come from the unread update call.
            it.onNext(10001)
            it.onComplete()
        }
    }
}
