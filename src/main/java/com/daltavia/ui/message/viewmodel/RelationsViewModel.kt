/*
 * Wraps a FriendRequestRepository and publishes its results through LiveData: the relationship
 * status with one member, and pages of new friend requests with a loading flag around each
 * request. Failures of both calls go to the shared requestError, so its observer cannot tell which
 * request failed.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.friend.FriendRequestRepository
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.NewFriendRequestList

/**
 * 关系-ViewModel：与对方的关系状态，以及好友请求的分页列表
 */
class RelationsViewModel : ViewModel() {

    private val repository = FriendRequestRepository()

    val relationshipStatus = MutableLiveData<RelationshipStatus>()
    val loading = MutableLiveData<Boolean>()
    val newFriendRequests = MutableLiveData<NewFriendRequestList?>()
    val requestError = MutableLiveData<Throwable>()

    fun loadRelationship(memberId: String, needJoin: Boolean, needJoinExclusive: Boolean) {
        // The callbacks use postValue, so they may run off the main thread.
        repository.checkRelationship(memberId, needJoin, needJoinExclusive, {
            relationshipStatus.postValue(it)
        }, {
            requestError.postValue(it)
        })
    }

    fun loadFriendRequestsPage(page: Int) {
        // Set with value, so this must be called on the main thread; it turns true before the
        // request starts.
        loading.value = true
        repository.queryNewFriendRequests(page, {
            // Each page result replaces the previous value rather than adding to it, and is posted
            // before loading turns false.
            newFriendRequests.postValue(it)
            loading.postValue(false)
        }, {
            requestError.postValue(it)
            // Loading is reset on failure too, so a spinner tied to it does not stay on.
            loading.postValue(false)
        })
    }
}
