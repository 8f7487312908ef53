/*
 * Fetches quick topics from the server only when the local count of this conversation's messages
 * is zero. The count is flatMapped into the network request, and any nonzero count becomes an
 * error that the empty error handler swallows. Work runs on the io scheduler, and results reach
 * topicsLiveData through postValue.
 */
package app.message.topic

import android.annotation.SuppressLint
import app.live2.LiveLoggerHolder
import app.livechat.ApiResultViewModel
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TopicViewModel : ApiResultViewModel() {
    val repository = ConversationRepository()
    private val tag: String = TopicViewModel::class.java.simpleName
    /**
     * Stays null until a caller assigns it, and while it is null each result is dropped.
     */
    var topicsLiveData: WrapLivedata<List<String>>? = null

    @SuppressLint("CheckResult")
    fun loadTopics(conversationId: String) {
        repository.createMessageCountObservable(conversationId)
            .flatMap { messageCount ->
                if (messageCount == 0) {
                    LiveLoggerHolder.getLogger()
                        .i(tag, "loadTopics :: start load from server...")
                    repository.createTopicsObservable()
                } else {
                    Observable.error<List<String>>(Throwable())
                }

            }.subscribeOn(Schedulers.io())
            .subscribe(
                { it ->
                    topicsLiveData?.postValue(it)
                },
                {
                })
    }

}
