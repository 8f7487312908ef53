package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.LooperHandler
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.getSortedStageUids
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.brand.BrandReplaceUIBean
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.me.bean.CurrentMember
import app.apm.ApmSdk
import toast.ToastUtils
import app.core.BreakRuleListener
import app.live.gift.LivePresenter
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import util.describeRoom
import util.logForced
import me.daltavia.R

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {
    internal val TAG = SevensRoomFragment::class.java.simpleName
    internal var handler = LooperHandler(Looper.getMainLooper())
    internal var mContext: Context? = null
    internal var mSelf: View? = null
    internal var agoraManager: IRtcService? = null
    private var room: Room? = null
    internal var mCurrentMember: CurrentMember? = null

    /** Broadcasts a microphone switch for the member id passed as the third argument. */
    inner class MicSwitchListener : ActionCallback<Any, Any> {
        /**
         * Only a String third argument is treated as a member id; other types, and button types
         * other than open or close, do nothing. 1 means open, 0 means close.
         */
        override fun onMicSwitch(type: DialogButtonType, mine: Any?, others: Any?, position: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (others is String) {
                        broadCastMicSwitchMsg(others, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (others is String) {
                        broadCastMicSwitchMsg(others, 0)
                    }
                }
                else -> {}
            }
        }
    }

    /** Handles a custom room message according to its type. */
    internal fun doMessageCustomMsg(msg: CustomMsg) {
        // Every custom message is tracked before dispatch, including types this method does not
        // handle.
        ApmSdk.cache.track("/core/im/receiver/live_room", ImMessageTrackBlock(msg))
        val msgType = msg.msgType
        if (msgType == CustomMsgType.CM_ROOM_INVITE) {
            // Invites sent by the current member are ignored, as are invites without a room; only
            // an invite for this same room id opens the accept dialog.
            if (msg.account != mCurrentMember?.id && msg.roomInvite.room != null) {
                if (msg.roomInvite.room?.room_id == room?.room_id) {
                    showSevenEvvaNixAcceptDialog(msg.roomInvite)
                }
            }
        } else if (msgType == CustomMsgType.VIDEO_ROOM_CDN) {
            val room = msg.room
            if (room != null) {
                setAudioRoom(room)
                // Push success is cleared before the new push URL is set, so the switch to the new
                // address starts from a not-yet-pushed state.
                agoraManager?.setPushSuccess(false)
                logForced(
                    this@SevensRoomFragment.TAG,
                    "changePresenterCDN =========== ${describeRoom(room)}"
                )
                // Reads the fragment's room field, not the local one, so this relies on
                // setAudioRoom having stored the message's room first.
                agoraManager?.setPushUrl(this@SevensRoomFragment.room?.push_url)
                // Refresh the video layout once the new push address is in use
                handler.postDelayed({
                    agoraManager?.setVideoCompositingLayout(
                        this@SevensRoomFragment.room?.getSortedStageUids() ?: intArrayOf()
                    )
                }, 3000)
            }
        } else if (msgType == CustomMsgType.REDUCE_GIFT) {
            showRosesEffect(msg)
            ApmSdk.cache.track("/feature/gift/receive", ReduceGiftTrack(msg, this@SevensRoomFragment))
        } else if (msgType == CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE && room?.isMoreVideoMode() == true) {
            agoraManager?.setChannelBreakTheRule(mContext, msg.break_the_role_msg)
        } else if (msg.msgType == CustomMsgType.SUPERIOR_APPLY_CHECK) {
            val checkContent: CustomMsg.CheckContent? = msg.checkContent
            // The dialog needs nickname, superior id and Chinese name all non-empty; category is
            // passed as is and may be empty.
            if (checkContent != null && !TextUtils.isEmpty(checkContent.nickname) && !TextUtils.isEmpty(
                    checkContent.superior_id
                ) && !TextUtils.isEmpty(checkContent.cn_name)
            ) {
                showSevenApprenticeTestDialog(
                    checkContent.nickname,
                    checkContent.superior_id,
                    checkContent.cn_name,
                    checkContent.category
                )
            }
        } else if (msg.msgType == CustomMsgType.PUPIL_CONFIRM_CHECK) {
            val checkContent: CustomMsg.CheckContent? = msg.checkContent
            if (checkContent != null) {
                // status true means the apprentice accepted the check; a missing checkContent
                // shows no toast at all.
                if (checkContent.status) {
                    ToastUtils.showText("徒弟已接受，考核开始")
                } else {
                    ToastUtils.showText("徒弟拒绝考核，暂无法开启考核")
                }
            }
        } else if (msg.msgType == CustomMsgType.CLOSE_MSG) {
            activity?.finish()
        } else if (msg.msgType == CustomMsgType.WARNING_MSG) {
            LivePresenter.getInstance().showTextDialog(mContext, msg.content)
        } else if (msg.msgType == CustomMsgType.GRAVITY_UP_POP) {
            gravityLeve(msg)
        } else if (msg.msgType == CustomMsgType.GRAVITY_UP_PROGRESS) {
            val gravityInfoBean = GravityInfoBean()
            gravityInfoBean.gravity = msg.gravity
            gravityInfoBean.level = msg.level
            gravityInfoBean.percent = msg.percent
            gravityInfoBean.left = msg.left
            // Looked up on each message; if the view is not attached or the gift view is absent,
            // the progress update is silently skipped.
            val view = mSelf?.findViewById<GiftSendAndEffectView?>(R.id.giftSendAndEffectView)
            view?.binding?.sendGiftsView?.setGravityLevel(gravityInfoBean, false)
        } else if (msg.msgType == CustomMsgType.RECEIVE_GARLAND) {
            val receiveGarland = msg.receive_garland
            if (receiveGarland != null) {
                // The garland content is copied into a brand-replace bean and posted on the event
                // bus, so the visual change happens in whichever subscriber handles it.
                val brandReplaceUIBean = BrandReplaceUIBean()
                brandReplaceUIBean.content = receiveGarland.content
                brandReplaceUIBean.decorate = receiveGarland.decorate
                brandReplaceUIBean.giftId = receiveGarland.gift_id
                brandReplaceUIBean.targetAvatarUrl = msg.member?.avatar_url
                brandReplaceUIBean.price = receiveGarland.price
                brandReplaceUIBean.svgName = receiveGarland.svga_name
                EventBusManager.post(brandReplaceUIBean)
            }
        }
    }
}
