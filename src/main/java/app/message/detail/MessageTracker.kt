/*
 * A singleton that records analytics events for the private-message detail page through
 * ApmSdk.cache.track. Every method writes to the same "/msg/message/detail" path. They differ only
 * in the keys they set inside the builder lambda, so a single record holds just the fields that
 * method supplies.
 */
package app.message.detail

import app.apm.ApmSdk

/**
 * 私信页埋点
 */
object MessageTracker {

    @JvmField
    val instance: MessageTracker = this

    /**
     * 私信详情
     */
    fun trackMessageDetail(id: String, scene: String) {
        // Scene and conversation id go into the same record.
        ApmSdk.cache.track("/msg/message/detail") {
            this["scene"] = scene
            this["conversationId"] = id
        }
    }

    /**
     * 装扮
     */
    fun trackDressUp(str: String) {
        ApmSdk.cache.track("/msg/message/detail") {
            // Records the given str under dressUp.
            this["dressUp"] = str
        }
    }

    /**
     * 替换礼物
     */
    fun trackReplaceGift() {
        ApmSdk.cache.track("/msg/message/detail") {
            // This stores the literal text "null", not a null value.
            this["replaceGift"] = "null"
        }
    }


    /**
     * 获取双方关系
     */
    fun trackGetRelation(detail: String) {
        ApmSdk.cache.track("/msg/message/detail") {
            // The detail text is recorded as given, with no formatting.
            this["getRelation"] = detail
        }
    }

    /**
     * 场景详情
     */
    fun trackSceneDetail(scene: String, detail: String) {
        ApmSdk.cache.track("/msg/message/detail") {
            // Scene is set here as well, but paired with a detail instead of a conversation id.
            this["scene"] = scene
            this["detail"] = detail
        }
    }

    /**
     * 新人隐藏视图
     */
    fun trackNewUserHideView(visible: Boolean) {
        ApmSdk.cache.track("/msg/message/detail") {
            // The Boolean is stored as the text "true" or "false".
            this["inNewUserHideView"] = visible.toString()
        }
    }
}
