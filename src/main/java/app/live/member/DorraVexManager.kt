/*
 * Keeps one process-wide floating overlay for a PK live room and holds that room's RTC and IM
 * presenters while it shows. createAndShow detaches the presenters from their screen views, caches
 * the newest ten IM messages, and on first use builds the window, the mute controller, the
 * membership helpers and two scene lookup tables, then draws the room tips. destroy removes the
 * window and, for a full teardown, calls stopLive, reconciles the user's seat with the room and
 * calls reset to drop the shared state. interceptMic and interceptUnmic read the tables and the
 * user's seat while the window shows. initLifecycle registers once for activity-driven hide,
 * refresh and destroy callbacks.
 */
package app.live.member

import app.callback4.StateListener
import app.liveroom.LiveBlockType
import app.liveroom.LiveRestrictedType
import app.pklive.room.canUserSpeak
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isAudioHallMode
import app.pklive.room.isLiveMember
import app.pklive.room.isOwner
import app.melveren.isProcessing
import app.util.CommonModule
import app.util.ToastUtils
import app.util5.LiveRoomHelper
import com.luck.picture.lib.PictureSelectorActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.yalantis.ucrop.UCropActivity
import com.daltavia.business.moment.ui.activity.MomentPreviewActivity
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.group.floatview.FloatViewLifecycle
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.avatar.BeautyCameraActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.activity.VideoFullScreenActivity
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import text.isNullOrBlankLiteral
import mute.RtcMuteController
import floatview.DorraVexWindow
import live.room.view.LiveOverlayView
import membership.BackgroundPlaySetting
import membership.PkRoomMembership
import live.LiveKeys
import app.logging.Logger2
import live.group.tag.OverlayPermissionChecker

/**
 * PK直播浮层窗口
 */
object DorraVexManager {

    private val TAG = DorraVexManager::class.java.simpleName

    /**
     * The overlay window: isShowing is true exactly while this is non-null. createAndShow sets it
     * and destroy clears it.
     */
    private var floatView: LiveOverlayView? = null

    /**
     * Passed to DorraVexWindow only when a window is built, so a change affects only later
     * windows.
     */
    private var floatMode = 0

    /**
     * Set once by initLifecycle, which returns early while it is non-null. reset never clears it.
     */
    private var lifecycle: FloatViewLifecycle? = null
    // mic & view
    private var micController: RtcMuteController? = null
    /**
     * Built with the room at creation time. updateFloatVisibility hands it the latest room before
     * each membership check.
     */
    private var pkLinkHelper: PkRoomMembership? = null
    /**
     * A second membership check. If either this or pkLinkHelper reports membership, remote audio
     * stays muted.
     */
    private var interceptor: BackgroundPlaySetting? = null

    /**
     * getPkRoom and isOnMic read the room through this presenter, so after reset they return null
     * and false.
     */
    var pkPresenter: LiveRtcManager? = null
        private set
    var otherPresenter: PkLiveImPresenter? = null
        private set

    // float cache im messages
    var recentMessages: ArrayList<Any>? = null
        private set
    /**
     * Snapshot of the current user, refreshed by createAndShow. Every seat check and room-change
     * toast compares against its id.
     */
    private var mine: CurrentMember = ExtCurrentMember.mine(CommonModule.getContext())

    // intercepts
    private val micInterceptScenes = HashMap<Int, LiveBlockType>()
    /**
     * These two maps go from scene code to enum entry. Both are filled from every enum value when
     * a window is built and emptied by reset. While they are empty, both intercept methods return
     * false.
     */
    private val unmicInterceptScenes = HashMap<Int, LiveRestrictedType>()

    /**
     * 获取PK房间对象
     */
    fun getPkRoom(): PkLiveRoom? = pkPresenter?.getPresenter()?.currentRoom

    /**
     * Keeps the newest ten messages, oldest at index 0. With ten stored, the first is removed
     * before the add, so an 11th message evicts the 1st. The call is ignored when no window shows
     * or the list is null.
     */
    fun addRecentMessage(msgBean: MessageBean<CustomMsg>?) {
        if (isShowing() && msgBean != null) {
            recentMessages?.apply {
                while (size >= 10) removeAt(0)
                add(msgBean)
            }
        }
    }

