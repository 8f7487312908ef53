/*
 * Redirects requests to a backup host after DNS failures. backupHost is shared by all requests
 * that pass through this instance. While it is empty, requests go to their own host; once it is
 * set, every request has its host replaced by it. An UnknownHostException triggers switchHost,
 * which picks the first resolvable entry of the configured host list. The exception is still
 * thrown, so only later requests use the new host.
 */
package interceptor

import android.os.SystemClock
import com.daltavia.base.common.utils.ConnectivityUtils
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

class HostSwitchInterceptor : Interceptor {
    private val TAG = this::class.java.simpleName

    private val hostList: List<String>
        get() = NetworkMonitor.config.featureConfig.hostSwitch.hostList

    /**
     * 判断域名是否可解析
     * @param host String
     * @return Boolean
     */
    private fun isHostAvailable(host: String): Boolean {
        NetworkLogHolder.logger.debug(TAG, "isHostAvailable( host = $host )")
        return try {
            InetAddress.getByName(host)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            e !is UnknownHostException
        }
    }

    /**
     * Volatile, so a switch made on one thread is seen by requests on other threads. Writes happen
     * inside synchronized(this).
     */
    @Volatile
    private var backupHost: String? = null

    private fun switchHost(currentHost: String) {

        // Hosts in the backup list are never switched away from, unless it is the backup in use.
        if (hostList.contains(currentHost) && currentHost != backupHost) {
            // 预定义的 host 不参与切换
            NetworkLogHolder.logger.info(TAG, "switchHost :: un-listed host should not be switched, skipped")
            return
        }

        NetworkLogHolder.logger.debug(TAG, "switchHost( currentHost = $currentHost )")

        // Read once, so the check uses a single value even if another thread writes in the
        // meantime. Example: backup b2 is already set and this failure was on the original host
        // a.com, so the request is let through without switching.
        val lastHost = backupHost
        if (!lastHost.isNullOrBlank() && currentHost != lastHost) {
            // 如果其他请求，已切换过备用域名，则放行此次请求，不再切换域名
            NetworkLogHolder.logger.info(TAG, "switchHost :: some other request already switch host to: $lastHost, skipped")
            return
        }

        // The condition is checked again under the lock, so two threads failing on the same host
        // choose a backup only once. DNS lookups run while the lock is held, so other switchers
        // wait. If no host resolves, backupHost becomes null and requests go back to their own
        // hosts.
        synchronized(this) {
            if (backupHost.isNullOrBlank() || backupHost == currentHost) {
                backupHost = hostList.firstOrNull {
                    isHostAvailable(it)
                }
                NetworkLogHolder.logger.infoPersist(TAG, "switchHost :: switched to: $backupHost", true)
            } else {
                NetworkLogHolder.logger.info(TAG, "switchHost ::host already switched: $backupHost, skipped")
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val t0 = SystemClock.elapsedRealtime()

        val currentHost = chain.request().url().host()
        // Tracks which host was actually tried, so that a failing backup is the host passed to
        // switchHost.
        var failedHost = currentHost

        return try {

            val localBackup = backupHost
            if (localBackup.isNullOrBlank()) {
                chain.proceed(chain.request())

            } else {
                NetworkLogHolder.logger.warn(TAG, "intercept :: using backup host: $localBackup")
                failedHost = localBackup

                val newRequest = chain.request().newBuilder().let { builder ->
                    val newUrl = chain.request().url().newBuilder()
                        .host(localBackup)
                        .build()
                    builder.url(newUrl)

                    val request = builder.build()
                    val t1 = SystemClock.elapsedRealtime()
                    if (NetworkMonitor.config.debuggable) {
                        NetworkLogHolder.logger.verbose(
                            TAG, "intercept :: process" +
                                    " : url = " + newUrl.encodedPath() +
                                    ", uid = " + request.headers("noncestr") +
                                    ", cost = " + (t1 - t0)
                        )
                    }

                    builder
                }.build()

                chain.proceed(newRequest)
            }

        } catch (e: UnknownHostException) {
            e.printStackTrace()
            NetworkLogHolder.logger.infoPersist(TAG, "intercept :: currentHost: $currentHost is unReachable, switching", true)

            // Without a network connection, a DNS failure says nothing about the host, so no
            // switch is attempted.
            if (ConnectivityUtils.isNetworkConnected(NetworkMonitor.getAppContext())) {
                switchHost(failedHost)
            }

            throw e
        }
    }
}
