/*
 * Intimacy record between member_id and target_id. level and score are nullable but default to 0,
 * and scene_type can equal SceneType_Conversation.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * 我的亲密度
 */
class Intimacy : BaseBean() {
    var scene_id: String? = null
    var scene_type: String? = null
    var url: String? = null
    var level: Int? = 0
    var member_id: String? = null
    var score: Int? = 0
    var target_id: String? = null

    companion object {
        const val SceneType_Conversation: String = "Conversation"
    }
}
