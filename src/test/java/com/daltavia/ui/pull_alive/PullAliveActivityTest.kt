/*
 * Starts each of the two wake activities under Robolectric and checks that it is already finishing
 * once setup() has run create, start and resume. One gets a JMessageExtra holding an empty JSON
 * object, the other no extras at all.
 */
package com.daltavia.ui.pull_alive

import android.content.Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PullAliveActivityTest {

    @Test
    fun wakeActivityClosesItselfAsSoonAsItStarts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PullAliveActivity2::class.java)
            .putExtra("JMessageExtra", "{}")
        val activity = Robolectric.buildActivity(PullAliveActivity2::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun wakeActivityWithoutExtrasStillCloses() {
        val activity = Robolectric.buildActivity(JPushAliveActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
    }
}
