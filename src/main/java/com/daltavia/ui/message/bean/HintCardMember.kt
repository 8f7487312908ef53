package com.daltavia.ui.message.bean

import base.BaseBean
import com.daltavia.feature.home.guest.bean.LabelModel

/**
 * A member as a chat hint card shows them: picture, age and place, labels, hobbies and what the
 * two members have in common.
 */
class HintCardMember : BaseBean() {
    var avatar_url: String? = null
    var picture_list: List<String>? = null
    var age: Int = 0
    var position: String? = null
    var info: String? = null
    var label: String? = null
    var mvp_label: String? = null
    var monologue: String? = null
    var labels: List<LabelModel>? = null
    var hobby_label: List<HobbyLabel>? = null
    var commonPoint: List<HobbyLabel>? = null
    var interestTags: List<HobbyLabel>? = null
    var distance: Int = 0

    class HobbyLabel : BaseBean() {
        var name: String? = null
    }
}
