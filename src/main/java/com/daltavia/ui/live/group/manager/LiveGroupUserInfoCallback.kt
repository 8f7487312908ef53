/*
 * Passes the fetched user info to the callback only when the code equals the success code; on any
 * other code the callback is never invoked, so callers get no failure signal from it.
 */
package com.daltavia.ui.live.group.manager

import android.content.Context
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.SyriVelUserInfo
import app.common3.ResultCode

class LiveGroupUserInfoCallback(private val callback: ((SyriVelUserInfo?) -> Unit), context: Context?) :
    ApiResultCallback<SyriVelUserInfo, Any>(context) {

    override fun onIResult(
        any: SyriVelUserInfo?,
        result: ApiResult?,
        code: Int
    ): Boolean {
        if (code == ResultCode.SUCCESS_CODE.code) {
            callback.invoke(any)
        }
        return false
    }
}
