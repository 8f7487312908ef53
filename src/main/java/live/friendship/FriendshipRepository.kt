/*
 * Turns one id into an Observable of intimacy entries by running a blocking execute() call only
 * when subscribed, so the subscriber's scheduler decides the thread; exceptions thrown by
 * execute() reach onError.
 */
package live.friendship

import android.annotation.SuppressLint

import api.ApiService

import com.daltavia.ui.live.love_video.bean.FriendshipBean

import feature.auth.AuthLogHolder

import network.ApiClientManager

import io.reactivex.Observable

class FriendshipRepository {

    private val tag = FriendshipRepository::class.java.simpleName

    @SuppressLint("CheckResult")
    fun requestFriendship(id: String): Observable<List<FriendshipBean>> {
        AuthLogHolder.logger.info(tag, "loadData :: id = $id")
        return Observable.create { emitter ->
            val res = ApiClientManager.getService(ApiService::class.java)
                .getIntimacyList(mutableListOf(id)).execute()
            AuthLogHolder.logger.info(tag, "loadData :: isSuccessful = ${res.isSuccessful}")
            // An unsuccessful response only completes, with no item; null data emits onError, and
            // the onComplete that follows is then ignored.
            if (res.isSuccessful) {
                val result = res.body()?.data
                AuthLogHolder.logger.info(tag, "loadData :: result = $result")
                result?.let {
                    emitter.onNext(result)
                } ?: emitter.onError(Throwable())
            }
            emitter.onComplete()
        }
    }
}
