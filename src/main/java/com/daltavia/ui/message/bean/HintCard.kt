/*
 * Card data pairing a member and a target HintCardMember, with an image list that starts empty
 * rather than null.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class HintCard : BaseBean() {
    var match_percentage: Int? = null
    var title: String? = null
    var img: String? = null
    /**
     * Defaults to 0, which equals CONVERSATION_MATCH among the companion constants.
     */
    var source: Int? = 0
    var button_name: String? = null
    var member: HintCardMember? = null
    var target: HintCardMember? = null
    var url_list: ArrayList<String> = arrayListOf()

    companion object {
        // 心动匹配率
        const val HEART_BEAT = 1

        // 观点匹配
        const val CONVERSATION_MATCH = 0

        // 标签测试
        const val HOBBY_LABEL = 3
    }
}
