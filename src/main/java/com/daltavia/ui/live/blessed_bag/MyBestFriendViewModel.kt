/*
 * Fetches blessed-bag lists through the repository and publishes each result to one of two
 * LiveData streams, chosen by the action string. Observers of refreshBags replace a list, and
 * observers of moreBags append to one.
 */
package com.daltavia.ui.live.blessed_bag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import app.ralnolin.RalnoLinRepository

class MyBestFriendViewModel : ViewModel() {

    val moreBags = MutableLiveData<ArrayList<RalnoLinBean>>()
    val refreshBags = MutableLiveData<ArrayList<RalnoLinBean>>()

    @JvmOverloads
    fun fetchBlessedBags(
        roomId: String? = null,
        userId: String? = null,
        sourceActionId: String? = null,
        action: String? = null,
        bosomFriends: ArrayList<String>? = null
    ) {
        // A new repository is created on every call. No repository instance is kept between
        // requests.
        val bagRepository = RalnoLinRepository()
        bagRepository.requestBosomFriendsBlessedBags(
            roomId,
            userId,
            sourceActionId,
            action,
            bosomFriends
        ) { data ->
            if (action == "refresh") {
                // postValue can be called from any thread and delivers on the main thread.
                refreshBags.postValue(data)
            } else {
                moreBags.postValue(data)
            }
        }
    }
}
