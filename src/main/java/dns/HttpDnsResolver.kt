package dns

import android.content.Context
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves through the system resolver and keeps the last good answer per host, so a host whose
 * lookup fails later is still reached at its last known addresses while custom DNS is on. Each
 * answer is reported to the network listeners.
 */
class HttpDnsResolver private constructor() : Dns {

    private val TAG = HttpDnsResolver::class.java.simpleName
    private val cache = ConcurrentHashMap<String, List<InetAddress>>()

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val addresses = Dns.SYSTEM.lookup(hostname)
            cache[hostname] = addresses
            NetworkMonitor.notifyListeners(hostname, addresses, 0, TYPE_SYSTEM)
            addresses
        } catch (e: UnknownHostException) {
            val cached = cache[hostname]
            if (NetworkMonitor.config.featureConfig.dnsConfig.openCustomDns != true || cached.isNullOrEmpty()) {
                throw e
            }
            NetworkLogHolder.logger.warn(TAG, "lookup :: $hostname unresolved, using cached addresses")
            NetworkMonitor.notifyListeners(hostname, cached, 0, TYPE_CACHE)
            cached
        }
    }

    companion object {
        const val TYPE_SYSTEM = "system"
        const val TYPE_CACHE = "cache"

        @Volatile
        private var instance: HttpDnsResolver? = null

        @JvmStatic
        fun getInstance(context: Context): HttpDnsResolver {
            return instance ?: synchronized(this) {
                instance ?: HttpDnsResolver().also { instance = it }
            }
        }
    }
}
