/*
 * Wraps two blocking jobs in cold RxJava Observables. One counts this conversation's messages
 * owned by the member from ExtCurrentMember.mine, using the local database. The other fetches
 * quick-message strings with a synchronous execute() call. Work runs on the subscribing thread, so
 * callers subscribe on a background scheduler.
 */
package app.message.topic

import api.ApiService
import app.AppDelegate
import app.live2.LiveLoggerHolder
import app.message.db.AppDatabaseHolder
import com.daltavia.model.ext.ExtCurrentMember
import io.reactivex.Observable
import network.ApiClientManager

class ConversationRepository {
    private val tag = ConversationRepository::class.java.simpleName

    fun createMessageCountObservable(conversationId: String): Observable<Int> =
        Observable.create { emitter ->
            val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
            val selectMessageByMe =
                AppDatabaseHolder.manager.getOrCreateDatabase(AppDelegate.requireApplication()).friendDao
                    .countHttpMsgsByOwner(conversationId,mine.id?:"")
            LiveLoggerHolder.getLogger().info(tag, "hasMessage :: selectMessageByMe = $selectMessageByMe")
            emitter.onNext(selectMessageByMe)
            emitter.onComplete()
        }


    fun createTopicsObservable(): Observable<List<String>> =
        Observable.create { emitter ->
            val response = ApiClientManager.instance.getService(ApiService::class.java).getQuickMessages().execute()
            // A failed HTTP status and a null body both emit an empty list, so subscribers cannot
            // tell them apart from no topics. An exception thrown by execute() goes to onError
            // instead.
            if (response.isSuccessful) {
                response.body()?.let {
                    emitter.onNext(it)
                } ?: emitter.onNext(arrayListOf())
            } else {
                emitter.onNext(arrayListOf())
            }
            emitter.onComplete()
        }
}
