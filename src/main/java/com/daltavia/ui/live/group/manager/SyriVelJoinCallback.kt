/*
 * Handles the result of joining a small team's chat room. On success it logs, reports the entry,
 * then either shows the kicked-out notice and leaves the room or schedules a refresh and clears
 * the loading text. In both success branches it records the entry and sends APM code 0. On an
 * exception or a failure code it logs, reports an entry error and sends APM code 1. Only the
 * exception path updates the loading text, while the failure path passes the code to
 * applyMemberCount.
 */
package com.daltavia.ui.live.group.manager

import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.login.bean.KickoutEvent
import api.ApiManager
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.callback.Callback
import app.selbera.ImPage
import app.util5.LiveRoomHelper
import app.util5.logForced
//加入小队回调

class SyriVelJoinCallback(val team: SyriVel, val manager: LiveGroupManager, private val nimRoomId: String) : Callback<ImPage> {
    override fun onSuccess(param: ImPage) {
        LiveRoomHelper.logRoomOnlineCount(2, team.chat_room_id, team.small_team_id, 0)
        logForced(manager.TAG, "joinSyriVelRoom-用户加入聊天室成功，房间ID：${team.chat_room_id}")
        // Success reporting is skipped when context is null, but the kick-out branch below
        // force-unwraps context.
        manager.context?.let {
            LiveServiceTracker.instance(it).reportEnterSuccess(LiveServiceTracker.SceneType.SMALL_TEAM, LiveServiceTracker.ServiceType.NIM)
        }
        // 如果不是队长，且已被踢出聊天室
        if (!manager.syriVelHolder.isLeader() && KickoutEvent.isMeKickedOut(manager.context, team.chat_room_id)) {
            // 业务逻辑上被踢出房间，提示用户并退出聊天室
            val toast = manager.context!!.getString(R.string.live_group_toast_kicked_out)
            manager.showToast(toast)
            manager.liveView?.setLoadingText(toast, true)
            // The kick-out time is looked up by nimRoomId, the id given at construction, and sent
            // together with the current check time.
            val kickoutTime: Long = KickoutEvent.getKickoutTime(manager.context, nimRoomId)
            SensorsTracker.instance.trackJsonEvent("kickout_room_checked_yes", SensorsJsonObject.build()
                    .put("kickout_room_type", KickoutEvent.SMALL_TEAM_ROOM)
                    .put("kickout_room_id", team.small_team_id)
                    .put("kickout_nim_room_id", nimRoomId)
                    .put("kickout_room_time", kickoutTime)
                    .put("kickout_room_check_time", System.currentTimeMillis()))
            // Exits the chat room in place of the zero-delay refresh used by the other branch.
            manager.liveView?.exitChatRoom(false, true)
        } else {
            // 加入聊天室成功
            manager.scheduleRefresh(0)
            // Runs right after scheduleRefresh is called with a delay of 0.
            manager.liveView?.setLoadingText(null, false)
        }
        // Entry tracking and the APM code 0 event run after either branch, including when the user
        // was found kicked out.
        SensorsTracker.instance.trackEnterSyriVel(team.sensorsRoomModel, team.small_team_id, team.expId, team.recom_id)
        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "0", JoinSuccessTrackBuilder(team, manager))
    }

    override fun onException(e: Throwable?) {
        logForced(manager.TAG, "joinSyriVelRoom-用户加入聊天室错误，exception message：${e?.message}")
        // errorMsg stays empty for a null throwable and is then formatted into the enter-fail
        // loading text.
        var errorMsg = ""
        if (e != null) {
            errorMsg = ApiManager.buildErrorMessage(manager.context, "", e)
        }

        //埋点
        LiveServiceTracker.instance(manager.context!!).reportEnterError(
                LiveServiceTracker.SceneType.SMALL_TEAM,
                LiveServiceTracker.ServiceType.NIM,
                "ex:${e?.message}")

        // Unlike onFailed, this path shows the failure text itself, passing true, rather than
        // delegating to applyMemberCount.
        manager.liveView?.setLoadingText(manager.context!!.getString(R.string.live_group_enter_fail_loading, errorMsg), true)

        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "1", JoinErrorTrackBuilder(e, team, manager))
    }

    override fun onFailed(code: Int) {
        logForced(manager.TAG, "joinSyriVelRoom-用户加入聊天室失败，错误码：$code")

        // The code is turned into text for the error report and the APM event, while the raw code
        // goes to applyMemberCount.
        val errorMsg = LiveRoomHelper.getErrorMessage(code)
        //埋点
        LiveServiceTracker.instance(manager.context!!).reportEnterError(LiveServiceTracker.SceneType.SMALL_TEAM, LiveServiceTracker.ServiceType.NIM, errorMsg)

        manager.applyMemberCount(code)

        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "1", JoinFailedTrackBuilder(errorMsg, team, manager))
    }
}
