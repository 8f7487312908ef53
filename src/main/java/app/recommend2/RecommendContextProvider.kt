/*
 * Supplies a recommendation context string for analytics events. buildRecommendContext tags the
 * event with isTest, which is 1 under a test config and 0 otherwise. It then returns the event's
 * properties as a string, or null when the event or its properties are null or the event cannot be
 * converted to JSON. isSupported always returns true and only logs the server and encryption
 * settings.
 */
package app.recommend2

import analytics.event.BaseEvent
import android.content.Context
import app.analytics3.AnalyticsSdk
import app.analytics3.logger
import json.JsonUtils

/**
 * 所有event的推荐上下文信息
 */
class RecommendContextProvider : RecommendService {
    private val tag: String = RecommendContextProvider::class.java.simpleName

    override fun isSupported(context: Context?): Boolean {
        logger.i(tag, "initialize :: url = ${AnalyticsSdk.config.serverUrl} encrypt type = ${AnalyticsSdk.config.recommendEncryptMode}")
        return true
    }

    /**
     * 获取界面推荐所需的上下文数据
     */
    override fun buildRecommendContext(event: BaseEvent?): String? {
        logger.i(tag, "getRecommendContext :: event = $event")
        return event?.let {
            it.put("isTest", isTestValue())
            val properties = it.properties ?: return null
            it.put("isTest", isTestValue())

            // 事件无法转为 JSON 时不返回上下文
            if (JsonUtils.toJson(it) == null) {
                return null
            }

            // The result comes from the properties, not from the JSON conversion, which serves
            // only as a check.
            val recommendContext = properties.toString()
            logger.i(tag, "getRecommendContext :: recommend context = $recommendContext")
            recommendContext

        }
    }

    override fun bindCallback(event: BaseEvent?) {
        // no implementation
    }

    override fun release() {
        super<RecommendService>.release()
    }

    /**
     * 环境标识
     */
    private fun isTestValue() = if (AnalyticsSdk.config.isTest) 1 else 0
}
