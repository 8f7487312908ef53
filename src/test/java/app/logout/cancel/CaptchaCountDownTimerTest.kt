/*
 * Runs CaptchaCountDownTimer on Robolectric's main looper. During the count the button is disabled
 * and shows a label with the seconds left. After the count it is enabled again with its prompt
 * text.
 */
package app.logout.cancel

import android.os.Looper
import android.widget.TextView
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CaptchaCountDownTimerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theButtonCountsDownDisabledAndComesBackWhenTheCountEnds() {
        val button = TextView(context)

        CaptchaCountDownTimer(context, button, 3000, 1000).start()
        // idle runs only the tasks already due, so the first label is set without advancing the
        // clock.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(button.isEnabled)
        assertEquals("3s后重新发送", button.text.toString())

        // Four seconds is more than the 3000 ms total, so the finishing step has run.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)

        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }
}
