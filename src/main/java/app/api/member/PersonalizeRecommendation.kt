/*
 * Keeps the personalized-recommendation switch in CacheStore under one key, reading it as enabled
 * when nothing is stored. Each change can also be reported as an on or off click event through the
 * analytics service.
 */
package app.api.member

import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import cache.CacheStore
import app.logging.Logger2

/**
 * 系统设置-个性化推荐
 */
object PersonalizeRecommendation {

    private val tag = PersonalizeRecommendation::class.java.simpleName

    /**
     * 获取个性化推荐状态
     */
    @JvmStatic
    fun isPersonalizeRecommendationEnabled(): Boolean {
        return CacheStore.cache.getBoolean("user_setting_enable_personalize_recommendation", true)
    }

    /**
     * 修改个性化推荐状态
     * @param enable 是否开启
     * @param needTrack 是否需要上报事件
     * @param title 上报事件的 $title 属性
     */
    @JvmStatic
    fun setRecommendationStatus(enable: Boolean, needTrack: Boolean = true, title: String? = null) {
        Logger2.info(tag, "setRecommendationStatus :: enable = $enable")
        // The value is stored before tracking, so the change holds even when getService returns
        // null and the event is skipped.
        CacheStore.cache.putBoolean("user_setting_enable_personalize_recommendation", enable)
        if (needTrack) {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent(if (enable) "个性化推荐_开启" else "个性化推荐_关闭").apply {
                put("\$title", title)
            })
        }
    }
}
