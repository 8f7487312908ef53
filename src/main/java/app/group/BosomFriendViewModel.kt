/*
 * Loads a page of invite list data from ConversationRepository on the io scheduler. Each emitted
 * BosomFriendBean is posted to bosomFriendLiveData, because emissions arrive on a background
 * thread.
 */
package app.group

import app.friend.ConversationRepository
import app.livechat.ApiResultViewModel
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.live.group.model.BosomFriendBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BosomFriendViewModel : ApiResultViewModel() {
    val repository = ConversationRepository()
    val bosomFriendLiveData = WrapLivedata<BosomFriendBean>()

    fun requestBosomFriend(pageIndex: Int, content: String?) {
        repository.inviteList(pageIndex, content).subscribeOn(Schedulers.io()).subscribe(object :
            Observer<BosomFriendBean> {
            override fun onNext(t: BosomFriendBean) {
                bosomFriendLiveData.postValue(t)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            // Errors are dropped, so a failed request leaves bosomFriendLiveData unchanged and
            // nothing is reported.
            override fun onError(e: Throwable) {
            }
        })
    }

    companion object
}
