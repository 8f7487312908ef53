/*
 * Drives one PK live room screen. It asks the server for room data through PkLiveRequests and
 * PkLiveService, keeps the returned PkLiveRoom in a VideoRoomManager, and hands each result to the
 * LiveRoomView. fetchRoomInfo is the entry path: its success handler stores the room, may join the
 * RTC and IM channels, starts the PK status, strict member and manager list requests, and reports
 * a join once per controller. Later seat, KTV and mute calls read currentRoom from roomState,
 * which stays null until one of those success callbacks stores a room. Strict-mode member lists
 * are refreshed in a loop in which a shared AtomicInteger and a one-thread scheduler merge
 * overlapping requests.
 */
package app.live.member

import android.content.Context
import android.os.Handler
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.live.room.VideoRoomManager
import app.pklive.repository.PkLiveRequests
import app.pklive.repository.PkVisitorApi
import app.pklive.repository.LeaveRoomCallback
import app.pklive.room.findLiveMemberEntry
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isVideoHallMode
import app.util.ToastUtils
import app.util5.GlobalConfigHolder
import api.callback.enqueueWithBaseResponse
import api.callback2.ApiResultCallback
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ApiResult
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import live.room.view.LiveRoomView
import com.daltavia.common.utils.ActivityUtils
import network.ApiClientManager
import app.common3.ResultCode
import pk.dalsano.api.PkLiveService
import router.Router
import app.logging.Logger2
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The handler argument is accepted but never stored or used below; view and context are mutable
 * and nullable, so every view call is written with ?. and quietly does nothing once they are
 * cleared.
 */
