/*
 * A test screen for a video live room. It joins the room passed in the intent, or first creates
 * one: a video room through startLive or a seven-person room through startSevens. Every successful
 * join binds one RTC service to the presenter, female and male video views, joins the RTC channel
 * and the chat room, and stores the joined room in mVideoRoom. Custom chat-room and IM messages
 * then drive the views, and so do remote-video RTC events. onDestroy clears the binding first, so
 * async callbacks that arrive late do nothing.
 */
package com.daltavia.ui.live

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.callback.ResultCallback
import app.im.ImServiceManager
import app.selbera.ImPage
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.event.RtcEventHandler
import app.account.AccountCache
import app.live2.LiveLoggerHolder
import app.types.RoomType
import app.util.CommonModule
import app.util.ToastUtils
import api.ApiService
import api.callback.ApiErrorHandler
import network.ApiClientManager
import api.callback.async
import app.util5.ThreadUtils
import me.daltavia.databinding.ActivityLiveVideoBenchBinding
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.core.rtc.view.RtcVideoView
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.bean.RoomRequest
import com.daltavia.ui.live.video.bean.VideoInviteMsg
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.matchmaker.RoomModeMapper
import io.agora.rtc.Constants
import cn.iyidui.R

class VideoBenchActivity : AppCompatActivity() {

    @Suppress("PropertyName")
    val TAG: String = VideoBenchActivity::class.java.simpleName

    /**
     * Set in onCreate and set to null at the start of onDestroy; async callbacks check it for null
     * before touching any view.
     */
    private var _binding: ActivityLiveVideoBenchBinding? = null
    @Suppress("HasPlatformType")
    val binding get() = _binding!!
    /**
     * Holds at most one invite dialog; a new invite dismisses one that is still showing.
     */
    private var mInviteDialog: AlertDialog? = null

    /**
     * Read once on first use, so account changes made after that are not seen here.
     */
    private val currentUser: BaseMemberBean? by lazy { AccountCache.store.member }

    /**
     * Stays null until a join succeeds, so changeRole and the teardown in onDestroy use safe calls
     * on it.
     */
    var mRtcService: IRtcService? = null

    /**
     * First set from the intent, then replaced by join responses, VIDEO_ROOM messages, accepted
     * invites and the startLive response; the RTC handler reads member ids and the channel id from
     * it.
     */
    var mVideoRoom: VideoRoom? = null

    /**
     * Handles chat-room messages; each custom message's attachment is cast to CustomMsg and passed
     * to handleMessage, and other message types are ignored.
     */
    private val mObserver = Observer<List<ChatRoomMessage>> { messages ->
        if (messages != null) {
            for (message in messages) {
                if (message?.msgType == MsgTypeEnum.custom) {
                    val customMsg = message.attachment as CustomMsg
                    handleMessage(customMsg)
                }
            }
        }
    }
    /**
     * Does the same for IM messages, so both sources end up in handleMessage.
     */
    private val mMessageObserver = Observer<List<IMMessage>> {
        if (it != null) {
            for (item in it) {
                if (item?.msgType == MsgTypeEnum.custom) {
                    handleMessage(item.attachment as CustomMsg)
                }
            }
        }
    }

