/*
 * Loads paged member lists through FollowRepository and posts each result. Every call replaces the
 * LiveData value, so observers get only the latest page and must merge pages themselves.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.friend.FollowRepository
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.RequestMemberList

// 关注页 VM
class FriendFollowMeViewModel : ViewModel() {

    var memberListLive = MutableLiveData<RequestMemberList>()
    var followListLive = MutableLiveData<List<FollowMember>>()

    //依赖
    private val repository = FollowRepository()

    fun loadMemberList(page: Int) {
        repository.loadBeFollowList(page) {
            memberListLive.postValue(it)
        }
    }

    fun loadFollowList(page: Int, key: String) {
        // key is the search text passed along with the page number.
        repository.searchMyFriends2(page, key) {
            followListLive.postValue(it)
        }
    }
}
