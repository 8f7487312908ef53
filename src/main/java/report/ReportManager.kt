/*
 * Sends market attribution and activation reports through MarketActiveService and records each
 * result with MarketTracker. reportActive runs a chain on a background thread: Huawei CID first,
 * then push wake-up, then app activation. Each step starts the next through a callback once its
 * request finishes or is skipped. Persistent flags in CacheStore.notClearCache stop the CID and
 * activation reports from being sent again once they succeed or are ruled out. Deep-link wake-ups
 * are reported separately, straight from the caller without the executor.
 */
package report

import app.analytics3.AnalyticsSdk
import app.market.MarketTracker
import app.market.Scene
import app.market.active.MarketActiveService
import attribution.HuaweiCidReader
import cache.CacheStore
import app.logging.Logger
import market.core.MarketSdk
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * 市场相关数据上报管理
 * - 上报应用激活
 * - 检查并上报华为CID
 * - 处理各类唤醒事件的上报（push、deeplink等）
 */
class ReportManager(private val repo: MarketActiveService, private val logger: Logger) : ReportListener {
    private val tag = ReportManager::class.java.simpleName
    /**
     * Only the first step of each chain is queued here, in submission order; later steps run on
     * whatever thread the repository uses for its callbacks.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 依次上报华为CID、push唤醒和应用激活
     */
    override fun reportActive(jsonObj: JSONObject, scene: Scene) {
        logger.verbose(tag, "reportActive :: ")
        val data = jsonObj
        // Nesting fixes the order, so activation is attempted only after the CID and push steps
        // have called back.
        executor.execute {
            reportHuaweiCid(scene) {
                reportPushWakeUp(scene, data) {
                    reportAppActive(scene)
                }
            }
        }
    }

    /**
     * 拉起事件上报
     */
    override fun reportDeepLinkWakeUp(scene: String?, type: String?, extra1: String?, extra2: String?, deviceReactive: Boolean, url: String, memberId: String, uid: String) {
        // The converted scene is used only for tracking; the raw string is what gets logged.
        val _scene = Scene.fromValue(scene)
        logger.info(tag, "reportDeepLinkWakeUp :: type = $type, url = $url, memberId = $memberId, uid = $uid, scene = $scene")
        repo.reportInstall(memberId, uid, type ?: "", url) { success, _, error, traceId, req ->
            logger.info(tag, "reportDeepLinkWakeUp :: success = $success, error = $error")
            // The nonce comes from the request's first map and falls back to an empty string when
            // that key is absent.
            MarketTracker.trackDeeplinkWakeup(traceId, _scene, type ?: "", url, req.first["noncestr"] ?: "", req.second, deviceReactive, error)
        }
    }

    /**
     * 检查并上报华为CID
     * - 在上报前检查是否已上报过，在上报成功之后（依据服务端返回）保存标志位
     */
    private fun reportHuaweiCid(scene: Scene, callback: () -> Unit) {
        // The flag is set after a server-confirmed upload or when the device has no valid CID, so
        // a failed upload leaves it unset and the next reportActive retries.
        if (CacheStore.notClearCache.getBoolean("action_active_upload_cid", false)) {
            logger.verbose(tag, "reportActiveHuaweiCid :: cid already uploaded")
            callback.invoke()
        } else {
            val attribution = HuaweiCidReader.fetchHuaweiCid(MarketSdk.getAppContext())
            if (HuaweiCidReader.isValidCid(attribution.legacyCid)) {
                logger.info(tag, "reportActiveHuaweiCid :: attribution = $attribution")
                val cid = attribution.legacyCid ?: ""
                val trackId = attribution.trackId ?: ""
                val clickTime = attribution.clickTime ?: ""
                val installTime = attribution.installTime ?: ""
                val downloadTime = attribution.downloadTime ?: ""
                // Missing attribution fields are sent as empty strings rather than null.
                repo.reportActive(cid, trackId, clickTime, installTime, downloadTime) { success, _, error, traceId, req ->
                    if (success) {
                        logger.info(tag, "reportActiveHuaweiCid :: onResponse : upload success")
                        CacheStore.notClearCache.put("action_active_upload_cid", true)
                    }
                    // The callback runs whether or not the upload succeeded, so a CID failure
                    // never blocks the push and activation steps.
                    callback.invoke()
                    MarketTracker.trackHuaweiCid(traceId, scene, cid, trackId, req.first["device_id"] ?: "", req.second, error)
                }
            } else {
                logger.debug(tag, "reportActiveHuaweiCid :: attribution = $attribution , no valid cid found, ignore current device")
                // Devices without a valid CID are marked as done, so they are never checked again;
                // tracking records "unSupport" without a trace id.
                CacheStore.notClearCache.put("action_active_upload_cid", true)
                MarketTracker.trackHuaweiCid(scene = scene, error = "unSupport")
                callback()
            }
        }
    }

