/*
 * Keeps the fragment's textMusic label in step with the music dialog, switching between two fixed
 * labels on play and stop.
 */
package com.daltavia.ui.live.audio.seven

import android.widget.TextView
import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.business.moment.bean.Song
import me.daltavia.R

class MusicDialogListener(private val fragment: SevensRoomFragment) : MusicDialog.PlayMusicListener {

    override fun onSongSelected(position: Int, songs: ArrayList<Song>) {
        super.onSongSelected(position, songs)
    }

    override fun onMusicPlayed() {
        fragment.mSelf?.findViewById<TextView>(R.id.textMusic)?.text = "播放中"
    }

    override fun onMusicStopped() {
        fragment.mSelf?.findViewById<TextView>(R.id.textMusic)?.text = "伴奏"
    }
}
