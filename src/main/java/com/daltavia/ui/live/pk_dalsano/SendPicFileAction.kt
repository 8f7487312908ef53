/*
 * Sends the file chosen in the picture picker as an image message to the current room's chat, then
 * closes the picker. The picker closes even when no room is set.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.live.pk_dalsano.dialog.ChoosePicUI
import java.io.File

internal class SendPicFileAction(
    private val fragment: PkLiveOperateFragment,
    private val ui: ChoosePicUI
) : (File) -> Unit {
    override fun invoke(file: File) {
        fragment.videoRoom?.let { room ->
            fragment.liveMsgPresenter?.sendImageMessage(
                room.room_id, room.live_id, room.chat_room_id, file, room.recom_id
            )
        }
        ui.dismissAllowingStateLoss()
    }
}
