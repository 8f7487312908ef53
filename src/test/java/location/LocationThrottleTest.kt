/*
 * Tests the location throttle and the fake location service under Robolectric. LocationManager is
 * used as a single shared object, so setUp sets storage and a 60,000 ms limit before any call, and
 * tearDown clears the last-location time and restores the default config so nothing leaks into the
 * next test. The throttle test sets the last time relative to now and reads the verdict from the
 * callback given to requestCheck.
 */
package location

import app.location2.LocationCache
import app.storage.PreferenceMode
import app.storage.StorageConfig
import cache.CacheStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.file.SdkConfigHolder

@RunWith(RobolectricTestRunner::class)
class LocationThrottleTest {

    @Before
    fun setUp() {
        // Storage has to be ready first, because the throttle test reads the accepted time back
        // from CacheStore.
        SdkConfigHolder.setup(RuntimeEnvironment.getApplication(), StorageConfig(PreferenceMode.MMKV, false))
        LocationManager.config = LocationManager.Config(locationLimitTime = 60_000)
    }

    @After
    fun tearDown() {
        LocationManager.setLastLocationTime(0)
        LocationManager.config = LocationManager.Config()
    }

    @Test
    fun requestsPassOnlyOnceTheLimitHasPassedAndTheAcceptedTimeIsKept() {
        var passed: Boolean? = null
        LocationManager.setLastLocationTime(System.currentTimeMillis())
        LocationThrottle.requestCheck { passed = it }
        // A last time of now is inside the 60,000 ms limit, so the callback must get false.
        assertFalse(passed!!)

        val before = System.currentTimeMillis()
        // Worked case: a last time 120,000 ms ago exceeds the 60,000 ms limit, so the check
        // passes, and the time it stores must be no earlier than the moment taken just before.
        LocationManager.setLastLocationTime(before - 120_000)
        LocationThrottle.requestCheck { passed = it }
        assertTrue(passed!!)
        val stored = CacheStore.notClearCache.getLong(LocationCache.lastLocateTimeKey, 0L)
        assertTrue(stored >= before)
        assertEquals(stored, LocationManager.getLastLocationTime())
    }

    @Test
    fun theFakeServiceAnswersEveryRequestWithNoLocation() {
        LocationManager.initialize(RuntimeEnvironment.getApplication()) { it.enableFakeLocation = true }
        var answered = false
        // The answer is checked right after the call, so the fake service is expected to call back
        // at once, with null.
        LocationManager.locationService.requestLocation { answered = true; assertNull(it) }
        assertTrue(answered)
    }
}
