package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.ext.getRoleInVideoRoom
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.transEvvaNixListToLivingMembers
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.NamePlate
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.view.common.CustomListView
import app.core.BreakRuleListener
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.live.gift.LivePresenter
import api.ApiManager
import app.im.ImServiceManager
import app.talnotro.FaceunityBundleManager
import app.im.chatroom.ChatRoomRequests
import app.callback.Callback
import me.daltavia.R
import brirovia.cache.BriroViaCache
import media.ProcessorService
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.Logger

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

  val TAG: String = SevensRoomFragment::class.java.simpleName

  var mCurrentMember: CurrentMember? = null

  var isSevenAngel = false
  var releaseFragment: Boolean = false

  private lateinit var chatRoomImObserver: ImMessageObserver
  private lateinit var privateImObserver: ImMessageObserver2
  private lateinit var onlineObserver: OnlineObserver
  private lateinit var kickOutObserver: KickOutEventListener
  var handler = ThrottleHandler(Looper.getMainLooper())
  private var room: Room? = null
  private var msgList = arrayListOf<Any>()
  var agoraManager: IRtcService? = null
  private var retryJoinChannel = false
  var mContext: Context? = null
  var mSelf: View? = null

  var v3Configuration: V3Configuration? = null
  private fun refreshStageStatesRunnable(context: SevensRoomFragment) {
    // Without a room there are no stage ids, so no member refresh is requested.
    val ids = room?.getStageAllMemberIds() ?: return
    ChatRoomRequests.fetchRoomMembersByIds(
        room?.chat_room_id,
        ids,
        RefreshStageCallback(context)
    )
  }

  private fun registerImObserver() {
    // 监听IM在线状态
    ImServiceManager.registerLoginStatusListener(onlineObserver)
    // 监听私信
    ImServiceManager.registerPrivateClassListener(CustomMsg::class.java, privateImObserver)
    // 监听聊天室消息
    ImServiceManager.registerClassListener(CustomMsg::class.java, chatRoomImObserver)
    // 监听被踢逻辑
    ImServiceManager.registerUserStatusListener(mCurrentMember?.id.orEmpty(), kickOutObserver)
  }

  var cdnType: String? = null
  var apmCdnType: String? = null
  var schemeType: String? = null

  internal fun retryJoinChannel(code: Int?) {
    // 避免重复调用
    if (code != 0 && !retryJoinChannel) {
      retryJoinChannel = true
      Logger.force(TAG, "retryJoinChannel ::   code = $code")
      // 离开频道
      agoraManager?.leaveChannel()
      agoraManager?.resetAgoraManagerParams()
      // For 17, 5 and their negatives the RTC service is destroyed now and initialised again
      // inside the delayed task, before the room info is fetched again.
      val error = code in listOf(17, 5, -17, -5)
      // 错误码为17或5时销毁RTC服务，稍后重新初始化
      if (error) RtcService.destroy()
      // The 300 ms delay gives leaveChannel and destroy time to finish before the channel is
      // joined again.
      handler.postDelayed({
        if (error) initAgoraManager()
        fetchRoomInfo(true, false)
      }, 300L)
    }
    // 停止重试
    if (code == 0) {
      retryJoinChannel = false
    }
  }

  inner class MicSwitchListener : ActionCallback<Any, Any> {
    override fun onMicSwitch(
      action: DialogButtonType,
      first: Any?,
      second: Any?,
      position: Int
    ) {
      when (action) {
        DialogButtonType.OPEN_MICROPHONE -> {
          (second as? String)?.let {
            broadCastMicSwitchMsg(it, 1)
          }

        }
        DialogButtonType.CLOSE_MICROPHONE -> {
          (second as? String)?.let {
            broadCastMicSwitchMsg(it, 0)
          }
        }
      }
    }
  }

  private fun roomExtend() {
    ApiManager.getService().getRoomExtend(room?.room_id, room?.getStageAllMemberIds())
        .enqueue(NobleMapCallback(this))
  }

  /**
   * The target position is one before the list size, so an empty list gives -1.
   */
  private fun scrollToBottom() {
    mSelf?.findViewById<View>(R.id.dynamic)
        ?.findViewById<CustomListView>(R.id.msgList)
        ?.scrollToPosition(msgList.size - 1)
  }

  internal fun sendChatRoomCustomMsg(
    extendInfo: ExtendInfo?,
    customMsg: CustomMsg?,
    isActionMsg: Boolean,
    callback: Callback<Unit>?
  ): MessageBean<CustomMsg>? = mContext?.let { context ->
    LivePresenter.getInstance()
        .buildCustomMessage(
            extendInfo,
            context,
            getAudioRoom(), customMsg,
            isActionMsg,
            callback
        )
  }

  private fun sendEnterExitMsg(
    type: CustomMsgType, account: String, toAccount: String, extendInfo: ExtendInfo
  ) {
    val customMsg = CustomMsg(type)
    val currentMember = ExtCurrentMember.mine(mContext)
    customMsg.apply {
      this.account = account
      this.toAccount = toAccount
      this.isAdmin = currentMember.is_room_admin
    }
    BriroViaCache.getInstance()
        .cacheBriroVia(
            "/members/info",
            BriroViaModel()
                .page(room?.getdotPage())
                .recom_id(room?.recom_id)
        )
    // The message is sent from CustomMsgNicknameCallback after the member info returns; the dot
    // record cached just above matches this "/members/info" request.
    ApiManager.getService()
        .getMemberInfoByScene(
            currentMember.id, "room", room?.room_id, "gravity"
        )
        .enqueue(CustomMsgNicknameCallback(customMsg, this, extendInfo))
  }

  private fun sendNameplateGift(consumeGift: GiftConsumeRecord.ConsumeGift, customMsg: CustomMsg) {
    mContext?.let { context ->
      NamePlate.sendNameplateGift(
          context, consumeGift, customMsg, SuperEffectAction(this)
      )
    }
  }

  /**
   * The stay duration comes from the counter started by sensorsStatStart under the same event
   * name; nothing is reported when no room is given or the count is not positive.
   */
  private fun sensorsStatEnd(room: Room?) {
    val staySec = SensorsTracker.getEventCount("七人交友直播间")
    room?.let {
      if (staySec > 0) {
        SensorsTracker.trackSensorsEvent(
            "watch_live",
            SensorsModel.build()
                .room_type(room.getdotPage())
                .title(room.getDotTitle())
                .room_ID(room.room_id)
                .hongniang_ID(room.presenter?.id)
                .guest_list(room.getStageAllMemberIds())
                .user_role_in_room(room.getRoleInVideoRoom())
                .exp_id(room.expId ?: "")
                .watch_live_recomid_id(room.recom_id ?: "")
                .first_frame_duration(room.first_frame_duration)
                .stay_duration(staySec)
        )
      }
    }
  }

  private fun sensorsStatStart() {
    SensorsTracker.trackEvent("七人交友直播间")
  }


  internal fun setAudioRoom(room: Room?) {

    room?.apply {
      this.transEvvaNixListToLivingMembers()
      this@SevensRoomFragment.room?.let {
        it.red_packet?.run {
          room.red_packet = it.red_packet
        }

        if (it.showed_rose_packet_enter) {
          room.showed_rose_packet_enter = true
        }

        // Only the carried-over flags above (red packet, rose packet shown) survive a room change;
        // when the incoming room has a different room_id, the method returns here, so no stage
        // diff, no room swap and no stage refresh happen for it.
        if (it.room_id != room.room_id) {

          return
        }
        if (!StringUtils.isEmptyString(this@SevensRoomFragment.room?.decorate)) {
          room.decorate = this@SevensRoomFragment.room?.decorate
        }

        if (!StringUtils.isEmptyString(this@SevensRoomFragment.room?.blind_date_name)) {
          room.blind_date_name = this@SevensRoomFragment.room?.blind_date_name
        }

        // The old record id is copied when it is non-zero; a zero in the held room never
        // overwrites the incoming value.
        if (this@SevensRoomFragment.room == null || this@SevensRoomFragment.room?.seven_angel_record_id != 0) {
          room.seven_angel_record_id = this@SevensRoomFragment.room?.seven_angel_record_id ?: 0
        }

        // The incoming recom_id wins; the held one fills in only when the incoming one is empty.
        if (StringUtils.isEmptyString(room.recom_id) && !StringUtils.isEmptyString(this@SevensRoomFragment.room?.recom_id)) {
          room.recom_id = this@SevensRoomFragment.room?.recom_id
        }

        if (StringUtils.isEmptyString(room.presenter?.noble_name)) room.presenter?.noble_name =
            this@SevensRoomFragment.room?.presenter?.noble_name

        // Noble names missing from the fresh room are filled from the same seat key in the held
        // room, so a seat that changed member can take the previous member's noble name.
        room.living_members.forEach { (key, liveMember) ->
          if (StringUtils.isEmptyString(liveMember?.member?.noble_name)) liveMember?.member?.noble_name =
              this@SevensRoomFragment.room?.living_members?.get(key)?.member?.noble_name
        }

        if (room.rtc_server == null) room.rtc_server = this@SevensRoomFragment.room?.rtc_server
      }
      dotTimeStageChange(room)

      // The old room is kept so seat differences can be computed after the field is replaced.
      val original = this@SevensRoomFragment.room
      this@SevensRoomFragment.room = room

      // When the new room has more occupied seats, its seats are walked so newly filled ones are
      // seen; otherwise the old seats are walked so emptied ones are seen. Seats present only in
      // the set not walked are not compared, so a swap with equal counts reports only seats in the
      // old set.
      if ((room.living_members?.size ?: 0) > (original?.living_members?.size ?: 0)) {
        room.living_members.forEach { (seat, livingMember) ->
          Logger.w(
              TAG,
              "onSeatMemberChanged ::  有嘉宾    seat = " + seat + " livingMember = " + livingMember?.member?.id + "  old = " + original?.living_members?.get(
                  seat
              )?.member?.id
          )
          // A seat counts as changed only when the member id differs; the same member with updated
          // fields raises no onSeatMemberChanged.
          if (original?.living_members?.get(seat)?.member?.id != livingMember.member?.id) {
            onSeatMemberChanged(seat, original?.living_members?.get(seat), livingMember)
          }
        }
      } else {
        original?.living_members?.forEach { (seat, livingMember) ->
          Logger.w(
              TAG,
              "onSeatMemberChanged ::  无嘉宾   seat = " + seat + "  livingMember = " + room.living_members?.get(seat)?.member?.id + "   old = " + livingMember?.member?.id
          )
          if (room.living_members?.get(seat)?.member?.id != livingMember.member?.id) {
            onSeatMemberChanged(seat, livingMember, room.living_members?.get(seat))
          }

        }
      }
      // The rose packet button is rebuilt with the red packet kept from the previous room when the
      // incoming room had none.
      mContext?.let {
        mSelf?.apply {
          findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)?.initView(
              it, this@SevensRoomFragment.room?.red_packet, isSevenAngel
          )
        }
      }
    }
    // 更新房间类型
    RoomTypeTracker.updateRoomType(this.room)

    setPlayBackgroundObserver(room)
    refreshStage()
  }

  internal fun setByteDanceProcessor() {
    // No beauty settings are applied once the fragment is being released, or before the face
    // bundle is ready.
    if (releaseFragment) return

    // 检查资源是否下载
    if (!FaceunityBundleManager.isBundleReady()) {
      return
    }

    val enable =
      v3Configuration?.rtc_collect_picture_config?.seven_video?.bytedance_processor == true
    // Male users get lower whitening, smoothing, V-face and big-eye levels and no rosiness; the
    // other levels are shared.
    if (enable) {
      // 设置默认美颜，男生使用较低的强度
      val male = mCurrentMember?.isMale == true

      val beautyModel = BeautyModel(
          filterName = "",
          filterLevel = 0.0,
          sharpenLevel = 0.6,
          thinFaceLevel = 0.3,
          narrowFaceLevel = 0.0,
          makeupEnabled = false,
          brightEyesLevel = 0.7,
          smallNoseLevel = 0.0,
          cheekboneLevel = 0.0,
          jawLevel = 0.0,
          mouthLevel = 0.0,
          processorEnabled = true,
          whiteLevel = if (male) 0.1 else 0.3, //美白
          buffingLevel = if (male) 0.1 else 0.35, //磨皮
          vFaceLevel = if (male) 0.1 else 0.15, //V脸
          bigEyesLevel = if (male) 0.1 else 0.5, //大眼
          fRedLevel = if (male) 0.0 else 0.5 //红润
      )
      Logger.w(TAG, " ProcessorService.getSharedProcessor() = ${ProcessorService.getSharedProcessor()}")
      ProcessorService.getSharedProcessor()?.beauty?.setBeautyModel(beautyModel, false)
    }
  }

  private fun setCdnType(url: String?) {
    // Any url containing "ali" or "qiniu" maps to that name; otherwise the part before the first
    // dot is used, e.g. "cdn.example.com" gives "cdn". A url with no dot gives an empty string
    // because the index is clamped to 0.
    cdnType = when {
      url?.contains("ali") == true -> "ali"
      url?.contains("qiniu") == true -> "qiniu"
      else -> url?.substring(0, url.indexOf(".").coerceAtLeast(0)) ?: ""
    }
    // cdnType is set even for a null or empty url; the host and scheme fields keep their old
    // values in that case.
    if (StringUtils.isEmptyString(url)) return

    apmCdnType = "${Uri.parse(url).host}"
    schemeType = "${Uri.parse(url).scheme}"
    Logger.v(TAG, "setCdnType :: $apmCdnType ,schemeType :: $schemeType")
  }
}