    /**
     * 创建并显示浮层窗口
     */
    fun createAndShow(
        rtcManager: LiveRtcManager?,
        imPresenter: PkLiveImPresenter?,
        messages: ArrayList<Any>?
    ) {
        val context = CommonModule.getContext()
        mine = ExtCurrentMember.mine(context)
        // The cache is created before the permission check, so it exists even when the method
        // returns without a window.
        recentMessages = arrayListOf()
        // Without overlay permission nothing else runs. The presenters stay attached to their
        // views and isShowing stays false.
        if (!OverlayPermissionChecker.canDrawOverlays(context)) {
            return
        }
        // Clearing the views, the listener and the dialog set, and switching to the CommonModule
        // context, leaves later presenter callbacks with no screen view to reach.
        rtcManager?.apply {
            setView(null)
            bindListener(null)
            getPresenter()?.apply {
                view = null
                this.context = context
            }
        }
        imPresenter?.apply {
            this.context = context
            liveView = null
            setDialogSet(null)
            livePresenter?.apply {
                view = null
                this.context = context
            }
        }
        this.pkPresenter = rtcManager
        this.otherPresenter = imPresenter
        if (!messages.isNullOrEmpty()) {
            // Only the tail is copied. With 25 messages, subList(15, 25) keeps indices 15 to 24.
            if (messages.size > 10) {
                recentMessages?.addAll(messages.subList(messages.size - 10, messages.size))
            } else {
                recentMessages?.addAll(messages)
            }
        }
        // A repeated call while a window exists reuses the window and its helpers and only swaps
        // the presenters, the messages and the tips.
        if (floatView == null) {
            floatView = DorraVexWindow(context, floatMode)
            micController = RtcMuteController(rtcManager?.getRtcService())
            pkLinkHelper = PkRoomMembership(getPkRoom(), mine)
            interceptor = BackgroundPlaySetting()
            // The tables are cleared before refilling. If two entries share a code, HashMap keeps
            // the later one.
            micInterceptScenes.clear()
            unmicInterceptScenes.clear()
            LiveBlockType.values().forEach { scene -> micInterceptScenes[scene.code] = scene }
            Logger2.error(TAG, "pk_float -> createAndShow :: mDorraVexMicIntercept size = ${micInterceptScenes.size}")
            LiveRestrictedType.values().forEach { scene -> unmicInterceptScenes[scene.code] = scene }
            Logger2.error(TAG, "pk_float -> createAndShow :: mDorraVexUnmicIntercept size = ${unmicInterceptScenes.size}")
        }
        // Draws the tips and mutes remote audio through the controller built above.
        updateFloatRoom()
    }

    /**
     * 销毁浮层窗口
     */
    fun destroy(isSwitchLive: Boolean = true) {
        // The window goes in both cases. With isSwitchLive false, the presenters and caches stay
        // set, so getPkRoom still returns the room while isShowing is false.
        floatView?.destroy()
        floatView = null
        if (!isSwitchLive) return
        // Full teardown: the IM observer is unregistered and stopLive is called before the user's
        // seat is reconciled.
        otherPresenter?.registerImObserver(false)
        pkPresenter?.stopLive()
        pkPresenter?.getPresenter()?.apply {
            currentRoom?.let { pkRoom ->
                //更新成员状态
                if (pkRoom.isLiveMember(mine.id)) {
                    val updated = if (pkRoom.isAudioHallMode())
                        pkRoom.owner_member?.id == mine.id else pkRoom.member?.id == mine.id
                    if (updated) {
                        openRoom(pkRoom) {
                            submitKtvCommand(LiveKeys.getKey(), "video_room")
                        }
                    } else {
                        notifyRoomEvent(mine.id)
                    }
                }
                // Room info is fetched whether or not the user held a seat.
                fetchRoomInfo(pkRoom, false)
                //更新全局IM通道
                pkRoom.chat_room_id.takeIf { !it.isNullOrBlankLiteral() }?.let { chatId ->
                    LiveRoomHelper.setImChannel(chatId)
                }
            }
        }
        reset()
    }

