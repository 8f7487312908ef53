package com.daltavia.ui.live.audio.seven

import android.os.Looper
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import app.core.BreakRuleListener
import app.live.listener.LiveRoomListener
import logger.logWarning
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.getStageMemberWithSeat
import com.daltavia.model.ext.isMePresenter
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.ext.memberCanCamera
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.YDRtmpView
import media.MediaProcessorManager
import me.daltavia.R

class SevensRoomFragment : Fragment(), BreakRuleListener, LiveRoomListener, KtvRefreshListener {

    val TAG: String = SevensRoomFragment::class.java.simpleName
    var mSelf: View? = null
    private var room: Room? = null
    var mCurrentMember: CurrentMember? = null
    var isMePresenter: Boolean = false
    private var hasOpenGiftView: Boolean = false
    var agoraManager: IRtcService? = null
    var buyRoseManager: FirstBuyRoseManager? = null
    var agoraTocdn: Boolean = false

    var handler = ThrottleHandler(Looper.getMainLooper())
    private val TIME_LIMIT_ONLINE_NUMBER: Long
    private val TIME_LIMIT_ONLINE_MEMBER: Long
    private val FIRST_EFFECT: String
    private val LAST_EFFECT: String
    private val ZERO_EFFECT: String
    private val FIRST_EFFECT_ID: Int
    private val LAST_EFFECT_ID: Int
    private val ZERO_EFFECT_ID: Int
    var videoItems: HashMap<String, LiveContribution> = HashMap()
    private var sendGiftListener: SendGiftsView.SendGiftListener? = null

    private fun openGiftView(
        member: V2Member?,
        giftMode: SendGiftsView.GiftMode? = null
    ) {

        val isSceneForPresentGift = getSceneType()
        var isClickHoneyLoveArea = isSceneForPresentGift
        // Honey-love mode overrides the scene page type from getSceneType.
        if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
            isClickHoneyLoveArea = GiftPageType.HONEY_LOVE
        }
        // The presenter counts as an on-stage target; a null room gives false.
        val isClickOnStageMember =
            if (room?.let { isMePresenter(it, member?.id) } == true) true else (room?.let {
                isMemberOnStage(
                    it, member?.id
                )
            } ?: false)
        mSelf?.let { view ->
            view.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
                ?.sendGift(
                    isClickOnStageMember,
                    member,
                    getAudioRoom(),
                    isClickHoneyLoveArea,
                    true,
                    sendGiftListener,
                    giftMode
                )
        }

