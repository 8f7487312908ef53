/*
 * Drives one video room screen: it fetches room data over Retrofit, stores it in roomState and
 * pushes the results to the LiveRoomView. fetchRoomInfo feeds handleRoomResult, which saves the
 * room and then either joins the channels or just refreshes the stage view. joinChannel, clickMic
 * and sendGift need roomState to already hold a room. Network callbacks check that the context or
 * activity is still valid before they touch the view. The stopRequesting flag keeps at most one
 * close request in flight.
 */
package app.velrirex

import android.content.Context
import android.os.Handler
import cn.iyidui.R
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import com.daltavia.ui.me.bean.V2Member
import api.ApiManager
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import com.daltavia.common.utils.ActivityUtils.isActivityValid
import app.gift.repository.GiftRepository
import app.live.VideoRoomRequestModule
import app.live.callback.LiveRoomView
import app.live.video.MelveRenRoomManager
import app.melveren.canSpeak
import app.util5.logWarning
import callback.ApiCallback
import melveren.MelveRenApi
import network.ApiClientManager
import router.Router
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.logging.Logger2

class MelveRenRoomPresenter(
    var view: LiveRoomView?,
    var context: Context?,
    private var fromSource: String?,
    handler: Handler?
) {
    val tag: String = "LiveVideoActivity2"
    /**
     * Holds the current room and the cached gift response; getRoom, sendGift, joinChannel and
     * clickMic all read the room from here.
     */
    var roomState: MelveRenRoomManager = MelveRenRoomManager()
    private var giftManager: VideoRoomRequestModule? = null

    /**
     * The rose gift lookup starts before giftManager is set, and its callback only touches
     * roomState and the view, not giftManager.
     */
    init {
        ExtCurrentMember.mine(context)
        initRoseGift(false)  //初始化单个玫瑰
        giftManager = VideoRoomRequestModule(context)
    }

    fun requestPage(fromSource: String, videoChat: Int) {
        ApiClientManager.instance.getService(MelveRenApi::class.java).changeRoom(fromSource, videoChat, 99).enqueueWithBaseResponse {
            onResponse = { call, result ->

            }
            onError = { call, throwable ->

            }
            onFailure = { call, result ->

            }
        }
    }

    /**
     * Returns early when the activity is gone or the fragment is released, so no view call reaches
     * a torn-down screen. showError also picks the path: true saves the room and joins the
     * channels, false saves it and only refreshes the stage video. rtc_server.which falls back to
     * "1" when it is absent.
     */
    private fun handleRoomResult(response: Response<MelveRenRoom>, showError: Boolean) {
        if (!isActivityValid(context) || view?.isReleaseFragment() == true) {
            return
        }
        view?.hideErrorMsgLayout()
        if (response.isSuccessful()) {
            response.body()?.run {
                roomState.setVideoRoom(this)
                view?.initializeOnce(this.rtc_server?.which ?: "1")
                if (showError) {
                    joinChannel()
                } else {
                    view?.refreshStageVideoView(roomState.getVideoRoom())
                }
            }
        } else {
            if (showError) {
                showRoomError(response)
            }
        }
    }

    /**
     * Picks the message in order: an errorDetail of "timeout" gives the timeout string, a dropped
     * network gives the network-break string, and otherwise the detail text itself is shown. With
     * no errorDetail, msg stays "" and the error layout gets empty text.
     */
    private fun showRoomError(response: Response<MelveRenRoom>): ApiResult? {
        val apiError = ApiErrorHandler.parseApiError(response)
        var msg: String? = ""
        apiError?.errorDetail?.run {
            msg = if ("timeout" == this) {
                context?.getString(R.string.daltavia_toast_network_timeout)
            } else if (!ConnectivityUtils.isNetworkAvailable(context)) {
                context?.getString(R.string.daltavia_toast_network_break)
            } else {
                this
            }
        }
        view?.showErrorMsgLayout(msg.toString())
        // At this point the error layout has already been shown; only the auth redirect is
        // skipped.
        if (!isActivityValid(context)) {
            return apiError
        }
        // An error code of 500621 opens the /user/Auth route and passes along the error's source.
        if (apiError != null && apiError.code == 500621) {
            Router.navigateWithParams("/user/Auth", "source" to apiError.source)
        }

        return apiError
    }

    /**
     * Set before the close call is queued and cleared in both callbacks, before the context check,
     * so a later stopLive can still run after the screen becomes invalid.
     */
    private var stopRequesting = false
    fun fetchRoomInfo(video: MelveRenRoom?, showError: Boolean) {
        Logger2.info(tag, "fetchRoomInfo :: id = ${video?.room_id ?: "null"}, from = $fromSource")
        // An empty or null room_id sends no request and leaves the view unchanged.
        if (StringUtils.isEmptyString(video?.room_id)) {
            return
        }
        view?.hideErrorMsgLayout()
        val call = ApiClientManager.instance.getService(MelveRenApi::class.java)
            .getMelveRenRoomInfo(video?.room_id)
        call?.enqueue(object : Callback<MelveRenRoom> {
            override fun onFailure(call: Call<MelveRenRoom>, t: Throwable) {
                val apiError = ApiErrorHandler.run {
                    handleException(context, t, "请求失败")
                }
                view?.hideErrorMsgLayout()
                // With showError the parsed error text is shown; otherwise the fixed "网络异常"
                // message is shown.
                if (showError) {
                    view?.showErrorMsgLayout(apiError.toString())
                } else {
                    view?.showErrorMsgLayout("网络异常")
                }
            }

            override fun onResponse(
                call: Call<MelveRenRoom>,
                response: Response<MelveRenRoom>
            ) {
                if (response.isSuccessful()) {
                    // handleRoomResult repeats the activity and release checks, so a late reply
                    // after leaving the screen is dropped there.
                    handleRoomResult(response, showError)
                } else {
                    if (showError) {
                        showRoomError(response)
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                        ApiErrorHandler.run {
                            handleResponseError(context, response)
                        }
                        view?.showErrorMsgLayout("网络异常")
                    }
                }
            }
        })
    }

    /**
     * Looks up the gift list from the cache with scene "video" and empty or zero filters. A null
     * reply is ignored. Otherwise the response is stored in roomState and its rose gift goes to
     * the view.
     */
    fun initRoseGift(isVideoRoom: Boolean) {
        GiftRepository.getGiftListWithCache(
            isVideoRoom,
            "video",
            "",
            0,
            "",
            ""
        ) { it ->
            logWarning(tag, "initSingleRoseBtn :: currGiftResponse = $it")
            if (it != null) {
                roomState.setGiftResponse(it)
                view?.initSingleRoseBtn(it.rose)
            }
        }

    }

    // 关闭房间，请求进行中时忽略重复调用
    fun stopLive(videoRoom: MelveRenRoom?, callback: ((MelveRenStopInfo?) -> Unit)?) {
        if (stopRequesting) {
            return
        }
        stopRequesting = true
        val call = ApiClientManager.instance.getService(MelveRenApi::class.java)
            .closeMelveRenRoom(videoRoom?.room_id, videoRoom?.live_id)
        call?.enqueue(object : Callback<MelveRenStopInfo> {
            override fun onFailure(call: Call<MelveRenStopInfo>, t: Throwable) {
                stopRequesting = false
                if (!ActivityUtils.isValidContext(context)) {
                    return
                }
                callback?.invoke(null)
            }

            override fun onResponse(
                call: Call<MelveRenStopInfo>,
                response: Response<MelveRenStopInfo>
            ) {
                stopRequesting = false
                if (!ActivityUtils.isValidContext(context)) {
                    return
                }
                if (response.isSuccessful()) {
                    // The callback gets the body on a 2xx reply and null on any failure or error
                    // status; it is not called at all once the context is invalid.
                    callback?.invoke(response.body())
                } else {
                    callback?.invoke(null)
                }
            }
        })
    }


    //MelveRenRoomManager 管理者
    fun getRoom(): MelveRenRoom? {
        return roomState.getVideoRoom()
    }

    /**
     * Calls hangUp with the room and live ids plus the remark; the callback hears only about a 2xx
     * reply, as onSuccess(true).
     */
    fun requestRoomAction(videoRoom: MelveRenRoom?, remark: String? = null, callback: ApiCallback<Boolean>? = null) {
        val call = ApiClientManager.instance.getService(MelveRenApi::class.java).hangUp(videoRoom?.room_id, videoRoom?.live_id, remark)
        call?.enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (response.isSuccessful()) {
                    callback?.onSuccess(true)
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {

            }

        })
    }

    fun sendGift(gift: Gift?, giftSlogan: String?, giftCallback: ApiCallback<*>?) {
        // Does nothing when no room is stored; the room is converted with converToVideoRoom before
        // giftManager sends it.
        getRoom()?.run {
            giftManager?.sendSingleGift(MelveRenRoom.converToVideoRoom(this), gift, giftSlogan, null, giftCallback)
        }
    }

    fun joinChannel() {
        if (view?.isReleaseFragment() == true) {
            return
        }
        // Without a stored room it shows the join-failed string with "暂无数据" appended and joins
        // nothing.
        if (roomState.getVideoRoom() == null) {
            view?.showErrorMsgLayout("${context?.getString(R.string.live_video_join_failed)}暂无数据")
            return
        }
        view?.joinAgoraChannel()
        // The IM observer is switched off and then on, so each join registers it from an
        // unregistered state.
        view?.registerImObserver(false)
        view?.registerImObserver(true)
        view?.joinNimChatRoom(true)
    }

    fun leaveChannel() {
        // Undoes joinChannel: it stops the live and resets the view first, then leaves Agora,
        // unregisters the IM observer and leaves the chat room.
        view?.stopLiveAndResetView()
        view?.leaveAgoraChannel()
        view?.registerImObserver(false)
        view?.joinNimChatRoom(false)
    }

    fun clickMic(currentMember: V2Member?) {
        val videoRoom = getRoom()
        if (videoRoom == null || currentMember == null) {
            return
        }
        // Sends status 0 when the member can already speak and 1 otherwise. For example, a member
        // who is speaking clicks and 0 is sent.
        val status = if (videoRoom.canSpeak(currentMember.id)) 0 else 1
        val call = ApiClientManager.instance.getService(MelveRenApi::class.java)
            .switchRoomStatus(videoRoom.live_id, status)
        call?.enqueue(object : Callback<MelveRenRoom> {
            override fun onFailure(call: Call<MelveRenRoom>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败：", t)
            }

            override fun onResponse(
                call: Call<MelveRenRoom>,
                response: Response<MelveRenRoom>
            ) {
                if (!ActivityUtils.isValidContext(context)) {
                    return
                }
                if (response.isSuccessful()) {
                    response.body()?.run {
                        // A 2xx body without a room_id is treated as an API error, and its code
                        // and error text are shown instead of updating the room.
                        if (!StringUtils.isEmptyString(this.room_id)) {
                            roomState.setVideoRoom(this)
                            Logger2.info(tag, "onClickMic  videoRoom = $this ")
                            view?.refreshStageVideoView(this)
                            // 更新点击状态
                            val clickStatus =
                                if (this.member != null && this.member?.id == currentMember.id) 2
                                else 1
                            view?.refreshMic(this, currentMember.id, clickStatus)
                        } else {
                            ApiManager.showApiResultError(context, "", com.daltavia.model.net.ApiResult(this.code, this.error))
                        }
                    }
                } else {
                    // Non-2xx replies go to the shared response handler; the stored room is left
                    // unchanged.
                    ApiManager.handleResponseSimple(context, response)
                }
            }
        })

    }

}
