/*
 * Fetches the friend card on an IO thread and hands its count to an optional observable holder,
 * logging the result or the failure.
 */
package app.message.friendcard

import android.annotation.SuppressLint
import app.live2.LiveLoggerHolder
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class FriendCardCountPresenter {
    private val tag = FriendCardCountPresenter::class.java.simpleName
    private val repository = FriendCardRepository()
    var liveData: WrapLivedata<Int>? = null

    /**
     * Assign liveData before calling this, or the count is dropped. Errors are only logged, and
     * liveData keeps its last value.
     */
    fun loadCardCount() {
        repository.loadFriendCard().subscribeOn(Schedulers.io())
            .subscribe({
                LiveLoggerHolder.getLogger().info(tag, "loadCardCount :: it = $it")
                liveData?.postValue(it.count)
            }, {
                LiveLoggerHolder.getLogger().info(tag, "loadCardCount :: exception=$it")
            })
    }
}