    /**
     * 应用激活上报
     * - 已上报过则跳过
     */
    fun reportAppActive(scene: Scene) {
        // The older "is_active_reported" flag is copied into the newer flag. If it is true, the
        // newer flag becomes true and canReport is false. Only when both flags are false does a
        // report go out.
        val isReported = CacheStore.notClearCache.getBoolean("is_active_reported", false)
        if (isReported) {
            CacheStore.notClearCache.put("action_active_upload_imei", true)
        }
        val canReport = !(CacheStore.notClearCache.getBoolean("action_active_upload_imei", false) || isReported)
        if (canReport) {
            val channel = MarketSdk.config.channel
            val name = MarketSdk.config.appName
            val uid = AnalyticsSdk.getLoginService().distinctId
            logger.info(tag, "reportAppActive :: scene = ${scene.value}, channel = $channel, appName = $name, distinctId = $uid")
            repo.reportFeedback(channel, name, uid) { success, data, error, traceId, req ->
                if (success) {
                    logger.info(tag, "reportAppActive :: report success, isWx = ${data?.show_wechat_login}")
                    // A null response body leaves the WeChat flag unset.
                    if (data?.show_wechat_login == 1) {
                        // 满足微信登录投放规则
                        CacheStore.notClearCache.put("action_market_is_wx", true)
                    }
                    // Set only on success, so a failed activation report is retried on the next
                    // call.
                    CacheStore.notClearCache.put("action_active_upload_imei", true)
                }
                MarketTracker.trackActive(traceId, scene, req.first["device_id"] ?: "", req.second, error = error)
            }
        } else {
            logger.verbose(tag, "reportAppActive :: already reported")
        }
    }

    /**
     * push拉起事件上报
     */
    private fun reportPushWakeUp(scene: Scene, jsonObj: JSONObject, callback: () -> Unit) {
        // Push wake-ups have no sent flag, so every call that carries "system_push_params" sends a
        // report.
        val params = jsonObj.optJSONObject("system_push_params")
        if (params == null) {
            logger.verbose(tag, "reportPushWakeUp :: no push data, skipped")
            callback.invoke()
        } else {
            logger.info(tag, "reportPushWakeUp :: scene = $scene, params = $jsonObj")
            // Missing push fields default to empty strings.
            val marketType = params.optString("market_type", "")
            val cid = params.optString("cid", "")
            val aid = params.optString("aid", "")
            val accountId = params.optString("account_id", "")
            repo.reportOpen(marketType, cid, aid, accountId) { success, _, error, traceId, req ->
                logger.info(tag, "reportPushWakeUp :: report finish : success = $success, error = $error")
                // As in the CID step, the chain continues before tracking and regardless of
                // success.
                callback.invoke()
                MarketTracker.trackPushWakeup(traceId, scene, marketType, cid, aid, accountId, req.first["device_id"] ?: "", req.second, error)
            }
        }
    }
}
