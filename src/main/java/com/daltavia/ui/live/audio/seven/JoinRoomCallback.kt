/*
 * Receives the outcome of joining the audio room's chat room for a SevensRoomFragment. On an
 * exception or failure code, it logs the error, reports it to LiveServiceTracker, shows it in the
 * fragment's error layout and hides the miApply view; exceptions also send an APM event. On
 * success, it records enter tracking, then makes the fragment refresh its header and fetch room
 * info.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.callback.Callback
import app.selbera.ImPage
import app.util5.LiveRoomHelper
import app.util5.logForced
import cn.iyidui.R
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.base.utils.LiveServiceTracker.SceneType.AUDIO_ROOM
import com.daltavia.ui.live.base.utils.LiveServiceTracker.ServiceType
import com.daltavia.ui.live.video.bean.VideoRoomExt

/**
 * @Description 加入语音房
 */
class JoinRoomCallback(f: SevensRoomFragment) : Callback<ImPage> {
    private val fragment: SevensRoomFragment = f

    override fun onException(e: Throwable?) {
        logForced(fragment.TAG, "加入聊天室异常：${e?.message}")
        // Tracker reporting is skipped when the fragment has no context.
        fragment.mContext?.let {
            LiveServiceTracker.instance(it).reportEnterError(AUDIO_ROOM, ServiceType.NIM, "message:${e?.message}")
        }
        val msg = fragment.mContext?.getString(R.string.live_join_chat_exception, "${e?.message}") ?: ""
        fragment.showErrorLayoutMsg(msg)
        fragment.mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.visibility = View.GONE
        // Each missing value in the APM event falls back to "unkown", and the scene field records
        // RONG or NIM from the current member's useRong flag.
        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "-1") {
            this["msg"] = e?.message ?: "unkown"
            this["room_id"] = fragment.room?.room_id ?: "unkown"
            this["sence"] = (if (fragment.mCurrentMember?.useRong == true) ServiceType.RONG else ServiceType.NIM).toString()
        }
    }

    override fun onFailed(i: Int) {
        logForced(fragment.TAG, "加入聊天室失败：${i}")
        // LiveRoomHelper turns the numeric failure code into readable text, which is appended to
        // the failure string; the raw code is also passed to the error layout.
        val error = LiveRoomHelper.getErrorMessage(i)
        fragment.mContext?.let {
            LiveServiceTracker.instance(it).reportEnterError(AUDIO_ROOM, ServiceType.NIM, error)
        }
        fragment.showErrorLayoutMsg(fragment.mContext?.getString(R.string.live_join_chat_failed).toString() + error, i)
        fragment.mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.visibility = View.GONE
    }

    override fun onSuccess(p0: ImPage) {
        fragment.room?.let {
            // The online count is logged only for rooms in more-video mode.
            if (it.isMoreVideoMode()) {
                LiveRoomHelper.logRoomOnlineCount(1, fragment.room?.chat_room_id, fragment.room?.room_id, 0)
            }
        }
        SensorsTracker.trackEnterRoom(fragment.room?.getdotPage(), fragment.room?.room_id, fragment.room?.expId, fragment.room?.recom_id, fragment.room?.enter_live_room_is_pupup, (fragment.mExtension as? VideoRoomExt)?.liveShareExtras?.from)
        logForced(fragment.TAG, "加入聊天室成功：me id = ${fragment.mCurrentMember?.id}, chat room id = ${fragment.room?.chat_room_id}")
        fragment.mContext?.let {
            LiveServiceTracker.instance(it).reportEnterSuccess(AUDIO_ROOM, ServiceType.NIM)
        }
        // The header refresh and the room info fetch run only after the join and its tracking have
        // completed.
        fragment.refreshHeader()
        fragment.fetchRoomInfo(true)
    }
}
