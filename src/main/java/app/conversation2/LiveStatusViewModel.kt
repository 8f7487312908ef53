/*
 * Fetches one page of live statuses, keeps only friends' lives, and publishes those whose scene_id
 * has not been seen since the last page-1 load. friendSceneIds carries this state across calls:
 * page 1 resets it and later pages add to it, so the filtering only holds when pages are loaded in
 * order starting from 1. HTTP errors and call failures publish an empty list.
 */
package app.conversation2

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import api.ApiService
import api.callback.enqueue
import app.livechat.ApiResultViewModel
import com.daltavia.ui.me.bean.LiveStatus
import network.ApiClientManager

@SuppressLint("CheckResult")
class LiveStatusViewModel : ApiResultViewModel() {

    val liveStatusLiveData = MutableLiveData<List<LiveStatus>>()
    private val friendSceneIds = HashSet<String>()

    fun loadLiveStatuses(page: Int, isOnRefresh: Boolean) {
        val call = ApiClientManager.instance.getService(ApiService::class.java).getLiveStatusList(page, isOnRefresh, "")
        call.enqueue {
            onResponse { call, response ->
                if (response.isSuccessful) {
                    // Must run before filtering, or a refresh would hide every scene seen before
                    // it.
                    if (page == 1) friendSceneIds.clear()
                    val statusList = response.body()?.filter { it.isFriendLive }

                    val newList = ArrayList<LiveStatus>()
                    statusList?.let { list ->
                        for (status in list) {
                            // For example, if page 1 brings scenes A and B and page 2 brings B and
                            // C, page 2 publishes only C. A repeat within one page is dropped
                            // after its first entry.
                            if (!friendSceneIds.contains(status.scene_id)) {
                                newList.add(status)
                            }
                            friendSceneIds.add(status.scene_id)
                        }
                    }
                    // Posts only this page's new entries, not everything gathered so far.
                    liveStatusLiveData.postValue(newList)
                } else {
                    liveStatusLiveData.postValue(ArrayList())
                }
            }
            onFailure { call, t ->
                liveStatusLiveData.postValue(ArrayList())
            }
        }
    }
}
