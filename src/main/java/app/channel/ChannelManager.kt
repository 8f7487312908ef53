/*
 * Works out the app's distribution channel. The first lookup asks WalleChannelReader for the
 * installed package's channel, falls back to a fixed default and caches the answer in the field
 * channel, so later calls skip the read. getChannel and readChannel both funnel into
 * resolveChannel, and callers reach the shared instance through the companion's getInstance.
 */
package app.channel

import com.meituan.android.walle.WalleChannelReader
import app.InviteDialogGuard
import app.util5.logWarning
import android.content.Context
import com.daltavia.common.utils.StringUtils

class ChannelManager {
    private val tag = ChannelManager::class.java.simpleName
    private val defaultChannel = "market_GUANWANG"
    private var channel: String? = null

    fun getChannel(): String? {
        logWarning(tag, "getChannel :: mChannel = $channel")
        return readChannel(InviteDialogGuard.getAppContext()) ?: defaultChannel
    }

    fun readChannel(context: Context?): String? {
        logWarning(tag, "getChannel :: context = $context, mChannel = $channel")
        return resolveChannel(context, defaultChannel)
    }

    /**
     * The parameter defaultChannel shadows the field of the same name, so readChannel's choice of
     * default is the one that gets returned and cached.
     */
    fun resolveChannel(context: Context?, defaultChannel: String): String? {
        logWarning(tag, "getChannel :: defaultChannel = $defaultChannel, mChannel = $channel")
        if (!StringUtils.isEmptyString(channel)) {
            return channel!!
        }

        // A null read becomes the default, which is then cached like a real channel. Only an empty
        // string from the reader skips the cache and returns the default. Example: the reader
        // returns null, so apkChannel is the default, it is stored in channel, and later calls
        // return it without reading the package.
        var apkChannel: String? = readApkChannel(context)?: defaultChannel
        logWarning(tag, "getChannel :: get channel from apk = $apkChannel")
        if (!StringUtils.isEmptyString(apkChannel)) {
            channel = apkChannel
            return apkChannel
        }
        return defaultChannel
    }

    fun readApkChannel(context: Context?): String? {
        return WalleChannelReader.getChannel(context)
    }

    companion object {
        private val instance: ChannelManager = ChannelManager()

        @JvmStatic
        fun getInstance(): ChannelManager = instance
    }
}
