/*
 * Loads a member list and one member's simple profile through the shared API client, publishing
 * each result into its own LiveData field for the UI to observe.
 */
package com.daltavia.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiService
import api.callback.enqueue
import api.callback.request
import com.daltavia.ui.me.bean.V2Member
import network.ApiClientManager

/**
 * @desc:精粹推荐viewModel
 */
class StrictlySelectViewModel : ViewModel() {
    val members = MutableLiveData<ArrayList<V2Member>?>()
    val selectedMember = MutableLiveData<V2Member?>()

    fun loadMemberList(last: String?) {
        val strictList =
            ApiClientManager.instance.getService(ApiService::class.java).getStrictList(last)
        strictList.request {
            onResponse { _, response ->
                members.value = response
            }
            // Failure and error both publish null, so observers see the same value for either
            // outcome.
            onFailure { _, _ ->
                members.value = null
            }
            onError { _, _ ->
                members.value = null
            }
        }
    }

    fun loadMember(memberId: String?) {
        val memberSimple = ApiClientManager.instance.getService(ApiService::class.java)
            .getMemberInfoSimple(memberId, "default", null, 1)
        memberSimple.enqueue {
            onResponse { _, response ->
                if (response.isSuccessful) {
                    selectedMember.value = response.body()
                }
            }
        }
    }
}
