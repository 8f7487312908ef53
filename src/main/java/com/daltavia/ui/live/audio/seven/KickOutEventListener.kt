/*
 * Handles IM kick-out events for the room and acts only on KICK_OUT_BY_MANAGER. Such an event is
 * first tracked through ApmSdk. For diamonds members, when the v3 configuration enables it, the
 * kick is then skipped. Otherwise, given a non-empty reason, the kick is recorded, shown as a
 * toast and reported to analytics, after which live is stopped and the activity finished.
 */
package com.daltavia.ui.live.audio.seven

import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.common2.ToastUtil
import app.im.EventListener
import app.util5.LiveRoomHelper
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.NobleVipClientBean
import im.member.ImEvent
import im.member.Provider
import app.util5.logVerbose

/**
 * @describe Im被踢出房间回调
 */
class KickOutEventListener(private val fragment: SevensRoomFragment) : EventListener<ImEvent> {
    override fun onEvent(event: ImEvent?, provider: Provider?) {
        logVerbose(fragment.TAG, "currentThread :: ${Thread.currentThread().name}")
        if (ImEvent.Type.KICK_OUT_BY_MANAGER == event?.type) {
            // The tracking block receives the parameter map and fills it through
            // KickOutTrackParams.
            ApmSdk.getCache().track("/core/im/receiver/live_room", block = { KickOutTrackParams(this) })
            fragment.v3Configuration?.let {
                // When kicked_out_open is 1 and the member privilege name is diamonds, the kick is
                // not applied. Only the IM user info for the fragment's chat room is fetched, and
                // the method returns.
                if (it.kicked_out_open == 1 && "diamonds" == fragment.mCurrentMember?.member_privilege?.name) {
                    LiveRoomHelper.fetchImUserInfo(fragment.room?.chat_room_id, null)
                    return
                }
            }
            val kickRoomId = event?.chatRoomId
            event?.extras?.let {
                val reason = it["reason"]?.toString() ?: ""
                // A missing reason key maps to an empty string. An empty reason ends handling
                // here, so the user is neither told nor removed.
                if (!StringUtils.isEmptyString(reason)) {
                    KickoutEvent.setKickoutTime(this.fragment.context, kickRoomId, reason)
                    ToastUtil.showText("你已被管理员踢出房间")
                    SensorsTracker.trackJsonEvent("kickout_room_receive",
                            SensorsJsonObject.build()
                                    .put("kickout_room_type", KickoutEvent.SEVEN_VIDEO_ROOM)
                                    .put("kickout_room_id", fragment.room?.room_id)
                                    .put("kickout_nim_room_id", kickRoomId)
                                    .put("kickout_room_time", System.currentTimeMillis())
                    )
                    fragment.stopLive()
                    fragment.activity?.finish()
                    // 延迟显示贵族退出房间的弹框
                    fragment.handler.postDelayed({ showNobleLeaveRoom() }, 500)
                }
            }
        }
    }

    companion object {
        /**
         * Shows the noble leave-room dialog and is called by the delayed post after a kick.
         */
        fun showNobleLeaveRoom() {
            NobleVipClientBean.showLeaveRoom()
        }
    }


}
