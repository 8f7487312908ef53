package app.conversation

import android.annotation.SuppressLint
import app.livechat.ApiResultViewModel
import com.daltavia.ui.message.viewmodel.NearbyCardViewModel
import app.friend.NearbyRepository

@SuppressLint("CheckResult")
class NearbyCardPresenter(private val mViewModel: NearbyCardViewModel) : ApiResultViewModel() {
    private var repository = NearbyRepository()

    fun loadNearbyCards() {
        // Only a successful result is pushed to nearbyLive; on failure the list keeps its last
        // value.
        repository.getNearbyUsers().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
            { mViewModel.nearbyLive.postValue(it) },
            // errors are ignored
            { }
        )
    }
}
