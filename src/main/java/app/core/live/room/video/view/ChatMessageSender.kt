package app.core.live.room.video.view

import app.live.listener.DialogButtonType
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.PrivateVideoMatchingRoomFragment

/**
 * Replies from a video room's message list: the member is found among the room's seats and mics
 * and @-ed in the room's text input.
 */
object ChatMessageSender {

    @JvmStatic
    fun sendTextMsg(fragment: PrivateVideoMatchingRoomFragment, memberId: String?) {
        if (memberId.isNullOrEmpty()) return
        val manager = fragment.liveVideoManager
        val member = listOfNotNull(manager?.micMembers, manager?.audienceAudioMembers, manager?.audioLiveMembers)
            .flatMap { it.values }
            .firstOrNull { it.id == memberId }
            ?: fragment.videoRoom?.inVideoRoom(memberId)?.toV2Member()
            ?: return
        fragment.notifyDataClickDialogButton(DialogButtonType.AT, null, member, null)
    }
}