    /**
     * 隐藏显示窗口
     */
    fun hideFloat() {
        floatView?.hide()
    }

    /**
     * 是否显示浮层窗口
     */
    fun isShowing() = floatView != null

    /**
     * 禁止上麦
     */
    @JvmStatic
    fun interceptMic(
        scene: LiveBlockType,
        msg: String? = null,
        roomId: String? = null,
    ): Boolean {
        // Blocks joining the mic only while the window shows and only for a known scene, and a
        // caller-supplied msg replaces the scene's default toast. If roomId is not the floating
        // room's id (null included) and the user owns the floating room, it blocks whatever the
        // seat state. Otherwise it blocks only when the user already holds a seat.
        if (!isShowing()) return false
        if (!micInterceptScenes.containsKey(scene.code)) return false
        var intercept = msg
        if (intercept.isNullOrBlankLiteral()) {
            intercept = micInterceptScenes[scene.code]?.toast
        }
        if (!isCurrentRoomId(roomId) && getPkRoom()?.isOwner(mine.id) == true) {
            ToastUtils.showDefaultToast(intercept)
            return true
        }
        //已上麦
        if (!isOnMic) return false else {
            ToastUtils.showDefaultToast(intercept)
            return true
        }
    }

    /**
     * 禁止下麦
     */
    @JvmStatic
    fun interceptUnmic(scene: LiveRestrictedType, msg: String? = null): Boolean {
        // Blocks leaving the mic only when the window shows, the scene is known and the user holds
        // no seat in the floating room.
        if (!isShowing()) return false else {
            if (!unmicInterceptScenes.containsKey(scene.code)) return false
            // 未上麦
            if (isOnMic) return false
            // A null msg gives null, which is not false, so null and blank-literal messages both
            // fall back to the scene's toast.
            if (msg?.isNullOrBlankLiteral() != false) {
                ToastUtils.showDefaultToast(unmicInterceptScenes[scene.code]?.toast)
            } else {
                ToastUtils.showDefaultToast(msg)
            }
            return true
        }
    }

    /**
     * 判断是否属于当前房间ID
     */
    fun isCurrentRoomId(roomId: String?) = when {
        // Ids rejected by isNullOrBlankLiteral never match. Any other id is compared with the held
        // room's room_id, so nothing matches once no room is held.
        roomId.isNullOrBlankLiteral() -> false
        else -> roomId == getPkRoom()?.room_id
    }

    /**
     * PK房间发生变化回调
     */
    fun onPkRoomChanged(newPkRoom: PkLiveRoom?) {
        // newPkRoom supplies the earlier state and the presenter's room the current one. Nothing
        // happens when no room is held.
        getPkRoom()?.let { latestPkRoom ->
            val wasNormalVideoInRoom = newPkRoom?.let {
                newPkRoom.isLiveMember(mine.id)
            } ?: false
            val hasAgoraInRoom = newPkRoom?.let {
                newPkRoom.canUserSpeak(mine.id)
            } ?: false
            // Only the first matching branch fires, in this order: room no longer processing
            // (destroy), seat gained, seat lost, speech enabled, speech disabled. For example, a
            // user seated before and after whose canUserSpeak goes from true to false reaches only
            // the last branch.
            when {
                //是否在直播中
                latestPkRoom.isProcessing().not() -> {
                    ToastUtils.showDefaultToast("直播结束，房间已关闭", 1)
                    destroy()
                }
                //是否被抱上麦
                wasNormalVideoInRoom.not() &&
                        latestPkRoom.isLiveMember(mine.id) -> {
                    ToastUtils.showDefaultToast("你被抱上麦了", 1)
                }
                //是否被抱下麦
                wasNormalVideoInRoom &&
                        latestPkRoom.isLiveMember(mine.id).not() -> {
                    ToastUtils.showDefaultToast("你已被抱下麦", 1)
                }
                //是否被打开麦
                wasNormalVideoInRoom &&
                        hasAgoraInRoom.not() &&
                        latestPkRoom.canUserSpeak(mine.id) -> {
                    ToastUtils.showDefaultToast("你的麦已开", 1)
                }
                //是否被关闭麦
                latestPkRoom.isLiveMember(mine.id) &&
                        hasAgoraInRoom &&
                        latestPkRoom.canUserSpeak(mine.id).not() -> {
                    ToastUtils.showDefaultToast("你已被闭麦", 1)
                }
            }
            // Runs after every branch. After destroy, reset has already cleared pkPresenter, so
            // the call is skipped.
            pkPresenter?.refreshAgoraMicAndVideo(latestPkRoom, latestPkRoom.getCurrentMemberId() == mine.id)
        }
    }

