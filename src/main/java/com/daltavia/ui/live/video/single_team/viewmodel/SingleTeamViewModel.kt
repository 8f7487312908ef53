/*
 * Sends an asynchronous join request through a Retrofit service and splits the outcome across two
 * LiveData fields. A body whose status is 1 goes to statusLiveData. A network failure, a body with
 * any other status, or an unsuccessful or bodiless response becomes a Throwable posted to
 * errorLiveData. Observers watch both fields, and postValue is used so posting works from any
 * thread.
 */
package com.daltavia.ui.live.video.single_team.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiManager
import app.livechat.ApiResultException
import app.InviteDialogGuard
import app.util5.logVerbose
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.SingleTeamStatus
import network.ApiClientManager
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import singleteam.SingleTeamApi

class SingleTeamViewModel : ViewModel() {
    private val currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    private val memberId = currentMember.id
    var statusLiveData = MutableLiveData<SingleTeamStatus>() // status == 1 时的结果
    var errorLiveData = MutableLiveData<Throwable>() // 请求失败或 status != 1 时的异常

    fun joinSingleTeam(sessionId: String?, teamId: String?, joinMid: String?, teamSource: String?, seatIndex: Int) {
        // enqueue runs the call asynchronously. Because of the ?. operator, if the service hands
        // back a null Call, neither LiveData receives anything.
        ApiClientManager.instance.getService(SingleTeamApi::class.java)
                .joinSingleTeam(sessionId, teamId, joinMid, teamSource, seatIndex)?.enqueue(object : Callback<SingleTeamStatus> {
                    override fun onFailure(call: Call<SingleTeamStatus>, t: Throwable) {
                        errorLiveData.postValue(t)
                    }

                    override fun onResponse(call: Call<SingleTeamStatus>, response: Response<SingleTeamStatus>) {
                        // A successful HTTP status with a non-null body is settled inside the let
                        // block. A successful response with a null body falls through to the
                        // generic error at the end.
                        if (response.isSuccessful()) {
                            val singleTeamStatus = response.body()
                            logVerbose(TAG, "MiApi :: joinSingleTeam:: singleTeamStatus = $singleTeamStatus")
                            singleTeamStatus?.let {
                                // Only status 1 counts as success. Any other status, for example
                                // 50002, is wrapped with the body's msg into an
                                // ApiResultException.
                                if (it.status == 1) {
                                    statusLiveData.postValue(it)
                                } else {
                                    if (ResultCode.ERROR_CODE_50002.code == it.status) {
                                        errorLiveData.postValue(ApiResultException(ApiResult(ResultCode.ERROR_CODE_50002.code, it.msg)))
                                    } else {
                                        errorLiveData.postValue(ApiResultException(ApiResult(it.status, it.msg)))
                                    }
                                }
                                // Leaving onResponse here means the fallback post below runs only
                                // for non-2xx or bodiless responses, so each response posts
                                // exactly once.
                                return
                            }
                        }
                        // Wraps whatever ApiResult ApiManager.parseResponse derives from the raw
                        // response.
                        errorLiveData.postValue(ApiResultException(ApiManager.parseResponse(response)))
                    }
                })
    }

    companion object {
        private const val TAG = "SingleTeamViewModel"
    }
}
