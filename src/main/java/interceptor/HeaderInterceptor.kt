/*
 * Sets a smaller header set on every request. Each value is recomputed per call from
 * NetworkMonitor's globalHeaders config and from device and app helpers, with nothing cached
 * between requests.
 */
package interceptor

import com.daltavia.base.common.utils.DeviceUtil
import appinfo.AppInfoUtils
import network.report.NetworkMonitor
import text.filterPrintable
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/*
* 给所有请求加上自定义header
* */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val builder = request.newBuilder()

        val deviceId = NetworkMonitor.config.featureConfig.globalHeaders.uuid?.filterPrintable()
        // header replaces any existing value of the same name, unlike add, so each name ends up
        // with exactly one value. Null config values become empty strings.
        builder.header("DeviceId", deviceId ?: "")
            .header("Timestamp", (System.currentTimeMillis() / 1000).toString())
            .header("Noncestr", UUID.randomUUID().toString().replace("-", ""))
            .header("OsVersion",DeviceUtil.osVersion)
            .header("VersionName",AppInfoUtils.getVersionName(NetworkMonitor.getAppContext()) ?: "")
            .header("CODETAG",NetworkMonitor.config.featureConfig.globalHeaders.codeTag ?: "")
            .header("channel",NetworkMonitor.config.featureConfig.globalHeaders.channel ?: "")
            .header("APIKEY", NetworkMonitor.config.featureConfig.globalHeaders.apiKey ?: "")

        val proceed = chain.proceed(builder.build())

        return proceed
    }
}
