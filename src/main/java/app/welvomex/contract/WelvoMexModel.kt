/*
 * Requests behind the settings screens: switching the mode with a parameter map, fetching the
 * member's own profile, and changing or checking the mode password, each answering through a
 * callback.
 */
package app.welvomex.contract

import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.V2Member

interface WelvoMexModel {
    fun openWelvoMex(params: Map<String, String>, callback: ApiResultCallback<ApiResult?, Any?>)

    fun getMineInfo(callback: ApiResultCallback<V2Member?, Any?>)

    fun modifyPassword(oldPwd: String, newPwd: String, callback: ApiResultCallback<ApiResult?, Any?>)

    fun validatePassword(password: String, callback: ApiResultCallback<ApiResult?, Any?>)
}
