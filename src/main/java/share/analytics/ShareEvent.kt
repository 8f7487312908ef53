/*
 * Builds the android_share_share analytics event, marked as not a pre-event. Each chained setter
 * puts one property and returns the same instance. A null type, scene or error is recorded as a
 * fallback string instead of being left out, so each key is present once its setter is called.
 */
package share.analytics

import analytics.event.BaseEvent
import com.daltavia.core.share.common.ShareChannel
import share.type.ShareContentType
import share.type.ShareScope

class ShareEvent : BaseEvent("android_share_share", isPreEvent = false) {

    /**
     * 设置分享类型
     */
    fun setType(type: ShareContentType?): ShareEvent {
        put("android_share_share_type", type?.name ?: "unknown")
        return this
    }

    /**
     * 设置分享场景
     */
    fun setScene(scene: ShareScope?): ShareEvent {
        put("android_share_share_scene", scene?.name ?: "unknown")
        return this
    }

    /**
     * 设置分享渠道
     */
    fun setServiceName(serviceType: ShareChannel): ShareEvent {
        // The channel cannot be null, so no fallback is needed.
        put("android_share_share_service_name", serviceType.name)
        return this
    }

    /**
     * 设置错误信息
     */
    fun setError(error: String?): ShareEvent {
        put("android_share_share_error", error ?: "error: unknown")
        return this
    }

}
