/*
 * Friendship level and score between one member and a target member.
 */
package com.daltavia.ui.live.love_video.bean

import app.serial.JsonSerializable

class FriendshipBean : JsonSerializable() {
    var memberId: String? = null
    var targetId: String? = null
    var level: Int = 0
    var score: Int = 0
}
