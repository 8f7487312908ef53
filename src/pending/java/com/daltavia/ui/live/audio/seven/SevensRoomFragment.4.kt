package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.core.BreakRuleListener
import app.live.gift.LivePresenter
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.liveroom2.LiveRoomPresenter
import app.util5.LiveRoomHelper
import utils.LogUtil
import app.util5.PrefUtils
import api.ApiManager
import com.google.gson.Gson
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.isAdmin
import com.daltavia.model.ext.useCDNPull
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.widget.BaseGiftSendAndEffectView
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.LiveShareVideoExtras
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    private var room: Room? = null
    val TAG: String = SevensRoomFragment::class.java.simpleName
    var agoraManager: IRtcService? = null
    var audienceNeedSyncOnlineNumber = false
    var isMePresenter = false
    var liveActivityPresenter: LiveRoomPresenter? = null
    var mContext: Context? = null
    var mCurrentMember: CurrentMember? = null
    private var mExtension: Any? = null
    var mSelf: View? = null
    var pkStartTime: Long = 0
    var releaseFragment = false
    private var ids: String? = null
    var handler: ThrottleHandler = ThrottleHandler(Looper.getMainLooper())
    private var fetchRoomSource: String = "default"
    val DEFAULT_CONTRIBUTION_LIST_COUNT: Int
    lateinit var videoItems: HashMap<String, LiveContribution>
    val exitRunnable: Runnable = Runnable {
        val currentActivity = activity
        // Finishes when there is no activity or it is not already finishing; with a null activity
        // the safe call below does nothing.
        if (currentActivity == null || !currentActivity.isFinishing) {
            activity?.finish()
        }
    }
    private val roomContributionCallBack: ContributionCallback = ContributionCallback(this)

    inner class MicSwitchListener : ActionCallback<Any?, Any?> {
        override fun onMicSwitch(type: DialogButtonType, data: Any?, arg2: Any?, arg3: Int) {
            when (type) {
                // The mic target is passed as arg2 and must be a String; any other type is
                // ignored.
                DialogButtonType.OPEN_MICROPHONE -> if (arg2 is String) {
                    this@SevensRoomFragment.broadCastMicSwitchMsg(arg2, 1)
                }
                DialogButtonType.CLOSE_MICROPHONE -> if (arg2 is String) {
                    this@SevensRoomFragment.broadCastMicSwitchMsg(arg2, 0)
                }
                else -> {
                }
            }
        }
    }

    private fun showHoneyLoveWinEffect(customMsg: CustomMsg) {
        showHoneyLoveWinSvga(customMsg.female?.avatar_url, customMsg.male?.avatar_url)
    }

    // Clears the rose count of every seat except seat 0
    private fun resetContributionRoseCounts() {
        try {
            for ((key, value) in videoItems) {
                // Keys are parsed as seat numbers; a non-numeric key throws and the catch below
                // stops the loop, so seats after it keep their counts.
                if (key.toInt() != 0) {
                    value.rose_count = 0
                    updateContribution(key.toInt(), value)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun dotTimeStageChange(room: Room?) {
        // The presenter is not tracked for stage changes; only other members record stage timing.
        if (room != null && !isMePresenter) {
            val stageIds = room.getStageAllMemberIds().toString()
            // Stage membership is compared as the string form of the id list, so a change in order
            // alone also ends the current stat period and starts a new one.
            if (ids != stageIds) {
                sensorsStatEnd(this.room)
                ids = stageIds
                sensorsStatStart()
            }
        }
    }

    internal fun enterRoom(chatRoomId: String?) {
        // Joining is skipped once the fragment is released or the activity is no longer available.
        if (ActivityUtils.isActivityAvailable(mContext) && !releaseFragment) {
            LiveRoomHelper.fetchImUserInfo(chatRoomId, JoinRoomCallback(this))
            LogUtil.logForced(TAG, "结束加入聊天室：chat room id = " + room?.chat_room_id)
        }
    }

    internal fun exitChatRoom() {
        if (room != null) {
            LogUtil.logWarning(TAG, "exitChatRoom :: handler and room is not null!")
            val exitChatMsg = CustomMsg(CustomMsgType.EXIT_CHAT_ROOM)
            exitChatMsg.account = mCurrentMember?.id
            exitChatMsg.isAdmin = ExtCurrentMember.mine(mContext).is_room_admin
            exitChatMsg.content = mCurrentMember?.nickname + exitChatMsg.msgType.description
            sendChatRoomCustomMsg(null, exitChatMsg, false, ExitRoomCallback(this))
            // The finish is delayed 500 ms so the exit message can be sent before the activity
            // goes away; if the room is null the activity is finished at once below.
            handler.postDelayedThrottled(exitRunnable, 500)
            return
        }
        LogUtil.logWarning(TAG, "exitChatRoom :: handler or room is null!")
        if (activity != null) {
            activity!!.finish()
        }
    }

    internal fun fetchHoneyLoveHeart() {
        // Rose counts are fetched only in honey love video mode.
        if (room != null && room!!.isHoneyMelveRenMode) {
            val call = ApiManager.getApi().getCpRoseCount(this.room?.room_id)
            call.enqueue(HoneyLoveGroupCallback(this))
        }
    }

    private fun fetchRoomInfo(joinChannel: Boolean, enforce: Boolean?) {
        LogUtil.logWarning(TAG, "fetchRoomInfo :: joinChannel = $joinChannel")
        var anchor_member = ""
        var share_member = ""
        var join_room_source = ""
        // Share details are read only on a forced fetch; otherwise all three stay empty and are
        // sent as empty strings.
        if (enforce == true) {
            val videoRoomExt = if (mExtension is VideoRoomExt) mExtension as VideoRoomExt else null
            val liveShareExtras: LiveShareVideoExtras? = videoRoomExt?.liveShareExtras
            anchor_member = liveShareExtras?.anchor_member ?: ""
            share_member = liveShareExtras?.share_member ?: ""
            join_room_source = liveShareExtras?.join_room_source ?: ""
        }
        val call = ApiManager.getApi().getRoomWithAngel(
            if (this.room != null) this.room!!.room_id else null,
            (joinChannel) && (enforce == true),
            System.currentTimeMillis() / 1000,
            this.fetchRoomSource,
            if (this.room != null) this.room!!.seven_angel_record_id else 0,
            share_member,
            anchor_member,
            join_room_source
        )
        call.enqueue(object : Callback<Room?> {
            override fun onFailure(call: Call<Room?>, t: Throwable) {
                if (joinChannel) {
                    initSideView()
                    showErrorLayoutMsg("${mContext?.getString(R.string.fetch_room_exception)}", 0)
                } else {
                    ToastUtil.showText("${mContext?.getString(R.string.fetch_room_exception)}\n${t.message}")
                }
            }

            override fun onResponse(call: Call<Room?>, response: Response<Room?>?) {
                // A null response returns silently; an unsuccessful one shows the server error
                // message.
                if (response == null || !response.isSuccessful) {
                    if (response != null) {
                        if (joinChannel) {
                            initSideView()
                        }
                        showErrorLayoutMsg("${mContext?.getString(R.string.live_video_join_failed)}${ApiManager.getErrorMessage(mContext, response)}", 0)
                        return
                    }
                    return
                }
                val localBody = response.body()
                // A fragment already released still reports an error rather than applying the
                // room.
                if (localBody == null || releaseFragment) {
                    if (joinChannel) {
                        showErrorLayoutMsg(mContext?.getString(R.string.fetch_room_error) ?: "", 0)
                    } else {
                        ToastUtil.showText(mContext?.getString(R.string.fetch_room_error))
                    }
                    return
                }
                // The mode is captured before the new room replaces the old one so a mode change
                // can be detected below.
                var originalModel = getRoom()?.mode
                setAudioRoom(localBody)
                if (joinChannel) {
                    initSideView()
                }
                if (joinChannel) {
                    val room = getRoom()
                    if (room == null || !room.isLive) {
                        stopLive()
                        showErrorLayoutMsg("相亲结束")
                        return
                    } else if (originalModel != null && getRoom()?.isCurrentMode(originalModel) != true) {
                        stopLive()
                        showErrorLayoutMsg("相亲结束")
                        return
                    }
                }
                roomExtend()
                if (mCurrentMember != null) {
                    val room = getRoom()
                    mCurrentMember!!.is_room_admin = if (room != null) room.isAdmin() else false
                }
                ExtCurrentMember.save(mContext, mCurrentMember)
                if (joinChannel) {
                    val mTempCurrentMember = ExtCurrentMember.mine(InviteDialogGuard.getCurrentContext())
                    // The enter message is broadcast for a normal join, or when the current member
                    // is the sharer and the sharer is not the anchor; joins from someone else's
                    // share stay silent.
                    if (StringUtils.isEmptyString(join_room_source) ||
                        ((mTempCurrentMember.member_id ?: "") == share_member && !TextUtils.equals(share_member, anchor_member))
                    ) {
                        broadCastEnterExitMsg(CustomMsgType.ENTER_CHAT_ROOM, mCurrentMember?.id ?: "", null)
                        join_room_source = ""
                    }
                    agoraManager?.setAudioKtvMode(getRoom()?.withKTV() ?: false)
                    agoraManager?.saveData(getRoom()?.access_token, getRoom()?.push_url, getRoom()?.channel_id)
                    LivePresenter.getInstance().loadContributions(mContext, getRoom()?.room_id, DEFAULT_CONTRIBUTION_LIST_COUNT, 1, roomContributionCallBack)
                    if (getMExtension() is VideoRoomExt) {
                        val customMsg = (getMExtension() as VideoRoomExt).customMsg
                        val baseGiftSendAndEffectView: BaseGiftSendAndEffectView? = mSelf?.findViewById<GiftSendAndEffectView>(me.daltavia.R.id.giftSendAndEffectView)
                        baseGiftSendAndEffectView?.showSweetheartsEffect(customMsg?.relation_members)
                    }
                    var pictureConfig = VideoEncoderConfig.fromBean(getRoom()?.rtc_server)
                    setPictureConfig(pictureConfig)
                    if (getRoom()?.isMoreVideoMode == true) {
                        if (getRoom()?.isHoneyMelveRenMode == true) {
                            pkStartTime = getRoom()?.pk_start ?: 0L
                            countTimerHoneyLove(getRoom()?.pk_start ?: 0L)
                        }
                        // With CDN pull the RTC channel is not joined for this member, but video
                        // item info is still fetched.
                        if (getRoom()?.useCDNPull(mCurrentMember?.id, getRoom()?.presenter?.member_id) != true) {
                            // Parameters are reset before every join so values from an earlier
                            // channel are not carried over.
                            agoraManager!!.resetAgoraManagerParams()
                            agoraManager?.joinChannel(getRoom()!!.access_token, getRoom()!!.push_url, getRoom()!!.channel_id, getRoom()!!.getAgoraRole(mCurrentMember?.id), pictureConfig)
                        }
                        fetchVideoItemInfo()
                        enableFUnity()
                    } else {
                        agoraManager!!.resetAgoraManagerParams()
                        agoraManager?.joinChannel(getRoom()!!.access_token, getRoom()!!.push_url, getRoom()!!.channel_id, getRoom()!!.getAgoraRole(mCurrentMember?.id), pictureConfig)
                    }
                    if (getRoom()?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true && getRoom()?.is_request == true) {
                        applyAudioEvvaNix()
                    }
                    liveActivityPresenter?.loadKtvProgram(getRoom())
                }
                // The apply button is shown for every mode except honey love, then hidden again
                // below if the member is already on stage.
                if (getRoom()?.isHoneyMelveRenMode != true) {
                    mSelf?.findViewById<View?>(me.daltavia.R.id.miApply)?.setVisibility(View.VISIBLE)
                }
                val member = getRoom()?.getLivingMemberById(mCurrentMember?.id ?: "")
                if (member != null) {
                    mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.setVisibility(View.GONE)
                }
                // When the room is not in progress, non-presenters cannot apply, and the audience
                // online count must be resynced.
                if (!localBody.is_processing) {
                    audienceNeedSyncOnlineNumber = true
                    refreshHeader()
                    if (!isMePresenter) {
                        mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.setVisibility(View.GONE)
                    }
                }
                // The latest room is stored as JSON under "live_room" after every successful
                // fetch, joined or not.
                val ret = Gson().toJson(getRoom())
                PrefUtils.commitString(mContext, "live_room", ret)
            }
        })
    }

}
