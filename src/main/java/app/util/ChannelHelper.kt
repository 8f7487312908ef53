/*
 * Resolves the market channel name from the Walle reader using the application context. It falls
 * back to a fixed default when no channel is found, caches the result, and logs it the first time
 * it is resolved.
 */
package app.util

import app.context.CoreLoggerProvider
import com.meituan.android.walle.WalleChannelReader

object ChannelHelper {
    private val TAG = ChannelHelper::class.java.simpleName
    private const val DEFAULT_CHANNEL = "market_guanwang"

    private var channel: String? = null

    /**
     * 获取市场渠道名
     */
    @JvmStatic
    fun getChannel(): String {
        var currentChannel = channel
        if (currentChannel == null || currentChannel.isBlank()) {
            currentChannel = WalleChannelReader.getChannel(CommonModule.context) ?: DEFAULT_CHANNEL
            // A blank reader result is replaced by the default as well, so the cached value is
            // never blank.
            if (currentChannel.isBlank()) {
                currentChannel = null
            }
            if (currentChannel == null) {
                currentChannel = DEFAULT_CHANNEL
            }
            channel = currentChannel
            CoreLoggerProvider.getLogger().info(TAG, "getChannel :: channel = $channel")
        }
        return currentChannel
    }


}
