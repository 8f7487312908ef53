/*
 * Fills a tag map for logging with a fixed tag, the target id and can_speak; only canSpeak equal
 * to 1 gives "true", and any other value, such as 0 or 2, gives "false".
 */
package com.daltavia.ui.live.audio.seven

/** Track tags lambda builder */
class TrackTagsBuilder(
    private val targetId: String,
    private val canSpeak: Int
) : (java.util.HashMap<String, String>) -> Unit {
    override fun invoke(tagHashMap: java.util.HashMap<String, String>) {
        tagHashMap["tag"] = "SevensRoomFragment"
        tagHashMap["target_id"] = targetId
        tagHashMap["can_speak"] = if (canSpeak == 1) "true" else "false"
    }
}
