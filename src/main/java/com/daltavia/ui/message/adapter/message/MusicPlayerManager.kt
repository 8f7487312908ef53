/*
 * Keeps one VideoPlayerManager for the app process, built from the application context on first
 * request. getPlayer creates it lazily, and releasePlayer stops it and drops it, so a later
 * getPlayer builds a new instance. onDestroy calls releasePlayer, so playback ends along with the
 * owner.
 */
package com.daltavia.ui.message.adapter.message

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.AppDelegate
import app.misc.VideoPlayerManager
import com.daltavia.core.common.utils.lifecycle.IBaseLifeCyclePresenter

object MusicPlayerManager :IBaseLifeCyclePresenter{
    @SuppressLint("StaticFieldLeak")
    private var player: VideoPlayerManager? = null

    /**
     * Returns the cached player and creates it when absent; on a single thread the result is
     * non-null despite the nullable return type.
     */
    fun getPlayer():VideoPlayerManager? {
        if (player==null){
            player= VideoPlayerManager(AppDelegate.requireApplication())
        }
        return player
    }

    fun releasePlayer(){
        player?.stopPlayer()
        player = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releasePlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
