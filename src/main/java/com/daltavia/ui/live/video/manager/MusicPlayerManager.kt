/*
 * Plays one audio URL through a VideoPlayerManager set to loop the current item. Once this object
 * is added as a lifecycle observer, playback pauses on ON_PAUSE, resumes on ON_RESUME and stops on
 * ON_DESTROY.
 */
package com.daltavia.ui.live.video.manager

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.misc.VideoPlayerManager
import com.google.android.exoplayer2.Player

class MusicPlayerManager(mContext: Context) : LifecycleObserver {
    /*
     *  声音播放器
     * */
    val player: VideoPlayerManager? = VideoPlayerManager(mContext)

    init {
        player?.repeatMode = Player.REPEAT_MODE_ONE //循环播放
    }


    fun playUrl(url: String?) {
        player?.setUri(Uri.parse(url))// String转URI
        // The volume is reset to 0.7 on every call, so an earlier change does not carry over to
        // the next URL.
        player?.setVolume(0.7f) // 设置音量
        player?.prepare() // 播放
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyView() {
        player?.stopPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseView() {
        player?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeView() {
        player?.resume()
    }
}