    /**
     * 初始化监听
     */
    fun initLifecycle() {
        if (lifecycle != null) return
        // Passes three groups of activity classes (the last one empty) to FloatViewLifecycle,
        // which decides when each listener callback fires.
        lifecycle = FloatViewLifecycle(
            arrayOf(
                PictureSelectorActivity::class.java,
                UCropActivity::class.java,
                FaceVerifyActivity::class.java,
                ImageViewerActivity::class.java,
                VideoFullScreenActivity::class.java,
                com.daltavia.business.moment.ui.activity.VideoFullScreenActivity::class.java,
                MomentPreviewActivity::class.java,
                BeautyCameraActivity::class.java,
                SendPhotoActivity::class.java,
            ),
            arrayOf(
                LiveGroupActivity::class.java,
                MelveRenActivity::class.java,
            ),
            arrayOf()
        ).apply {
            // onShow only hides the window; onHide also recomputes the remote-audio mute;
            // onDismiss redraws the tips and mutes; onVisibilityChanged always does a full
            // destroy, whatever isClose is.
            register(CommonModule.getContext(), object : StateListener {
                override fun onShow() {
                    hideFloat()
                }

                override fun onHide() {
                    hideFloat()
                    updateFloatVisibility()
                }

                override fun onDismiss() {
                    updateFloatRoom()
                }

                override fun onVisibilityChanged(isClose: Boolean) {
                    destroy()
                }
            })
        }
    }

    /**
     * 重置
     */
    fun reset() {
        // cache mic & view
        micController = null
        // Leaves floatView, floatMode, mine and lifecycle untouched.
        pkLinkHelper = null
        interceptor = null
        // imp & rtc
        pkPresenter = null
        otherPresenter = null
        // cache im messages
        recentMessages?.clear()
        recentMessages = null
        // intercepts
        micInterceptScenes.clear()
        unmicInterceptScenes.clear()
    }

    /**
     * 更新宽高状态
     */
    fun updateProgress(width: Int, height: Int) {
        if (isShowing()) floatView?.updateSize(width, height)
    }

    /**
     * type is ignored. The mode is used the next time createAndShow builds a window.
     */
    fun setFloatMode(type: Int, mode: Int) {
        floatMode = mode
    }

    /**
     * The tips show the owner's avatar, falling back to member's. Before createAndShow builds the
     * window and controller, both steps do nothing.
     */
    fun updateFloatRoom() {
        getPkRoom()?.apply {
            floatView?.showTips(
                room_id.orEmpty(),
                mode,
                owner_member?.avatar_url ?: member?.avatar_url
            )
        }
        // Remote audio is muted every time the tips are redrawn.
        micController?.muteRemoteAudio(true)
    }

    /**
     * 获取当前是否在麦状态
     */
    val isOnMic: Boolean
    get() = getPkRoom()?.isLiveMember(mine.id) ?: false

    /**
     * 根据房间成员状态更新远端音频静音
     */
    private fun updateFloatVisibility() {
        // The helper gets the latest room before its check. Either helper reporting membership
        // mutes remote audio; otherwise it is unmuted.
        getPkRoom()?.apply { pkLinkHelper?.room = this }
        if (pkLinkHelper?.isMember() == true || interceptor?.isMember() == true) {
            micController?.muteRemoteAudio(true)
        } else {
            micController?.muteRemoteAudio(false)
        }
    }
}
