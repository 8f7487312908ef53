package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.ext.useCDNPull
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.LiveAvatarView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.widget.presenterView.DayAndWeekListView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.YDRtmpView

import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener

import java.util.HashMap
import me.daltavia.R
import app.core.BreakRuleListener
import app.rtc.SpeakerRole
import util.Logger
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import monitor.VideoTemperatureTask2

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    val TAG: String = SevensRoomFragment::class.java.simpleName

    var releaseFragment: Boolean = false

    //Agora rtc manager accessed by interface
    var agoraManager: IRtcService? = null

    var v3Configuration: V3Configuration? = null

    private var retryJoinChannel: Boolean = false

    var isMePresenter: Boolean = false

    var currCdnMode: Boolean = false

    var agoraTocdn: Boolean = false

    private var room: Room? = null

    var videoItems = HashMap<String, LiveContribution?>()

    var mContext: Context? = null

    var mSelf: View? = null

    var mCurrentMember: CurrentMember? = null

    // Refreshes the stage views and switches between RTC and CDN playback
    private val refreshStageRunnable = Runnable {
        Logger.d(TAG, "refreshStageRunnable -> room mode = ${room?.mode}")
        room.let {
            if (it?.isMoreVideoMode() == true) {
                // 判断当前 context 是否存活
                if (!ActivityUtils.isAliveContext(mContext)) {
                    return@Runnable
                }
                if (releaseFragment) {
                    return@Runnable
                }
                mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.visibility = View.VISIBLE

                // Pulling the CDN stream is chosen only while this client has not already asked to
                // join the RTC channel, so an active RTC session is not dropped by this check
                // alone.
                val ryPullAgoraCDN = useCDNPull(room!!, mCurrentMember?.id, room?.presenter?.member_id) && agoraManager?.isJoinChannelInvoked() == false
                val agoraChannelToCdn: Boolean =
                    v3Configuration?.agoraChannelToCdn() == true && useCDNPull(room!!, mCurrentMember?.id, room?.presenter?.member_id)
                val cdnMode = ryPullAgoraCDN || agoraChannelToCdn

                if (cdnMode) {
                    hideErrorLayoutMsg()
                }
                Logger.d(TAG, "refreshStageRunnable -> cdnMode = $cdnMode, currCdnMode = $currCdnMode")

                //Get picture config by rtc server
                val config = VideoEncoderConfig.fromBean(room?.rtc_server)
                setPictureConfig(config)
                // Only the edge from RTC to CDN leaves the channel and starts the stream; repeated
                // runs with the same mode skip this block and fall through to the same-URL check
                // below.
                if (cdnMode && !currCdnMode) {
                    agoraTocdn = true
                    agoraManager?.leaveChannel()

                    playCDNStream(agoraTocdn, audioRoom)
                    setShouldShowNoNameAuthDialog(true)
                    isShowingNoNameAuthWaterMark = false
                    onBreakRuleStateChange(false)
                } else if (!cdnMode && currCdnMode) {
                    agoraTocdn = false
                    clearCDNStream()
                    showStageView()

                    if (agoraManager?.isJoinChannelInvoked() == false && room != null) {
                        agoraManager?.resetAgoraManagerParams()

                        // The join result is kept only to hand to the retry logic, and only when
                        // the configuration enables channel retry.
                        val joinChannel = agoraManager!!.joinChannel(getAgoraRole(room!!, mCurrentMember?.id), config)
                        if (v3Configuration?.video_room_channel_opt?.retry_join_channel == true) {
                            retryJoinChannel(joinChannel)
                        }
                        SensorsTracker.run {
                            getEventCount("agora_first_frame")
                            trackEvent("agora_first_frame")
                        }
                        agoraManager?.joinChannel(
                            getAgoraRole(room!!, mCurrentMember?.id),
                            config)
                        enableFUnity()
                    }
                }
                // Stored after both edge checks so that the next run compares against the mode
                // that was actually applied.
                currCdnMode = cdnMode

                // Covers the steady CDN state: the stream restarts only when the player is idle or
                // its pull URL differs from the room's current pull_url.
                if (currCdnMode) {
                    if (mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.isWorking() == true) {
                        val sameCDN: Boolean =
                            mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.sameCDN(mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.pullUrl, room?.pull_url)
                                ?: false
                        if (!sameCDN) {
                            playCDNStream(agoraTocdn, audioRoom)
                            setShouldShowNoNameAuthDialog(true)
                            onBreakRuleStateChange(false)
                        }

                    } else {
                        playCDNStream(agoraTocdn, audioRoom)
                        setShouldShowNoNameAuthDialog(true)
                        onBreakRuleStateChange(false)
                    }
                }

                // Stops a player still running after the mode settled on RTC, including when the
                // mode did not change in this run.
                if (!currCdnMode && mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.isWorking() == true) {
                    clearCDNStream()
                }

                // A room that is no longer live stops CDN playback and shows the ended message
                // instead of a stalled stream.
                if (currCdnMode && room?.isLive() != true) {
                    clearCDNStream()
                    showErrorLayoutMsg("相亲结束")
                }

                // Rejoins whenever RTC is the mode and no join was invoked, not only on a
                // CDN-to-RTC edge, so a dropped channel is rejoined on any refresh.
                if (!currCdnMode && agoraManager?.isJoinChannelInvoked() == false && room != null) {
                    agoraManager?.resetAgoraManagerParams()
                    agoraManager?.joinChannel(getAgoraRole(room!!, mCurrentMember?.id), config)
                    SensorsTracker.run {
                        getEventCount("agora_first_frame")
                        trackEvent("agora_first_frame")
                    }

                    enableFUnity()
                }

                //设置角色
                if (!isMePresenter) {
                    if (room != null && memberCanSpeak(room!!, mCurrentMember?.id ?: "")) {
                        if (room != null && getStageMember(room!!, mCurrentMember?.id) != null) {
                            refreshEnableLocalVideo()
                            agoraManager?.changeRole(SpeakerRole.MIC_SPEAKER, config)
                        }
                    } else if (room != null && getStageMember(room!!, mCurrentMember?.id) != null) {
                        refreshEnableLocalVideo()
                        agoraManager?.run {
                            changeRole(SpeakerRole.MIC_SPEAKER, config)
                            //下麦状态要将音频断开
                            muteLocalAudioStream(true)
                        }
                    } else {
                        mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.superGiftView?.clearLongFaceGift(true)
                        agoraManager?.changeRole(SpeakerRole.AUDIENCE, config)
                    }
                } else {
                    // The presenter keeps the current role; only the local audio mute follows
                    // whether the presenter may speak.
                    agoraManager?.run {
                        val canSpeak = if (room != null) memberCanSpeak(room!!, mCurrentMember?.id ?: "") else false
                        muteLocalAudioStream(!canSpeak)
                    }
                    refreshEnableLocalVideo()
                }

                agoraManager?.let {
                    // The last argument is true only for a non-presenter in CDN mode, where guest
                    // video comes from the stream rather than from RTC.
                    mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.setView(audioRoom, videoItems, it, videoItemViewListener, currCdnMode && !isMePresenter)
                    mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.setView(audioRoom, videoItems, it, videoItemViewListener, currCdnMode && !isMePresenter)

                    // The day and week list shows only in the VIDEO and SEVEN_BLIND_DATE modes.
                    if (room?.isCurrentMode(Room.Mode.VIDEO) == true || room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true) {
                        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.findViewById<DayAndWeekListView>(R.id.day_and_week)?.visibility = View.VISIBLE

                        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.findViewById<DayAndWeekListView>(R.id.day_and_week)?.getWeekAndMonth(room)
                    } else {
                        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.findViewById<DayAndWeekListView>(R.id.day_and_week)?.visibility = View.GONE
                    }
                }
            } else {
                // Outside the multi-video mode the player is hidden and the five fixed stage
                // avatars are drawn.
                if (room != null && mSelf != null) {
                    mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.visibility = View.GONE

                    val members = HashMap<LiveAvatarView, V2Member?>().apply {
                        // The !! assumes the stage layout contains all five avatar views; a
                        // missing id throws here.
                        put(mSelf?.findViewById<View>(R.id.stage)?.findViewById<LiveAvatarView>(R.id.presenter)!!, room!!.presenter)
                        // Guest slots are looked up by the keys "1" to "4", mapped in order to
                        // mainGuest, guest1, guest2 and guest3.
                        put(mSelf?.findViewById<View>(R.id.stage)?.findViewById<LiveAvatarView>(R.id.mainGuest)!!, room!!.getCurrentBlindGuest("1"))
                        put(mSelf?.findViewById<View>(R.id.stage)?.findViewById<LiveAvatarView>(R.id.guest1)!!, room!!.getCurrentBlindGuest("2"))
                        put(mSelf?.findViewById<View>(R.id.stage)?.findViewById<LiveAvatarView>(R.id.guest2)!!, room!!.getCurrentBlindGuest("3"))
                        put(mSelf?.findViewById<View>(R.id.stage)?.findViewById<LiveAvatarView>(R.id.guest3)!!, room!!.getCurrentBlindGuest("4"))
                    }

                    for (avatarView in members.keys) {
                        val v2Member = members[avatarView]
                        // The member id is stored as the view tag; an empty slot gets a null tag.
                        avatarView.tag = v2Member?.id
                        avatarView.refreshView(audioRoom, v2Member)
                    }
                    refreshEnableLocalVideo()
                }
            }
        }

        // Runs after both branches, even when the early returns above skip the stage refresh.
        setInviteMemberNotNameAuthWaterMark()

        ApmSdk.run {
            val task = getTemperatureTask(room?.room_id)
            (task as VideoTemperatureTask2?)?.setActionCallback(RefreshViewActionInit)
        }
    }

    private var isShowingNoNameAuthWaterMark = false

    inner class MicSwitchListener : ActionCallback<Any, Any> {
        /**
         * mObj is read as the member id; any other type, or null, sends nothing. Open sends 1 and
         * close sends 0.
         */
        override fun onMicSwitch(type: DialogButtonType, bizObj: Any?, mObj: Any?, actionId: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    val memberId = mObj as? String
                    memberId?.let {
                        this@SevensRoomFragment.broadCastMicSwitchMsg(it, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    val memberId = mObj as? String
                    memberId?.let {
                        this@SevensRoomFragment.broadCastMicSwitchMsg(it, 0)
                    }
                }
                else -> {
                }
            }
        }
    }
}
