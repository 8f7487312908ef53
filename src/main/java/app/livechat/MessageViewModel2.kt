/*
 * Sends two fire-and-forget requests through ReportRepository on the io scheduler. startCall
 * signals success by posting to resultCode, which the owner must assign, and routes errors to the
 * inherited mErrorHandler. deleteMessage discards both its result and any error.
 */
package app.livechat

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.friend.ReportRepository
import com.daltavia.model.net.ApiResult

@SuppressLint("CheckResult")
class MessageViewModel2 : ApiResultViewModel() {

    /**
     * Stays null until the owner assigns it; while it is null, the completion post in startCall is
     * dropped.
     */
    var resultCode: MutableLiveData<Int>? = null

    private val repository = ReportRepository()

    /**
     * resultCode gets 1 only on completion; a failure goes to mErrorHandler and leaves resultCode
     * untouched.
     */
    fun startCall(targetId: String, memberId: String) {
        // Emitted ApiResult values are ignored, and the trailing lambda is the completion
        // callback.
        repository.reportObservable(targetId, memberId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    EmptyActionResultConsumer,
                    mErrorHandler
                ) { resultCode?.postValue(1) }
    }

    fun deleteMessage(messageId: String) {
        // Errors are swallowed by EmptyMessageErrorConsumer, so the caller gets no signal of
        // whether the request succeeded.
        repository.disableTalnoDorObservable(messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(EmptyIntegerConsumer, EmptyMessageErrorConsumer)
    }

    private object EmptyIntegerConsumer : (Int) -> Unit {
        override fun invoke(p1: Int) {}
    }

    private object EmptyMessageErrorConsumer : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {}
    }

    private object EmptyActionResultConsumer : (ApiResult) -> Unit {
        override fun invoke(p1: ApiResult) {}
    }
}
