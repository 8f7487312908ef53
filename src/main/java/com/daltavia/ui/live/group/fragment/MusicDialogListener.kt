/*
 * Passes each non-empty local song pick from MusicDialog to the fragment as a type 1 cut at the
 * chosen position.
 */
package com.daltavia.ui.live.group.fragment

import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.business.moment.bean.Song

class MusicDialogListener(private val fragment: LiveGroupMusicTagFragment) : MusicDialog.PlayMusicListener {
    override fun onSongSelected(position: Int, musicList: ArrayList<Song>) {
        if (musicList.isNotEmpty()) {
            fragment.cutSongWithMusic(musicList, 1, position)
        }
    }
}
