/*
 * Handles a debounced tap on the KTV switch-song control by asking the repository to fetch the
 * program for the current scene and mode. When the lyric view's scene is empty or not a known room
 * id, a singer-selection dialog first picks the member to send; otherwise the current singer id is
 * sent. Both paths share the same result handling. A tracking event is recorded on every tap,
 * before any response arrives.
 */
package com.daltavia.ui.live.video.ktv.view

import android.view.View
import api.callback2.ApiResultCallback
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.liveroom.RoomTypes
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.ktv.SongSelectedListFragment
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import text.TextUtil
import live.LiveKeys
import app.common3.ResultCode

class KtvSongClickListener(private val lyricView: KTVLyricView) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        if (TextUtil.isEmpty(lyricView.scene) || !RoomTypes.allRoomIds.contains(lyricView.scene)) {
            // The fetch runs inside the dialog's callback with the chosen member, so nothing is
            // requested until that callback fires.
            KtvSelectSingerDialog(lyricView.context){ member,_ ->
                lyricView.ktvRepository?.fetchProgramByScene(lyricView.iVideoMusic?.sceneId,
                    lyricView.iVideoMusic?.currentMode, "", member, object : ApiResultCallback<VideoKtvProgram, Any>(lyricView.context) {
                        override fun onIResult(body: VideoKtvProgram?, result: ApiResult?, code: Int): Boolean {
                            logWarning(SongSelectedListFragment.TAG, "getSelectedSongs :: onIResult :: code = $code\nresult = $result\nbody = $body")
                            // The call fails when its code isn't the success code or the body has
                            // a non-zero code, and a missing body counts as code 0. The body's
                            // error text is shown only if it is non-empty.
                            if (code != ResultCode.SUCCESS_CODE.code || (body?.code ?: 0) != 0) {
                                if (!StringUtils.isEmptyString(body?.error))
                                    ToastUtil.showText(body?.error)
                            }
                            else if (LiveKeys.getModeKey() == lyricView.iVideoMusic?.currentMode) {
                                ToastUtil.showText("为了音质效果，请关闭非演唱者麦克风")
                            }
                            return true
                        }
                    })
            }.show()
        } else {
            // Uses the same request and handling as the dialog path, but sends the current singer
            // id.
            lyricView.ktvRepository?.fetchProgramByScene(lyricView.iVideoMusic?.sceneId,
                lyricView.iVideoMusic?.currentMode, "", lyricView.iVideoMusic?.singerId, object : ApiResultCallback<VideoKtvProgram, Any>(lyricView.context) {
                    override fun onIResult(body: VideoKtvProgram?, result: ApiResult?, code: Int): Boolean {
                        logWarning(SongSelectedListFragment.TAG, "getSelectedSongs :: onIResult :: code = $code\nresult = $result\nbody = $body")
                        if (code != ResultCode.SUCCESS_CODE.code || (body?.code ?: 0) != 0) {
                            if (!StringUtils.isEmptyString(body?.error))
                                ToastUtil.showText(body?.error)
                        }
                        else if (LiveKeys.getModeKey() == lyricView.iVideoMusic?.currentMode) {
                            ToastUtil.showText("为了音质效果，请关闭非演唱者麦克风")
                        }
                        return true
                    }
                })
        }
        // Runs right after the request or dialog is started, whatever the outcome.
        SensorsTracker.instance.trackViewEvent("KTV切歌")

    }
}
