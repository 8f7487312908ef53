package devicetoken

import app.util5.GlobalConfigHolder
import cache.CacheStore
import interceptor2.HttpInterceptor
import app.logging.Logger2
import okhttp3.Request
import okhttp3.Response
import sdk.core.SdkManager
import java.io.IOException

internal class DeviceTokenInterceptor : HttpInterceptor {

    private val TAG = DeviceTokenInterceptor::class.java.simpleName

    /**
     * Header 名 -> 签名参数名映射
     */
    private val headerNames = mapOf(
        "Apikey" to "Apikey",
        "Codetag" to "Codetag",
        "OAID" to "OAID",
        "DeviceId" to "DeviceId",
        "Android-Id" to "Android-Id",
        "Authorization" to "LoginToken",
        "brand" to "brand",
        "Noncestr" to "Noncestr",
        "Timestamp" to "Timestamp",
        "WifiAddr" to "WifiAddr",
        "CHANNEL" to "CHANNEL"
    )

    /**
     * 拦截请求，添加 DaltaviaToken、DeviceToken 和 umid
     *
     * @param request 原始请求
     * @return 添加了 token 的请求
     */
    @Throws(IOException::class)
    override fun onRequest(request: Request): Request {
        val newRequest = request.newBuilder()

        // 添加 DaltaviaToken
        val daltaviaToken = signParams(request)
        newRequest.header("DaltaviaToken", daltaviaToken)

        // 检查是否需要刷新 DeviceToken
        val apiPath = request.url().encodedPath()
        // The refresh runs before DeviceToken is read, so a listed API sends the refreshed token.
        if (DeviceTokenChecker.isRefreshApi(apiPath)) {
            Logger2.info(TAG, "onRequest :: refreshing device token for $apiPath")
            // With no configured timeout this passes 0.
            val timeoutMs = GlobalConfigHolder.v3ModuleConfig
                ?.android_module_config?.secure?.deviceToken?.refreshTimeout ?: 0L
            SdkManager.getDeviceInstance().requireTokenWithTimeout(timeoutMs, "api:$apiPath")
        }

        // 添加 DeviceToken
        newRequest.header("DeviceToken", SdkManager.getDeviceInstance().getToken())
        // An unset umid is sent as an empty header value, not omitted.
        newRequest.header("umid", CacheStore.notClearCache.getString("header_umid", ""))

        Logger2.info(TAG, "onRequest :: api = $apiPath")

        return newRequest.build()
    }

    /**
     * 响应不做处理，直接返回
     */
    override fun onResponse(response: Response): Response {
        return response
    }

    /**
     * 签名 API 请求参数
     *
     * @param request HTTP 请求
     * @return token
     */
    @Throws(IOException::class)
    private fun signParams(request: Request): String {
        val apiPath = request.url().encodedPath()
        val headers = request.headers()
        val params = mapOf("ApiPath" to apiPath).plus(
            headerNames.map { (headerName, tokenName) ->
                tokenName to (headers[headerName].orEmpty())
            })
        // Signing uses only the original request's headers. DeviceToken, umid and DaltaviaToken are
        // added afterwards and are not covered by the signature. An absent header is signed as an
        // empty string.
        return SdkManager.getSignerInstance().sign(params).orEmpty()
    }
}
