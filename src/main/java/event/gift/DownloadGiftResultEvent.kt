/*
 * Builds the android_download_gift_result analytics event, whose constructor stores the gift id,
 * failure scene, success flag and failure reason along with a constant modular flag set to true.
 */
package event.gift

import analytics.event.BaseEvent

class DownloadGiftResultEvent(giftId: String?, failScene: String?, success: Boolean, failReason: String?) : BaseEvent("android_download_gift_result") {
    init {
        put("modular", true)
        put("android_download_gift_id", giftId)
        put("android_download_gift_fail_scene", failScene)
        put("android_download_gift_success", success)
        put("android_download_gift_fail_reason", failReason)
    }

    companion object
}
