/*
 * Handles the room sync reply: when the current member is the presenter and the call is not
 * silent, the new active count is written to the room and broadcast as an ACTIVE_NUM custom
 * message.
 */
package com.daltavia.ui.live.audio.seven

import app.live.gift.LivePresenter
import com.tanliani.network.response.RoomSyncResponse
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RoomSyncCallback(
    private val fragment: SevensRoomFragment,
    private val silent: Boolean
) : Callback<RoomSyncResponse> {

    override fun onResponse(call: Call<RoomSyncResponse>, response: Response<RoomSyncResponse>?) {
        if (response != null && response.isSuccessful) {
            // The elvis operator binds before the comparison, so a null body counts as 0 and is
            // skipped, as is a count of 0; for example, active_num 12 is sent with content "12".
            if (fragment.isMePresenter && response.body()?.active_num ?: 0 > 0 && !silent) {
                fragment.room?.let { room ->
                    response.body()?.let { room.active_num = it.active_num }
                }
                val customMsg = CustomMsg(CustomMsgType.ACTIVE_NUM)
                customMsg.account = fragment.mCurrentMember?.id
                customMsg.content = response.body()?.active_num?.toString()
                LivePresenter.getInstance().buildCustomMessage(
                        null,
                        fragment.mContext,
                        fragment.room,
                        customMsg,
                        true,
                        null
                )
            }
        }
    }

    override fun onFailure(call: Call<RoomSyncResponse>, t: Throwable) = Unit
}
