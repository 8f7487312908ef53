/*
 * A floating small window that keeps a video live room playing after its page is left. play()
 * takes a VideoRoom and a channel type, stores the RTC service, registers the IM listeners and
 * joins the chat room, decrypts the host's member id into the remote uid, and then attaches that
 * uid's TextureView and wires the click handlers. show() and hide() switch the root's visibility
 * and the remote audio and video. destroy() reports a watch event, hides, unregisters IM, leaves
 * the channel and resets the room fields. Two inner observers react to room messages and kick-outs
 * by asking LiveVideoFloatManager to remove the window.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAllAudioMicMembers
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getRoleInVideoRoom
import com.daltavia.model.ext.getSameGenderId
import com.daltavia.model.ext.getSensorMicState
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.ext.getSourceId
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.LiveVideoSvgView
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.InviteDialogGuard as AppContext
import app.callback.Callback
import app.common2.ToastUtil
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.selbera.ImPage
import app.live.floating.LiveVideoFloatManager
import app.util5.LiveRoomHelper
import app.util5.logForced
import app.util5.logWarning
import im.member.ChatRoomType
import im.member.ImEvent
import im.member.Provider
import membership.BackgroundPlaySetting
import mute.RtcMuteController
import app.common3.MatchMode
import java.util.HashMap

open class LiveVideoFloatView : FrameLayout {
    private val TAG = LiveVideoFloatView::class.java.simpleName
    /**
     * Set from the room's chat_room_id in play() and reset to "" in destroy(). Incoming custom
     * messages are matched against it, and it is sent with tracking data, which uses "unkown" only
     * when it is null.
     */
    internal var chatRoomId: String? = ""
    /**
     * Holds -1 at start and after destroy(). play() sets it to the decrypted host member id. A
     * null result makes muteRemoteAudioStream do nothing and stops addVideoView from asking for a
     * TextureView.
     */
    private var targetUId: Int? = -1
    /**
     * Read only by stopPlay() to choose how remote video is muted.
     */
    private val playSettingAvilabler = BackgroundPlaySetting()
    /**
     * The type last passed to play(). addVideoView compares it with useOldChannel to pick the
     * delay before the video view appears.
     */
    private var currentType = 0
    /**
     * Set only by play() for the rejoin and old-channel types, and cleared in destroy(). Every
     * call on it is null-safe, so without it the audio and video calls do nothing.
     */
    private var mAgoraManager: IRtcService? = null
    private var agoraPlayer: RtcMuteController? = null
    /**
     * The user's own mute choice from the mic button. show() applies it again, and destroy()
     * resets it to false.
     */
    private var oldMutedStatus = false
    /**
     * The last value applied by muteRemoteAudioStream while targetUId was non-null. The mic button
     * reads it to decide which way to toggle.
     */
    var currentMutedStatus = false
        private set
    /**
     * The latest room. play() sets it and VIDEO_ROOM messages replace it. sensorsStat and the
     * kick-out event read it, and destroy() clears it, after sensorsStat has run.
     */
    private var mVideoRoom: VideoRoom? = null

    val targetUid: Int?
        get() = targetUId
    /**
     * Loaded once in init. Its id keys the kick-out listener, and its useRong flag picks the
     * service type in the APM tracks.
     */
    internal var currentMember: CurrentMember? = null
    private val videoLiveMsgObserver: VideoLiveMsgObserver =
        VideoLiveMsgObserver()
    private val kickOutObserver: KickOutObserver = KickOutObserver()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(
        context,
        attrs,
        i
    ) {
    }

    /**
     * Runs for every constructor. It inflates the layout into this view, and each findViewById
     * lookup below relies on that layout.
     */
    init {
        View.inflate(getContext(), R.layout.layout_live_video_float_view, this)
        currentMember = ExtCurrentMember.mine(getContext())
    }

    /**
     * 显示悬浮窗
     */
    open fun show() {
        val videoView =
            findViewById<RelativeLayout>(me.daltavia.R.id.videoView)
        // The root is made visible only once videoView holds a child. That child is the
        // TextureView added by addVideoView's delayed post, so calling show() before that post
        // runs leaves the root hidden.
        if ((if (videoView != null) videoView.childCount else 0) > 0) {
            val root =
                findViewById<RelativeLayout>(me.daltavia.R.id.root)
            if (root != null) {
                root.visibility = View.VISIBLE
            }
        }
        // Restores the mute state the user last chose with the mic button. The window is not
        // always unmuted here.
        muteRemoteAudioStream(oldMutedStatus)
        val player = agoraPlayer
        player?.muteRemoteVideo(true)
    }

    /**
     * 隐藏floatview
     */
    open fun hide() {
        // Hides the window and mutes the remote audio. It also changes remote video through
        // stopPlay(), which depends on the member setting.
        val root =
            findViewById<RelativeLayout>(me.daltavia.R.id.root)
        if (root != null) {
            root.visibility = View.GONE
        }
        muteRemoteAudioStream(true)
        stopPlay()
    }

    /**
     * 加入聊天室，可能被踢，做一些清理工作
     */
    fun enterChatRoom() {
        // Joins the room's IM session. A success that finds this user already kicked from
        // chatRoomId removes the window. The APM "enter_room_code" is reported as "0" on success
        // and "1" on failure or exception.
        LiveRoomHelper.fetchImUserInfo(chatRoomId, object :
            Callback<ImPage> {
            override fun onSuccess(obj: ImPage) {
                if (KickoutEvent.isMeKickedOut(
                        AppContext.getAppContext(),
                        chatRoomId
                    )
                ) {
                    LiveVideoFloatManager.removeFloatView(false)
                }
                ApmSdk.getSceneProvider().trackApmMonitor(
                    "nim_monitor",
                    "enter_room_code",
                    "0",
                    EnterRoomSuccessTrack(this@LiveVideoFloatView)
                )
            }

            // Keeps the default handling only. No APM record is sent for this path.
            override fun onError() {
                super.onError()
            }

            override fun onException(exception: Throwable?) {
                logForced(
                    TAG,
                    "joinVideoLiveRoom-用户加入聊天室错误，exception message：" + exception?.message
                )
                ApmSdk.getSceneProvider().trackApmMonitor(
                    "nim_monitor",
                    "enter_room_code",
                    "1",
                    EnterRoomExceptionTrack(exception, this@LiveVideoFloatView)
                )
            }

            override fun onFailed(code: Int) {
                logForced(TAG, "joinVideoLiveRoom-用户加入聊天室失败，错误码：$code")
                // Turns the numeric failure code into a readable message for the APM attribute
                // "msg".
                val message = LiveRoomHelper.getErrorMessage(code)
                ApmSdk.getSceneProvider().trackApmMonitor(
                    "nim_monitor",
                    "enter_room_code",
                    "1",
                    EnterRoomFailedTrack(message, this@LiveVideoFloatView)
                )
            }
        })
    }
    
    /**
     * The three track classes fill the same APM map. They write msg, room_id ("unkown" when
     * chatRoomId is null) and "sence", which is RONG only when currentMember.useRong is true, and
     * NIM otherwise, including when currentMember is null.
     */
    class EnterRoomFailedTrack(
        private val message: String,
        private val view: LiveVideoFloatView
    ) : Function1<HashMap<String, String>, Unit> {
        override fun invoke(attributes: HashMap<String, String>) {
            attributes["msg"] = message
            attributes["room_id"] = view.chatRoomId ?: "unkown"
            val service =
                if (view.currentMember?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM
            attributes["sence"] = service.toString()
        }
    }

    class EnterRoomSuccessTrack(private val view: LiveVideoFloatView) :
        Function1<HashMap<String, String>, Unit> {
        override fun invoke(attributes: HashMap<String, String>) {
            attributes["msg"] = "success"
            attributes["room_id"] = view.chatRoomId ?: "unkown"
            val service =
                if (view.currentMember?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM
            attributes["sence"] = service.toString()
        }
    }

    class EnterRoomExceptionTrack(
        private val e: Throwable?,
        private val view: LiveVideoFloatView
    ) : Function1<HashMap<String, String>, Unit> {
        override fun invoke(attributes: HashMap<String, String>) {
            attributes["msg"] = e?.message ?: "unkown"
            attributes["room_id"] = view.chatRoomId ?: "unkown"
            val service =
                if (view.currentMember?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM
            attributes["sence"] = service.toString()
        }
    }

    /**
     * Counts the people shown on stage. It gives 1 for no room or no guests, 2 for exactly one of
     * male or female, and 3 for both. For example, male set and female null gives 2.
     */
    private fun isNumberOnline(room: VideoRoom?): Int {
        return when {
            room == null -> 1
            room.male != null || room.female != null -> if (room.male != null && room.female != null) 3 else 2
            else -> 1
        }
    }

    /**
     * 离开聊天室
     */
    fun exitChatRoom() {
        // Nothing is done when chatRoomId is null.
        chatRoomId?.let { LiveRoomHelper.exitChatRoom2(it) }
    }

    /**
     * 初始化View
     */
    private fun initListener(room: VideoRoom) {
        // Tapping the window removes it without the flag. It then opens the full room from the top
        // activity, with the system-invite string as the from-type and 0 as the from-source.
        setOnClickListener { v: View? ->
            LiveVideoFloatManager.removeFloatView(false)
            SensorsTracker.trackViewEvent("点击公开直播间小窗口")
            val activity = AppContext.getTopActivity()
            LiveRoomHelper.startVideoRoomActivity(
                activity, room, VideoRoomExt.build()
                    .setFromType(context.getString(R.string.system_invite))
                    .setFromSource(0)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 设置房间角色，麦上是主持
        val textRole = findViewById<StateTextView>(me.daltavia.R.id.text_role)
        if (textRole != null) {
            // Rooms that allow audience audio mic get the first label. Otherwise the label depends
            // on whether the host's sex equals MatchMode.EXCLUSIVE_TYPE.
            val role = if (room.hasAudienceAudioMicPermission()) "主持" else {
                if (room.member?.sex == MatchMode.EXCLUSIVE_TYPE) "月老" else "红娘"
            }
            textRole.text = role
        }
        val close =
            findViewById<ImageView>(me.daltavia.R.id.image_close)
        if (close != null) {
            close.setOnClickListener { v: View? ->
                SensorsTracker.trackViewEvent("关闭_公开直播间小窗口")
                LiveVideoFloatManager.removeFloatView(false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        val mic = findViewById<ImageView>(me.daltavia.R.id.image_mic)
        if (mic != null) {
            // Toggles against the current applied state, not against oldMutedStatus. It then saves
            // the choice so that show() can restore it after a hide().
            mic.setOnClickListener { v: View? ->
                if (currentMutedStatus) {
                    //开
                    muteRemoteAudioStream(false)
                    oldMutedStatus = false
                } else {
                    //关
                    muteRemoteAudioStream(true)
                    oldMutedStatus = true
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * 加载视频
     */
    private fun addVideoView() {
        val videoView =
            findViewById<RelativeLayout>(me.daltavia.R.id.videoView)
        videoView?.visibility = View.VISIBLE

        // Stays null when there is no RTC service, for example after play() with a type other than
        // rejoin or old-channel. In that case the delayed post only shows the root.
        var textureView: TextureView? = null
        if (targetUId != null) {
            textureView =
                mAgoraManager?.getTextureView(context, targetUId ?: 0)
        }
        // 取消静音
        muteRemoteAudioStream(false)
        // 删掉老view，插入新的
        videoView?.removeAllViews()

        // Gives 0 ms when reusing the old channel and 300 ms for any other type, such as
        // rejoinChannel. For example, type 1 waits 300 ms before the view is attached.
        val delay = if (useOldChannel == currentType) 0 else 300
        // The runnable finds videoView again by id and adds the TextureView only after the delay.
        // Anything that checks the child count before it runs, such as show(), sees an empty
        // container.
        postDelayed({
            val root =
                findViewById<RelativeLayout>(me.daltavia.R.id.root)
            root?.visibility = View.VISIBLE
            if (textureView != null) {
                val videoView =
                    findViewById<RelativeLayout>(me.daltavia.R.id.videoView)
                videoView?.addView(textureView)
            }
        }, delay.toLong())

        // 直播状态动画
        val statusLayout = findViewById<LiveVideoSvgView>(me.daltavia.R.id.liveStatus)
        statusLayout?.setSvg("live_status_white.svga")
    }

    /**
     * Does nothing when targetUId is null. Otherwise it mutes all remote audio on the RTC service,
     * records the state, and passes the inverted flag to the mute controller. For example, mute =
     * true sends false to muteRemoteAudio and shows the closed-mic icon.
     */
    fun muteRemoteAudioStream(mute: Boolean) {
        if (targetUId != null) {
            logWarning(TAG, "muteRemoteAudioStream :: mute = " + mute + "  targetUId = " + targetUId)
            mAgoraManager?.muteAllRemoteAudioStream(mute)

            currentMutedStatus = mute
            agoraPlayer?.muteRemoteAudio(!mute)
            val mic = findViewById<ImageView>(me.daltavia.R.id.image_mic)
            mic?.setImageResource(
                if (mute) R.drawable.icon_float_video_close_mic else R.drawable.icon_float_video_open_mic
            )
        }
    }

    /**
     * The order matters. The stat is sent while mVideoRoom is still set, and registerIm(false)
     * leaves the chat room using chatRoomId before it is reset to "". agoraPlayer and currentType
     * are not reset here.
     */
    open fun destroy() {
        sensorsStat(mVideoRoom)
        // 停播
        hide()
        // 解除与IM的绑定
        registerIm(false)
        mAgoraManager?.leaveChannel()
        mAgoraManager = null
        chatRoomId = ""
        targetUId = -1
        mVideoRoom = null
        oldMutedStatus = false
    }

    /**
     * A null or non-VideoRoom object returns before any state changes. For a valid room, the
     * tracking event and the IM registration with chat-room join happen for every type, including
     * USE_CDN.
     */
    open fun play(`object`: Any?, type: Int, agoraManager: IRtcService?) {
        val room = `object` as? VideoRoom
        room ?: return

        mVideoRoom = room
        SensorsTracker.trackEvent("点击公开直播间小窗口")
        SensorsTracker.increaseEventCount("点击公开直播间小窗口")
        chatRoomId = room.chat_room_id
        registerIm(true)
        currentType = type

        // 恢复音视频通道（旧的或重建的），CDN 模式直接返回
        if (type == rejoinChannel || type == useOldChannel) {
            mAgoraManager = agoraManager
            agoraPlayer = RtcMuteController(agoraManager)
        } else if (type == USE_CDN) {
            return
        }

        // Decrypts the host's encrypted member id with the MEMBER key. The result is the uid that
        // the RTC service uses for the TextureView and for audio.
        targetUId = AesUtil.decryptToInt(
            room.member?.member_id,
            AesUtil.AesKeys.MEMBER
        )

        // The video view is attached before the listeners, so the mic icon is already set by
        // muteRemoteAudioStream(false) when the mic click handler is wired.
        addVideoView()
        initListener(room)
    }


    /**
     * Pairs listener setup with joining or leaving the chat room. Calling it twice with true
     * registers the listeners and enters again, because this code keeps no guard. The kick-out
     * listener is added only when the member has an id.
     */
    fun registerIm(register: Boolean) {
        if (register) {
            ImServiceManager.registerClassListener(
                CustomMsg::class.java,
                videoLiveMsgObserver
            )
            currentMember?.id?.let {
                ImServiceManager.registerUserStatusListener(it, kickOutObserver)
            }
            enterChatRoom()
        } else {
            ImServiceManager.unregisterClassListener(CustomMsg::class.java, videoLiveMsgObserver)
            ImServiceManager.unregisterUserStatusListener(kickOutObserver)
            exitChatRoom()
        }
    }

    /**
     * The member setting picks which flag goes to muteRemoteVideo: true for members and false
     * otherwise.
     */
    private fun stopPlay() {
        if (playSettingAvilabler.isMember()) {
            agoraPlayer?.muteRemoteVideo(true)
        } else {
            agoraPlayer?.muteRemoteVideo(false)
        }
    }

    /**
     * With a null room, most fields are null, number_online is 1, recom and exp ids are "" and
     * number_sounds is 0. guest_list is built with a freshly loaded current member rather than the
     * cached field.
     */
    private fun sensorsStat(room: VideoRoom?) {
        // The milliseconds since the timer started in play() are treated as the stay duration. The
        // event is sent only when that time is positive.
        val staySeconds =
            SensorsTracker.getEventCount("点击公开直播间小窗口")
        if (staySeconds > 0) {
            SensorsTracker.trackSensorsEvent(
                "watch_live",
                SensorsModel.build()
                    .room_type(if (room != null) room.getdotPage() else null)
                    .title(if (room != null) room.getPageTitle() else null)
                    .room_ID(if (room != null) room.room_id else null)
                    .hongniang_ID(
                        if (room != null) room.member?.member_id else null
                    )
                    .guest_list(
                        if (room != null) room.getSensorsGuestList(
                            ExtCurrentMember.mine(
                                AppContext.getAppContext()
                            )
                        ) else null
                    )
                    .user_role_in_room(if (room != null) room.getRoleInVideoRoom() else null)
                    .presenter_mic(
                        if (room != null) room.getSensorMicState(
                            room.presenterId
                        ) else null
                    )
                    .male_mic(if (room != null) room.getSensorMicState(room.getMaleId()) else null)
                    .female_mic(if (room != null) room.getSensorMicState(room.getFemaleId()) else null)
                    .number_online(isNumberOnline(room))
                    .user_ID_in_small_window(if (room != null) room.presenterId else null)
                    .current_room_type("float")
                    .watch_live_recomid_id(room?.recom_id ?: "")
                    .exp_id(room?.expId ?: "")
                    .sounds_mic_id_list(if (room != null) room.getAllAudioMicMembers() else null)
                    .number_sounds(room?.audio_live_members?.size ?: 0)
                    .same_gender_guest_id(
                        if (room != null) room.getSameGenderId(
                            getContext()
                        ) else null
                    )
                    .guest_ID(if (room != null) room.getSourceId(getContext()) else null)
                    .stay_duration(staySeconds)
            )
        }
    }

    /**
     * Handles only messages whose userInfo is the ChatRoom type (an identity check), whose text
     * equals chatRoomId and whose type is CUSTOM. Each message that passes is logged and recorded
     * in APM before its payload type is checked.
     */
    private inner class VideoLiveMsgObserver : ListEventCallback<CustomMsg> {

        override fun onEvent(messages: List<MessageBean<CustomMsg>>?) {
            if (messages == null) {
                return
            }
            logWarning(
                TAG,
                "videoLiveMsgObserver :: chatRoomId = " + chatRoomId + "  messages size = " + messages.size
            )
            for (messageBean in messages) {
                if (ChatRoomType.ChatRoom === messageBean.userInfo) {
                    if (chatRoomId == messageBean.text && messageBean.msgType === MessageBean.MsgType.CUSTOM) {
                        val customMsg = messageBean.payload
                        logWarning(TAG, "videoLiveMsgObserver :: customMsg type = " + customMsg?.msgType)
                        ApmSdk.cache.track(
                            "/im/receive/chatroom_im_observer", block = { CustomMsgTrack(customMsg)(this) }
                        )
                        // A VIDEO_ROOM update always replaces mVideoRoom. When the room is no
                        // longer live, it shows the end toast and removes the window with true,
                        // while a mode-change notice removes it with false.
                        if (customMsg != null && customMsg.msgType === CustomMsgType.VIDEO_ROOM) {
                            customMsg.videoRoomMsg?.videoRoom?.let {
                                mVideoRoom = it
                                if (!it.beLive()) {
                                    ToastUtil.showText(AppContext.getAppContext()?.getString(R.string.live_video_end_desc))
                                    LiveVideoFloatManager.removeFloatView(true)
                                }
                            }
                        } else if (customMsg?.msgType === CustomMsgType.CHANGE_ROOM_MODE_NOTIFY_LOOK) {
                            ToastUtil.showText(AppContext.getAppContext()?.getString(R.string.live_video_end_desc))
                            LiveVideoFloatManager.removeFloatView(false)
                        }
                    }
                }
            }
        }

        /**
         * Writes the custom message type name, or "" when it is absent, together with a fixed tag
         * for the APM record.
         */
        inner class CustomMsgTrack(private val msg: CustomMsg?) : Function1<HashMap<String, String>, Unit> {
            override fun invoke(attributes: HashMap<String, String>) {
                attributes["im_type"] = msg?.msgType?.name ?: ""
                attributes["tag"] = "LiveVideoFloatView"
            }
        }
    }

    /**
     * Acts only on KICK_OUT_BY_MANAGER. The APM record is always sent, but the kick time, toast,
     * analytics event and window removal need extras with a non-empty "reason". Without them
     * nothing else happens.
     */
    private inner class KickOutObserver : EventListener<ImEvent> {
        override fun onEvent(event: ImEvent?, eventType: Provider?) {
            if (ImEvent.Type.KICK_OUT_BY_MANAGER == event?.type) {
                ApmSdk.cache.track(
                    "/core/im/receiver/live_room"
                ) {
                    it["im_type"] = ImEvent.Type.KICK_OUT_BY_MANAGER.name
                    it["tag"] = "LiveVideoFloatView"
                }
                val kickRoomId = event?.roomId
                val extras = event?.extras
                if (extras != null) {
                    val reason = extras["reason"]?.toString() ?: ""
                    if (!StringUtils.isEmptyString(reason)) {
                        KickoutEvent.setKickoutTime(
                            AppContext.getAppContext(),
                            kickRoomId,
                            reason
                        )
                        ToastUtil.showText("你已被管理员踢出房间")
                        // 神策埋点
                        SensorsTracker.trackJsonEvent(
                            "kickout_room_receive",
                            SensorsJsonObject.build()
                                .put("kickout_room_type", KickoutEvent.THREE_VIDEO_ROOM)
                                .put("kickout_room_id", mVideoRoom?.room_id)
                                .put("kickout_nim_room_id", kickRoomId)
                                .put("kickout_room_time", System.currentTimeMillis())
                        )
                        LiveVideoFloatManager.removeFloatView(false)
                    }
                }
            }
        }
    }

    /**
     * Channel types for play(): 1 rejoins, 2 reuses the old channel, 3 uses CDN. Only the first
     * two are public through the vals below.
     */
    companion object {
        private const val REJOIN_CHANNEL = 1
        private const val USE_OLD_CHANNEL = 2
        private const val USE_CDN = 3

        val rejoinChannel = REJOIN_CHANNEL

        val useOldChannel = USE_OLD_CHANNEL
    }
}
