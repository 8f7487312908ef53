/*
 * Gives view models a shared LiveData of ApiResult and a default error handler; the handler posts
 * the result carried by an ApiResultException and drops every other throwable.
 */
package app.livechat

import androidx.lifecycle.MutableLiveData
import com.daltavia.model.net.ApiResult

abstract class ApiResultViewModel {

    companion object {

    }

    var liveData: MutableLiveData<ApiResult>? = MutableLiveData()
    var mErrorHandler: (Throwable) -> Unit = { throwable ->
        if (throwable is ApiResultException) {
            val result = throwable.apiResult
            liveData?.postValue(result)
        }
    }

}
