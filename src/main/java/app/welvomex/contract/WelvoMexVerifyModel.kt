/*
 * Requests for the closing flow: close with a parameter map, send an authentication captcha, and
 * check it. Only sendCaptcha's callback allows a null result.
 */
package app.welvomex.contract

import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult

interface WelvoMexVerifyModel {
    fun closeWelvoMex(params: Map<String, String>, callback: ApiResultCallback<ApiResult, Any?>)

    fun sendCaptcha(params: Map<String, String>, callback: ApiResultCallback<ApiResult?, Any?>)

    fun validateCaptcha(params: Map<String, String>, callback: ApiResultCallback<ApiResult, Any?>)
}
