/*
 * Routes a manager-data fetch from a CallbackHolder to two consumers. Invoking the request sets
 * the response slot to forward the PkLiveManagerModel to onLoaded, and sets both the ApiResult
 * slot and the Throwable slot to call onFailed with no arguments. Failures stay separate from
 * success, but the ApiResult and Throwable are dropped, so onFailed cannot tell which path fired.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import api.callback.CallbackHolder

/**
 * 直播数据请求
 */
internal class ManagerRequest(
    private val onLoaded: ((PkLiveManagerModel?) -> Unit)?,
    private val onFailed: (() -> Unit)?
) : (CallbackHolder<PkLiveManagerModel>) -> Unit {

    override fun invoke(request: CallbackHolder<PkLiveManagerModel>) = request.requestManager()

    private fun CallbackHolder<PkLiveManagerModel>.requestManager() {
        onResponse = ManagerSuccessCallback(onLoaded)
        onError = ManagerFailureCallback(onFailed)
        onFailure = ManagerErrorCallback(onFailed)
    }

    /**
     * 管理员回调
     */
    private class ManagerSuccessCallback(
        private val onLoaded: ((PkLiveManagerModel?) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, PkLiveManagerModel?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, model: PkLiveManagerModel?) =
            onManagerLoaded(call, model)

        private fun onManagerLoaded(
            call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>,
            model: PkLiveManagerModel?
        ) {
            // The model is passed on as received, so onLoaded must handle a null body from an
            // otherwise successful response.
            onLoaded?.invoke(model)
        }

    }

    /**
     * 管理员回调
     */
    private class ManagerFailureCallback(
        private val onFailed: (() -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, ApiResult?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, result: ApiResult?) =
            onManagerFailed(call, result)

        private fun onManagerFailed(
            call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>,
            result: ApiResult?
        ) {
            // The ApiResult is not forwarded; callers that need the server's code or message get
            // nothing here.
            onFailed?.invoke()
        }

    }

    /**
     * 管理员回调
     */
    private class ManagerErrorCallback(
        private val onFailed: (() -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, Throwable?) -> Unit {

        override fun invoke(call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>, error: Throwable?) =
            onManagerError(call, error)

        private fun onManagerError(
            call: retrofit2.Call<ResponseBaseBean<PkLiveManagerModel>>,
            error: Throwable?
        ) {
            // As on the ApiResult path, the Throwable is dropped before onFailed runs.
            onFailed?.invoke()
        }

    }

}
