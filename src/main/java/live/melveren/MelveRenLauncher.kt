/*
 * Launch helpers for the auth video room. openRoom enqueues openAuthRoom and reports through the
 * same (success, payload) callback shape as the other repositories. requestPermissionsAndJoin asks
 * for record-audio and camera permission, and only after the grant does it call operateAuthRoom.
 * On code 0 it opens StrictVideo1V1Activity; on any other code it shows a toast. initAfterLaunch
 * tears down other active rooms before a launch, and it keeps a PK live room unless forced.
 */
package live.melveren

import network.ApiClientManager

import android.content.Context
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import app.permission5.PermissionCallback
import app.strict.api.AuthRoomApi
import app.types.RoomType
import app.util.CommonModule
import app.util.ToastUtils
import app.util5.LiveRoomHelper
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import api.ApiService
import permission.CameraPermission
import permission.RecordAudioPermission
import permission2.PermissionModule
import app.live.gift.LiveRoomHelper as PkRoomManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 恋爱视频开房/进房的公共 helper。
 */
object MelveRenLauncher {

    /** 开房，结果通过 [callback] 回传。 */
    @JvmStatic
    fun openRoom(
        roomId: String? = "",
        showLoading: Boolean = true,
        callback: ((Boolean, Any?) -> Unit)? = null,
    ) {
        // If getService returns a null call, the safe call skips enqueueing and the callback is
        // never invoked.
        val call = ApiClientManager.getService(AuthRoomApi::class.java).openAuthRoom(roomId)
        call?.enqueueWithBaseResponse(showLoading) {
            onResponse { _, bean ->
                callback?.invoke(true, bean)
            }
            // The server's error payload is forwarded as it is, with false, and is not converted
            // into an ApiResult.
            onError { _, code ->
                callback?.invoke(false, code)
            }
            onFailure { _, e ->
                callback?.invoke(false, ApiResult().also {
                    // The third argument passed to buildErrorMessage is an empty string. A null
                    // throwable leaves the error unset.
                    e?.let { error -> it.error = ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), error, "") }
                })
            }
        }
    }

    /** 申请录音和相机权限后进入认证房间。 */
    @JvmStatic
    fun requestPermissionsAndJoin(context: Context?, roomId: String?) {
        // A null context returns before any permission prompt, so no request is made.
        context ?: return
        PermissionModule.getLogger().request(
            context,
            arrayOf(
                RecordAudioPermission.RecordAudioLivePermission,
                CameraPermission.CameraLivePermission,
            ),
            object : PermissionCallback() {
                override fun onGranted(list: MutableList<String?>?): Boolean {
                    // Passes an empty first argument, the given roomId and the fixed value 3.
                    val call3 = ApiClientManager.getService(AuthRoomApi::class.java).operateAuthRoom("", roomId, 3)
                    call3?.enqueue(object : Callback<MelveRenRoom?> {
                        override fun onResponse(call: Call<MelveRenRoom?>, response: Response<MelveRenRoom?>) {
                            // A non-successful response or a null body skips this block and falls
                            // through to the toast below.
                            if (response.isSuccessful()) {
                                val bean = response.body()
                                if (bean != null) {
                                    when (bean.code) {
                                        0 -> StrictVideo1V1Activity.open(context, bean, null, RoomType.STRICT_VIDEO_AUTH_ROOM, null, null, false)
                                        else -> ToastUtils.showToast(bean.error)
                                    }
                                    // This return stops both the success path and the error-toast
                                    // path from reaching the fallback toast.
                                    return
                                }
                            }
                            ToastUtils.showToast("")
                        }

                        // A transport failure produces no toast and no navigation.
                        override fun onFailure(call: Call<MelveRenRoom?>, t: Throwable) {}
                    })
                    // The room request is already enqueued here, and the base implementation's
                    // result is returned unchanged.
                    return super.onGranted(list)
                }
            }
        )
    }

    /**
     * 开/进房前把其他房间先清干净。
     *
     * [forceFinishPkRoom]：为 true 时即使 PK 房激活也关闭直播间；为 false 时 PK 房激活则不关。
     */
    @JvmStatic
    fun initAfterLaunch(context: Context?, forceFinishPkRoom: Boolean = true) {
        // These four teardowns always run, in this order, before the conditional live-room check.
        LiveRoomHelper.finishSevenRoom(context)
        LiveRoomHelper.exitVideoRoomIfNeeded(context)
        LiveRoomHelper.stopMelveRen(context)
        LiveRoomHelper.exitSyriVelRoom(context)
        // The condition reduces to !isPk || forceFinishPkRoom. For example, with a PK room active
        // and forceFinishPkRoom false, the live room is kept; any non-PK state always finishes it.
        if (!PkRoomManager.getIsPkRoom() || (PkRoomManager.getIsPkRoom() && forceFinishPkRoom)) {
            LiveRoomHelper.finishLiveRoom(context)
        }
    }
}
