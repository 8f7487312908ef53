/*
 * Offers three ways to obtain one conversation as an Observable: after a message pull, from the
 * local database, or from the server. Each is built with Observable.create, so no work starts
 * until subscription and it runs on the subscribing thread. A failed lookup emits an empty
 * V2ConversationBean instead of an error, which leaves the caller to judge whether the result is
 * usable. The database lookup also attaches the member record for the conversation's user_id
 * before emitting.
 */
package app.conversation3

import android.annotation.SuppressLint
import api.ApiService
import app.AppDelegate
import app.live2.LiveLoggerHolder
import app.message.ConversationHelper
import app.message.PullMsgQueue
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.MessageManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import network.ApiClientManager

@SuppressLint("CheckResult")
class ConversationRepository {

    private val tag = javaClass.simpleName


    /**
     * The emitter is handed to the callback, so the value is emitted whenever PullMsgQueue
     * delivers the batch result, not during subscription.
     */
    private fun subscribeSync(conversationId: String, emitter: ObservableEmitter<V2ConversationBean>) {
        PullMsgQueue.enqueue(PullMsgRequest(conversationId, SyncMessageCallback(this, conversationId, emitter), null, "ConversationDetail"))
    }

    private class SyncMessageCallback(
        val repository: ConversationRepository,
        private val conversationId: String,
        private val emitter: ObservableEmitter<V2ConversationBean>
    ) : MessageManager.BatchResultCallback {

        /**
         * The pulled batch is not inspected; the conversation is reread from the database, so the
         * emitted value reflects whatever the pull stored.
         */
        override fun onBatchResult(result: List<V2HttpMsgBean>?) {
            val t = repository.queryConversationFromDb(conversationId)
            if (t == null) {
                LiveLoggerHolder.getLogger().infoPersist(repository.tag, "syncMessage :: load from db failed...", true)
                emitter.onNext(V2ConversationBean())
            } else {
                emitter.onNext(t)
            }
        }
    }


    /**
     * execute() blocks the calling thread until the response arrives, so this must be subscribed
     * off the main thread.
     */
    private fun subscribeFromServer(conversationId: String, emitter: ObservableEmitter<V2ConversationBean>) {
        val call = ApiClientManager.getService(ApiService::class.java).getChatsById(conversationId, true)
        val response = call.execute()
        // success records only that the HTTP response was successful; it stays true even when the
        // body is null and an empty bean is emitted.
        var success = false
        if (response.isSuccessful()) {
            success = true
            val body = response.body()
            if (body == null) {
                LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversationFromServer :: load from server failed...", true)
                emitter.onNext(V2ConversationBean())
            } else {
                emitter.onNext(ConversationHelper.convertToV2Conversation(body))
            }
        } else {
            // A non-successful response also emits an empty bean rather than an error, so
            // subscribers never see onError from HTTP status alone.
            emitter.onNext(V2ConversationBean())
        }
        LiveLoggerHolder.getLogger().info(tag, "loadConversationFromServer :: success = $success")
        emitter.onComplete()
    }

    /**
     * Reads the conversation, then the member for its user_id, and sets that member as its user.
     * When the conversation is missing, queryMember still runs with a null id and its result is
     * discarded.
     */
    private fun queryConversationFromDb(conversationId: String): V2ConversationBean? {
        val db = AppDatabaseHolder.getDatabaseFor(AppDelegate.requireApplication())
        val conversation = db.memberDao.queryConversationById(conversationId)
        val account = db.msgDao.queryMember(conversation?.user_id)
        conversation?.user = account
        return conversation
    }

    private fun subscribeFromDb(conversationId: String, emitter: ObservableEmitter<V2ConversationBean>) {
        val conversation = queryConversationFromDb(conversationId)
        if (conversation == null) {
            LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversationFromDb :: load from db failed...", true)
            emitter.onNext(V2ConversationBean())
        } else {
            emitter.onNext(conversation)
        }
        emitter.onComplete()
    }

    /**
     * The returned Observable is cold: every subscription enqueues a new pull request.
     */
    fun syncMessage(conversationId: String): Observable<V2ConversationBean> {
        LiveLoggerHolder.getLogger().info(tag, "syncMessage :: ")
        return Observable.create { emitter -> subscribeSync(conversationId, emitter) }
    }

    fun loadConversationFromServer(conversationId: String): Observable<V2ConversationBean> {
        LiveLoggerHolder.getLogger().info(tag, "loadConversationFromServer :: conversationId = $conversationId")
        return Observable.create {
            subscribeFromServer(conversationId, it)
        }
    }

    fun loadConversationFromDb(conversationId: String): Observable<V2ConversationBean> {
        LiveLoggerHolder.getLogger().info(tag, "loadConversationFromDb :: conversationId = $conversationId")
        return Observable.create {
            subscribeFromDb(conversationId, it)
        }
    }
}