        // After the gift view opens, FirstBuyRoseManager is told not to show.
        hasOpenGiftView = true
        buyRoseManager?.setCanShow(false)
    }

    private fun playCDNStream(latestlyMicSpeaker: Boolean, room: Room?) {
        if (room?.isLive() == true) {
            // First-frame notifications are raised with isCallbackNow = false before the stage
            // view is hidden.
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                ?.notifyFirstFrameLoaded(isCallbackNow = false)

            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                ?.notifyFirstFrameLoaded(isCallbackNow = false)

            logWarning(TAG, "playCDNStream :: room status = ${room.status}")

            hideStageView()

            // agoraTocdn is reset here, so onFirstDataReceived will show the "connecting" message
            // unless the room is in agora party mode.
            if (latestlyMicSpeaker) {
                agoraTocdn = false
                showErrorLayoutMsg("下麦中，请稍候.")
                logWarning(TAG, "playCDNStream :: latestly is mic speaker!")
            }

            // The CDN type is set from pull_url before play is called with the same url.
            setCdnType(room.pull_url)

            mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.play(room.pull_url, rtmpPullListener)
        } else {
            clearCDNStream()
        }
    }

    private val rtmpPullListener = object : StatusCallback {
        override fun onStart() {
            logWarning(TAG, "onStart ::")
        }

        override fun onStop() {
            // The reconnect decision runs inside scope's onAsync instead of directly in the player
            // callback.
            scope(object : ScopeCallback {
                override suspend fun onAsync() {
                    logWarning(TAG, "onStop ::")

                    room?.reconnectPull(true, false) { reconnect: Boolean, latestlyMicSpeaker: Boolean, cloudGaming: Boolean ->
                        val curRoom = AudioRoomService.getCurRoom()
                        // A presenter keeps pulling only while the current room's status equals
                        // UPMIC_STATUS_ON; anyone else keeps pulling only while still on stage,
                        // otherwise the CDN stream is cleared.
                        val status = if (isMePresenter) {
                            V2Member.UPMIC_STATUS_ON === curRoom?.status
                        } else {
                            room?.let { isMemberOnStage(it, mCurrentMember?.id) } ?: false
                        }
                        logWarning(
                            TAG,
                            "playCDNStream :: status = $status reconnect = $reconnect isMePresenter = $isMePresenter"
                        )
                        if (!status) {
                            clearCDNStream()
                        } else if (reconnect) {
                            // During cloud gaming the player is not reconnected, even though the
                            // stream is kept.
                            if (!cloudGaming) {
                                mSelf?.findViewById<YDRtmpView?>(R.id.rtmpView)?.reconnect(500)
                            }
                        } else {
                            // Without a reconnect, playback restarts from the current room from
                            // AudioRoomService, which can differ from the room field.
                            playCDNStream(latestlyMicSpeaker, curRoom)
                        }
                    }
                }
            })

        }

        override fun onFirstDataReceived() {
            logWarning(TAG, "onFirstDataReceived ::")
            hideStageView()
            if (!agoraTocdn && (room?.agora_party_status != Room.AGORA_PARTY_MODE)) {
                logWarning(TAG, "onFirstDataReceived :: no agoraTocdn")
                showErrorLayoutMsg("连麦中，请稍候.")
            }
        }

        override fun videoFrameStatus(status: VideoFrameStatus?, video: String?) {
            logWarning(TAG, "videoFrameStatus :: status = $status video = $video")
        }

        override fun onErrorStatus(errorStatus: RtmpErrorStatus?) {
            logWarning(
                TAG,
                "onErrorStatus :: errorStatus = $errorStatus errorStatus.value = ${errorStatus?.value}"
            )
        }

        override fun onVideoRendered(textureView: TextureView?) {
            logWarning(TAG, "onVideoRendered ::")
        }
    }

    private fun refreshEnableLocalVideo() {
        if (room?.isMoreVideoMode() == true) {

            if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
                // In honey-love mode the camera is only turned on, never off, here; the other
                // multi-video modes always enable it.
                val cameraStatus =
                    if (room?.let { memberCanCamera(it, mCurrentMember?.id) } == true) {
                        true
                    } else {
                        false
                    }
                if (cameraStatus) {
                    agoraManager?.enableLocalVideo(true)
                }
            } else {
                agoraManager?.enableLocalVideo(true)
            }

        } else {
            agoraManager?.enableLocalVideo(false)
        }
    }

    private var onlineNumberRunnable: Runnable? = null
    private var onlineMembersRunnable: Runnable? = null

    // 刷新 header 信息
    fun refreshHeader() {
        // Both refreshes are debounced on the main looper, so bursts of header updates collapse
        // into at most one run per limit.
        handler.postDebounced(onlineNumberRunnable, TIME_LIMIT_ONLINE_NUMBER)
        handler.postDebounced(onlineMembersRunnable, TIME_LIMIT_ONLINE_MEMBER)
    }

    private fun refreshPkEffect() {

        // Outside KTV mode this returns before the clear, so effects already loaded stay in place.
        if (room?.showKtvMode() != true) {
            return
        }

        //清除数据
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(FIRST_EFFECT_ID)
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(LAST_EFFECT_ID)
        MediaProcessorManager.getCurrentProcessor()?.destroyItem(ZERO_EFFECT_ID)

        if (!isMePresenter) {
            // Presenters and viewers not on stage return after the clear, so they see no PK effect
            // at all.
            val contribution = room?.let { getStageMember(it, mCurrentMember?.id) } ?: return

            // max starts at 0, so an entry with 0 roses joins maxList only while every counted
            // rose_count is 0; min uses -1 as "unset" and takes the first counted value.
            var max: Int = 0
            var min: Int = -1
            val maxList: ArrayList<String> = ArrayList()
            val minList: ArrayList<String> = ArrayList()
            // Seat "0" is skipped, and so are seats with no member on stage, so a stale entry in
            // videoItems never counts toward first, last or zero.
            for ((seat, u) in videoItems) {
                if (seat == "0") {
                    continue
                }
                if (room?.let { getStageMemberWithSeat(it, seat) } == null) {
                    continue
                }
                // Equal counts extend the tie list and a higher count restarts it, e.g. counts 3,
                // 5, 5 give max = 5 and maxList holds the two seats with 5.
                if (u.rose_count == max) {
                    maxList.add(seat)
                    max = u.rose_count
                } else if (u.rose_count > max) {
                    maxList.clear()
                    maxList.add(seat)
                    max = u.rose_count
                }
                if (min == -1) {
                    min = u.rose_count
                }
                if (u.rose_count == min) {
                    minList.add(seat)
                    min = u.rose_count
                } else if (u.rose_count < min) {
                    minList.clear()
                    minList.add(seat)
                    min = u.rose_count
                }
            }

            logWarning(TAG, "updateContribution  max  :: max = $max  maxList = $maxList")
            logWarning(TAG, "updateContribution  min  :: min = $min  minList = $minList")

            // This is true when one guest alone is counted, or when all counted guests share one
            // count, or when none is counted (max 0, min -1 do not match, so that case falls to
            // the else branch).
            if (max == min) { //max == min
                if (max == 0) {
                    //清零的特效（相等为0）
                    loadPkEffect(maxList, ZERO_EFFECT_ID, ZERO_EFFECT)
                } else if (!(maxList.size == 1 && minList.size == 1)) {
                    //平局的特效（相等且不为0） 不处理
                } else {
                    // 只有一位，按第一名处理
                    loadPkEffect(maxList, FIRST_EFFECT_ID, FIRST_EFFECT)
                }
            } else { //max != min

                //第一名的特效
                if (maxList.size == 1) {
                    //有且只有一位第一
                    loadPkEffect(maxList, FIRST_EFFECT_ID, FIRST_EFFECT)
                }
                //最后一名的特效，末位为0时用清零特效
                if (min == 0) {
                    loadPkEffect(minList, ZERO_EFFECT_ID, ZERO_EFFECT)
                } else {
                    loadPkEffect(minList, LAST_EFFECT_ID, LAST_EFFECT)
                }
            }
        }
    }

}
