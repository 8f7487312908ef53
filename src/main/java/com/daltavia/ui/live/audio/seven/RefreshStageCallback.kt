/*
 * Tracks which stage members are online and drives the repeating stage refresh. As a Boolean
 * callback, a false result makes the fragment refresh the stage. As a member-list callback, it
 * rebuilds the room's offline stage members and cancels the live-end timer when the presenter is
 * online. Failures are logged, and code 408 shows an offline error.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import app.callback.Callback
import app.util5.LiveRoomHelper
import app.util5.logDebug
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.model.ext.getStageAllMemberIds

/**
 * Sevens Room refresh stage layout
 *
 */
class RefreshStageCallback(private val fragment: SevensRoomFragment) : ((Boolean) -> Unit), Callback<List<ImChatRoomMember>> {
    override fun invoke(result: Boolean) {
        if (!result) fragment.refreshStage()
    }

    override fun onException(e: Throwable?) {
        logDebug(fragment.TAG, "refreshStageOnlineState-exception:$e")
    }

    override fun onFailed(i: Int) {
        logDebug(fragment.TAG, "refreshStageOnlineState-onFailed:$i")
        // Only code 408 reaches the user; other codes are only logged. No failure path posts the
        // next refresh.
        if (i == 408) {
            fragment.showErrorLayoutMsg("您可能已离线\n${LiveRoomHelper.getErrorMessage(i)}", i)
        }
    }

    /**
     * Runs on every successful response, including an empty list, and ends by posting
     * refreshStageRunnable after TIME_LIMIT_STAGE so the check repeats.
     */
    override fun onSuccess(p0: List<ImChatRoomMember>) {
        // Cleared first so the offline collection reflects only this response; an empty response
        // leaves it empty.
        fragment.room?.stage_offline_members?.clear()

        p0.takeIf { it.size > 0 }?.let {
            // A stage id counts as online only if some member has the same account and isOnline is
            // set. For example, stage ids A and B with only A online adds B to
            // stage_offline_members.
            fragment.room?.getStageAllMemberIds()?.forEach { id: String ->
                var hasOnline = false
                it.forEach { member ->
                    if (member.account == id && member.isOnline) {
                        hasOnline = true

                        if (member.account == fragment.room?.presenter?.id) {
                            // An online presenter cancels the pending liveEndRunnable. miApply is
                            // also shown when the current member is not on stage and the room is
                            // not in HoneyMelveRen mode.
                            fragment.handler.removeCallbacks(fragment.liveEndRunnable)
                            if (!fragment.room!!.getStageAllMemberIds().contains(fragment.mCurrentMember?.id)
                                && fragment.room?.isHoneyMelveRenMode() != true
                            ) {
                                fragment.mSelf?.findViewById<View>(me.daltavia.R.id.miApply)?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                if (!hasOnline) {
                    fragment.room!!.stage_offline_members.add(id)
                }
            }
        }

        // 循环刷新
        fragment.handler.postDebounced(fragment.refreshStageRunnable, fragment.TIME_LIMIT_STAGE)
    }
}
