/*
 * Holds one friendship-level setting, read through JsonSerializable. The companion's string type
 * keys share their names with the integer constants in FriendshipRightsMsgBean but have different
 * values.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class FriendshipLevelBean : JsonSerializable() {
    var intimacy: Int = 0
    var tag: String? = null
    var level: Int = 0
    var rights_key: String? = null
    var rights: String? = null
    var integral_count: String? = null
    var reward_count = 0

    companion object {
        // 媒来等级的type
        const val MATCHMAKER_TYPE = "matchmaker"

        // 1v1语音的type
        const val AUDIO_1V1_TYPE = "audio_1v1"

        // 1v1视频的type
        const val VIDEO_1V1_TYPE = "video_1v1"

        // 许愿卡的type
        const val WISH_CARD_TYPE = "wish_card"
    }
}
