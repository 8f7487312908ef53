/*
 * Loads a room for a LiveRoomView, caches it, and drives joining, leaving and room requests
 * through asynchronous Retrofit calls. fetchRoomInfo passes a successful response to onRoomLoaded.
 * That method stores the room in MelveRenRoomManager, calls initializeOnce on the view, and then
 * either joins the channel or refreshes the stage. joinChannel needs that cached room, so a fetch
 * must succeed first. Close, hang-up, camera and mic requests are sent separately, and the mic
 * request also replaces the cached room. Several callbacks first check that the context is still
 * valid, since responses can arrive after the screen is gone.
 */
package app.priderex

import android.content.Context
import android.os.Handler
import app.common2.ToastUtil
import app.melveren.canSpeak
import app.live.VideoRoomRequestModule
import app.live.callback.LiveRoomView
import app.live.video.MelveRenRoomManager
import app.strict.api.AuthRoomApi
import api.ApiManager
import api.callback.ApiErrorHandler
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import com.daltavia.ui.me.bean.V2Member
import app.logging.Logger2
import melveren.MelveRenApi
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router

/**
 * View and context are nullable and every view call uses ?., so with a null view the presenter
 * still sends requests but updates nothing on screen.
 */
class MelveRenAuthPresenter(private var view: LiveRoomView?, private var context: Context?, source: String?, handler: Handler?) : MelveRenRoomSource {
    /**
     * Read only by the log line in fetchRoomInfo.
     */
    private var source: String?
    private var joining = false

    /**
     * Holds the current room; room, joinChannel and onClickMic read or replace it.
     */
    private val roomData: MelveRenRoomManager

    init {
        this.source = source
        roomData = MelveRenRoomManager()
        ExtCurrentMember.mine(context)
        VideoRoomRequestModule(context)
    }

    /**
     * Null until a fetch succeeds with a body, or a mic toggle returns a room with a room_id.
     */
    override val room: MelveRenRoom?
        get() = roomData.videoRoom

    private fun onRoomLoaded(response: Response<MelveRenRoom?>, joinAfterLoad: Boolean) {
        // Late responses are dropped when the context is no longer valid or the view's fragment is
        // released, so nothing touches a torn-down view.
        if (!com.daltavia.common.utils.ActivityUtils.isContextValid(context)) return
        if (view?.isReleaseFragment() == true) return
        view?.hideErrorMsgLayout()
        if (response.isSuccessful) {
            val videoRoom = response.body()
            // A successful response with a null body is ignored: no cache update, no join and no
            // refresh.
            if (videoRoom != null) {
                roomData.setVideoRoom(videoRoom)
                // Falls back to "1" when the room has no rtc_server or no which value.
                view?.initializeOnce(videoRoom?.rtc_server?.which ?: "1")
                if (joinAfterLoad) {
                    joinChannel()
                } else {
                    view?.refreshStageVideoView(roomData.videoRoom)
                }
            }
        } else {
            if (joinAfterLoad) {
                handleRoomError(response)
            }
        }
    }

    /**
     * Chooses the message: the detail "timeout" gives the timeout string; any other detail gives
     * the network-break string when offline, and the detail itself otherwise; a missing error or
     * detail gives an empty message. The layout is shown before the context check.
     */
    private fun handleRoomError(response: Response<MelveRenRoom?>): ApiResult? {
        val error = ApiErrorHandler.parseApiError(response)
        val msg = if (error?.errorDetail != null) {
            if ("timeout" == error.errorDetail) {
                context?.getString(R.string.daltavia_toast_network_timeout)
            } else if (!com.daltavia.base.common.utils.ConnectivityUtils.isNetworkConnected(context)) {
                context?.getString(R.string.daltavia_toast_network_break)
            } else {
                error.errorDetail
            }
        } else {
            ""
        }
        view?.showErrorMsgLayout(msg.toString())

        if (!com.daltavia.common.utils.ActivityUtils.isContextValid(context)) return error
        // Code 500621 also opens the /user/Auth route, passing the error's source.
        if (error?.code == 500621) {
            Router.navigateWithParams("/user/Auth", "source" to error?.source)
        }
        return error
    }

    /**
     * 从服务器拉取最新房间信息
     * @param room 房间
     * @param showDetailedError 失败时是否显示详细错误
     */
    override fun fetchRoomInfo(room: MelveRenRoom?, showDetailedError: Boolean) {
        Logger2.error(
            TAG, "fetchRoomInfo :: id = ${room?.room_id}, from = $source"
        )
        // Returns with no request and no view change when the room or its id is null or empty.
        if (StringUtils.isEmptyString(room?.room_id)) {
            return
        }
        view?.hideErrorMsgLayout()
        ApiClientManager.instance.getService(MelveRenApi::class.java).getMelveRenRoomInfo(room?.room_id)?.enqueue(object : Callback<MelveRenRoom?> {
            override fun onFailure(call: Call<MelveRenRoom?>, t: Throwable) {
                val errorResponse = ApiErrorHandler.handleException(context, t, "请求失败")
                view?.hideErrorMsgLayout()
                // showDetailedError chooses the handler's error text over the fixed network-error
                // text.
                if (showDetailedError) {
                    view?.showErrorMsgLayout(errorResponse.toString())
                } else {
                    view?.showErrorMsgLayout("网络异常")
                }
            }

            // showDetailedError doubles as joinAfterLoad: a detailed fetch joins the channel once
            // loaded, while a quiet one only refreshes the stage view.
            override fun onResponse(call: Call<MelveRenRoom?>, response: Response<MelveRenRoom?>) {
                if (response.isSuccessful) {
                    onRoomLoaded(response, showDetailedError)
                } else if (showDetailedError) {
                    handleRoomError(response)
                } else {
                    // The error is handled once, then a generic message is shown.
                    ApiErrorHandler.handleResponseError(context, response)
                    view?.showErrorMsgLayout("网络异常")
                }
            }
        })
    }

