/*
 * Adds a fixed set of identifying headers to every request. The values come from the
 * ApiClientBase's globalHeaders config, from device and app helpers, and from per-request data.
 * User agent, version name and device id are cached in fields once filled, and are looked up again
 * while the helper still treats them as null or blank. OS version and brand are read once, at
 * construction. Each call also creates fresh timestamps, a nonce and a risk-control signature, and
 * logs timing when debugging is enabled.
 */
package interceptor

import android.os.SystemClock
import app.net.HostEnvironment
import risk.RiskControl
import com.daltavia.base.common.utils.DeviceUtil
import config.GlobalHeaders
import appinfo.AppInfoUtils
import net.garrobex.ApiClientBase
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import text.filterPrintable
import text.isNullOrBlankLiteral
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class GlobalHeaderInterceptor(private val apiService: ApiClientBase) : Interceptor {

    private val TAG = GlobalHeaderInterceptor::class.java.simpleName

    private var versionName: String? = null
    private var osVersion: String? = DeviceUtil.osVersion
    private var brand: String? = DeviceUtil.safeBrand

    private var userAgent: String? = null

    private var deviceId: String? = null

    private val config: GlobalHeaders
        get() = apiService.config.featureConfig.globalHeaders

    override fun intercept(chain: Interceptor.Chain): Response {
        val t0 = SystemClock.elapsedRealtime()

        val orgRequest = chain.request()

        if (NetworkMonitor.config.debuggable) {
            NetworkLogHolder.logger.verbose(
                TAG, "intercept ::" +
                        " api call = ${orgRequest.url().encodedPath()}"
            )
        }

        // These lookups repeat on each request until a usable value is obtained, so a value that
        // is empty early on is retried later.
        if (userAgent.isNullOrBlankLiteral()) {
            userAgent = "Acme-Android-${DeviceUtil.getUserAgent(NetworkMonitor.getAppContext())}"
        }

        if (versionName.isNullOrBlankLiteral()) {
            versionName = AppInfoUtils.getVersionName(NetworkMonitor.getAppContext())
        }

        if (deviceId.isNullOrBlankLiteral()) {
            deviceId = config.uuid?.filterPrintable()
        }

        // Both timestamps come from one clock reading: 12345678 ms gives Timestamp 12345 and
        // RequestTimestampInMs 12345678.
        val timestamp = System.currentTimeMillis()
        val timestampSec = timestamp / 1000
        // Removing the four dashes from a random UUID leaves 32 hex characters, giving each
        // request a distinct Noncestr that the interceptors log as uid.
        val nonceStr = UUID.randomUUID().toString().replace("-", "")

        val signStr = RiskControl.getSign()
        if (NetworkMonitor.config.debuggable) {
            NetworkLogHolder.logger.verbose(
                TAG, "intercept :: api call = ${orgRequest.url().encodedPath()}" +
                        " signStr = $signStr"
            )
        }

        // add appends rather than replaces, so a header of the same name already on the request
        // stays alongside the new one. Missing config values are sent as empty strings.
        val httpHeaders = orgRequest.headers().newBuilder().let { headers ->
            headers.add("APIKEY", config.apiKey ?: "")
                .add("CODETAG", config.codeTag ?: "")
                .add("CHANNEL", config.channel ?: "")
                .add("MEMBERID", config.memberId ?: "")
                .add("Authorization", apiService.getLogTag())
                .add("OsVersion", osVersion)
                .add("brand", brand)
                .add("DeviceId", deviceId ?: "")
                .add("User-Agent", userAgent ?: "")
                .add("VersionName", versionName ?: "")
                .add("Timestamp", timestampSec.toString())
                .add("RequestTimestampInMs", timestamp.toString())
                .add("Noncestr", nonceStr)
                .add("environment",HostEnvironment.resolveEnv(orgRequest.url().host()))
                .add("RcSign", signStr)

            headers
        }.build()

        // The method and body are carried over unchanged; only the header set differs.
        val newRequest = orgRequest.newBuilder()
            .headers(httpHeaders)
            .method(orgRequest.method(), orgRequest.body())
            .build()

        val t1 = SystemClock.elapsedRealtime()
        if (NetworkMonitor.config.debuggable) {
            NetworkLogHolder.logger.verbose(
                TAG, "intercept ::" +
                        " inspect : url = " + newRequest.url().encodedPath() +
                        ", uid = " + newRequest.headers("noncestr") +
                        ", cost = " + (t1 - t0)
            )
        }

        return chain.proceed(newRequest)
    }
}
