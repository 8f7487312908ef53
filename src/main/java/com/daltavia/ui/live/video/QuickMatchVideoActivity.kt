/*
 * Shows up to three recommended guests of the opposite gender to the current user, each in its own
 * RTC channel. Fetched rooms go into videoRoomList, and each slot's guest uid goes into
 * quickMatchMemberMap. joinRtcChannel then joins each room's channel with a ChannelEventHandler
 * and a three-second timeout. Failed, timed-out or departed guests go through
 * changeQuickMatchMember, which frees the slot and requests one replacement for that index. Empty
 * slots get placeholder VideoRooms. Tapping a tile either asks for a mic invite or enters the
 * room, which releases every channel and the engine until onResume rebuilds them.
 */
package com.daltavia.ui.live.video

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.faceunity.FUManager
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import app.video.VideoPreprocessor
import com.daltavia.ui.live.video.adapter.WrapContentLinearLayoutManager
import com.daltavia.ui.live.video.bean.QuickMatchModel
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import io.agora.rtc.RtcChannel
import kotlinx.android.synthetic.main.activity_quick_match_video.*
import kotlinx.android.synthetic.main.item_view_video.view.*
import kotlin.jvm.internal.Ref
import com.daltavia.interfaces.LoadingCallback
import io.agora.rtc.IRtcEngineEventHandler as RtcEventHandlerBase
import app.util.ToastUtils
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import app.util5.AppNavigator
import com.daltavia.ui.live.agora.AgoraManager
import com.daltavia.ui.live.video.manager.PrivateVideoModule
import app.common.core.utils.LoginChecker
import com.daltavia.base.common.utils.IdUtils
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap

/**
 * <p>快速匹配页面</p>
 *
 */
class QuickMatchVideoActivity : AppCompatActivity() {

    /**
     * The adapter holds this same videoRoomList object, so any edit to the list reaches the screen
     * only through a later notify call.
     */
    var adapter: QuickMatchVideoAdapter? = null
    private var agoraManager: AgoraManager? = null
    private var context: Context? = null
    var currentMember: CurrentMember? = null
    val TAG: String = QuickMatchVideoActivity::class.java.simpleName
    /**
     * Set by the first JoinSuccessTask. It gates FaceUnity setup in joinRtcChannel and the local
     * video restart in onResume.
     */
    var hasJoinChannel = false
    var videoRoomList: ArrayList<VideoRoom> = ArrayList()
    /**
     * Channels whose join succeeded. changeQuickMatchMember only leaves channels found here, and
     * leaveChannel leaves all of them.
     */
    var rtcChannelList: ArrayList<RtcChannel> = ArrayList()
    private var needRefreshVideo = false
    private var localVideoSuccess = false
    /**
     * Maps slot index to guest uid, with -1 marking an empty slot. changeQuickMatchMember searches
     * it by uid to find which slot to refill.
     */
    private var quickMatchMemberMap: HashMap<Int, Int> = HashMap()
    /**
     * Maps guest uid to whether that guest's channel join has succeeded. It is set true by
     * JoinSuccessTask and false when the guest is replaced.
     */
    var joinChannelMap: HashMap<Int, Boolean> = HashMap()
    /**
     * Number of tiles. It sets the size of a full fetch, the placeholder padding and the adapter's
     * row cap.
     */
    private var MAX_VIDEO_COUNTS = 3
    var mHandler: Handler = Handler()
    /**
     * Channel id of the join that set up the local preview. The change button and
     * changeQuickMatchMember never leave this channel.
     */
    var minePreviewChannelId: String? = ""
    private var requestStart = false
    private var quickMatchModel: QuickMatchModel? = null