    /**
     * Only invite and room-update messages act; any other type is logged and dropped.
     */
    private fun handleMessage(msg: CustomMsg) {
        LiveLoggerHolder.logger.v(TAG, "handleMessage :: type = ${msg.msgType}")
        when (msg.msgType) {
            CustomMsgType.CM_VIDEO_INVITE -> {
                msg.videoRoomMsg?.videoInviteMsg?.let {
                    showInviteDialog(it)
                }
            }

            CustomMsgType.VIDEO_ROOM -> {
                msg.videoRoomMsg?.videoRoom?.let { videoRoom ->
                    mVideoRoom = videoRoom
                    // If can_speak is null nothing changes; otherwise a user missing from it is
                    // moved to pulling on their own seat view. Example: can_speak = [a, b] and a
                    // male current user c switches maleRtcView to PULL.
                    videoRoom.can_speak?.let {
                        if (!it.contains(currentUser?.id)) {
                            if (currentUser?.isMale == true) {
                                binding.maleRtcView.switchMode(RtcVideoView.RtcMode.PULL)
                            } else {
                                binding.femaleRtcView.switchMode(RtcVideoView.RtcMode.PULL)
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * The dialog has only an accept button; accepting sends invite_id, or an empty string if it is
     * null, and waits for the room in the reply.
     */
    private fun showInviteDialog(msg: VideoInviteMsg) {
        if (mInviteDialog?.isShowing == true) {
            mInviteDialog?.dismiss()
        }
        mInviteDialog = AlertDialog.Builder(this)
            .setTitle("上麦邀请")
            .setMessage("房间ID：")
            .setPositiveButton("接受") { _, _ ->
                ApiClientManager.getService(ApiService::class.java)
                    .inviteAfter(AccountCache.preUserId, msg.invite_id ?: "", 1, arrayListOf(1, 2), "")
                    .async {
                        // A reply with no body still counts as a response, so it shows the
                        // partial-success toast and not the failure toast.
                        onResponse = { _, response ->
                            mVideoRoom = response.body()
                            if (mVideoRoom != null) {
                                ToastUtils.showToast("接受邀请成功")
                                // View changes run on the main thread, and the captured binding
                                // check skips them if the activity was destroyed while the request
                                // was in flight.
                                ThreadUtils.renderOnMain {
                                    val b = _binding ?: return@renderOnMain
                                    // The role changes only when a service exists; before any join
                                    // mRtcService is null and only the views switch.
                                    mRtcService?.changeRole(SpeakerRole.MIC_SPEAKER)
                                    // An accepted invite goes to the seat view that matches the
                                    // current user's gender.
                                    if (currentUser?.isMale == true) {
                                        b.maleRtcView.switchMode(RtcVideoView.RtcMode.PUSH)
                                    } else {
                                        b.femaleRtcView.switchMode(RtcVideoView.RtcMode.PUSH)
                                    }
                                    LiveLoggerHolder.logger.i(TAG, "startCamera :: ")
                                }
                            } else {
                                ToastUtils.showToast("接受邀请成功: 获取房间失败")
                            }
                        }

                        onFailure = { _, t ->
                            ToastUtils.showToast("接受邀请失败")
                            ApiErrorHandler.handleException(CommonModule.context, t)
                        }
                    }
            }
            .create()
        mInviteDialog?.show()
    }

    /**
     * Registered on the service during a join and unregistered in onDestroy; only remote STARTING
     * events change views.
     */
    val mRtcHandler = object : RtcEventHandler {
        override fun onError(errno: Int) {
            LiveLoggerHolder.logger.e(TAG, "RtcHandler :: onError :: errno = $errno")
        }

        override fun onLocalVideoStateChanged(localVideoState: Int, errorReason: Int) {
            LiveLoggerHolder.logger.v(TAG, "RtcHandler :: onLocalVideoStateChanged :: state = $localVideoState, error = $errorReason")
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            when (state) {
                Constants.REMOTE_VIDEO_STATE_STARTING -> {
                    LiveLoggerHolder.logger.v(TAG, "RtcHandler :: onRemoteVideoStateChanged :: STARTING = elapsed  = $elapsed, uid = $uid")
                    // Nothing happens once the activity is destroyed or before any room is known.
                    if (_binding == null) return
                    val video = mVideoRoom ?: return
                    // Turns the RTC uid into a member id string, or an empty string if conversion
                    // gives null. The first matching seat (presenter, female, male) pulls that
                    // stream on the room's channel; no match leaves all views as they are.
                    val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER) ?: ""
                    when (memberId) {
                        mVideoRoom?.member?.member_id -> {
                            binding.presenterRtcView.switchMode(RtcVideoView.RtcMode.PULL, memberId, video.channel_id)
                        }
                        mVideoRoom?.female?.member_id -> {
                            binding.femaleRtcView.switchMode(RtcVideoView.RtcMode.PULL, memberId, video.channel_id)
                        }
                        mVideoRoom?.male?.member_id -> {
                            binding.maleRtcView.switchMode(RtcVideoView.RtcMode.PULL, memberId, video.channel_id)
                        }
                    }
                }
                Constants.REMOTE_VIDEO_STATE_DECODING -> {
                    LiveLoggerHolder.logger.i(TAG, "RtcHandler :: onRemoteVideoStateChanged :: DECODING = elapsed  = $elapsed, uid = $uid")
                }
            }
        }


    }

    /**
     * Only logs and shows a toast when the chat room is entered; failures fall to the
     * ResultCallback defaults.
     */
    val mCallback = object : ResultCallback<ImPage?> {
        override fun onSuccess(data: ImPage?) {
            super.onSuccess(data)
            LiveLoggerHolder.logger.v(TAG, "enterChatRoom :: onSuccess : status = ${data?.page}, resCode = ${data?.offset}")
            ToastUtils.showToast("进入聊天室成功")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the extra is missing or of another type; joinChannel then
        // does nothing until a start button creates a room.
        mVideoRoom = (intent.getSerializableExtra("video_room") as? VideoRoom)
        // Falls back to "1" only for the log line; the provider used for the actual join comes
        // from the join response.
        val openType = mVideoRoom?.rtc_server?.which ?: "1"
        LiveLoggerHolder.logger.i(TAG, "onCreate :: videoRoom = ${mVideoRoom?.roomId}, rtcType = $openType")

        _binding = DataBindingUtil.setContentView(this, R.layout.activity_live_video_bench)
        binding.backBtn.setOnClickListener {
            finish()
        }
        // The join is async, so the click listeners set after it are in place before its reply can
        // arrive.
        joinChannel()
        binding.startLiveBtn.setOnClickListener {
            startLive()
        }
        binding.startSevensLiveBtn.setOnClickListener {
            startSevens()
        }

        // Clears any earlier registration of mObserver before adding it again.
        ImServiceManager.unregisterChatRoomListener(mObserver)
        ImServiceManager.registerChatRoomListener2(mObserver)
        ImServiceManager.registerMessageListener2(mMessageObserver)
    }

    /**
     * The binding goes to null before anything else, so join or invite replies still pending bail
     * out without touching views.
     */
    override fun onDestroy() {
        _binding = null

        mRtcService?.leaveChannel()
        mRtcService?.unRegisterEventHandler(mRtcHandler)

        ImServiceManager.unregisterMessageListener(mMessageObserver)
        ImServiceManager.unregisterChatRoomListener(mObserver)
        // Exits the chat room of the last known room; the id may be null if no room was ever
        // joined.
        ImServiceManager.exitChatRoom2(mVideoRoom?.chat_room_id)
        super.onDestroy()
    }

    /**
     * Joins the room held in mVideoRoom; with no room it sends no request.
     */
    fun joinChannel() {
        mVideoRoom?.also { room ->
            ApiClientManager.getService(ApiService::class.java)
                .joinVideoRoom(room.room_id, AccountCache.preUserId, 0, "", "", "", "", 0)
                .async {
                    onResponse = join@{ _, response ->
                        if (_binding == null) return@join
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            mVideoRoom = body
                            ToastUtils.showToast("进入房间成功")

                            val service =
                                RtcService.getInstance(this@VideoBenchActivity, body.rtc_server?.which ?: "")!!
                            // All three views share the same service instance, so each seat pushes
                            // or pulls over one channel connection.
                            binding.presenterRtcView.bindRtcService(service = service)
                            binding.femaleRtcView.bindRtcService(service = service)
                            binding.maleRtcView.bindRtcService(service = service)

                            // The handler and the stream profile are set before joinChannel, so
                            // early remote-video events reach mRtcHandler.
                            service.registerEventHandler(mRtcHandler)
                            service.liveMode = StreamProfile.AUDIO_VIDEO_ITEM
                            mRtcService = service
                            service.joinChannel(
                                body.rtc_server?.access_token ?: "",
                                body.rtc_server?.pull_url,
                                body.channel_id,
                                SpeakerRole.PRESENT
                            )
                            ImServiceManager.enterChatRoom2(body.chat_room_id, mCallback)
                            // The local user joins as PRESENT and the presenter view starts
                            // pushing under the room's presenter member id.
                            binding.presenterRtcView.switchMode(RtcVideoView.RtcMode.PUSH, body.member.member_id, body.channel_id)
                        } else {
                            // Unsuccessful responses and null bodies both go to the shared error
                            // handler, and mVideoRoom keeps its old value.
                            ApiErrorHandler.handleResponseError(CommonModule.context, response)
                        }
                    }

                    onFailure = { _, t ->
                        ApiErrorHandler.handleException(CommonModule.context, t)
                    }
                }
        }
    }

    /**
     * Does the same as joinChannel, but for the Room returned by startSevens; a null room sends
     * nothing. On success mVideoRoom is set to the joined VideoRoom.
     */
    fun joinSevensChannel(sevenRoom: Room?) {
        sevenRoom?.also { room ->
            ApiClientManager.getService(ApiService::class.java)
                .joinVideoRoom(room.room_id, AccountCache.preUserId, 0, "", "", "", "", 0)
                .async {
                    onResponse = join@{ _, response ->
                        if (_binding == null) return@join
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            mVideoRoom = body
                            ToastUtils.showToast("进入房间成功")

                            val service =
                                RtcService.getInstance(this@VideoBenchActivity, body.rtc_server?.which ?: "")!!
                            binding.presenterRtcView.bindRtcService(service = service)
                            binding.femaleRtcView.bindRtcService(service = service)
                            binding.maleRtcView.bindRtcService(service = service)

                            service.registerEventHandler(mRtcHandler)
                            service.liveMode = StreamProfile.AUDIO_VIDEO_ITEM
                            mRtcService = service
                            service.joinChannel(
                                body.rtc_server?.access_token ?: "",
                                body.rtc_server?.pull_url,
                                body.channel_id,
                                SpeakerRole.PRESENT
                            )
                            ImServiceManager.enterChatRoom2(body.chat_room_id, mCallback)
                            binding.presenterRtcView.switchMode(RtcVideoView.RtcMode.PUSH, body.member.member_id, body.channel_id)
                        } else {
                            ApiErrorHandler.handleResponseError(CommonModule.context, response)
                        }
                    }

                    onFailure = { _, t ->
                        ApiErrorHandler.handleException(CommonModule.context, t)
                    }
                }
        }
    }

    /**
     * The response body is stored without checking the status, and joinChannel then returns at
     * once if that body is null.
     */
    fun startLive() {
        ApiClientManager.getService(ApiService::class.java)
            .enableVideoRoom(AccountCache.preUserId, "直播间秒开", false, "1", 0, "evvanix")
            .async {
                onResponse = { _, response ->
                    val videoRoom = response.body()
                    mVideoRoom = videoRoom
                    joinChannel()
                }

                onFailure = { _, t ->
                    ApiErrorHandler.handleException(CommonModule.context, t)
                }
            }
    }

    /**
     * Creates a seven-person room and passes the reply straight to joinSevensChannel, which
     * ignores a null room.
     */
    fun startSevens() {
        ApiClientManager.getService(ApiService::class.java)
            .createRoom(AccountCache.preUserId, RoomRequest().apply {
                this.room = Room().apply {
                    this.name = "七人直播间测试"
                    // Uses the mapped mode for SEVEN_HONEY_LOVE, or COMMON when the mapped value
                    // is null.
                    this.mode = RoomModeMapper.toRoomMode(RoomType.SEVEN_HONEY_LOVE).value ?: Room.Mode.COMMON.value
                }
            })
            .async {
                onResponse = { _, response ->
                    val room = response.body()
                    joinSevensChannel(room)
                }

                onFailure = { _, t ->
                    ApiErrorHandler.handleException(CommonModule.context, t)
                }

            }
    }
}
