/*
 * Tests SecurityTokenProvider against a listener that records refresh results, init-done messages
 * and errors. One test feeds an init-done event and expects a failed refresh with code -1, the
 * message reach_max_count and an empty token. The other asks for a token with a 200 ms timeout
 * while the SDK never finishes, and expects an empty token, a single require_token error and no
 * init message.
 */
package security

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.code.ResultCode

@RunWith(RobolectricTestRunner::class)
class SecurityTokenProviderTest {

    /**
     * Keeps only what the tests assert on: success with code for refreshes, the message for
     * init-done, and code with action for errors.
     */
    private class RecordingListener : TokenListener {
        val refreshes = mutableListOf<Pair<Boolean, Int>>()
        val initMessages = mutableListOf<String>()
        val errors = mutableListOf<String>()

        override fun onRefresh(success: Boolean, code: Int, errorMsg: String, token: String, cost: Int, source: String) {
            refreshes.add(success to code)
        }

        override fun onError(code: Int, msg: String, action: String, source: String) {
            errors.add("$code:$action")
        }

        override fun onInitDone(
            success: Boolean, resultCode: Int, sdkCode: Int, errorMsg: String,
            initCount: Int, cost: Int, sdkCost: Int, source: String
        ) {
            initMessages.add(errorMsg)
        }
    }

    private fun provider(listener: TokenListener): SecurityTokenProvider {
        val provider = SecurityTokenProvider(RuntimeEnvironment.getApplication(), DeviceConfig(aliKey = "key"))
        provider.setListener(listener)
        return provider
    }

    @Test
    fun initDoneWithoutSessionReportsMissingTokenAndKeepsItEmpty() {
        val listener = RecordingListener()
        val provider = provider(listener)

        provider.onSdkInitDone(0L, 0L, "test", false, 10000)

        assertEquals(listOf(false to -1), listener.refreshes)
        assertEquals(listOf("reach_max_count"), listener.initMessages)
        assertEquals("", provider.getToken())
    }

    @Test
    fun requireTokenGivesUpAfterTimeoutWhenSdkNeverFinishes() {
        val listener = RecordingListener()
        val provider = provider(listener)

        val start = System.currentTimeMillis()
        val token = provider.requireTokenWithTimeout(200L, "test")

        assertEquals("", token)
        // The 5,000 ms bound only guards against a hang, since the timeout asked for is 200 ms.
        assertTrue(System.currentTimeMillis() - start < 5_000L)
        assertEquals(listOf("${ResultCode.EXCEPTION.value}:require_token"), listener.errors)
        // A request that times out must not report an init-done event.
        assertFalse(listener.initMessages.isNotEmpty())
    }
}
