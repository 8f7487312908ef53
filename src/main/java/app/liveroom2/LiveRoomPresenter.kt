/*
 * Sends the live room's server requests for applying for a mic, changing mic state, starting,
 * stopping and loading a KTV program, opening or closing the mic room, and switching the room
 * camera. Each HTTP callback first checks that the activity is still alive, and returns without
 * side effects or callbacks when it is not. KTV results are stored in ktvProgram, whose setter
 * makes ktvView redraw. The switching flag lets only one camera switch request be in flight at a
 * time.
 */
package app.liveroom2

import android.content.Context
import api.ApiManager
import api.callback2.ApiResultCallback
import app.analytics2.RoomTypeTracker
import app.common2.ToastUtil
import app.ktv.KtvApi
import app.live.gift.LivePresenter
import app.live.listener.DialogButtonType
import app.statistics.SourceTracker
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.audio.seven.bean.HoneyLoveGroup
import com.daltavia.ui.live.audio.seven.bean.MicRequests
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import ktv.KtvSongService
import live.LiveKeys
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveRoomPresenter(var ktvView: KtvRefreshListener?, private val context: Context?) {

    /**
     * Resolved once at construction; when it is null, every KTV method silently sends nothing.
     */
    var apiService: KtvApi? = KtvSongService.getOrCreateInstance(LiveKeys.getKey())
    /**
     * Set before the camera request and cleared first thing in both callbacks, ahead of the alive
     * check, so a closed activity cannot leave it stuck at true.
     */
    var switching = false
    var ktvProgram: VideoKtvProgram? = null
        set(value) {
            // Every assignment, null included, triggers refreshKtvView, so clearing the program
            // after a stop also updates the view.
            field = value
            ktvView?.refreshKtvView()
        }

    fun applyMic(context: Context, room: Room?, pos: Int, mic: Int, listener: LivePresenter.ApplyMicListener?) {
        // A null room returns without touching the listener or any tracker.
        room ?: return
        RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.value
        SourceTracker.instance.setEntry(SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK)
        // Stores the apply-mic entry under this room's id before the request goes out, whatever
        // its outcome.
        PrefUtils.saveEntryMapItem(context, "pref_key_save_apply_mic_scene", room.room_id, SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK)
        ApiManager.getInstance().requestMic(room.room_id, pos, mic).enqueue(object : Callback<MicRequests> {
            override fun onResponse(call: Call<MicRequests>, response: Response<MicRequests>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    response.body()?.apply {
                        val status = status
                        // Only the "checking" status produces the toast and the APPLY_MIC event;
                        // any other status in a successful body is ignored.
                        if ("checking" == status) {
                            ToastUtil.showText("等待主持人确认")
                            listener?.onApplyEvent(DialogButtonType.APPLY_MIC)
                        }
                    }
                } else {
                    // Failed responses go to the rose-shortage handler, tagged with the click
                    // source string and the room id.
                    ApiManager.handleRoseResponseWithSource(
                        context, "click_apply_live_mic%page_live_love_room", context.getString(R.string.video_call_send_invite_no_roses), response, room.room_id
                    )
                }
            }

            override fun onFailure(call: Call<MicRequests>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败:", t)
            }
        })
    }

    // 更改麦上状态
    fun updateMicState(context: Context?, room: Room?, key: String?, state: Int, onEnd: (Boolean) -> Unit) {
        // An empty key or null room reports false synchronously, with no request made.
        if (!StringUtils.isEmptyString(key) && room != null) {
            ApiManager.getInstance().changeMicState(room.room_id, key, state).enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    // If the activity is gone, onEnd is never invoked, so callers cannot rely on
                    // always getting a result.
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    if (response.isSuccessful) {
                        onEnd.invoke(true)
                    } else {
                        onEnd.invoke(false)
                        // onEnd(false) runs before the error handling, so the caller learns of the
                        // failure even if the handler shows UI.
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败: ", t)
                    onEnd.invoke(false)
                }

            })
        } else {
            onEnd.invoke(false)
        }
    }

    // 结束 KTV
    fun stopKtvProgram(room: Room?, roomId: String?, userId: String?) {
        apiService?.sendSongRequest(room?.room_id, roomId, userId, object : ApiResultCallback<ApiResult, Any>(context) {
            override fun onIResult(data: ApiResult?, resultCode: ApiResult?, responseCode: Int): Boolean {
                // Only a success code clears the program; any other code leaves the current
                // program and view unchanged.
                if (responseCode == ResultCode.SUCCESS_CODE.code) {
                    ktvProgram = null
                }
                return false
            }
        })
    }

    // 开启 KTV
    fun startKtvProgram(room: Room?, roomId: String?, params: String?, userId: String?) {
        apiService?.fetchProgramByScene(room?.room_id, roomId, params, userId, object : ApiResultCallback<VideoKtvProgram, Any>(context) {
            override fun onIResult(ktvProgram: VideoKtvProgram?, resultCode: ApiResult?, responseCode: Int): Boolean {
                // Both the HTTP-level success code and the program's own code of 0 are required
                // before the program is stored.
                if (responseCode == ResultCode.SUCCESS_CODE.code && ktvProgram?.code == 0) {
                    this@LiveRoomPresenter.ktvProgram = ktvProgram
                } else if (ktvProgram != null && !StringUtils.isEmptyString(ktvProgram.error)) {
                    ToastUtil.showText(ktvProgram.error)
                }
                return true
            }
        })
    }

    // 加载 KTV 状态
    fun loadKtvProgram(room: Room?) {
        // Rooms not in KTV mode make no request, so ktvProgram keeps whatever value it had.
        if (room == null || !room.showKtvMode()) {
            return
        }
        apiService?.fetchProgram(room.room_id, object : ApiResultCallback<VideoKtvProgram, Any>(context) {
            override fun onIResult(ktvProgram: VideoKtvProgram?, resultCode: ApiResult?, responseCode: Int): Boolean {
                if (responseCode == ResultCode.SUCCESS_CODE.code) {
                    // On success the result is stored even when null, which clears the program and
                    // refreshes the view.
                    this@LiveRoomPresenter.ktvProgram = ktvProgram
                }
                return false
            }
        })
    }

    /**
     * 开启或关闭（type 为 1 时开启）
     */
    fun enableMicRoom(context: Context?, room: Room?, type: Int, startTime: Long = 0, onEnd: (Long) -> Unit) {
        // With no room or nobody on the mic, no request is sent and onEnd is never called; the
        // toast appears only for type 1, the opening case.
        if (room == null || room.living_members.isNullOrEmpty()) {
            if (type == 1) ToastUtil.showText("麦上没人,暂不能开启")
        } else {
            ApiManager.getInstance().enableStartPk(room.room_id, type, startTime).enqueue(object : Callback<HoneyLoveGroup> {
                override fun onResponse(call: Call<HoneyLoveGroup>, response: Response<HoneyLoveGroup>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    // An unsuccessful response is reported but still falls through, so onEnd
                    // receives start_at, or 0 when the body is absent, as with Retrofit's non-2xx
                    // responses.
                    if (!response.isSuccessful) {
                        ApiManager.handleResponseSimple(context, response)
                    }
                    val body = response.body()
                    onEnd(body?.start_at ?: 0)
                }

                override fun onFailure(call: Call<HoneyLoveGroup>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }
                    ApiManager.showNetworkError(context, "请求失败: ", t)
                    onEnd(0)
                }

            })
        }
    }

    /**
     * 切换房间机位
     */
    fun switchRoomCamera(context: Context?, room: Room?, type: Int, onEnd: (Boolean) -> Unit) {
        // A call made while a switch is pending returns immediately and never invokes its onEnd.
        if (switching) {
            return
        }
        switching = true
        logWarning("LiveActivityPresenter", "switchRoomCamera :: type = $type")
        // A null room sends a null room id; no local check blocks the request.
        ApiManager.getInstance().setRoomCamera(room?.room_id, type).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                switching = false
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    onEnd.invoke(true)
                } else {
                    ApiManager.handleResponseSimple(context, response)
                    onEnd.invoke(false)
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                switching = false
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败: ", t)
                onEnd.invoke(false)
            }

        })
    }

}
