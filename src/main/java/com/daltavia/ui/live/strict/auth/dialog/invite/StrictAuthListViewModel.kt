/*
 * Holds three LiveData streams that the invite list fragment observes: filtered user pages, load
 * errors and invite outcomes. loadInviteList fetches a page, drops null entries and the logged-in
 * member, and posts the rest to users; server errors and network failures go to apiResult.
 * inviteMember chooses between a matchmaking invite for video mode and an auth-room invite
 * otherwise, and only the second path reports to inviteSuccess.
 */
package com.daltavia.ui.live.strict.auth.dialog.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.pklive.repository.PkLiveRequests
import app.strict.api.AuthRoomApi
import app.util.CommonModule
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import network.ApiClientManager

class StrictAuthListViewModel : ViewModel() {
    /**
     * An empty list is still posted, which lets the fragment show its empty state.
     */
    private val users = MutableLiveData<List<AuthInviteUserBean>>()
    private val apiResult = MutableLiveData<ApiResult>()
    /**
     * Set only by the auth-room invite path; video-mode invites never change it.
     */
    private val inviteSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    fun getUsersLiveData(): MutableLiveData<List<AuthInviteUserBean>> {
        return users
    }

    fun getApiResultLiveData(): MutableLiveData<ApiResult> {
        return apiResult
    }

    fun getInviteSuccessLiveData(): MutableLiveData<Boolean> {
        return inviteSuccess
    }

    fun inviteMember(liveId: String?, roomId: String?, memberId: String?, mode: Int) {
        if (mode == StrictAuthInviteListFragment.STRICT_VIDEO_MODE) {
            // The trailing empty lambda discards the result, so the fragment gets no success
            // signal in video mode.
            PkLiveRequests().inviteMatchmaking(
                mutableListOf(
                    memberId.toString()
                ),roomId , liveId, true, "video", {}
            )
        } else {
            ApiClientManager.getService(AuthRoomApi::class.java)
                .inviteAuthRoom(liveId, "true", "video", mutableListOf(memberId))?.enqueueWithBaseResponse(true) {
                    onResponse { call1, it1 ->
                        inviteSuccess.value = true
                    }
                    onError { call, apiResult ->
                        inviteSuccess.value = false
                    }
                    onFailure { call, t ->
                        inviteSuccess.value = false
                    }
                }
        }

    }

    fun loadInviteList(queryParam: Int, page: Int) {
        ApiClientManager.getService(AuthRoomApi::class.java).getAuthList(queryParam, page)
            ?.enqueueWithBaseResponse(true) {
                onResponse { call, data ->
                    val bakData: MutableList<AuthInviteUserBean?> = ArrayList<AuthInviteUserBean?>()
                    // Copying into a fresh list turns null or empty data into an empty list
                    // instead of skipping the post.
                    if (!data.isNullOrEmpty()) {
                        bakData.addAll(data)
                    }
                    // 过滤掉当前登录用户
                    var temp: MutableList<AuthInviteUserBean> = ArrayList()
                    for (it : AuthInviteUserBean? in bakData) {
                        // Entries whose user id equals the logged-in member's id are left out;
                        // null entries are dropped by the let below.
                        if (it?.user?.id != ExtCurrentMember.mine(CommonModule.context).id)
                            it?.let { it1 -> temp.add(it1) }
                    }
                    users.value = temp
                }
                onError { call, apiResult ->
                    this@StrictAuthListViewModel.apiResult.value = apiResult
                }
                onFailure { call, t ->
                    val errorResult: ApiResult = ApiResult()
                    t?.let { apiError ->
                        errorResult.error =
                            ApiErrorHandler
                                .buildErrorMessage(CommonModule.context, apiError, "请求失败")
                    }
                    this@StrictAuthListViewModel.apiResult.value = errorResult
                }
            }
    }
}
