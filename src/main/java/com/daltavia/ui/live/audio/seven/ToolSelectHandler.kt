/*
 * Maps the label chosen in the tools dialog to an action. The angel label sets isAngelFinish, the
 * KTV label opens the song dialog, and the share label opens audio-room sharing. Any other label
 * does nothing.
 */
package com.daltavia.ui.live.audio.seven

import androidx.fragment.app.FragmentActivity
import app.live.share.AudioRoomShare
import com.daltavia.ui.live.audio.seven.dialog.SevenRoomToolsDialog
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.live.video.ktv.KTVSongDialogFragment
import live.LiveKeys

/**
 * @describe 工具弹框功能选择回调
 */
class ToolSelectHandler(private val fragment: SevensRoomFragment) : (String) -> Unit {
    override fun invoke(type: String) {
        when (type) {
            SevenRoomToolsDialog.getAccountAngelLabel() -> {
                this.fragment.isAngelFinish = true
            }
            SevenRoomToolsDialog.getKtvLabel() -> {
                val ktvSongDialog = fragment.mContext?.let {
                    KTVSongDialogFragment(it, this.fragment.room?.room_id,
                            if (fragment.isMePresenter) LiveKeys.presenterKey() else "", 0, null)
                }
                // The cast expects mContext to be a FragmentActivity. A null mContext leaves the
                // dialog null, and the safe call then skips both the cast and show.
                ktvSongDialog?.show((fragment.mContext as FragmentActivity).supportFragmentManager,
                        "ktvSongDialog")
            }
            SevenRoomToolsDialog.getShareLabel() -> {
                LiveShareBottomDialogFragment.share(fragment.context, AudioRoomShare(fragment.room))
            }
        }
    }
}
