/*
 * Handles a choice from a moment's popup menu. Item id 1 opens the report center for the moment's
 * member and records a tracking event. Item id 2 calls updateFollow on the MomentType and, when
 * that succeeds, asks the listener to remove the moment and shows a toast. A null entry or any
 * other id does nothing.
 */
package com.daltavia.business.moment.ui.adapter

import analytics.event.BaseEvent
import api.callback.ApiErrorHandler
import app.util.ToastUtils
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.core.common.api.ApiResult
import com.daltavia.common.utils.ActivityUtils
import app.moment.core.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router

class PopupMenuClickListener(private val type: MomentType) :
        PopupMenuListAdapter.OnMenuItemClickListener {

    override fun onItemClick(position: Int, entry: PopupMenuEntry?) {
        // The route and event parameters are read from type.data with safe calls, so each may be
        // null when the moment or member is missing.
        if (entry != null && entry.itemId == 1) {
            //举报
            Router.build2("/report/center")
                    .addParameterWithSerializer("member_id", type.data?.member?.id)
                    .addParameterWithSerializer("report_source", 1.toString())
                    .addParameterWithSerializer("is_cupid", type.data?.member?.is_matchmaker)
                    .addParameterWithSerializer("report_source_id", type.data?.moment_id)
                    .execute()

            //神策埋点
            EventTracker.track(BaseEvent("mutual_click_template")
                    .put("mutual_object_ID", type.data?.member?.id)
                    .put("mutual_object_status", type.data?.member?.onlineState)
                    .put("mutual_click_type", "举报")
                    .put("mutual_object_type", "member")
                    .put("mutual_click_refer_page", EventTracker.service?.getDataStore()?.lastTitle)
                    .put("\$element_content", "举报"))
        } else if (entry != null && entry.itemId == 2) {
            //忽略
            type.updateFollow(
                true,
                type.data?.moment_id,
                object : Callback<ApiResult> {

                    override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                        // The validity check comes first in every branch of this callback, so
                        // nothing is shown through a context that ActivityUtils no longer accepts.
                        if (!ActivityUtils.isValid(type.context)) {
                            return
                        }
                        ApiErrorHandler.handleException(type.context, t, "请求失败")
                    }

                    override fun onResponse(
                        call: Call<ApiResult>,
                        response: Response<ApiResult>
                    ) {
                        if (response.isSuccessful) {
                            if (!ActivityUtils.isValid(type.context)) {
                                return
                            }
                            type.data?.let {
                                // type.position is read when the response arrives, not when the
                                // menu was tapped, so it is the type's position at that later
                                // time.
                                type.listener?.onDeleteMoment(it, type.position)
                            }
                            // The toast is shown even when data is null and no removal was
                            // requested.
                            ToastUtils.show(R.string.moment_ignore_recommend)
                        } else {
                            if (!ActivityUtils.isValid(type.context)) {
                                return
                            }
                            ApiErrorHandler.handleResponseError(type.context, response)
                        }
                    }
                })
        }
    }
}
