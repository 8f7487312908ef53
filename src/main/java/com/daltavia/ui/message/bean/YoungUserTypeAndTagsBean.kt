package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * Sample echo messages per kind (love, friends, tree hole, chat) and the ones being matched now.
 */
class YoungUserTypeAndTagsBean : BaseBean() {
    var love: MutableList<Data>? = null
    var mate: MutableList<Data>? = null
    var treehole: MutableList<Data>? = null
    var chat: MutableList<Data>? = null
    var matching: MutableList<Data>? = null

    class Data : BaseBean() {
        var nickname: String? = null
        var content: String? = null
    }
}
