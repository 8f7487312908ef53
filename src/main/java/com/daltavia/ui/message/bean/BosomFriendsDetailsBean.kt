/*
 * Serializable snapshot of a bosom-friend relation. It holds the current and next level names and
 * ids, the score figures and both avatars. TaskInfo gives the task breakdown, and a flag marks
 * whether an upgrade is available.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class BosomFriendsDetailsBean : JsonSerializable() {
    var days: String? = null
    var bosom_friend_level: String? = null
    var bosom_friend_level_id = 0
    var bosom_friend_type: String? = null
    var level_config: ArrayList<String>? = null
    var next_bosom_friend_level: String? = null
    var next_bosom_friend_level_id = 0
    var level = 0
    var score = 0
    var lack_score = 0
    var target_avatar: String? = null
    var member_avatar: String? = null
    var task_info: TaskInfo? = null
    var upgrade_available = false

    /**
     * Nested task detail whose score is a String, while the outer score is an Int, so the two need
     * conversion before comparing.
     */
    class TaskInfo : JsonSerializable() {
        var score: String? = null
        var gift = 0
        var msg = 0
    }
}
