/*
 * Reacts to unresolvable hosts by probing backup domains and reporting one that answers through
 * DomainSwitchListener. intercept passes the request on unchanged. On an UnknownHostException,
 * while the device is online and no switch is in progress, it runs switchDomainAndRetry and then
 * rethrows, so the failing request still fails and only later requests can use a new domain. The
 * backup list and rotation index are companion state shared by all instances, and
 * ApiManager.isHostChanging keeps two switches from running at once.
 */
package app.net.intercept

import android.text.TextUtils
import api.ApiManager
import api.DomainSwitchListener
import app.InviteDialogGuard
import com.daltavia.base.common.utils.ConnectivityUtils
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

class DomainFailoverInterceptor(var listener: DomainSwitchListener?) : Interceptor {

    /**
     * The list is in a companion object and shared by all instances, so the three hosts are
     * added only while it is still empty.
     */
    init {
        if (backupHosts.isEmpty()) backupHosts.apply {
            add("service-main.example")
            add("service-alt.example")
            add("service-backup.example")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return proceedWithChain(chain)
        } catch (e: Exception) {
            e.printStackTrace()
            when (e) {
                is UnknownHostException -> {
                    if (ConnectivityUtils.isNetworkAvailable(InviteDialogGuard.getAppContext()) && !ApiManager.isHostChanging) {
                        switchDomainAndRetry()
                    }
                }
            }
            throw e
        }
    }

    /**
     * 尝试寻找可用域名并通知切换
     * 切换前先将 ApiManager 的标记置为 true, 防止重复切换
     */
    fun switchDomainAndRetry() {
        // Set before probing so that other failures skip the switch. It is reset here only when no
        // host answers, and stays true after a successful switch.
        ApiManager.isHostChanging = true
        var k = 0
        var nextHost: String
        var reachable: Boolean
        // At most three probes are made, and the loop stops at the first host that answers. With
        // retryIndex starting at 0, the first probe goes to the second backup, then the third,
        // then the first.
        do {
            nextHost = nextHost()
            if (TextUtils.isEmpty(nextHost)) {
                nextHost = "service-main.example"
            }
            // The api subdomain is what gets probed, while the bare domain is what goes to the
            // listener.
            reachable = pingHost("api.$nextHost")
        } while (!reachable && ++k < 3)
        if (!reachable) {
            //未找到可用地址，保持当前域名即可
            ApiManager.isHostChanging = false
        } else {
            //常规通知
            listener?.onDomainSwitch(nextHost)
        }
    }

    @Throws(IOException::class)
    fun proceedWithChain(chain: Interceptor.Chain): Response {
        val request = chain.request();
        return chain.proceed(request);
    }

    fun pingHost(host: String): Boolean {

        return try {
            // Runs the system ping with one echo request and -w 100 as its deadline, and blocks
            // this thread until ping exits. Exit code 0 means a reply came back.
            val ping = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 $host").waitFor()

            ping == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun nextHost(): String {
        // The index is advanced before it is read and wraps by modulo; a negative index after Int
        // overflow returns the primary domain instead.
        retryIndex++
        if (retryIndex < 0) {
            return "service-main.example"
        }
        if (retryIndex >= backupHosts.size) {
            retryIndex %= backupHosts.size
        }
        return backupHosts[retryIndex]
    }

    companion object {
        var retryIndex = 0

        /**
         * 备用域名
         */
        val backupHosts = ArrayList<String>()
    }
}
