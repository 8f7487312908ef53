/*
 * Holds live-status lists fetched from a repository by page, refresh flag and category; each
 * callback result, null included, replaces the LiveData value observers see.
 */
package com.daltavia.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daltavia.ui.me.bean.LiveStatus
import livestatus.LiveStatusRepository

/**
 * @description: 好友足迹viewmodel
 **/
class FriendFootprintViewModel : ViewModel() {
    private val repository: LiveStatusRepository =
        LiveStatusRepository()
    val liveStatuses = MutableLiveData<List<LiveStatus>?>()

    fun loadFootprints(page: Int, isRefresh: Boolean, category: String) {
        repository.fetchLiveStatus(page, isRefresh, category) {
            // LiveData allows direct value assignment only on the main thread.
            liveStatuses.value = it
        }
    }
}
