/*
 * Drives a video room screen. It fetches room details and gift lists through Retrofit services,
 * keeps the results in a MelveRenRoomManager and tells the StrictFlashView what to show.
 * fetchRoomInfo loads the room, and on success handleRoomResponse stores it, initializes the view
 * with the room's RTC server value, and then either joins the RTC and IM channels or only
 * refreshes the stage. toggleMic flips the member's speaking status and refreshes the stage and
 * mic views from the returned room. handleRoomResponse and the toggleMic callback first check that
 * the screen is still alive, because responses arrive asynchronously.
 */
package app.livevideo

import android.content.Context
import android.os.Handler
import com.daltavia.common.utils.ActivityUtils
import api.ApiManager
import api.callback.ApiErrorHandler
import app.gift.repository.GiftRepository
import app.live.VideoRoomRequestModule
import app.live.video.MelveRenRoomManager
import app.melveren.canSpeak
import app.strict.api.QuickRoomApi
import app.util5.logWarning
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.me.bean.V2Member
import app.strictvideo.StrictFlashView
import app.logging.Logger2
import melveren.MelveRenApi
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import app.priderex.MelveRenRoomSource

class MelveRenPresenter(
    view: StrictFlashView?,
    context: Context?,
    from: String?,
    handler: Handler?) : MelveRenRoomSource {

    /**
     * Used as the log tag for every log line written here.
     */
    val tag: String = "LiveVideoActivity2"

    var view: StrictFlashView? = view

    var context: Context? = context

    var from: String? = from

    /**
     * Holds the current room and gift response; room below reads from it.
     */
    var roomModel: MelveRenRoomManager =
        MelveRenRoomManager()

    /**
     * Reflects whatever handleRoomResponse or toggleMic last stored, and is null until a room has
     * been loaded.
     */
    override val room: MelveRenRoom?
        get() = roomModel.videoRoom



    /**
     * The flag goes straight through as the first argument of getGiftListWithCache, with the
     * "video" scene and empty or zero values for the rest. A null response is only logged. A
     * non-null one is stored and its rose entry initializes the single rose button.
     */
    fun fetchGiftInfo(boolean: Boolean) {
        GiftRepository.getGiftListWithCache(
            boolean,
            "video",
            "",
            0,
            "",
            ""
        ) { giftResponse: GiftResponse? ->
            logWarning(
                tag,
                "initSingleRoseBtn :: currGiftResponse = $giftResponse"
            )
            if (giftResponse != null) {
                roomModel.setGiftResponse(giftResponse)
                view?.initSingleRoseBtn(giftResponse.rose)
            }
        }
    }

    /**
     * Sends the room and live ids with the action and extra through QuickRoomApi. RoomNoopCallback
     * drops the outcome, so callers get no success or error signal.
     */
    fun reportRoomAction(room: MelveRenRoom?, action: String?, extra: String?) {
        ApiClientManager.instance
            .getService(QuickRoomApi::class.java)
            .postRoomAction(room?.room_id, room?.live_id, action, extra)
            .enqueue(RoomNoopCallback())
    }

    /** The tree names no endpoint for this. */
    fun reportRoomEvent(room: MelveRenRoom?, fromRoomId: String?, fromLiveId: String?) {
        Logger2.info(tag, "reportRoomEvent :: id = ${room?.room_id}, fromRoomId = $fromRoomId, fromLiveId = $fromLiveId")
    }

    /**
     * Asks QuickRoomApi to hang up using the room and live ids, and runs onSuccess only on a
     * successful HTTP response. Failures and error responses pass silently.
     */
    fun requestRoomExit(room: MelveRenRoom?, reason: String? = null, onSuccess: (() -> Unit)? = null) {
        val body = ApiClientManager.instance
            .getService(QuickRoomApi::class.java)
            .hangupQuickRoom(room?.room_id, room?.live_id)
        // When the service returns no call, nothing is sent and onSuccess never runs.
        body?.enqueue(InvokeOnSuccessCallback(onSuccess))
    }

    /**
     * showError does double duty. It selects detailed or generic error text, and it is passed to
     * handleRoomResponse as join. So fetchRoomInfo(room, true) joins the channels on success,
     * while fetchRoomInfo(room, false) only refreshes the stage view.
     */
    override fun fetchRoomInfo(room: MelveRenRoom?, showError: Boolean) {
        Logger2.info(tag,"fetchRoomInfo :: id = ${room?.room_id ?: "null"}, from = $from")
        // Without a room id there is nothing to request, so the method returns with the UI
        // untouched.
        if (StringUtils.isEmptyString(room?.room_id)) {
            return
        }

        // Clears any earlier error so a stale message does not stay up while the request is in
        // flight.
        view?.hideErrorMsgLayout()
        ApiClientManager.instance
            .getService(MelveRenApi::class.java)
            .getMelveRenRoomInfo(room?.room_id)?.enqueue(object : Callback<MelveRenRoom> {
                override fun onResponse(
                    call: Call<MelveRenRoom>,
                    response: Response<MelveRenRoom>
                ) {
                    if (response.isSuccessful) {
                        handleRoomResponse(response, showError)
                    } else {
                        // Error responses go to handleRequestError when showError is true, which
                        // shows the parsed detail and may route to auth. Otherwise the generic
                        // network-error text is shown.
                        if (showError) {
                            handleRequestError(response)
                        } else {
                            ApiErrorHandler.handleResponseError(context, response)
                            ApiErrorHandler.handleResponseError(context, response)
                            view?.showErrorMsgLayout("网络异常")
                        }
                    }
                }

                // handleException supplies the message, falling back to the given default. Only
                // the showError branch displays it; the other branch shows the generic text.
                override fun onFailure(call: Call<MelveRenRoom>, t: Throwable) {
                    val errorMsg = ApiErrorHandler.run {
                        handleException(context, t, "请求失败")
                    }
                    view?.hideErrorMsgLayout()
                    if (showError) {
                        view?.showErrorMsgLayout("$errorMsg")
                    } else {
                        view?.showErrorMsgLayout("网络异常")
                    }
                }
            })
    }

    /**
     * Chooses the message from the parsed error. A null errorDetail gives an empty message,
     * "timeout" gives the timeout string resource, no connectivity gives the network-break
     * resource, and anything else shows the detail as is.
     */
    private fun handleRequestError(response: Response<MelveRenRoom>): ApiResult? {
        val responseError = ApiErrorHandler.parseApiError(response)
        val errorMsg = if (responseError?.errorDetail != null) {
            if ("timeout" == responseError.errorDetail) {
                context?.getString(cn.iyidui.R.string.daltavia_toast_network_timeout)
            } else if (!ConnectivityUtils.isNetworkConnected(context)) {
                context?.getString(cn.iyidui.R.string.daltavia_toast_network_break)
            } else {
                responseError.errorDetail
            }
        } else ""
        view?.showErrorMsgLayout("$errorMsg")
        // Auth routing is skipped once the activity is gone, but the parsed error is still
        // returned.
        if (!ActivityUtils.isActivityAlive(context)) {
            return responseError
        }
        // Error code 500621 opens /user/Auth, carrying the error's source along.
        if (responseError?.code == 500621) {
            Router.navigateWithParams("/user/Auth", "source" to responseError.source)
        }

        return responseError
    }

    /**
     * join decides whether a successful load enters the channels or only redraws the stage. A null
     * body leaves everything as it was, apart from the hidden error layout.
     */
    private fun handleRoomResponse(response: Response<MelveRenRoom>, join: Boolean) {
        // Returns early so a late response never touches a destroyed activity or a released
        // fragment.
        if (!ActivityUtils.isActivityAlive(this.context) || view?.isReleaseFragment() == true) {
            return
        }
        view?.hideErrorMsgLayout()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // The room is stored before the view calls because joinChannel refuses to run when
                // roomModel.videoRoom is null, and the refresh reads the stored room.
                roomModel.setVideoRoom(body)
                // A room with no rtc_server, or no which value, falls back to "1".
                view?.initializeOnce(body.rtc_server?.which ?: "1")
                if (join) {
                    joinChannel()
                } else {
                    view?.refreshStageVideoView(roomModel.videoRoom)
                }
            }
        } else {
            if (join) {
                handleRequestError(response)
            }
        }
    }

    /**
     * Fetches the member in the "room" context for this room, with the "strict_auth" source and 1.
     * On success the body, which may be null, goes to the view; failures are ignored.
     */
    fun updateMemberInfo(room: MelveRenRoom?, id: String?) {
        ApiManager.getInstance().getMemberInfo(id, "room", room?.room_id, "strict_auth", 1)
            .enqueue(object : Callback<V2Member> {
                override fun onResponse(
                    call: Call<V2Member>?,
                    response: Response<V2Member>?
                ) {
                    if (response != null && response.isSuccessful) {
                        view?.onMemberInfoUpdate(response.body())
                    }
                }

                override fun onFailure(call: Call<V2Member>?, t: Throwable?) {

                }
            })
    }

    override fun joinChannel() {
        if (view?.isReleaseFragment() == true) {
            return
        }

        // A missing room shows the join-failed string with "暂无数据" appended, and nothing is joined.
        if (roomModel.videoRoom == null) {
            view?.showErrorMsgLayout(
                context?.getString(cn.iyidui.R.string.live_video_join_failed)
                .toString() + "暂无数据")
            return
        }
        // 加入 rtc 房间
        view?.joinAgoraChannel()
        // 注册观察者
        view?.registerImObserver(false)
        // The false call, which leaveChannel also uses to unregister, runs right before the true
        // call, so registration starts from an unregistered state.
        view?.registerImObserver(true)
        // 加入 im 房间
        view?.joinNimChatRoom(true)
    }

    /**
     * Undoes joinChannel in the same RTC, observer and IM order. It first stops the live stream
     * and resets the view.
     */
    override fun leaveChannel() {
        view?.stopLiveAndResetView()
        // 离开 rtc 房间
        view?.leaveAgoraChannel()
        // 取消注册观察者
        view?.registerImObserver(false)
        // 离开 im 房间
        view?.joinNimChatRoom(false)
    }

    /**
     * Both a loaded room and a member are required; otherwise the method does nothing.
     */
    fun toggleMic(v2Member: V2Member?) {
        val room = room ?: return
        if (v2Member == null) return
        // The status sent is the opposite of the current one. A member who can speak now sends 0,
        // and one who cannot sends 1.
        val newStatus = if (!room.canSpeak(v2Member.id)) 1 else 0
        ApiClientManager.instance.getService(MelveRenApi::class.java)
            .switchRoomStatus(room.live_id, newStatus)?.enqueue(object : Callback<MelveRenRoom> {
                override fun onResponse(call: Call<MelveRenRoom>,
                                        response: Response<MelveRenRoom>) {
                    if (!ContextUtils.isActivityValid(context)) {
                        return
                    }
                    if (response.isSuccessful) {
                        val videoRoom = response.body()
                        // A successful response with no body is dropped without any message.
                        if (videoRoom == null) {
                            return
                        }
                        // A returned room with an empty room_id carries an error. Its code and
                        // error are wrapped in an ApiResult and passed to handleRoseResult instead
                        // of being stored.
                        if (!StringUtils.isEmptyString(videoRoom.room_id)) {
                            roomModel.setVideoRoom(videoRoom)
                            Logger2.info(tag, "onClickMic  videoRoom = $videoRoom ")
                            view?.refreshStageVideoView(videoRoom)
                            val roleStatus =
                                if (videoRoom.member != null && videoRoom.member!!.id == v2Member.id) 2 else 1
                            view?.refreshMic(videoRoom, v2Member.id, roleStatus)
                        } else {
                            ApiManager.handleRoseResult(context, "", "", null,
                                com.daltavia.model.net.ApiResult(videoRoom.code, videoRoom.error))
                        }
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<MelveRenRoom>, t: Throwable) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            })
    }

    /**
     * Used by reportRoomAction; it ignores both responses and failures.
     */
    class RoomNoopCallback : Callback<ApiResult> {
        override fun onResponse(call: Call<ApiResult>,
                                response: Response<ApiResult>) {
        }

        override fun onFailure(call: Call<ApiResult>,
                               t: Throwable) {
        }
    }

    /**
     * Runs the callback only for a 2xx response. Error responses and transport failures are both
     * ignored.
     */
    class InvokeOnSuccessCallback(
            private val onSuccess: (() -> Unit)?
    ) : Callback<ApiResult> {

        override fun onResponse(call: Call<ApiResult>,
                                response: Response<ApiResult>) {
            if (response.isSuccessful) {
                onSuccess?.invoke()
            }
        }

        override fun onFailure(call: Call<ApiResult>,
                               t: Throwable) {
        }
    }

    /**
     * This block comes after every property initializer, so roomModel already exists when the
     * fetchGiftInfo callback stores a gift response into it.
     */
    init {
        ExtCurrentMember.mine(this.context)
        // 初始化道具配置数据
        fetchGiftInfo(false)

        VideoRoomRequestModule(this.context)
    }

}
