/*
 * Sends a friend request and a message-disable call through ReportRepository on the IO scheduler.
 * Only requestFriendship reports back, by posting 1 to resultLiveData when the call completes.
 * fetchMessage ignores both its items and its errors.
 */
package app.friend.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.friend.ReportRepository
import app.livechat.ApiResultViewModel

@SuppressLint("CheckResult")
class FriendRequestViewModel : ApiResultViewModel() {

    private val repository = ReportRepository()

    /**
     * This is null until a caller assigns it, and while it is null the completion result is
     * dropped. postValue is used because completion runs on the IO thread.
     */
    var resultLiveData: MutableLiveData<Int>? = null

    fun requestFriendship(targetId: String, memberId: String) {
        repository.reportObservable(targetId, memberId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
            }, mErrorHandler, {
                // Posts 1 only on completion; errors go to mErrorHandler and the value is never
                // posted.
                resultLiveData?.postValue(1)
            })
    }

    fun fetchMessage(messageId: String) {
        repository.disableTalnoDorObservable(messageId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
            }, {
            })
    }
}
