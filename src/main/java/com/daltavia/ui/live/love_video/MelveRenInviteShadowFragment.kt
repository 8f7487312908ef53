/*
 * Plays a looping beep through a view-less fragment, added only when the "setting_play_beep"
 * preference is true and only once per fragment manager, found by TAG. The MediaPlayer is created
 * lazily, started in onResume, paused in onPause and released in onDestroy, so the sound follows
 * the host activity's lifecycle.
 */
package com.daltavia.ui.live.love_video

import android.app.Activity
import android.app.Fragment
import android.media.MediaPlayer
import cn.iyidui.R
import app.context.CoreLoggerProvider as LogProvider
import app.util5.MmkvPrefs

// Headless fragment that loops the call beep while its host is resumed.
class MelveRenInviteShadowFragment : Fragment() {
    companion object {
        const val TAG = "OnCallBeepFragment"
        fun showBeepFragment(activity: Activity) {
            val isShow = MmkvPrefs.getBooleanWithDefault(activity, "setting_play_beep", false);
            LogProvider.getLogger().v(TAG, "show fragment :: is show $isShow")
            if (isShow) {
                val fm = activity.fragmentManager
                // The tag lookup stops repeated calls from stacking several fragments, and so
                // several players, on one activity.
                if (fm.findFragmentByTag(TAG) == null){
                    try {
                        val fragment = MelveRenInviteShadowFragment()
                        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
                        LogProvider.getLogger().v(TAG, "show fragment :: success")
                    } catch (e: Exception) {
                        LogProvider.getLogger().exceptionPersist(TAG, e, "show fragment failure", false)
                    }
                }
            }
        }
    }

    /**
     * Built on first access, normally the first onResume; it stays null if creation throws or
     * MediaPlayer.create returns null, which is why every use is null-checked.
     */
    private val mBeepPlayer by lazy {
        var player: MediaPlayer? = null
        internalHandle("create") {
            player = MediaPlayer.create(activity, R.raw.on_call_beep).apply { isLooping = true }
        }
        player
    }

    /**
     * Any exception from block is caught and passed to exceptionPersist with the label, so a
     * player failure never crashes the host.
     */
    private fun internalHandle(log: String, block: () -> Unit) {
        try {
            block.invoke()
            LogProvider.getLogger().v(TAG, "$log audio player :: success")
        } catch (e: Exception) {
            LogProvider.getLogger().exceptionPersist(TAG, e, "$log audio player :: failure :: ", false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        internalHandle("release") {
            mBeepPlayer?.release()
        }
    }

    override fun onPause() {
        super.onPause()
        mBeepPlayer?.also { player ->
            if (player.isPlaying) {
                internalHandle("pause") {
                    player.pause()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mBeepPlayer?.also { player ->
            player.setOnPreparedListener { mp ->
                internalHandle("start") {
                    mp.start()
                }
            }
            // MediaPlayer.create already prepares the player, so playback starts directly; start
            // also resumes it after a pause.
            internalHandle("start") {
                player.start()
            }
        }
    }
}
