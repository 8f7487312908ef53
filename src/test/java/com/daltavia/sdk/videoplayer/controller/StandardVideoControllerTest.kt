/*
 * Lays the standard video controller out in a bare activity and checks what its spinner, start
 * button and thumbnail show for given play states, and that the start button drives a fake player.
 * JUnit builds a fresh instance for each test, so each test gets its own activity and controller.
 */
package com.daltavia.sdk.videoplayer.controller

import android.app.Activity
import android.view.View
import com.daltavia.testing.Finger
import org.robolectric.Robolectric
import app.player.api.PlaybackControls
import com.daltavia.sdk.videoplayer.R
import com.daltavia.sdk.videoplayer.view.ENDownloadView
import com.daltavia.sdk.videoplayer.view.ENPlayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StandardVideoControllerTest {

    /**
     * A fake player whose start and pause only flip isPlaying, so a test can read what the
     * controller asked for.
     */
    private class FakePlayer(override var isPlaying: Boolean) : PlaybackControls {
        override fun isMute() = false
        override fun start() {
            isPlaying = true
        }
        override fun pause() {
            isPlaying = false
        }
        override fun setVolume(left: Float, right: Float) = Unit
    }

    // The controller as a player screen shows it, full size in its window.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as the content view so the controller is measured at the window's full size.
     */
    private val controller = StandardVideoController(activity).also { activity.setContentView(it) }
    private val loading = controller.findViewById<ENDownloadView>(R.id.progress_loading)
    private val startButton = controller.findViewById<ENPlayView>(R.id.start)

    @Test
    fun preparingShowsTheSpinnerAndPlayingHidesTheThumbnail() {
        controller.setPlayState(1)
        assertEquals(View.VISIBLE, loading.visibility)
        assertTrue(loading.isLoading)
        assertEquals(View.GONE, startButton.visibility)

        controller.setPlayState(3)
        assertEquals(View.GONE, loading.visibility)
        assertFalse(loading.isLoading)
        assertTrue(startButton.isPlaying)
        assertEquals(View.GONE, controller.getThumbImageView()!!.visibility)
    }

    @Test
    fun startButtonTogglesThePlayer() {
        val player = FakePlayer(isPlaying = true)
        controller.setVideoPlayer(player)
        controller.setPlayState(4)
        assertEquals(View.VISIBLE, startButton.visibility)
        assertFalse(startButton.isPlaying)

        // The first tap pauses the fake, which starts out playing, even though the button showed
        // its not-playing look; the second tap starts it again.
        Finger.tap(startButton)
        assertFalse(player.isPlaying)
        Finger.tap(startButton)
        assertTrue(player.isPlaying)
    }
}
