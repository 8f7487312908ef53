package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.obtenix.ReturnGiftPresenter
import app.live.floating.FoldGiftMsgUtil
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.liveroom2.LiveRoomPresenter
import app.message.SharedClientHolder
import app.rtc.SpeakerRole
import app.util5.PrefUtils
import app.util5.PushMessageQueue
import util.describeCustomMsg
import util.logWarning
import app.core.BreakRuleListener
import com.daltavia.common.utils.ParseUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.attractionGift
import com.daltavia.model.ext.getSensorsTitle
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.live.custom.BlindBoxImBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.gift.widget.LuckyBoxGiftCrossView
import com.daltavia.ui.gift.widget.MysteryBoxCrossView
import com.daltavia.ui.live.audio.seven.bean.AttractionBean
import com.daltavia.ui.live.audio.seven.bean.AttractionCategory
import com.daltavia.ui.live.audio.seven.bean.AttractionEffectBean
import com.daltavia.ui.live.audio.seven.bean.AttractionRankBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.HoneyLoveApplyListDialog
import com.daltavia.ui.live.audio.view.LuckAtRosePacketView
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.live.base.model.GiftLevels
import com.daltavia.ui.live.base.view.LiveTopFloatView
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.video.bean.BlindBoxBean
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.widget.presenterView.DayAndWeekListView
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.stateview.StateTextView
import me.daltavia.R
import java.util.HashMap

/**
 * Receives custom room messages for the seven-seat audio room and turns each type into a screen
 * effect, a queue entry or a room state update.
 */
