/*
 * Holds a question with three nullable text options. The member's and target's answers default to
 * 0, not null, and show_type also defaults to 0.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class QuestCard : JsonSerializable() {
    var question_id: Int? = null
    var question: String? = null
    var option_a: String? = null
    var option_b: String? = null
    var option_c: String? = null
    var show_type = 0
    var member_answer: Int? = 0
    var target_answer: Int? = 0
}
