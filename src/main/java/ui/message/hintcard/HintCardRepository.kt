/*
 * Wraps the hint card network call and the locally stored hint card message in RxJava Observables.
 * loadHintCard fetches a card from the API, saveHintCard merges its profile fields into the
 * conversation's stored message, and loadHintMessage reads that message back; the view model
 * chains them in that order. A stored message is decrypted before it is edited and encrypted again
 * before it is written. All work runs synchronously inside Observable.create, so the subscriber's
 * scheduler decides the thread.
 */
package ui.message.hintcard

import android.annotation.SuppressLint
import api.ApiService
import app.AppDelegate
import task.scheduler.MessageCipherHelper
import app.message.db.AppDatabaseHolder
import com.daltavia.model.ext.ExtCurrentMember
import network.ApiClientManager
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import io.reactivex.Observable

/**
 * 消息名片 Repository
 */
@SuppressLint("CheckResult")
class HintCardRepository {

    fun loadHintCard(id: String): Observable<HintCard> {
        return Observable.create { emitter ->
            val response =
                ApiClientManager.instance.getService(ApiService::class.java).getChatHintInfo(id)
                    .execute()
            if (response.isSuccessful) {
                // A successful response with an empty body is still reported as an error.
                response.body()?.also {
                    emitter.onNext(it)
                } ?: emitter.onError(Throwable())
            } else {
                emitter.onError(Throwable())
            }
            // After onError, the emitter ignores this onComplete, so each stream ends only once.
            emitter.onComplete()
        }
    }

    fun loadHintMessage(id: String?): Observable<V2HttpMsgBean> {
        return Observable.create { emitter ->
            val httpMsgBean =
                AppDatabaseHolder.getDatabaseFor(AppDelegate.requireApplication()).friendDao.queryHttpMsgsByPair(id, "HintCard").firstOrNull()
            // Only the first message stored under this id with the "HintCard" key is used; if
            // there is none, the stream fails.
            if (httpMsgBean != null) {
                emitter.onNext(httpMsgBean)
            } else {
                emitter.onError(Throwable())
            }
            emitter.onComplete()
        }
    }

    fun saveHintCard(bean: HintCard, conversationId: String?, targetId: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val db = AppDatabaseHolder.getDatabaseFor(AppDelegate.requireApplication())
            // If there is no stored message or it has no hint card, nothing is written, but true
            // is still emitted.
            db.friendDao.queryHttpMsgsByPair(conversationId, "HintCard").firstOrNull()?.also {
                MessageCipherHelper.decryptMessage(it)
                val newMsg = it.newMsg()
                newMsg.hintCard?.also { card ->
                    val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
                    val isMemberMe = mine.id == newMsg.selfMemberId
                    // mergeHintCard changes the stored card in place, and its JSON replaces the
                    // message content.
                    it.content = mergeHintCard(card, bean, isMemberMe)?.toJson()
                    // Re-encrypts the message so the row is written back in the same form it was
                    // read.
                    MessageCipherHelper.encryptMessage(it)
                    db.friendDao.insertHttpMsg(it)
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    // Copies profile fields of the fetched card into the stored one, mapped by
    // whether the stored message was sent by the current user
    private fun mergeHintCard(hintCard: HintCard?, newHintCard: HintCard, isMemberMe: Boolean): HintCard? {
        // When the current user sent the stored message, the fetched target fields go to the
        // stored target. Otherwise the two sides swap: the fetched target fields go to the stored
        // member, and the fetched member avatar goes to the stored target. A null side on either
        // card skips those assignments.
        if (isMemberMe) {
            hintCard?.target?.avatar_url = newHintCard.target?.avatar_url
            hintCard?.target?.info = newHintCard.target?.info
            hintCard?.target?.hobby_label = newHintCard.target?.hobby_label
            hintCard?.target?.label = newHintCard.target?.label
            hintCard?.target?.mvp_label = newHintCard.target?.mvp_label
            hintCard?.member?.avatar_url = newHintCard.member?.avatar_url
        } else {
            hintCard?.member?.avatar_url = newHintCard.target?.avatar_url
            hintCard?.member?.info = newHintCard.target?.info
            hintCard?.member?.hobby_label = newHintCard.target?.hobby_label
            hintCard?.member?.label = newHintCard.target?.label
            hintCard?.member?.mvp_label = newHintCard.target?.mvp_label
            hintCard?.target?.avatar_url = newHintCard.member?.avatar_url
        }
        return hintCard
    }

}
