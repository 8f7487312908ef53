/*
 * Connects an invite-list fetch to a single consumer, onLoaded, through a CallbackHolder. Invoking
 * the request fills all three handler slots. A successful response hands on the model's member
 * list, while both the ApiResult path and the Throwable path pass null. The consumer therefore
 * gets one nullable list whatever the outcome, and cannot tell a failure from an empty or missing
 * model.
 */
package app.pklive.repository

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.base.bean.LiveInviteListModel
import com.daltavia.ui.live.base.bean.LiveInviteMember
import api.callback.CallbackHolder

/**
 * 获取摇人列表的API请求
 */
internal class InviteListRequest(
    private val onLoaded: ((List<LiveInviteMember>?) -> Unit)?
) : (CallbackHolder<LiveInviteListModel>) -> Unit {

    override fun invoke(request: CallbackHolder<LiveInviteListModel>) = request.requestInviteList()

    private fun CallbackHolder<LiveInviteListModel>.requestInviteList() {
        onResponse = InviteListSuccessCallback(onLoaded)
        // The handler given to onError takes an ApiResult and the one given to onFailure takes a
        // Throwable, matching each slot's parameter type.
        onError = InviteListFailureCallback(onLoaded)
        onFailure = InviteListErrorCallback(onLoaded)
    }

    /**
     * 获取列表的回调
     */
    private class InviteListSuccessCallback(
        private val onLoaded: ((List<LiveInviteMember>?) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>, LiveInviteListModel?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            model: LiveInviteListModel?
        ) = onInviteLoaded(call, model)

        private fun onInviteLoaded(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            model: LiveInviteListModel?
        ) {
            // A null model and a model whose list is null both reach onLoaded as null, the same
            // value the two failure handlers send.
            onLoaded?.invoke(model?.list)
        }

    }

    /**
     * 获取列表的回调
     */
    private class InviteListFailureCallback(
        private val onLoaded: ((List<LiveInviteMember>?) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>, ApiResult?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            result: ApiResult?
        ) = onInviteFailed(call, result)

        private fun onInviteFailed(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            result: ApiResult?
        ) {
            // The ApiResult is discarded; only the null signal reaches the consumer.
            onLoaded?.invoke(null)
        }

    }

    /**
     * 获取列表的回调
     */
    private class InviteListErrorCallback(
        private val onLoaded: ((List<LiveInviteMember>?) -> Unit)?
    ) : (retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>, Throwable?) -> Unit {

        override fun invoke(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            error: Throwable?
        ) = onInviteError(call, error)

        private fun onInviteError(
            call: retrofit2.Call<ResponseBaseBean<LiveInviteListModel>>,
            error: Throwable?
        ) {
            onLoaded?.invoke(null)
        }

    }

}
