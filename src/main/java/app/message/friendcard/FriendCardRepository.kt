/*
 * Wraps a blocking friend card request in an Observable: each subscription makes the call on the
 * subscribing thread, then emits the body or an error.
 */
package app.message.friendcard

import api.ApiService
import com.daltavia.ui.message.bean.v2.FriendCard
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import network.ApiClientManager

class FriendCardRepository {

    companion object {
        private fun fetchFriendCard(emitter: ObservableEmitter<FriendCard>) {
            // This execute() call blocks, so subscribe off the main thread. Observable.create
            // routes any exception thrown here to onError.
            val cards = ApiClientManager.instance.getService(ApiService::class.java).friendCards.execute()

            // A non-successful response is reported to subscribers as an error.
            when {
                cards.isSuccessful -> {
                    val card = cards.body()
                    // A successful response with an empty body still counts as an error.
                    if (card != null) {
                        emitter.onNext(card)
                    } else {
                        emitter.onError(Throwable("friend card is null ..."))
                    }
                }
                else -> emitter.onError(Throwable("friend card request failed: ${cards.code()}"))
            }
            emitter.onComplete()

        }
    }
    /**
     * Nothing runs until something subscribes, and each new subscriber makes a new request.
     */
    fun loadFriendCard(): Observable<FriendCard> {
        return Observable.create<FriendCard> { emitter ->
            fetchFriendCard(emitter)
        }
    }

}
