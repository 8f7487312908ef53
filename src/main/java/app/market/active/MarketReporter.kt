/*
 * Sends four kinds of market attribution reports to the configured server and hands each outcome
 * to a caller-supplied callback. Each report method builds device parameters with
 * ActiveDeviceInfo.buildActiveParams, passes the pair's first element into a request from
 * getApiService, and enqueues it asynchronously. When a response arrives, the callback gets a
 * success flag, an optional body, a "success_<code>" key, the noncestr header of the sent request
 * and the same parameter pair. On failure it gets false, a message prefixed "exp: ", an empty
 * nonce and the pair.
 */
package app.market.active

import api.callback.enqueue
import com.daltavia.core.market.model.ActiveResult
import market.core.MarketLogHolder
import market.core.MarketSdk
import network.ApiClientManager
import retrofit2.Response
import java.net.URLEncoder

class MarketReporter : MarketActiveService {
    private val tag: String = MarketReporter::class.java.simpleName

    override fun reportActive(
        cid: String,
        trackId: String,
        agTime: String,
        installedFinishTime: String,
        startDownloadTime: String,
        callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit
    ) {
        MarketLogHolder.logger.info(
            tag,
            "reportHuaweiCid :: cid = $cid, trackId = $trackId, agTime = $agTime, installedFinishTime = $installedFinishTime, startDownloadTime = $startDownloadTime"
        )

        // Built once and reused in both branches, so the caller always gets back exactly the
        // parameters that went into this request.
        val commonArgs = ActiveDeviceInfo.buildActiveParams()
        val call = getApiService().getHuaweiFeedback(
            commonArgs.first, cid, trackId, agTime, installedFinishTime, startDownloadTime
        )
        // The safe call means that if getHuaweiFeedback yields null, nothing is sent and the
        // callback is never invoked.
        call?.enqueue {
            onSuccess { _, response ->
                MarketLogHolder.logger.info(tag, "reportHuaweiCid :: onResponse : code = ${response.code()}")
                // The flag is true here whatever response.code() is, so a 4xx or 5xx reply still
                // reports success. Only the key's code tells them apart.
                callback.invoke(
                    true,
                    null,
                    response.buildSuccessKey(),
                    // the nonce comes from the request that was sent, not from the response
                    response.raw().request().header("noncestr") ?: "",
                    commonArgs
                )
            }
            onFailure { _, t ->
                MarketLogHolder.logger.error(tag, "reportHuaweiCid :: onFailure : exp = ${t?.message}")
                // The failure message is "exp: " plus the throwable's message, which becomes "exp:
                // null" when the message is absent.
                callback.invoke(false, null, "exp: ${t?.message}", "", commonArgs)
            }
        }
    }

    override fun reportInstall(
        memberId: String,
        uid: String,
        type: String,
        url: String,
        callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit
    ) {
        MarketLogHolder.logger.info(
            tag,
            "reportDeepLinkWakeUp :: memberId = $memberId, uid = $uid, type = $type, url = $url"
        )

        val commonArgs = ActiveDeviceInfo.buildActiveParams()
        val call = getApiService().postAlive(
            commonArgs.first, memberId, uid, type,
            URLEncoder.encode(url, "utf-8"),
            0
        )
        call.enqueue {
            onSuccess { _, response ->
                MarketLogHolder.logger.info(tag, "reportDeepLinkWakeUp :: onResponse : code = ${response.code()}")
                // Unlike reportActive, success comes from isSuccessful(), so it is true only for
                // 2xx codes.
                callback.invoke(
                    response.isSuccessful(),
                    null,
                    response.buildSuccessKey(),
                    response.raw().request().header("noncestr") ?: "",
                    commonArgs
                )
            }
            onFailure { _, t ->
                MarketLogHolder.logger.error(tag, "reportDeepLinkWakeUp :: onFailure : exp = ${t?.message}")
                callback.invoke(false, null, "exp: ${t?.message}", "", commonArgs)
            }
        }
    }

    override fun reportOpen(
        marketType: String,
        cid: String,
        aid: String,
        accountId: String,
        callback: (Boolean, Any?, String, String, Pair<Map<String, String>, String>) -> Unit
    ) {
        MarketLogHolder.logger.info(
            tag,
            "reportPush :: marketType = $marketType, cid = $cid, aid = $aid, accountId = $accountId"
        )
        val commonArgs = ActiveDeviceInfo.buildActiveParams()
        val call =
            getApiService().getMarketFeedback(marketType, commonArgs.first, cid, aid, accountId)
        // As in reportActive, a null call silently skips both the request and the callback.
        call?.enqueue {
            onSuccess { _, response ->
                MarketLogHolder.logger.info(tag, "reportPush :: onResponse : code = ${response.code()}")
                callback.invoke(
                    response.isSuccessful(),
                    null,
                    response.buildSuccessKey(),
                    response.raw().request().header("noncestr") ?: "",
                    commonArgs
                )
            }
            onFailure { _, t ->
                MarketLogHolder.logger.error(tag, "reportPush :: onFailure : exp = ${t?.message}")
                callback.invoke(false, null, "exp: ${t?.message}", "", commonArgs)
            }
        }
    }

    override fun reportFeedback(
        channelName: String,
        appName: String,
        distinctId: String,
        callback: (Boolean, ActiveResult?, String, String, Pair<Map<String, String>, String>) -> Unit
    ) {
        // Parameters are built before logging so the full pair appears in the log line.
        val commonArgs = ActiveDeviceInfo.buildActiveParams()
        MarketLogHolder.logger.info(
            tag,
            "reportActive :: channel = $channelName, appName = $appName, distinctId = $distinctId, commonArgs = $commonArgs"
        )
        getApiService().postActive(
            commonArgs.first, 0, distinctId, channelName, appName
        ).enqueue {
            onSuccess { _, response ->
                MarketLogHolder.logger.info(tag, "reportActive :: onResponse : code = ${response.code()}")
                // This is the only report that forwards the parsed body, as ActiveResult, to its
                // callback. The body may still be null.
                callback.invoke(
                    true,
                    response.body(),
                    response.buildSuccessKey(),
                    response.raw().request().header("noncestr") ?: "",
                    commonArgs
                )
            }
            onFailure { _, t ->
                MarketLogHolder.logger.error(tag, "reportActive :: onFailure : exp = ${t?.message}")
                callback.invoke(false, null, "exp: ${t?.message}", "", commonArgs)
            }
        }
    }

    /**
     * Reads MarketSdk.config.serverUrl each time it is called, so every report uses the URL
     * configured at that moment.
     */
    fun getApiService() = ApiClientManager.createService(
        MarketSdk.config.serverUrl,
        ApiClientManager.ClientType.BASIC,
        MarketActiveApi::class.java
    )

    /**
     * Encodes only the HTTP status and ignores whether it succeeded, so code 200 gives
     * "success_200" and 404 gives "success_404".
     */
    fun <T> Response<T>.buildSuccessKey(): String {
        return "success_${code()}"
    }
}
