/*
 * An invite list for a 1v1 room, built on BaseLiveInviteListDialog with the room and live IDs
 * taken from a MelveRenRoom. showDialog builds a one-tab list and shows the dialog. init swaps in
 * this class's own LiveInviteApi as the repository. Confirming the selection sends mic invites for
 * the checked IDs. On success it posts EventInviteMicSuccess and closes, and the click is tracked
 * either way.
 */
package com.daltavia.ui.live.love_video.view.dialog

import android.content.Context
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.view.BaseLiveInviteListDialog
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.event.EventInviteMicSuccess
import app.eventbus.EventBusHelper
import app.live.listener.InviteMembersListener
import app.live.api.LiveInviteApi
import app.analytics2.SensorsTracker
import app.melveren.getRoomTitle
class MelveRenMemberListDialog(
    private val mContext: Context,
    private val mMelveRenRoom: MelveRenRoom?,
    private val mTabList: List<Triple<Int, String, Int>>?,
    private val mRepository: InviteMembersListener? = null
) : BaseLiveInviteListDialog(
    mContext,
    mMelveRenRoom?.room_id,
    mMelveRenRoom?.live_id,
    mTabList,
    mRepository
) {
    /**
     * Declared above the init block, so it is already built when init assigns it to repository.
     */
    private val mMelveRenRepository: LiveInviteApi = LiveInviteApi()

    companion object {
        @JvmStatic
        fun showDialog(context: Context, room: MelveRenRoom?) {
            MelveRenMemberListDialog(
                context,
                room,
                ArrayList<Triple<Int, String, Int>>().apply {
                    // Single tab whose first value is 0, in the default selection mode.
                    this.add(
                        Triple(
                            0,
                            "申请连麦",
                            BaseLiveInviteListDialog.DEFAULT_SELECT
                        )
                    )
                }
            ).show()
        }
    }

    init {
        // Replaces whatever mRepository was passed to the base constructor, so later base logic
        // uses this instance.
        repository = mMelveRenRepository
        dialogType = "1v1申请连麦列表"
    }

    override fun onClickInivte(checkIdList: List<String>, list: List<LiveInviteMember>?) {
        mMelveRenRepository.sendMicInvites(
            member_ids = checkIdList as MutableList<String>,
            mic = 0,
            room_id = mMelveRenRoom?.room_id,
            live_id = mMelveRenRoom?.live_id,
            isMelveRenInvite = false,
            extPrams = ""
        ) { success ->
            if (success) {
                EventBusHelper.post(EventInviteMicSuccess())
                dismiss()
            }
        }
        // Tracked right after sending, before the result is known, so it counts attempts and not
        // successes.
        SensorsTracker.trackViewWithTitle(getRoomTitle(mMelveRenRoom), "邀请_申请连麦")
    }
}
