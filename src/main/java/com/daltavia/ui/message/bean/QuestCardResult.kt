package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * A page of question cards and how many there are in all.
 */
class QuestCardResult : BaseBean() {
    var capacity: Int = 0
    var question_list: List<QuestCard>? = null
}
