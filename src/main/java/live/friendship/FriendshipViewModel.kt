/*
 * Loads the friendship record for one id on the io scheduler, posts it to friendshipLiveData and
 * passes errors to mErrorHandler.
 */
package live.friendship

import android.annotation.SuppressLint

import app.livechat.ApiResultViewModel

import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.live.love_video.bean.FriendshipBean

import feature.auth.AuthLogHolder

import io.reactivex.schedulers.Schedulers

class FriendshipViewModel : ApiResultViewModel() {

    private val tag = FriendshipViewModel::class.java.simpleName
    private val repository = FriendshipRepository()
    /**
     * Must be assigned before loadData runs; while it is null, loaded values are dropped.
     */
    var friendshipLiveData: WrapLivedata<FriendshipBean>? = null

    @SuppressLint("CheckResult")
    fun loadData(id: String) {
        AuthLogHolder.logger.info(tag, "loadData :: id = $id")
        // An empty successful list is mapped to a default FriendshipBean, so observers still
        // receive a value.
        repository.requestFriendship(id)
            .map { it.firstOrNull() ?: FriendshipBean() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { item -> friendshipLiveData?.postValue(item) },
                { mErrorHandler(it) }
            )
    }
}
