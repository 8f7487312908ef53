package app.recommend2

import analytics.event.BaseEvent
import app.event.model.LifecycleCallback

/**
 * 用于处理推荐服务
 */
interface RecommendService : LifecycleCallback {

    /**
     * 获取推荐服务需要的上下文数据
     * @args event 埋点事件
     *
     */
    fun buildRecommendContext(event: BaseEvent?): String?
}