class PkLiveController(
    var view: LiveRoomView?,
    var context: Context?,
    val fromPage: String?,
    handler: Handler?
) {

    var paused = false
    // 是否已向服务端上报加入房间
    var sessionJoined = false
    // 当前用户是否被禁言
    var muted = false
    // 是否为视频模式，转为语音厅后为 false
    var videoModeOn = true
        private set
    val logTag = PkLiveController::class.java.simpleName

    /**
     * Writing scene also copies the value into roomApi.sessionId, so later requests made through
     * roomApi carry it.
     */
    var scene: String? = null
        set(value) {
            field = value
            roomApi.sessionId = value
        }

    // 房间状态管理器，持有 currentRoom
    @get:JvmName("roomStateValue")
    var roomState: VideoRoomManager = VideoRoomManager()
        private set

    /**
     * Same object as the roomState property, whose getter is renamed for Java callers so that this
     * explicit getter keeps the plain name.
     */
    fun getRoomState(): VideoRoomManager = roomState

    fun setVideoMode(videoMode: Boolean) {
        videoModeOn = videoMode
    }

    /**
     * Counts strict member refresh requests since the last fetch started; only
     * refreshStrictMembers and onRefreshTimer change it.
     */
    private val refreshCounter = AtomicInteger(0)

    /**
     * May be null, in which case scheduleRefresh falls back to its default delay.
     */
    private val config = GlobalConfigHolder.v3Config
    private val roomApi = PkLiveRequests(context)

    init {
        ExtCurrentMember.mine(context)
    }

    /**
     * The counter starts at 1 and is incremented before use, so the first thread is named with
     * suffix #2, the next with #3.
     */
    private val threadFactory = object : ThreadFactory {
        private val counter = AtomicInteger(1)
        override fun newThread(runnable: Runnable): Thread {
            counter.incrementAndGet()
            return Thread(runnable, "$logTag#$counter")
        }
    }

    // One thread, which ends after a second without work, so no thread outlives the room.
    private val scheduler: ScheduledExecutorService =
        ScheduledThreadPoolExecutor(1, threadFactory).apply {
            // The keep-alive must be positive before allowCoreThreadTimeOut(true) is called, or
            // the executor throws IllegalArgumentException, so these two lines must stay in this
            // order.
            setKeepAliveTime(1, TimeUnit.SECONDS)
            allowCoreThreadTimeOut(true)
        }

    val currentRoom: PkLiveRoom?
        get() = roomState.currentRoom

    /**
     * Only checks the fetch outcome; the room is not stored in roomState here, and on failure the
     * callback is simply never called.
     */
    fun openRoom(
        room: PkLiveRoom?,
        callback: (() -> Unit)? = null
    ) {
        roomApi.fetchRoomInfo(room) { success ->
            if (success) {
                callback?.invoke()
            }
        }
    }

    fun notifyRoomEvent(reason: String?) {
        // The response is ignored through the empty lambda.
        roomApi.downMic(roomState.currentRoom, reason) {}
    }

    fun reportRoomType(room: PkLiveRoom?) {
        // Branches are tried in order and the first matching mode wins; a null room or one
        // matching no mode is reported as PK_VIDEO_ROOM.
        val roomType =
            when {
                room != null && room.isAudioHallMode() -> RoomTypeTracker.RoomType.PK_AUDIO_HALL_ROOM
                room != null && room.isAudioPkMode() -> RoomTypeTracker.RoomType.PK_AUDIO_ROOM
                room != null && room.isVideoHallMode() -> RoomTypeTracker.RoomType.PK_VIDEO_HALL_ROOM
                room != null && room.isEvvaNixMode() -> RoomTypeTracker.RoomType.PK_VIDEO_STRICT_ROOM
                else -> RoomTypeTracker.RoomType.PK_VIDEO_ROOM
            }
        RoomTypeTracker.instance.apply {
            this.roomType = roomType
            this.roomId = room?.room_id
        }
        PageTracker.instance.setPage(PageTracker.PageType.ROOM.value)
    }

    fun loadAvatarGiftEffect() {
        // Strict (EvvaNix) rooms skip avatar effects; the view is only touched when both ext and
        // members_map arrive non-null.
        if (roomState.currentRoom?.isEvvaNixMode() == true) return
        roomApi.fetchPkRoomExt(roomState.currentRoom) { ext ->
            ext?.let {
                it.members_map?.let { members -> view?.refreshAvatarGiftEffect(members) }
            }
        }
    }

    private fun scheduleRefresh() {
        // The delay comes from the strict room config, defaulting to 1000 ms if the config or any
        // field on the way is null.
        val duration = config?.live_strict_room_config?.refresh_time ?: 1000L
        // The task runs on the scheduler thread, not the main thread, so onRefreshTimer and the
        // fetch it may start begin off the UI thread.
        scheduler.schedule(
            Runnable { onRefreshTimer() },
            duration,
            TimeUnit.MILLISECONDS
        )
    }

    // ── KTV ──────────────────────────────────────────────────────────────────

    val ktvProgram: VideoKtvProgram?
        get() = roomState.ktvProgram

    fun applyKtvProgram(program: VideoKtvProgram?) {
        roomState.ktvProgram = program
        view?.refreshKtvView()
    }

    // 加入 RTC 频道与 IM 聊天室
    fun joinRoomChannels() {
        // A released fragment or a missing room stops the join before any channel call.
        if (view?.isReleaseFragment() == true) {
            return
        }
        if (roomState.currentRoom == null) {
            view?.showErrorMsgLayout(
                "${context?.getString(cn.iyidui.R.string.live_video_join_failed)}暂无数据"
            )
            return
        }
        view?.joinAgoraChannel()
        // The observer is first called with false, as leaveRoomChannels does, and only then with
        // true.
        view?.registerImObserver(false)
        view?.registerImObserver(true)
        view?.joinNimChatRoom(true)
    }

    // 离开房间，服务端确认后上报离开
    fun leaveRoom(room: PkLiveRoom?) {
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .leavePk(room?.room_id, room?.live_id)
            .enqueue(LeaveRoomCallback(null, roomApi, room))
    }

    // 关闭直播间（让出主持麦位），成功后回调
    fun closeLive(room: PkLiveRoom?, onClosed: (() -> Unit)?) {
        // The seat is the first element of the current member's entry in the room; it is null when
        // the member holds no seat, and it is passed on as is.
        val seat = room?.findLiveMemberEntry(ExtCurrentMember.mine(context).id)?.first
        roomApi.closePkRoom(room?.room_id, seat, room?.live_id, onClosed, null)
    }

    // 按成员所在麦位请求下麦，成功后刷新麦位
    fun leaveMic(memberId: String?) {
        val room = roomState.currentRoom ?: return
        // The seat is looked up from memberId in the stored room, and the server's returned room
        // replaces it on success.
        roomApi.downMic(room, room.findLiveMemberEntry(memberId)?.first) { video ->
            roomState.setVideoRoomWithSame(video, "leaveMic")
            view?.refreshStageVideoView(video)
        }
    }

    // 停止直播并离开 RTC 频道与 IM 聊天室
    fun leaveRoomChannels() {
        // Undoes joinRoomChannels: live output and RTC first, then IM observer and chat room.
        view?.stopLiveAndResetView()
        view?.leaveAgoraChannel()
        view?.registerImObserver(false)
        view?.joinNimChatRoom(false)
    }

    private fun showJoinError(result: ApiResult?, fallbackMsg: String?) {
        // Nothing is shown once the activity is gone.
        if (!ActivityUtils.isActivityAlive(context)) return
        // Example: an errorDetail of "timeout" shows the timeout string even while offline,
        // because that branch is tested before the network check; no errorDetail at all always
        // uses fallbackMsg.
        val msg = when {
            result?.errorDetail == null -> fallbackMsg
            "timeout" == result?.errorDetail -> context?.getString(cn.iyidui.R.string.daltavia_toast_network_timeout)
            !ConnectivityUtils.isNetworkAvailable(context) -> context?.getString(cn.iyidui.R.string.daltavia_toast_network_break)
            else -> fallbackMsg
        }
        // A null msg is turned by toString into the text "null".
        view?.showErrorMsgLayout(msg.toString())
        // The error layout stays visible and the auth route is opened in addition, with the
        // result's source as parameter.
        if (result?.code == 500621) {
            Router.navigateWithParams("/user/Auth", "source" to result.source)
        }
    }

    // 房间信息获取成功后刷新界面，需要时加入频道并刷新成员、PK 状态与管理员列表
    private fun doVideoRoomSuccess(room: PkLiveRoom?, callChannel: Boolean) {
        if (!ActivityUtils.isActivityAlive(context)) return
        if (view?.isReleaseFragment() == true) {
            return
        }
        view?.hideErrorMsgLayout()
        room?.let {
            roomState.setVideoRoomWithSame(it, "doVideoRoomSuccess")
            // The RTC server's which value is used when present, otherwise "1".
            view?.initializeOnce(room.rtc_server?.which ?: "1")
            if (callChannel) {
                joinRoomChannels()
            } else {
                // Without a channel join only the stage is redrawn, from the room just stored.
                roomState.currentRoom?.let { view?.refreshStageVideoView(it) }
            }
        }
        if (callChannel) {
            // Runs only for strict rooms, since refreshStrictMembers returns early otherwise.
            refreshStrictMembers()
        }
        // A null room also passes this check, so PK status is requested for every non-strict case.
        if (room?.isEvvaNixMode() != true) {
            roomApi.fetchPkStatus(room) { pkStatus ->
                view?.refreshPkStatus(pkStatus)
            }
        }
        // Called on every success; strict rooms are filtered inside refreshManagerMembers.
        refreshManagerMembers()
    }

    // 向服务端请求房间详情，成功后刷新房间，首次进入时上报加入
    fun fetchRoomInfo(
        room: PkLiveRoom?,
        open: Boolean,
        pullRtm: Boolean = false,
        password: String? = null,
        giftType: String = "",
        giftId: String = "",
        giftNum: String = "",
        reason: String = "",
        callback: ((PkLiveRoom) -> Unit)? = null
    ) {
        Logger2.info(
            logTag,
            "fetchRoomInfo :: id =  ${room?.room_id} from =  $fromPage  reason = $reason"
        )
        // A null or empty room_id makes the whole call a no-op, including the error layout reset.
        if (StringUtils.isEmptyString(room?.room_id)) return
        view?.hideErrorMsgLayout()
        // Open requests send 0 plus the password; other requests send 1 and no password.
        roomApi.createPkLive(
            room?.room_id,
            if (open) 0 else 1,
            room?.mode,
            if (open) password else null,
            giftId,
            giftType,
            giftNum,
            onSuccess = { video ->
                if (open && room?.mode != video.mode && fromPage == BaseLiveRoomActivity.pageName()) {
                    // Seen only when opening from the BaseLiveRoomActivity page and the server
                    // reports another mode; callback and state updates are skipped.
                    view?.showErrorMsgLayout("房间已关闭")
                    return@createPkLive
                }
                callback?.invoke(video)
                doVideoRoomSuccess(video, open || pullRtm)
                if (open && !sessionJoined) {
                    // The join is reported only on the first open; the flag is set right after
                    // sending, so a second open arriving before the reply does not report again.
                    roomApi.startPkMatch(
                        "", "join",
                        room?.room_id,
                        room?.recom_id,
                        room?.mode,
                        video.member?.id,
                    ) { sessionId ->
                        video.session_id = sessionId
                        // The session id from the join reply is written onto the room before it is
                        // stored again.
                        roomState.setVideoRoomWithSame(video)
                    }
                    sessionJoined = true
                }
            },
            onFail = { result: ApiResult?, message: String? ->
                if (fromPage == BaseLiveRoomActivity.pageName() && message == "密码错误") {
                    // On that page a wrong-password reply is replaced by a locked-room hint; any
                    // other failure shows the server message.
                    showJoinError(result, "该房间已上锁，请继续滑动！")
                } else {
                    showJoinError(result, message)
                }
            }
        )
    }

    // 向服务端请求切换麦位（传入目标 member_id）
    fun switchMic(memberId: String?) {
        // Needs a stored room and a non-empty memberId; otherwise no request is sent.
        val room = roomState.currentRoom ?: return
        if (StringUtils.isEmptyString(memberId)) return
        roomApi.switchMic(room, memberId) { video ->
            roomState.setVideoRoomWithSame(video, "switchMic")
            view?.refreshStageVideoView(video)
        }
    }

    // K 歌操作，通过 request_type 区分，成功后清空当前节目
    fun submitKtvCommand(requestType: String?, programId: String?) {
        roomApi.requestWithSession(
            roomState.currentRoom?.room_id,
            requestType,
            programId,
            object : ApiResultCallback<com.daltavia.model.net.ApiResult, Any>(context) {
                override fun onIResult(
                    body: com.daltavia.model.net.ApiResult?,
                    error: com.daltavia.model.net.ApiResult?,
                    code: Int
                ): Boolean {
                    // Only the success code clears the program; on failure the current program and
                    // view are left untouched.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        applyKtvProgram(null)
                    }
                    return false
                }
            }
        )
    }

    // K 歌节目请求，成功后更新当前节目，失败时提示服务端返回的错误
    fun submitKtvProgram(requestType: String?, programId: String?, extra: String?) {
        roomApi.fetchKtvProgram(
            roomState.currentRoom?.room_id,
            requestType,
            programId,
            extra,
            object : ApiResultCallback<VideoKtvProgram, Any>(context) {
                override fun onIResult(
                    body: VideoKtvProgram?,
                    error: com.daltavia.model.net.ApiResult?,
                    code: Int
                ): Boolean {
                    // Both the transport code and body.code must indicate success; a failed body
                    // with a non-empty error is shown as a toast, anything else stays silent.
                    if (code == ResultCode.SUCCESS_CODE.code && body != null && body.code == 0) {
                        applyKtvProgram(body)
                    } else if (body != null && !StringUtils.isEmptyString(body.error)) {
                        ToastUtils.show(body.error)
                    }
                    return true
                }
            }
        )
    }

    // 切换快聊禁言状态，成功后回调新的状态
    fun syncMuteState(onSuccess: (isMuted: Boolean) -> Unit) {
        // Sends the current state, 1 while muted and 0 otherwise; the local flag is flipped only
        // in the response handler.
        val target = if (muted) 1 else 0
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .operateForbidQuickChat(
                roomState.currentRoom?.room_id,
                roomState.currentRoom?.live_id,
                "",
                target
            )?.enqueueWithBaseResponse(true) {
                onResponse = { _, _ ->
                    muted = !muted
                    onSuccess(muted)
                }
            }
    }

    // 请求管理员列表，若返回有效数据则更新房间管理员信息并刷新视图
    fun refreshManagerMembers() {
        // 此模式下不请求管理员列表
        if (roomState.currentRoom?.isEvvaNixMode() == true) return
        roomApi.fetchPkManagerList(
            roomState.currentRoom?.room_id,
            roomState.currentRoom?.mode,
            { managerModel ->
                managerModel?.members?.let { members ->
                    roomState.currentRoom?.manager_members = members
                    // The list is written into the stored room and the view is refreshed only when
                    // members is non-null.
                    view?.refreshManagerView(members)
                }
            },
            {
                // 错误不影响 UI
            }
        )
    }

    // 请求嘉宾与访客列表，回调最多 3 个头像及总人数
    fun loadVisitorAvatars(
        onLoaded: ((
            avatars: ArrayList<String>,
            totalCount: Int
        ) -> Unit)?
    ) {
        // Runs only for strict rooms, unlike the other loaders, which skip them.
        if (roomState.currentRoom?.isEvvaNixMode() != true) return
        PkVisitorApi().fetchVisitorMembers(
            roomState.currentRoom?.room_id ?: "",
            onSuccess = { visitors ->
                val count =
                    (visitors?.guest_members?.size ?: 0) + (visitors?.visitor_members?.size ?: 0)
                val avatars = arrayListOf<String>().apply {
                    // Guests are taken first, then visitors, stopping at three avatars; a null URL
                    // skips only that entry. Example: guests with URLs [null, a] and visitors [b,
                    // c, d] give avatars [a, b, c] and a count of 5.
                    visitors?.guest_members?.forEach { if (size < 3) add(it.avatar_url ?: return@forEach) }
                    if (size < 3) visitors?.visitor_members?.forEach { if (size < 3) add(it.avatar_url ?: return@forEach) }
                }
                onLoaded?.invoke(avatars, count)
            },
            onFail = {
                // 错误不影响 UI
            }
        )
    }

    // 自增 refreshCounter，计数为 1 时请求成员列表，完成后安排下一次刷新
    fun refreshStrictMembers(delay: Boolean = false) {
        if (roomState.currentRoom?.isEvvaNixMode() != true) return
        // Only the call that moves the counter from 0 to 1 fetches; calls made while a fetch or
        // its wait is pending just raise the count.
        if (refreshCounter.addAndGet(1) == 1) {
            roomApi.fetchStrictMembers(
                roomState.currentRoom?.room_id
            ) { member ->
                member?.refreshAll = delay
                member?.video_members?.let { videoMembers ->
                    roomState.setVideoMembers(videoMembers)
                }
                view?.refreshStrictVideoMembers(member)
                // The next timer is armed only after the reply arrives, so the counter stays
                // raised until this callback runs.
                scheduleRefresh()
            }
        }
    }

    // 定时器到期时计数减一，若期间还有刷新请求则将计数重置为 0 并再次请求
    private fun onRefreshTimer() {
        // Example: three requests leave the counter at 3; the timer lowers it to 2, which is still
        // positive, so it is reset to 0 and refreshStrictMembers raises it to 1 and fetches again.
        // With one request it drops to 0 and the loop stops.
        if (refreshCounter.addAndGet(-1) > 0) {
            refreshCounter.set(0)
            refreshStrictMembers()
        }
    }
}
