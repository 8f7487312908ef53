/*
 * Feeds ranking results from a CallbackHolder to onLoaded: invoking the request installs only a
 * response handler that forwards the RankingListModel, including a null one.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.RankingListModel
import api.callback.CallbackHolder

/**
 * 直播中的排行榜API请求
 */
internal class RankingRequest(
    private val onLoaded: ((RankingListModel?) -> Unit)?,
) : (CallbackHolder<RankingListModel>) -> Unit {

    override fun invoke(request: CallbackHolder<RankingListModel>) = request.requestRanking()

    private fun CallbackHolder<RankingListModel>.requestRanking() {
        // The error and failure slots are left as the holder already has them, so onLoaded hears
        // only about responses that reach this handler and never about failed calls.
        onResponse = RankingSuccessCallback(onLoaded)
    }

    /**
     * 排行榜回调
     */
    private class RankingSuccessCallback(
        private val onLoaded: ((RankingListModel?) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<RankingListModel>>, RankingListModel?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<RankingListModel>>, model: RankingListModel?) =
            onRankingLoaded(call, model)

        private fun onRankingLoaded(
            call: retrofit2.Call<ResponseBaseBean<RankingListModel>>,
            model: RankingListModel?
        ) {
            onLoaded?.invoke(model)
        }

    }

}
