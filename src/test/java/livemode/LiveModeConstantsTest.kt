/*
 * Checks that isAudioMode accepts both voice modes, the one from audioMode() and
 * PRIVATE_VOICE_MODE, and rejects both video modes as well as a null mode.
 */
package livemode

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveModeConstantsTest {

    @Test
    fun bothVoiceModesAreAudioAndTheVideoModesAreNot() {
        assertTrue(LiveModeConstants.isAudioMode(LiveModeConstants.audioMode()))
        assertTrue(LiveModeConstants.isAudioMode(LiveModeConstants.PRIVATE_VOICE_MODE))
        assertFalse(LiveModeConstants.isAudioMode(LiveModeConstants.videoMode()))
        assertFalse(LiveModeConstants.isAudioMode(LiveModeConstants.PRIVATE_VIDEO_MODE))
        assertFalse(LiveModeConstants.isAudioMode(null))
    }
}
