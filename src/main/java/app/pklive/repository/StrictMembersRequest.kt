/*
 * Passes the result of a strict-members request to a callback that takes a nullable
 * StrictLiveMembersModel. Invoking the object sets onResponse, onError and onFailure on the
 * holder, and each of them wraps the same callback. A success forwards the model as given. API
 * errors and transport failures both forward null.
 */
package app.pklive.repository

import api.callback.CallbackHolder
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import retrofit2.Call

class StrictMembersRequest(private val callback: ((StrictLiveMembersModel?) -> Unit)?) : (
    CallbackHolder<StrictLiveMembersModel>
) -> Unit {
    class StrictMembersSuccessCallback(
        private val callback: ((StrictLiveMembersModel?) -> Unit)?,
    ) : (
        Call<ResponseBaseBean<StrictLiveMembersModel>>,
        StrictLiveMembersModel?,
    ) -> Unit {
        override fun invoke(
            call: Call<ResponseBaseBean<StrictLiveMembersModel>>,
            result: StrictLiveMembersModel?,
        ) {
            // Unlike the room request, a null result is passed on here. So a null argument can
            // mean an empty success or an error, and the caller cannot tell them apart.
            callback?.invoke(result)
        }
    }

    class StrictMembersApiErrorCallback(
        private val callback: ((StrictLiveMembersModel?) -> Unit)?,
    ) : (
        Call<ResponseBaseBean<StrictLiveMembersModel>>,
        ApiResult?,
    ) -> Unit {
        override fun invoke(
            call: Call<ResponseBaseBean<StrictLiveMembersModel>>,
            apiResult: ApiResult?,
        ) {
            // The error's apiResult is dropped, so the caller gets no code or message.
            callback?.invoke(null)
        }
    }

    class StrictMembersErrorCallback(
        private val callback: ((StrictLiveMembersModel?) -> Unit)?,
    ) : (
        Call<ResponseBaseBean<StrictLiveMembersModel>>,
        Throwable?,
    ) -> Unit {
        override fun invoke(
            call: Call<ResponseBaseBean<StrictLiveMembersModel>>,
            throwable: Throwable?,
        ) {
            callback?.invoke(null)
        }
    }

    /**
     * When the callback is null, all three handlers do nothing.
     */
    override fun invoke(holder: CallbackHolder<StrictLiveMembersModel>) {
        holder.onResponse = StrictMembersSuccessCallback(callback)
        holder.onError = StrictMembersApiErrorCallback(callback)
        holder.onFailure = StrictMembersErrorCallback(callback)
    }
}