class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    var agoraManager: IRtcService? = null
    lateinit var returnGiftWinPresenter: ReturnGiftPresenter
    private lateinit var foldGiftMsgUtil: FoldGiftMsgUtil
    val handler = ThrottleHandler(Looper.getMainLooper())
    private var honeyLoveApplyListDialog: HoneyLoveApplyListDialog? = null
    var isMePresenter: Boolean = false
    var isSevenAngel: Boolean = false
    var liveActivityPresenter: LiveRoomPresenter? = null
    var mContext: Context? = null
    var mCurrentMember: CurrentMember? = null
    var mSelf: View? = null
    var pkStartTime: Long = 0
    var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    private var room: Room? = null
    var v3Configuration: V3Configuration? = null
    val TAG: String = SevensRoomFragment::class.java.simpleName
    lateinit var videoItems: HashMap<String, LiveContribution>

    inner class MicSwitchListener : ActionCallback<Any, Any?> {
        override fun onMicSwitch(type: DialogButtonType, first: Any, second: Any?, position: Int) {
            when (type) {
                // The member id is expected as a String in second. Any other type sends no mic
                // broadcast. Open sends 1 and close sends 0.
                DialogButtonType.OPEN_MICROPHONE -> if (second is String) {
                    this@SevensRoomFragment.broadCastMicSwitchMsg(second, 1)
                }
                DialogButtonType.CLOSE_MICROPHONE -> if (second is String) {
                    this@SevensRoomFragment.broadCastMicSwitchMsg(second, 0)
                }
                else -> {}
            }
        }
    }

    // Dispatches an incoming custom room message by its type.
    fun doRoomCustomMsg(msg: CustomMsg, message: MessageBean<CustomMsg>,
        defaultResult: Boolean): Boolean {
        // Every incoming type is logged and tracked before dispatch, including types that fall
        // through to the default branch.
        logWarning(TAG, "doIMMessage :: msgType = ${msg.msgType}  content = ${msg.content}  attachment = ${describeCustomMsg(msg)}")
        ApmSdk.getInstance().track("/core/im/receiver/live_room", ImMessageTrack(msg))
        return when {
            msg.msgType == CustomMsgType.ENTER_CHAT_ROOM -> {
                queueManager?.enqueue(message)
                showEnterEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.EXIT_CHAT_ROOM -> {
                showExitEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_STAGE_ON -> {
                showStageOnEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_STAGE_OFF -> {
                showStageOffEffect(message, msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_MIC_ON -> {
                showMicSwitchEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NEW_MIC_OFF -> {
                showMicSwitchEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.KICK_OUT -> {
                showKickOutEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.NO_SPEAKING -> {
                queueManager?.enqueue(message)
                showNoSpeakingEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.SEND_GIFT_ROSE -> {
                val config = PrefUtils.getConfigurationModel(mContext)
                val configuration = config?.configurationAdded
                val giftMsgOfPrice = configuration?.gift_msg_of_price ?: 0
                // 礼物公屏显示限制 - 礼物的 public_message 字段
                val shouldShow = msg.giftTotalPrice >= giftMsgOfPrice && msg.giftConsumeRecord.public_message
                var result = defaultResult

                when {
                    shouldShow -> {
                        // 礼物折叠功能
                        val videoGiftMsgFoldPrice = v3Configuration?.video_gift_msg_fold_price ?: 0
                        var price = 0
                        msg.giftConsumeRecord?.gift?.price?.let {
                            price = it
                        }
                        // Folding is on only while the configured fold price is positive. Then any
                        // gift priced at or below it goes to the fold queue instead of straight
                        // onto the public screen. For example, with a fold price of 10, gifts of
                        // 10 fold and gifts of 11 are queued normally. A missing gift price counts
                        // as 0, so it always folds while folding is on.
                        if (videoGiftMsgFoldPrice > 0 && price <= videoGiftMsgFoldPrice) {
                            foldGiftMsgUtil.enqueueGift(message, msg, ReturnGiftAction(this))
                        } else {
                            // The return-gift flag is set on the payload before it is queued, so
                            // the queued message carries it when shown.
                            msg.showReturnGift = returnGiftWinPresenter.giftWinRule.canShowReturnGift(room, msg)
                            message.payload = msg
                            queueManager?.enqueue(message)
                        }

                        // A gift shown on the public screen reports the message as handled,
                        // whatever defaultResult was. A hidden gift keeps defaultResult.
                        result = true
                    }
                    else -> {
                        result = if (defaultResult) true else false
                    }
                }


                // Gifts from other members also go to the return-gift presenter. The sender's own
                // gift never triggers a return-gift check.
                if (mCurrentMember?.id != msg.account) {
                    showRosesEffect(msg)
                    // 礼物回馈
                    returnGiftWinPresenter.onSevenGiftMsg(activity, room, msg)
                } else {
                    // The sender's own gift effect plays only when the record does not ask to
                    // filter it for the sender. The record is force-unwrapped here, so a gift
                    // message without a consume record throws.
                    if (!msg.giftConsumeRecord!!.filter_yourself) {
                        showRosesEffect(msg)
                    }
                }
                var gift: GiftConsumeRecord.ConsumeGift? = null
                msg.giftConsumeRecord?.gift?.let {
                    gift = it
                }
                sendNameplateGift(gift, msg)
                ApmSdk.getInstance().track("/feature/gift/receive", SendGiftRoseTrack(msg, this))
                result
            }
            msg.msgType == CustomMsgType.BLIND_BOX_GIFT_SPREAD -> {
                // Gift type 4 marks a blind box gift. Other gift types in this message draw no
                // cross view.
                val isBlindBoxGift = msg.giftConsumeRecord?.gift?.gift_type == 4
                var result = true

                if (isBlindBoxGift && room != null) {
                    if (mCurrentMember == null) {
                        // The current member is loaded lazily so the on-stage check has an id to
                        // compare.
                        mCurrentMember = ExtCurrentMember.mine(mContext)
                    }
                    val stageIds = room?.let {
                        getStageAllMemberIds(it)
                    }
                    when {
                        // The result passed to the cross view is false for the presenter and for
                        // anyone on stage. It is also false when the current member id is unknown.
                        // Only off-stage audience members get true. This handler itself always
                        // returns defaultResult.
                        isMePresenter -> {
                            result = false
                        }
                        mCurrentMember?.id == null || stageIds != null && stageIds.contains(
                            mCurrentMember?.id) -> {
                            result = false
                        }
                        else -> {
                        }
                    }

                    // 盲盒礼物短暂中显示的 room_id 和 当前直播间 room_id 不的时候才显示
                    val content = msg.giftConsumeRecord?.gift?.ext
                    val blindBox = BlindBoxBean.getGiftBlindBox(content)
                    val giftBlindRoomId = blindBox?.scene_id
                    // The cross view is shown only when the box names a scene and that scene is a
                    // different room from this one.
                    if (!StringUtils.isEmptyString(giftBlindRoomId) && room?.room_id != giftBlindRoomId) {
                        val mysteryBoxCrossView =
                            mSelf?.findViewById<MysteryBoxCrossView>(R.id.mysteryboxcrossview)
                        mysteryBoxCrossView?.setView(msg, result)
                    }
                }

                defaultResult
            }
            msg.msgType == CustomMsgType.LUCKY_BOX_GIFT_SPREAD -> {
                if (room != null && !StringUtils.isEmptyString(room?.roomId)) {
                    val blindBoxImBean = BlindBoxImBean()
                    blindBoxImBean.content = msg.content
                    mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean, room?.roomId,
                        room?.let { getSensorsTitle(it, it.mode) })
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.SPEAKINGS -> {
                showSpeakingsEffect(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.APPLY_MIC -> {
                refreshMicApply(msg)
                // An open apply list already shows the request, so the entrance notice is only
                // revealed while that dialog is closed.
                if (honeyLoveApplyListDialog != null && honeyLoveApplyListDialog!!.isShowing) {
                    // The apply list dialog is open, so the entrance notice stays hidden
                } else {
                    var applyedNoticeTV: StateTextView? = null
                    if (mSelf != null) {
                        val roomMsgInputView =
                            mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                        applyedNoticeTV = roomMsgInputView?.findViewById<StateTextView>(
                            R.id.text_applyed_entrance_notice)
                    }
                    if (applyedNoticeTV != null) {
                        applyedNoticeTV.visibility = View.VISIBLE
                    }
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CANCEL_APPLY -> {
                refreshMicApply(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.ACTIVE_NUM -> {
                // Active counts that come from the current member's own account are ignored, so
                // the header is refreshed only from other members' updates.
                if (msg.account != mCurrentMember?.id) {
                    room?.active_num = ParseUtils.parseInt(msg.content)
                    refreshHeader()
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_SYNC -> {
                showRoomSyncEffect(msg.room)
                defaultResult

            }
            msg.msgType == CustomMsgType.SET_ADMIN -> {
                queueManager?.enqueue(message)
                // Admin changes are always queued for display. The room info is fetched again only
                // when the change targets the current member, so their own permissions refresh.
                if (mCurrentMember?.id == msg.toAccount) {
                    fetchRoomInfo(false)
                }
                // Admin changes always report the message as handled, unlike most types, which
                // return defaultResult.
                true

            }
            msg.msgType == CustomMsgType.CANCEL_ADMIN -> {
                queueManager?.enqueue(message)
                if (mCurrentMember?.id == msg.toAccount) {
                    fetchRoomInfo(false)
                }
                true

            }
            msg.msgType == CustomMsgType.ROOM_CONTRIBUTION -> {
                notifyContributionList(msg.roomContribution)
                defaultResult

            }
            msg.msgType == CustomMsgType.SUPER_GIFT_TOP_TIP -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.GUARDIAN -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.SWEETHEART -> {
                var hasAttrationRoomId = false
                val isStagePresenter =
                    room?.let { getStageMember(it, mCurrentMember?.id) } != null
                if (msg.relation_members != null && msg.relation_members
                        .isCurrentRoom(room?.room_id)) {
                    hasAttrationRoomId = true

                    if (null != mSelf) {
                        val giftEffectView =
                            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        giftEffectView?.showSweetheartsEffect(msg.relation_members)
                    }

                }
                if (null != mSelf) {
                    val liveTopFloatView =
                        mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)
                    // The top banner suppresses its extra behaviour when the sweetheart pair is in
                    // this room, because the full-screen effect already plays. It also suppresses
                    // it when the current member is on stage.
                    liveTopFloatView?.show(msg, !hasAttrationRoomId && !isStagePresenter)
                }

                defaultResult
            }
            msg.msgType == CustomMsgType.RED_PACKET -> {
                val rosePacketDetail = msg.red_packet
                if (rosePacketDetail != null && null != mContext) {
                    logWarning(TAG, "incomingChatRoomMsg :: RED_PACKET -> my id = ${mCurrentMember?.id}" + ", send packet member id = ${rosePacketDetail.member?.id}" + ", my member id = ${mCurrentMember?.member_id}" )
                    // The room keeps the latest packet, so later views read this one.
                    room?.red_packet = rosePacketDetail
                    if (null != mSelf) {
                        val packetDetailButton =
                            mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)
                        packetDetailButton?.initView(mContext!!, rosePacketDetail,
                            isSevenAngel )
                    }
                    if (rosePacketDetail.member != null) {
                        // The packet popup never shows to the member who sent it. A missing
                        // member_id is passed as "0".
                        val canShow = mCurrentMember?.id != rosePacketDetail.member?.id && rosePacketDetail.canShowRosePacketView(
                            mCurrentMember?.member_id ?: "0")
                        if (canShow) {
                            if (null != mSelf) {
                                val packetView =
                                    mSelf?.findViewById<RosePacketView>(R.id.rosePacketView)
                                packetView?.showView(mContext!!, rosePacketDetail)
                            }

                        }
                    }
                }
                defaultResult
            }
            msg.msgType == CustomMsgType.RED_PACKET_LUCK -> {
                if (null != mSelf) {
                    val luckView =
                        mSelf?.findViewById<LuckAtRosePacketView>(R.id.luckAtRosePacketView)
                    luckView?.showView(msg.red_packet)
                }

                if (null != mContext) {
                    if (null != mSelf) {
                        mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)
                            ?.initView(mContext!!, msg.red_packet, isSevenAngel)
                    }

                }
                defaultResult

            }
            msg.msgType == CustomMsgType.LIVE_SINGLE_CONTRIBUTION -> {
                val contribution = msg.live_contribution
                if (contribution != null) {
                    val seat = contribution.seat
                    // Contributions are stored by seat number as a string key. The same key form
                    // is used when honey-love counts are updated.
                    videoItems.put("$seat", contribution)
                    updateContribution(seat, contribution)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.GUARDIAN_ANGEL -> {
                mSelf?.findViewById<LiveTopFloatView>(R.id.liveTopFloatView)?.show(msg, false)
                if (room?.room_id == msg.relation_members?.scene_id) {
                    mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        ?.showGuardianAngelEffect(msg.relation_members)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.SPECIAL_EFFECT -> {
                logWarning("GravitaionPresenter",
                    "enter banner, content = ${SharedClientHolder.getInstance().toJson(msg)}")
                val attractionLevel = msg.special_effect.special_effect?.rank ?: 0
                val attractionName = msg.special_effect.special_effect?.rank_name

                var gravity_level = 0
                msg.special_effect.gravity_level?.let {
                    gravity_level=it
                }

                // A gravity level of 20 or more always uses the guardian-angel entrance view, even
                // when an attraction rank is present. Attraction ranks only apply below that
                // level.
                if (gravity_level >= 20) {
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setView(msg.special_effect, "page_live_love_room")
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setRoomId(room?.room_id)
                } else if (attractionLevel > 0) {
                    val bean = AttractionBean(AttractionRankBean.numToEnum(attractionLevel), attractionName)
                    val member = msg.special_effect.member
                    member?.run {
                        // The nickname is rewritten on the incoming member object itself. It
                        // becomes the rank name, the nickname cut to 4 characters, and an entry
                        // notice. A missing rank name is printed as the text "null".
                        this.nickname = "${msg.special_effect.special_effect?.rank_name
                                ?: null} ${AttractionEffectBean.limitStringLen(this.nickname, 4)} 进入直播间"
                    }
                    val superGift = attractionGift(AttractionEffectBean(AttractionCategory.ENTER,
                        member, bean))
                    logWarning("GravitaionPresenter",
                        "attraction effect , svgaPath = ${superGift?.customSvgaFilePath}")
                    mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                        ?.showCustomSuperEffect(superGift)
                } else {
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setView(msg.special_effect, "page_live_love_room")
                    mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)
                        ?.setRoomId(room?.room_id)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.LIVE_ROOM_MEMBER_RANK_UPGRADE -> {
                logWarning("GravitaionPresenter",
                    "attraction upgrade , content = ${SharedClientHolder.getInstance().toJson(msg)}")
                val upGrade = msg.live_room_member_rank
                val bean = AttractionBean(AttractionRankBean.numToEnum(upGrade.rank), "")
                val member = V2Member()
                member.nickname = upGrade.rank_name
                member.avatar_url = upGrade.avatar
                val superGift = attractionGift(AttractionEffectBean(AttractionCategory.UPGRADE,
                    member, bean))
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    ?.showCustomSuperEffect(superGift)
                defaultResult

            }
            msg.msgType == CustomMsgType.VIDEO_ROOM_CDN -> {
                val role = agoraManager?.role
                // Only audience members rebuild the room from a CDN message. Members on stage keep
                // their current room state.
                val needRefresh = role == SpeakerRole.AUDIENCE

                val videoRoom = msg.room
                if (videoRoom != null && needRefresh) {
                    setAudioRoom(videoRoom)
                    refreshStage()
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.REDUCE_CARD -> {
                if (!StringUtils.isEmptyString(msg.content)) {
                    ToastUtil.showText(msg.content)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CONTINUE_GIFTS_POP -> {
                val giftBean = GiftLevels.getEffectGift(msg, mContext)
                if (giftBean != null && null != mSelf) {
                    val giftEffectView =
                        mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                    giftEffectView?.showCustomSuperEffect(giftBean)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_LIVING_MEMBERS -> {
                val videoRoom = msg.room
                if (videoRoom != null) {
                    // Only the living member list is copied into the local room. The rest of the
                    // incoming room is ignored before the stage and the room are rebuilt.
                    room?.let { it.living_members = videoRoom.living_members  }
                    fetchVideoItemInfo()
                    setAudioRoom(room)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_CAMERAS_TYPE -> {
                val videoRoom = msg.room
                if (videoRoom != null) {
                    room?.let { it.can_camera = videoRoom.can_camera }
                    setAudioRoom(room)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_HONEY_LOVE_CHANGE -> {
                val honeyLoveGroups = msg.rose_count
                if (honeyLoveGroups != null) {
                    for (group in honeyLoveGroups) {

                        // The PK start flag is set again for every group. That keeps the view in
                        // PK state even when the group messages arrive after the start message.
                        if (null != mSelf) {
                            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                                ?.setPkStart(true)
                        }
                        if (null != mSelf) {
                            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                                ?.refreshHeartWithGroup(group.group, group.pk_rose_group_total)
                        }
                        //刷新单个成员 花朵数
                        if (group.seat != -1) {
                            val liveContribution = videoItems.get("" + group.seat)
                            liveContribution?.rose_count = group.pk_rose_member_total
                            updateContribution(group.seat, videoItems.get("" + group.seat))
                        }
                    }
                }
                val startAt = msg.start_at
                // A start time of 0 or less leaves the current PK timer running.
                if (startAt > 0) {
                    pkStartTime = startAt
                    countTimerHoneyLove(startAt)
                }

                defaultResult

            }
            msg.msgType == CustomMsgType.HONEY_LOVE_FLOWER_CONTRIBUTION -> {
                // Flower contributions can arrive in bursts. The throttled post keeps the
                // member-info fetch to one run per 3000 ms window.
                handler.postDelayedThrottled({ fetchVideoItemInfo() }, 3000)
                defaultResult

            }
            msg.msgType == CustomMsgType.HONEY_LOVE_SPECIAL -> {
                if (null != mSelf) {
                    mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                        ?.pkEnd(msg.group)
                }
                // The room is rebuilt 3000 ms later, throttled, so the PK end animation can play
                // first.
                handler.postDelayedThrottled({ setAudioRoom(room) }, 3000)
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_SPEAKS_TYPE -> {
                val videoRoom = msg.room
                if (null != videoRoom) {
                    room?.let { it.can_speak= videoRoom.can_speak }
                    // The message now carries the local room with the merged can_speak value, so
                    // the mic switch effect reads the full room state.
                    msg.room = room
                    showMicSwitchEffect(msg)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.VIDEO_ROOM_RANKING_UPDATE -> {
                // Ranking updates apply only in video and seven-seat blind-date modes. Other modes
                // ignore them.
                val result = (room?.isCurrentMode(Room.Mode.VIDEO) == true) || (room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true)
                if (result) {
                    val moreGuestVideoView =
                        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                    val dayAndWeekListView =
                        moreGuestVideoView?.findViewById<DayAndWeekListView>(R.id.day_and_week)
                    dayAndWeekListView?.updateWeekAndMonthIn7Room(msg)
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.CUT_SONG -> {
                cutSong(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.STOP_SONG -> {
                liveActivityPresenter?.setCurrentSong(null)
                defaultResult

            }
            msg.msgType == CustomMsgType.ROOM_NOBEL -> {
                nobelIcon(msg)
                defaultResult

            }
            msg.msgType == CustomMsgType.GRAVITY_UP_TOAST -> {
                // The toast text comes from desc. It is copied into content before queueing
                // because queued messages are displayed from content.
                msg.content = msg.desc
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            msg.msgType == CustomMsgType.BLIND_GIFT_BROADCAST -> {
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setBlindBoxProgress(
                    msg.current_progress, false, false)
                val messageBeans = msg.blind_box_messages
                if (messageBeans != null) {
                    for (bean in messageBeans) {
                        // Each entry is flagged as a blind box so the shared cross view renders it
                        // in that style rather than as a lucky box.
                        bean.blindBox = true
                        mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                            bean, room?.roomId,
                            room?.let { getSensorsTitle(it, it.mode) })
                    }
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.LOTTER_BOX_GIFT_SPREAD -> {
                if (room != null && !StringUtils.isEmptyString(room?.roomId)) {
                    val blindBoxImBean = BlindBoxImBean()
                    blindBoxImBean.content = msg.content
                    blindBoxImBean.is_rotary = true
                    blindBoxImBean.button_title = msg.button_title
                    blindBoxImBean.bg_image = msg.bg_image
                    blindBoxImBean.lotteries_type = msg.lotteries_type
                    blindBoxImBean.sensors_content = msg.sensors_content
                    blindBoxImBean.h5_url =
                        msg.h5_url + "?cupid_id=" + (if (room == null) null else room?.presenter?.id) + "&room_id=" + (if (room == null) null else room?.room_id) + "&sence=" + LuckyBoxDialog.sceneTypeName(
                            LuckyBoxDialog.roomSceneType(room))
                    mSelf?.findViewById<LuckyBoxGiftCrossView>(R.id.luckyboxcrossview)?.setView(
                        blindBoxImBean, room?.roomId,
                        room?.let { getSensorsTitle(it, it.mode) })
                }
                defaultResult

            }
            msg.msgType == CustomMsgType.BLIND_GIFT_PROFIT -> {
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            msg.msgType == CustomMsgType.CHAT_NOTIFICATION -> {
                message.payload = msg
                queueManager?.enqueue(message)
                defaultResult

            }
            else -> defaultResult
        }
    }

}
