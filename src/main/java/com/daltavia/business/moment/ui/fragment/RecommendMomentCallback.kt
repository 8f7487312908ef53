/*
 * Flattens a RecommendMoment response into a single list in the order top, moment_list, normal,
 * with any null part counted as empty. For example, 1 top, 3 moment_list and null normal give 4
 * moments. On failure the error goes to ApiErrorHandler, and a fixed message is set with an empty
 * list. Every response, including a successful one with a null body, logs the count and schedules
 * CheckEmptyAction with the message and the moments.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import api.callback.ApiErrorHandler
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import app.moment.core.EventTracker
import retrofit2.Response
import app.util5.ThreadUtils
class RecommendMomentCallback(
    private val context: Context,
    private val fragment: MomentListFragment
) : (Response<RecommendMoment>) -> List<Moment> {
    override fun invoke(response: Response<RecommendMoment>): List<Moment> {
        var moments = listOf<Moment>()
        var errMsg: String? = null
        if (response.isSuccessful) {
            response.body()?.let { body ->
                moments = body.top.orEmpty() + body.moment_list.orEmpty() + body.normal.orEmpty()
            }
        } else {
            ApiErrorHandler.handleResponseError(context, response)
            // This string is the only non-null errMsg passed to checkEmptyData.
            errMsg = "请求失败"
        }
        EventTracker.logger.v(
            fragment.TAG,
            "getDataObservable.onResponse :: page = ${fragment.mPage}" +
                ", code = ${response.code()}" +
                ", moments = ${moments.size}"
        )
        ThreadUtils.postDelayed { CheckEmptyAction(fragment, errMsg, moments).invoke() }
        return moments
    }
}