    fun stopLiveVideo(room: MelveRenRoom?, callback: ((MelveRenStopInfo?) -> Unit)?) {
        // joining drops a second close request while one is in flight; both callbacks reset it
        // before the validity check, so an invalid context still clears it.
        if (joining) {
            return
        }
        joining = true
        ApiClientManager.instance.getService(MelveRenApi::class.java).closeMelveRenRoom(room?.room_id, room?.live_id)?.enqueue(object : Callback<MelveRenStopInfo?> {
            override fun onFailure(call: Call<MelveRenStopInfo?>, t: Throwable) {
                joining = false
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) {
                    return
                }
                callback?.invoke(null)
            }

            override fun onResponse(call: Call<MelveRenStopInfo?>, response: Response<MelveRenStopInfo?>) {
                joining = false
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) {
                    return
                }
                if (response.isSuccessful) {
                    // The body may be null; callers also receive null on failure and on error
                    // responses.
                    callback?.invoke(response.body())
                } else {
                    callback?.invoke(null)
                }
            }
        })
    }

    fun sendRoomAction(room: MelveRenRoom?, action: String? = null, callback: (() -> Unit)? = null) {
        // Failures are ignored, and callback runs only on a successful HTTP response, without a
        // context check.
        ApiClientManager.instance.getService(AuthRoomApi::class.java).hangupAuthRoom(room?.room_id, room?.live_id, action)?.enqueue(object : Callback<ApiResult?> {
            override fun onFailure(call: Call<ApiResult?>, t: Throwable) {}

            override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                if (response.isSuccessful) {
                    callback?.invoke()
                }
            }
        })
    }

    fun startLive(room: MelveRenRoom?) {
        // A null room shows a toast and sends nothing.
        if (room == null) {
            ToastUtil.showText("房间状态异常，请退出后重试")
            return
        }
        ApiClientManager.instance.getService(AuthRoomApi::class.java).cameraAuthRoom(room.live_id, room.room_id, 1, 2)
            .enqueue(object : Callback<ResponseBaseBean<MelveRenRoom?>?> {
                override fun onFailure(call: Call<ResponseBaseBean<MelveRenRoom?>?>, t: Throwable) {
                    ToastUtil.showText("开启失败")
                }

                override fun onResponse(
                    call: Call<ResponseBaseBean<MelveRenRoom?>?>,
                    response: Response<ResponseBaseBean<MelveRenRoom?>?>,
                ) {
                    // A successful response is ignored here; an error response shows a toast.
                    if (response.isSuccessful) {

                    } else {
                        ToastUtil.showText("开启失败")
                    }
                }
            })
    }


    override fun joinChannel() {
        if (view?.isReleaseFragment() == true) return
        // Requires a cached room; without one, an error message ending in the no-data text is
        // shown and nothing is joined.
        if (roomData.videoRoom == null) {
            view?.showErrorMsgLayout(context?.getString(R.string.live_video_join_failed).toString() + "暂无数据")
            return
        }

        // The IM observer is switched off and then on before the chat room is joined; leaveChannel
        // switches it off again.
        view?.joinAgoraChannel()
        view?.registerImObserver(false)
        view?.registerImObserver(true)
        view?.joinNimChatRoom(true)
    }

    override fun leaveChannel() {
        // The cached room is kept, so joinChannel can run again without a new fetch.
        view?.stopLiveAndResetView()
        view?.leaveAgoraChannel()
        view?.registerImObserver(false)
        view?.joinNimChatRoom(false)
    }


    fun onClickMic(c: V2Member?) {
        val room = room
        // Nothing is sent when no room is cached or c is null.
        if (room != null && c != null) {
            // Sends 0 when c can speak in the current room, and 1 otherwise.
            val mute = if (room.canSpeak(c.id)) 0 else 1
            ApiClientManager.instance.getService(MelveRenApi::class.java).switchRoomStatus(room.live_id, mute)?.enqueue(object : Callback<MelveRenRoom?> {
                override fun onFailure(call: Call<MelveRenRoom?>, t: Throwable) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }

                override fun onResponse(call: Call<MelveRenRoom?>, response: Response<MelveRenRoom?>) {
                    if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) {
                        return
                    }
                    if (response.isSuccessful) {
                        val video = response.body()
                        if (video != null) {
                            // A body with an empty room_id is treated as an error payload: its
                            // code and error go to handleRoseResult, and the cache is left
                            // untouched.
                            if (StringUtils.isEmptyString(video.room_id)) {
                                ApiManager.handleRoseResult(context, "", "", null, com.daltavia.model.net.ApiResult(video.code, video.error))
                            } else {
                                this@MelveRenAuthPresenter.roomData.videoRoom = video
                                Logger2.error(TAG, "onClickMic  videoRoom = $video ")
                                view?.refreshStageVideoView(video)
                                // The value is 2 when the returned room's member has c's id, and 1
                                // otherwise, including when member is null.
                                val speak = if (video.member != null && video.member!!.id == c.id) 2 else 1
                                view?.refreshMic(video, c.id, speak)
                            }
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            })
        }
    }

    companion object {
        private const val TAG = "StrictVideoAuthActivity"
    }
}
