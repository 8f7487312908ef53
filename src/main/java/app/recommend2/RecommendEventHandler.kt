package app.recommend2

import app.event.model.LifecycleCallback

/**
 * 用于处理推荐埋点事件透传
 */
interface RecommendEventHandler : LifecycleCallback {
}
