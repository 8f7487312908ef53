/*
 * Handles the result of a request to delete a moment. Both outcomes first hide the loading
 * indicator and mark the item view's delete request as ended, then stop if the login check fails.
 * On a successful reply whose body has the hidden status, the saved moment count is lowered when
 * the moment belongs to the current member, and the listener is told. Every successful reply is
 * tracked and broadcast as a MomentEvent; an unsuccessful reply or a network failure is shown
 * through ApiManager.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.view.View
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.moment.bean.Moment
import api.ApiManager
import app.common.core.utils.LoginChecker
import app.moment.event.MomentEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiDeleteMomentCallback internal constructor(
    private val momentItemView: MomentItemView,
    private val listener: MomentItemView.OnClickViewListener?,
    private val context: Context,
    private val moment: Moment
) : Callback<Moment> {

    override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
        listener?.onLoading(View.GONE)
        // Set before the login check, so the item view sees the request as ended even when the
        // callback returns early.
        momentItemView.requestDeleteMomentEnd = true
        if (!LoginChecker.checkLogin(context)) {
            return
        }
        if (response.isSuccessful) {
            response.body()?.let {
                if (Moment.Status.HIDE.value == it.status) {
                    if (moment.isCurrMemberMoment(momentItemView.currentMember?.id)) {
                        val member = ExtCurrentMember.mine(context)
                        // The locally saved member is read, its count is cut by one and it is
                        // saved again, so 5 becomes 4.
                        member.moment_count -= 1
                        ExtCurrentMember.save(context, member)
                    }
                    listener?.onDeleteMoment(it, momentItemView.position)
                }
            }
            // 追踪事件
            momentItemView.trackDeleteMomentEvent(moment)
            // fire event
            EventBusManager.post(MomentEvent("deleteMoment"))
        } else {
            ApiManager.showResponseResult(context, response)
        }
    }

    override fun onFailure(call: Call<Moment>, t: Throwable) {
        listener?.onLoading(View.GONE)
        // Same ordering as onResponse: the loading state and flag are reset before the login check
        // can return.
        momentItemView.requestDeleteMomentEnd = true
        if (!LoginChecker.checkLogin(context)) {
            return
        }
        ApiManager.showNetworkError(context, "请求失败", t)
    }
}