    private val rtcEngineListener = object : RtcEventHandlerBase() {
        override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
            super.onLocalVideoStateChanged(localVideoState, error)
            LogUtils.debug(TAG, "onLocalVideoStateChanged    localVideoState = $localVideoState error = $error")
            // Only states 3 and 2 change the flag; any other state keeps the last value, which
            // onResume checks.
            if (3 == localVideoState) {
                localVideoSuccess = false
            } else if (2 == localVideoState) {
                localVideoSuccess = true
            }
        }
    }

    // 请求列表
    private fun getQuickMatchMember(count: Int, position: Int = -1) {
        // With position -1 the whole list is rebuilt. Otherwise only the slot at position is
        // replaced, which is how changeQuickMatchMember asks for one guest.
        requestStart = true
        ApiManager.getInstance().getQuickMatchMembers(count).enqueue(object : Callback<ArrayList<VideoRoom>?> {
            override fun onFailure(call: Call<ArrayList<VideoRoom>?>, throwable: Throwable?) {
                // When LoginChecker.isActive reports false, the failure is ignored and the list is
                // left as it was.
                if (!LoginChecker.isActive(this@QuickMatchVideoActivity)) {
                    return
                }
                requestStart = false
                addEmptyVideo()
            }

            override fun onResponse(call: Call<ArrayList<VideoRoom>?>, response: Response<ArrayList<VideoRoom>?>) {
                if (!LoginChecker.isActive(this@QuickMatchVideoActivity)) {
                    return
                }
                requestStart = false
                // The old room at position is removed before a new one is inserted there, so the
                // slot count stays the same. A full refresh also forgets which guests had joined.
                if (position == -1) {
                    videoRoomList.clear()
                    joinChannelMap.clear()
                } else {
                    if (videoRoomList.size > position) {
                        videoRoomList.removeAt(position)
                    }
                }
                if (response.isSuccessful) {
                    // A successful response is expected to carry a body; a null body throws a
                    // NullPointerException through !!.
                    val roomList = response.body()!!
                    // 去掉已展示的
                    roomList.removeAll(videoRoomList)
                    // removeAll compares with VideoRoom's equals, so rooms already shown are not
                    // added again. If nothing new remains, placeholders fill the gap.
                    if (roomList.isNullOrEmpty()) {
                        // notify false makes addEmptyVideo redraw each placeholder slot instead of
                        // the whole list.
                        addEmptyVideo(false, position)
                        return
                    }
                    for (index in roomList.indices) {
                        // A room without an invitee of the opposite gender is skipped, and no slot
                        // or channel is created for it.
                        val member = getQuickMatchMember(roomList[index])
                        member?.run {
                            val uid = IdUtils.toUid(this.member_id, IdUtils.IdType.MEMBER)
                            if (position != -1) {
                                // Insertion needs position <= size; if the list has shrunk below
                                // it, the room is not used and the loop moves on.
                                if (videoRoomList.size >= position) {
                                    videoRoomList.add(position, roomList[index])
                                    quickMatchMemberMap[position] = uid
                                    joinRtcChannel(roomList[index], position)
                                    adapter?.notifyItemChanged(position)
                                    // A replacement fills only one slot, so the method returns at
                                    // the first usable room and adds no placeholders.
                                    return
                                }
                            } else {
                                // In full mode, rooms beyond MAX_VIDEO_COUNTS are ignored. For
                                // example, five usable rooms fill indexes 0 to 2 and the last two
                                // are dropped.
                                if (videoRoomList.size < MAX_VIDEO_COUNTS) {
                                    videoRoomList.add(roomList[index])
                                    // The index found here is the slot the room was just appended
                                    // to. It becomes the room's key in quickMatchMemberMap and its
                                    // handler's replaceIndex.
                                    quickMatchMemberMap[videoRoomList.indexOf(roomList[index])] = uid
                                    joinRtcChannel(roomList[index], videoRoomList.indexOf(roomList[index]))
                                }
                            }
                        }
                        // After the last room, any slots still empty get placeholders and the list
                        // is redrawn once.
                        if (index == roomList.lastIndex) {
                            addEmptyVideo()
                        }
                    }


                } else {
                    addEmptyVideo()
                }
            }
        })
    }

    /**
     * Pads videoRoomList with empty VideoRooms up to MAX_VIDEO_COUNTS and marks their slots -1.
     * For example, with one room present, two placeholders land at indexes 1 and 2. With notify
     * true the whole list is redrawn once at the end; with notify false each touched slot is
     * redrawn.
     */
    private fun addEmptyVideo(notify: Boolean = true, position: Int = -1) {
        if (videoRoomList.size < MAX_VIDEO_COUNTS) {
            val count = MAX_VIDEO_COUNTS - videoRoomList.size
            for (i in 0 until count) {
                val room = VideoRoom()
                if (position != -1) {
                    // With a position, placeholders are only inserted while position <= size,
                    // otherwise the list stays short.
                    if (videoRoomList.size >= position) {
                        videoRoomList.add(position, room)
                    }
                } else {
                    videoRoomList.add(room)
                }
                // With a position, every placeholder uses that same index, so repeated inserts
                // push earlier ones to the right while the map records only position.
                val index = if (position != -1) position else videoRoomList.size - 1
                quickMatchMemberMap[index] = -1
                if (!notify) {
                    adapter?.notifyItemChanged(index)
                }
            }
        }
        if (notify) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Must run before the first fetch, because the fetch callbacks use the adapter and
     * agoraManager created here.
     */
    private fun init() {
        context = this
        currentMember = ExtCurrentMember.mine(this)
        agoraManager = AgoraManager(this, rtcEngineListener)
        adapter = QuickMatchVideoAdapter(videoRoomList)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(this, 3)

        // If the divider's params are not ConstraintLayout params, the safe cast gives null and no
        // status-bar margin is applied.
        val params = divider?.layoutParams as? ConstraintLayout.LayoutParams
        params?.setMargins(0, LoginChecker.getStatusBarHeight(this), 0, 0)

        quickMatchModel = QuickMatchModel.getQuickMatchSetting(this)
        if (!TextUtils.isEmpty(quickMatchModel?.title)) {
            text_title.text = quickMatchModel?.title
        }
        if (!TextUtils.isEmpty(quickMatchModel?.msg)) {
            text_desc.text = quickMatchModel?.msg
        }
    }

    private fun initListener() {
        image_back?.setOnClickListener {
            finish()
        }

        // Drops every pending join timeout and leaves all channels except the preview channel,
        // then fetches a full new set. The 1500 ms guard ignores repeat taps.
        layout_change.setOnClickListener(object : NoDoubleClickListener(1500L) {
            override fun onNoDoubleClick(v: View?) {
                mHandler.removeCallbacksAndMessages(null)
                for (channel in rtcChannelList) {
                    if (channel.channelId() != minePreviewChannelId) {
                        agoraManager?.leaveRtcChannel(channel)
                    }
                }
                getQuickMatchMember(MAX_VIDEO_COUNTS)
                SensorsTracker.tracker.trackClick("快速匹配-换一批")
            }

        })
    }

    // 加入频道
    fun joinRtcChannel(room: VideoRoom?, position: Int = -1) {
        if (null == room) {
            return
        }
        // The timeout runnable captures this variable. It is assigned only after joinChannel
        // returns, and the runnable reads it three seconds later.
        var channel: RtcChannel? = null
        // Shared with ChannelEventHandler, which sets it when the target uid appears.
        val joined = Ref.BooleanRef()
        joined.element = false
        val quickMatchMember = getQuickMatchMember(room)
        val targetUid = IdUtils.toUid(quickMatchMember?.member_id, IdUtils.IdType.MEMBER)

        val timeoutTask = Runnable {
            // 3 秒内没有收到目标用户加入的回调，更换嘉宾
            if (!joined.element) {
                changeQuickMatchMember(targetUid, channel)
            }
        }
        // The check runs three seconds after the join starts.
        // mHandler.removeCallbacksAndMessages(null), called by the change button and leaveChannel,
        // cancels it.
        mHandler.postDelayed(DelayedRunnable(timeoutTask), 3 * 1000L)

        // FaceUnity preprocessing is enabled only before the first successful join; later joins
        // skip it.
        if (!hasJoinChannel) {
            enableFUnity()
        }
        agoraManager?.run {
            // If agoraManager is null, as after leaveChannel, no join happens but the timeout is
            // still posted. position becomes replaceIndex, and -1 leads to a full redraw after the
            // join.
            channel = this.joinChannel(room.rtc_server?.access_token, room.channel_id, AgoraManager.ChannelMode.MIC_SPEAKER,
                    ChannelEventHandler(this@QuickMatchVideoActivity, targetUid, room, position, joined, timeoutTask))
        }
    }


    /**
     * Replaces the parent's content with a new video surface for uid in channelId. If no surface
     * is returned, the parent is left empty.
     */
    fun addVideoView(parent: LinearLayout?, uid: Int, channelId: String = "") {
        parent?.removeAllViews()
        val surfaceView = agoraManager?.createVideoView(uid, channelId)
        surfaceView?.run {
            parent?.addView(this)
        }
    }

    // enable local  FaceUnity
    fun enableFUnity() {
        // Any exception is only printed, so the caller carries on joining without face processing.
        try {
            val processing = VideoPreprocessor.instance
            processing.enablePreProcess(true)
            val err = FUManager.getInstance(this).loadItems()
            LogUtils.info(TAG, "faceUnity: errorCode:$err")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 离开频道
    private fun leaveChannel() {
        // Timeouts are cancelled first, so none runs after the engine is released. Once
        // agoraManager is null, joinRtcChannel does nothing until onResume creates a new manager.
        mHandler.removeCallbacksAndMessages(null)
        for (channel in rtcChannelList) {
            agoraManager?.leaveRtcChannel(channel)
        }
        rtcChannelList.clear()
        joinChannelMap.clear()
        quickMatchMemberMap.clear()
        AgoraManager.release()
        agoraManager = null
    }

    // 根据性别获取用户信息
    private fun getQuickMatchMember(room: VideoRoom?): LiveMember? {
        // Male users get the female invitee. Everyone else, including when currentMember is null,
        // gets the male invitee.
        return if (currentMember?.isMale == true) {
            room?.invite_female?.member
        } else {
            room?.invite_male?.member
        }
    }

    // 被动移除频道
    fun changeQuickMatchMember(targetUid: Int, channel: RtcChannel? = null) {
        // Finds the slot whose guest is targetUid; a uid found in no slot is ignored. The channel
        // is left only if it is tracked and is not the preview channel. The slot is marked -1 and
        // the guest unjoined, then one replacement is requested for that index. break stops after
        // the first matching slot.
        for ((index, value) in quickMatchMemberMap.entries) {
            if (value != targetUid) {
                continue
            }
            // 释放频道
            if (rtcChannelList.contains(channel) && minePreviewChannelId != channel?.channelId()) {
                // 退出该频道
                agoraManager?.leaveRtcChannel(channel)
            }
            quickMatchMemberMap[index] = -1
            joinChannelMap[targetUid] = false
            // 重新请求一个嘉宾补位
            getQuickMatchMember(1, index)
            break
        }
    }

    /**
     * When the setting type is CONNECT_MIC, an invite is requested first. Any other type, or no
     * setting, enters the room directly.
     */
    fun onClickVideo(room: VideoRoom) {
        SensorsTracker.tracker.trackClick("快速匹配-嘉宾列表")
        if (QuickMatchModel.CONNECT_MIC == quickMatchModel?.type) {
            // 连麦
            getInviteId(room)
        } else {
            // 跳转
            enterVideoRoom(room)
        }
    }

    // 进入房间
    private fun enterVideoRoom(room: VideoRoom?) {
        leaveChannel()
        needRefreshVideo = true
        hasJoinChannel = false
        RoomLogUtils.enterRoom(this, room, VideoRoomExt.build().setFromType(context?.resources?.getString(R.string.system_invite)
                ?: "系统推荐").setFromSource(1))
    }

    // 获取 inviteId
    private fun getInviteId(room: VideoRoom) {
        // A non-empty invite_id goes to acceptToMic. An empty one shows a notice and enters the
        // room. HTTP errors only show the server result.
        ApiManager.getInstance().postGhostOnMic(room.room_id).enqueue(object : Callback<RecommendInviteModel?> {
            override fun onFailure(call: Call<RecommendInviteModel?>, throwable: Throwable) {
                if (!LoginChecker.isActive(context)) {
                    return
                }
                ApiManager.showNetworkError(context, "请求失败：", throwable)
            }

            override fun onResponse(call: Call<RecommendInviteModel?>, response: Response<RecommendInviteModel?>) {
                if (!LoginChecker.isActive(context)) {
                    return
                }
                if (response.isSuccessful) {
                    if (!TextUtils.isEmpty(response.body()?.invite_id)) {
                        acceptToMic(context, response.body()?.invite_id, room.room_id)
                    } else {
                        ToastUtils.show(context?.getString(R.string.quick_match_mic_result))
                        enterVideoRoom(room)
                    }
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }
        })
    }


    // 直接连麦
    private fun acceptToMic(context: Context?, inviteId: String?, roomId: String) {
        // Only onSuccess acts on the reply; onEnd and onError are empty, so a failed reply shows
        // nothing.
        val request = PrivateVideoModule(context)
        request.replyInvite(inviteId, 1, roomId, object : LoadingCallback<VideoRoom> {
            override fun onStart() {
                // Both timestamps are read one after the other, so the recorded duration is near
                // zero.
                val starTime = SystemClock.elapsedRealtime()
                val endTime = SystemClock.elapsedRealtime()
                AsmFunctionHelper.recordFunctionData(this, "onStart", starTime, endTime)
            }

            override fun onSuccess(videoRoom: VideoRoom?) {
                if (!LoginChecker.isActive(context)) {
                    return
                }
                val result = videoRoom?.invited_info?.status
                // success, has_rose_accept and wait all enter the returned room, the last two
                // after a notice. no_rose_accept tags the tracker and opens the rose purchase
                // page. Any other status does nothing.
                when {
                    "success" == result -> {
                        enterVideoRoom(videoRoom)
                    }
                    videoRoom?.invited_info?.status == "has_rose_accept" -> {
                        ToastUtils.show(context?.getString(R.string.quick_match_mic_result))
                        enterVideoRoom(videoRoom)
                    }
                    videoRoom?.invited_info?.status == "wait" -> {
                        ToastUtils.show(context?.getString(R.string.quick_match_mic_result))
                        enterVideoRoom(videoRoom)
                    }
                    videoRoom?.invited_info?.status == "no_rose_accept" -> {
                        val giftTracker = RoomTypeTracker.instance
                        giftTracker.roomType = RoomTypeTracker.RoomType.QUICK_MATCH
                        giftTracker.lastValue = RoomTypeTracker.ClickEvent.QUICK_MATCH.value
                        AppNavigator.buyRoseFromAction(context, "click_quick_match_no_rose")
                        ToastUtils.show(context?.getString(R.string.video_call_send_invite_no_roses))
                    }
                }
            }

            override fun onEnd() {
            }

            override fun onError(error: String) {
            }
        })
    }

    /**
     * The order matters: setContentView, then init, then listeners, and only then the first fetch,
     * whose callbacks need the views and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val starTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // 防止息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_quick_match_video)
        init()
        initListener()
        getQuickMatchMember(MAX_VIDEO_COUNTS)
        val endTime = SystemClock.elapsedRealtime()

        AsmFunctionHelper.recordFunctionData(this@QuickMatchVideoActivity, "onCreate", starTime, endTime)
    }

    override fun onDestroy() {
        val starTime = SystemClock.elapsedRealtime()
        // Channels and the engine are released before the activity is torn down.
        leaveChannel()
        super.onDestroy()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this@QuickMatchVideoActivity, "onDestroy", starTime, endTime)
    }

    override fun onResume() {
        val starTime = SystemClock.elapsedRealtime()
        super.onResume()
        // Set by enterVideoRoom. When the user comes back, the engine is rebuilt, the old list
        // dropped and a full set fetched.
        if (needRefreshVideo) {
            needRefreshVideo = false
            agoraManager = AgoraManager(this, rtcEngineListener)
            videoRoomList.clear()
            adapter?.notifyDataSetChanged()
            getQuickMatchMember(MAX_VIDEO_COUNTS)
        }

        // Runs only after a channel has been joined, when local video has not reached state 2 or
        // last reported state 3. Toggling it off and then on again restarts capture.
        if (!localVideoSuccess && hasJoinChannel) {
            agoraManager?.enableLocalVideo(false)
            agoraManager?.enableLocalVideo(true)
        }

        SensorsTracker.tracker.trackPageView("快速匹配")
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this@QuickMatchVideoActivity, "onResume", starTime, endTime)
    }

    /**
     * Binds the activity's videoRoomList and calls back into the activity for members, video views
     * and clicks.
     */
    inner class QuickMatchVideoAdapter(val rooms: List<VideoRoom>?)
        : RecyclerView.Adapter<QuickMatchVideoAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_view_video, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val room = rooms?.get(position)
            val member = getQuickMatchMember(room)
            // A tile counts as live only with a token, a channel id and an invitee of the opposite
            // gender; placeholders and incomplete rooms show the empty state.
            if (room != null && !room.rtc_server?.access_token.isNullOrEmpty() && !room.channel_id.isNullOrEmpty() && member != null) {
                val targetUid = IdUtils.toUid(member.member_id, IdUtils.IdType.MEMBER)
                holder.itemView.text_no_date.text = ""
                holder.itemView.layout_video.tag = targetUid
                // Remote video is attached only after JoinSuccessTask marked this guest; until
                // then the tile shows age and location without video.
                if (joinChannelMap[targetUid] == true) {
                    addVideoView(holder.itemView.layout_video, targetUid, room.channel_id)
                }
                holder.itemView.text_age.text = "${member.age}岁"
                holder.itemView.text_location.text = "${member.location}"

                holder.itemView.layout_info.visibility = View.VISIBLE
                holder.itemView.text_video?.visibility = View.VISIBLE

                holder.itemView.layout_video.setOnClickListener(object : NoDoubleClickListener(1500L) {
                    override fun onNoDoubleClick(v: View?) {
                        onClickVideo(room)
                    }
                })

                holder.itemView.text_video.setOnClickListener(object : NoDoubleClickListener(1500L) {
                    override fun onNoDoubleClick(v: View?) {
                        onClickVideo(room)
                    }
                })
            } else {
                // Clearing the click listener and the video views stops a reused holder from
                // keeping the previous guest's video.
                holder.itemView.layout_info.visibility = View.INVISIBLE
                holder.itemView.text_no_date.text = "在麦异性不足"
                holder.itemView.layout_video.setOnClickListener(null)
                holder.itemView.layout_video?.removeAllViews()
                holder.itemView.text_video?.visibility = View.GONE
            }
        }


        override fun getItemCount(): Int {
            // Never reports more than MAX_VIDEO_COUNTS rows, and a null list gives zero.
            return if ((rooms?.size ?: 0) > MAX_VIDEO_COUNTS) {
                MAX_VIDEO_COUNTS
            } else {
                rooms?.size ?: 0
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
