package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.daltavia.base.network.legacy.bean.ResponseWrapper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.ext.getGuestStageMember
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.bean.RoomContribution
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.live.base.view.AgoraNetView
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.brand.MemberBrandExceedTimeFragment
import com.daltavia.ui.live.brand.MemberBrandReplaceTipFragment
import com.daltavia.ui.live.group.model.ChallengeDetail
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.widget.VipBarrageView
import com.daltavia.ui.gift.GiftDownloadManager
import app.core.BreakRuleListener
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import util.imStatus
import util.isImLoggedIn
import util.logForced
import util.logRoomOnlineCount
import util.logVerbose
import util.logWarning
import util.loginImWithCallback
import util.queryChatRoomInfo
import util.setImChannel
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import gift.apm.PageNameHolder
import im.member.MemberType2
import api.ApiManager
import media.MediaProcessorManager
import effect.ByteDanceEffectProcessor
import capture.ScreenCapturer
import me.daltavia.R
import java.util.ArrayList
import java.util.HashMap

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {
    val TAG = SevensRoomFragment::class.java.simpleName

    @kotlin.jvm.JvmField
    var agoraManager: IRtcService? = null
    private var currentSendGiftMember: V2Member? = null
    var handler = ThrottleHandler(Looper.getMainLooper())
    var audienceList = ArrayList<ImChatRoomMember>()
    var contributionList = ArrayList<ImChatRoomMember>()
    var contributionIds = ArrayList<String>()
    val DEFAULT_CONTRIBUTION_LIST_COUNT: Int
    var videoItems = HashMap<String, LiveContribution>()
    @kotlin.jvm.JvmField
    var captureListener: ScreenCapturer.CaptureListener? = null

    inner class MicSwitchListener : ActionCallback<Any?, Any?> {
        override fun onMicSwitch(type: DialogButtonType, data: Any?, target: Any?, extra: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (target is String) {
                        broadCastMicSwitchMsg(target, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (target is String) {
                        broadCastMicSwitchMsg(target, 0)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun initViewRoomCallback(fragment: SevensRoomFragment, data: Any?) {
        if (data is Room) {
            fragment.setAudioRoom(data as Room)
        }
    }

    @kotlin.jvm.JvmField
    var mCurrentMember: CurrentMember? = null

    @kotlin.jvm.JvmField
    var mSelf: View? = null

    @kotlin.jvm.JvmField
    var mContext: Context? = null

    @kotlin.jvm.JvmField
    var isSevenAngel = false

    @kotlin.jvm.JvmField
    var isMePresenter = false

    @kotlin.jvm.JvmField
    var isLiveInited = false

    private var room: Room? = null
    private var isForceRealNameAuth = false
    private fun initViewScreenCaptureClick(fragment: SevensRoomFragment, view: View?) {
        fragment.screenCapture(fragment.captureListener)
    }

    /**
     * VIP进场显示
     */
    @kotlin.jvm.JvmName("initVipChat")
    internal fun initVipChat(message: MessageBean<CustomMsg>?) {
        if (message == null || message.extras == null) return
        // Multi-video rooms never show the VIP entry barrage.
        if (room?.isMoreVideoMode() == true) return

        // 显示数据
        var nickName = ""
        var avatar = ""
        var isVip = false
        val entrySet = message.extras?.entries.orEmpty()
        for ((key, value) in entrySet) {
            // The message counts as a VIP entry only when some extra has key "type" with value
            // "vip"; if nickname or avatar is missing they stay empty strings.
            if ("type" == key && "vip" == value) {
                isVip = true
            }
            if ("nickname" == key) {
                // Unchecked cast: a non-String "nickname" or "avatar" value throws
                // ClassCastException.
                nickName = value as String
            }
            if ("avatar" == key) {
                avatar = value as String
            }
        }
        // vip 消息才进行显示
        if (!isVip) {
            return
        }
        val vipChat: LinearLayout? = mSelf?.findViewById(R.id.vip_chat)
        val count: Int = vipChat?.childCount ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val child = mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.getChildAt(i)
                var vipBarrageView: VipBarrageView? = child as? VipBarrageView
                var chatLayout = vipBarrageView?.view?.findViewById<LinearLayout>(R.id.chat_layout)
                // Reuse the first existing barrage child whose chat_layout is INVISIBLE, meaning
                // it is idle, so barrages are recycled rather than added for every VIP entry.
                if (vipBarrageView != null && chatLayout?.visibility == View.INVISIBLE) {
                    initChatView(vipBarrageView, avatar, nickName, message)
                    vipBarrageView?.showBarrageAnimation() //开启动画
                    return
                }
            }
        }
        // A new VipBarrageView needs a Context; with none, the entry is dropped without a barrage.
        if (mContext == null) return
        var vipBarrageView: VipBarrageView = VipBarrageView(mContext!!)
        initChatView(vipBarrageView, avatar, nickName, message)
        var chatLayout = vipBarrageView.view?.findViewById<LinearLayout>(R.id.chat_layout)
        // The new view starts INVISIBLE, so once its animation finishes the loop above can pick it
        // up again.
        chatLayout?.visibility = View.INVISIBLE
        mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.addView(vipBarrageView)
        vipBarrageView.showBarrageAnimation() //开启动画
    }

    /**
     * 勋章到期提示
     */
    @kotlin.jvm.JvmName("initWreathDue")
    private fun initWreathDue() {
        childFragmentManager.n().add(MemberBrandExceedTimeFragment(), "MemberBrandExceedTimeFragment").l()
    }

    /**
     * 勋章置换提示
     */
    @kotlin.jvm.JvmName("initWreathReplace")
    private fun initWreathReplace() {
        childFragmentManager.n().add(MemberBrandReplaceTipFragment(), "MemberBrandReplaceTipFragment").l()
    }

    @kotlin.jvm.JvmName("isForceRealNameAuth")
    internal fun isForceRealNameAuth(): Boolean {
        // Forced real-name auth applies only in seven-blind-date or video mode, even when the flag
        // is set.
        val isVideoRoom = room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true || room?.isCurrentMode(Room.Mode.VIDEO) == true
        return isVideoRoom && isForceRealNameAuth
    }

    @kotlin.jvm.JvmName("isShowManageDialog")
    internal fun isShowManageDialog(): Boolean {
        // Presenters and room admins both get the management dialog.
        return isMePresenter || ExtCurrentMember.mine(mContext).is_room_admin
    }

    private fun joinChatRoom() {
        val chatRoomId = room?.chat_room_id
        // Without a chat_room_id there is nothing to join, so setup stops here.
        if (StringUtils.isEmptyString(chatRoomId)) {
            logForced(TAG, "加入聊天室失败：room is null")
            return
        }
        // The live layout is hidden while entry is in progress.
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.visibility = View.GONE
        logForced(TAG, "开始加入聊天室：" + room?.chat_room_id)
        mContext?.let {
            LiveServiceTracker.shared(it).reportEnterStart(LiveServiceTracker.SceneType.AUDIO_ROOM, LiveServiceTracker.ServiceType.NIM)
        }
        // With IM already logged in, the chat room is entered at once; otherwise entry waits for
        // login success, and a login error leaves the room unjoined.
        if (isImLoggedIn(true)) {
            logVerbose(TAG, "开始加入聊天室 nim status :" + imStatus)
            enterRoom(chatRoomId)
        } else {
            loginImWithCallback(false, object : Callback<String?> {
                override fun onSuccess(msg: String?) {
                    enterRoom(chatRoomId)
                }

                override fun onError(code: Int, error: String?) {
                }
            })
        }
    }

    private fun leaveChatRoom() {
        room?.let {
            // Multi-video rooms also log an online-count change before the exit message is sent.
            if (it.isMoreVideoMode()) {
                logRoomOnlineCount(1, it.chat_room_id, it.room_id, 1)
            }
        }
        room?.let {
            // An absent current member id is sent as an empty string in the exit message.
            broadCastEnterExitMsg(CustomMsgType.EXIT_CHAT_ROOM, mCurrentMember?.id ?: "", null)
            setImChannel(it.chat_room_id)
        }
    }

    private fun onLiveEndRunnable(fragment: SevensRoomFragment) {
        fragment.afterLiveEnd()
    }

    private fun loadAwardCenter() {
        // The award center is loaded only for seven-angel rooms.
        if (!isSevenAngel) return
        val detailCall: q40.b<ResponseWrapper<ChallengeDetail>> = ApiManager.getApi().getChallengeEnter(room?.room_id, "seven_angle")
        detailCall.h(ChallengeDetailCallback(this, context))
    }

    private fun loadPkEffect(seats: List<String>, effectId: Int, effectName: String) {
        var effectName = effectName
        // The ByteDance processor loads ".bd" resources, so a ".bundle" file name is switched to
        // the ".bd" name before the path is built.
        if (MediaProcessorManager.getCurrentProcessor()?.getName() == ByteDanceEffectProcessor.EFFECT_NAME_BYTEDANCE && effectName.endsWith(".bundle")) {
            effectName = effectName.replace(".bundle", ".bd")
        }
        val localPath: String = FileUtils.getFilePath(mContext, GiftDownloadManager.svgaDirName + "/" + effectName)
        logWarning(TAG, "loadPkEffect :: effectId = $effectId  effectName = $effectName  filePath = $localPath")
        if (!StringUtils.isEmptyString(effectName)) {
            for (str in seats) {
                // The effect is applied only when the current member's seat, as a string, appears
                // in the seats list.
                if (room?.getStageMemberSeat(mCurrentMember?.id).toString() == str) {
                    val code = MediaProcessorManager.getCurrentProcessor()?.getCode(effectId, localPath)
                    logForced(TAG, "loadPkEffect loadFaceItem code = ${code}")
                }
            }
        }
    }

    private fun nobelIcon(msg: CustomMsg?) {
        handler.postDelayed({
            if (StringUtils.isEmptyString(msg?.id)) return@postDelayed
            var member: V2Member? = room?.getGuestStageMember(msg?.id)
            if (member == null) return@postDelayed
            member.noble_name = msg?.nobel
            // The 200 ms delay comes before the lookup, so the member and seat are read when the
            // runnable runs, not when the message arrives.
            var seat: Int = room!!.getStageMemberSeat(msg?.id)
            // Only seats below 7 have a video item to refresh.
            if (seat < 7) {
                updateContribution(seat, videoItems[seat.toString()])
            }
        }, 200)
    }

    // 更新贡献榜
    @kotlin.jvm.JvmName("notifyContributionList")
    internal fun notifyContributionList(list: List<RoomContribution>?) {
        // Both lists are rebuilt from scratch on each update; a null or empty list leaves only
        // audience members.
        contributionList.clear()
        contributionIds.clear()

        //show 贡献列表
        if (list?.isNotEmpty() == true) {
            for (contribution in list) {
                contributionList.add(contribution.conversionChatRoomMember())
                contributionIds.add(contribution.member.member_id)
            }
        }

        // Audience members top up the contribution list only when it holds fewer than
        // DEFAULT_CONTRIBUTION_LIST_COUNT entries. The loop does not stop at that count, so every
        // audience member not already listed is appended.
        if (contributionList.size < DEFAULT_CONTRIBUTION_LIST_COUNT && audienceList.size > 0) {
            for (member in audienceList) {
                // contributionIds doubles as the de-duplication set, so an audience member already
                // on the board is not listed twice.
                if (contributionIds.size != 0 && contributionIds.contains(member.account)) continue
                contributionList.add(member)
                // A null account is stored as an empty string, so a second null-account member is
                // skipped as a duplicate.
                contributionIds.add(member.account ?: "")
            }
        }

        notifyAudienceListChanged()
    }

    @kotlin.jvm.JvmName("notifyVideoItemSetChanged")
    internal fun notifyVideoItemSetChanged(memberId: String?) {
        logWarning(TAG, "notifyVideoItemSetChanged :: memberId = $memberId, room mode = ${room?.mode}")
        if (room?.isMoreVideoMode() != true) return

        // Seats below 7 are the video slots tracked in videoItems, keyed by the seat number as a
        // string.
        val position = room!!.getStageMemberSeat(memberId)

        logWarning(TAG, "notifyVideoItemSetChanged :: seat = $position")
        if (position < 7) {
            if (videoItems.containsKey(position.toString())) {
                logWarning(TAG, "notifyVideoItemSetChanged :: video items contains key seat!")
                val videoItem = videoItems[position.toString()]
                videoItem?.isFirstVideoFrameShowed = true
            } else {
                logWarning(TAG, "notifyVideoItemSetChanged :: video items not contains key seat!")
                val videoItem = LiveContribution()
                videoItem.isFirstVideoFrameShowed = true
                videoItems[position.toString()] = videoItem
            }
        }
        // updateContribution is still called for seats of 7 or more; videoItems holds no entry for
        // them, so it receives null.
        updateContribution(position, videoItems[position.toString()])
    }

    @kotlin.jvm.JvmName("onJoinChannelSuccess")
    internal fun onJoinChannelSuccess() {
        // Runs on the UI thread because it touches views and is reached from the RTC callback.
        activity?.runOnUiThread {
            agoraManager?.resetHeadSet()
            agoraManager?.setChannelJoined(true)

            mContext?.let {
                LiveServiceTracker.shared(it).reportEnterSuccess(LiveServiceTracker.SceneType.AUDIO_ROOM, LiveServiceTracker.ServiceType.AGORA)
            }

            hideErrorLayoutMsg()

            // Marks the live session as ready only after the RTC channel join has succeeded.
            isLiveInited = true
            logForced(TAG, "onJoinChannelSuccess :: $isMePresenter")
            var txtNetwort = mSelf?.findViewById<View>(R.id.stage)
                ?.findViewById<AgoraNetView>(R.id.txtNetwork)
            txtNetwort?.visibility = View.VISIBLE

            refreshStage()

            // 如果在没有加入房间或是已经显示过红包，就不再显示，只有加入房间成功后才进行判断是否展示红包雨
            room?.let {
                if (!it.showed_rose_packet_enter) {
                    // An absent member id is passed as "0"; with no red_packet, canShow is false.
                    val canShow = { it.red_packet }.invoke()?.canShowRosePacketView(mCurrentMember?.member_id ?: "0") ?: false
                    if (canShow && mContext != null) {
                        mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)?.showView(
                            mContext!!, { room?.red_packet }.invoke())
                    }
                }
            }
            room?.showed_rose_packet_enter = true
        }
    }

    private fun onlineMembersRunnable(fragment: SevensRoomFragment) {
        val room = fragment.room ?: return
        // Fetches the first page (offset 0, 10 entries) of GUEST-type chat room members.
        ChatRoomRequests.getMembersByPage(room.chat_room_id, MemberType2.GUEST.value, 0,
            10, OnlineMembersCallback(fragment))
    }

    private fun onlineNumberRunnable(fragment: SevensRoomFragment) {
        val room = fragment.room ?: return
        queryChatRoomInfo(room.chat_room_id, ChatRoomInfoCallback(fragment))
    }

    private fun openGiftPanel() {
        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value)
        SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "礼物")
        // The default recipient is the guest on mic "1", falling back to the presenter.
        val mic = room?.getCurrentBlindGuest("1")
        val member = mic ?: room?.presenter
        var sendMember = currentSendGiftMember ?: member
        // 显示礼物列表
        showSendGiftDialog(sendMember)

        // 神策埋点
        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + room?.getSensorsRole(sendMember?.id))
        // The first recipient chosen is remembered, so later openings default to the same member
        // rather than to the current mic guest or presenter.
        if (currentSendGiftMember == null) {
            currentSendGiftMember = member
        }
    }


}
