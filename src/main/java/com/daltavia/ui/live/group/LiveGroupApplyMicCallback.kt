/*
 * Handles the result of an apply-mic or leave-mic request for the group live room. Whatever the
 * outcome, it first hides the loading view and makes the apply button clickable again. On success
 * it tells the activity the mic state changed, then may open a follow-up screen chosen from the
 * constructor flags and the user's team role.
 */
package com.daltavia.ui.live.group

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import api.callback2.ApiResultCallback
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelImpl
import com.daltavia.ui.live.group.view.KTVSelectSongView
import me.daltavia.R
import app.common3.ResultCode

/**
 * Callback of apply mic.
 */
class LiveGroupApplyMicCallback(
    private val activity: LiveGroupActivity,
    private val micType: Int,
    private val openMusicTag: Boolean,
    private val team: SyriVel,
    private val showSongList: Boolean,
    private val showHint: Boolean,
    context: Context?
) : ApiResultCallback<ApiResult, Any>(context) {
    override fun onIResult(result: ApiResult?, response: ApiResult?, code: Int): Boolean {
        // These two steps run before the code check, so a failed request still leaves the button
        // usable.
        activity.setLoadingVisibility(View.GONE)
        activity.findViewById<LinearLayout>(R.id.applyButton).isClickable = true
        if (code == ResultCode.SUCCESS_CODE.code) {
            // Any micType other than APPLY_MIC counts as leaving the mic.
            val isApply = micType == SyriVelImpl.APPLY_MIC
            activity.notifyApplyMicChanged(isApply)
            // openMusicTag takes precedence: with both flags true only the music tag branch runs,
            // and for plain members it then does nothing.
            when {
                openMusicTag -> {
                    if (team.checkRole(SyriVel.LEADER) || team.checkRole(SyriVel.SUB_LEADER)) {
                        activity.startGroupMusicTagFragment(true)
                    }
                }
                showSongList && isApply -> {
                    // Plain members get the choose-song hint dialog, while leaders and sub-leaders
                    // get the song list opened directly at position 0.
                    if (!team.checkRole(SyriVel.LEADER) && !team.checkRole(SyriVel.SUB_LEADER)) {
                        activity.showChooseSongHintDialog(false, showHint)
                    } else {
                        activity.findViewById<KTVSelectSongView>(R.id.ll_group_song_list_view)
                            .open(activity, team, 0)
                    }
                }
            }
        }
        // The result is reported as handled in every case.
        return true
    }
}
