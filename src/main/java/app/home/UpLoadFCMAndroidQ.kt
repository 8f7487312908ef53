package app.home

import api.ApiManager
import com.daltavia.model.net.ApiResult
import push2.PushVendor
import retrofit2.Call

/** The FCM token upload: the token as the push id of the FCM channel. */
fun UpLoadFCMAndroidQ(): Call<ApiResult> =
    ApiManager.getInstance().updatePushConfig(PushVendor.FCM.value, PushUtil.googleToken)
