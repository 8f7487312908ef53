/*
 * Holds one answered question of the tacit test and can flatten a list of such results into
 * history rows. isSame compares the option numbers of the first two answers.
 * transformToHistoryItems puts the first and second answers of each question side by side. It also
 * looks up the text of each chosen option in that question's options list.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 默契考验中一道题的结果：题目、选项和双方的回答。
 */
class TacitResultItem : BaseBean() {
    var index: Int? = null
    var subject: String? = null
    var options: List<String>? = null
    var answers: List<Answer>? = null

    class Answer : BaseBean() {
        var id: String? = null
        var avatar_url: String? = null
        var sex: Int? = null
        var option_no: Int? = null
    }

    /** 答题记录中的一行：两人各自选的选项 */
    class TacitHistoryItem : BaseBean() {
        var index: Int? = null
        var subject: String? = null
        var id1: String? = null
        var avatar_url1: String? = null
        var sex1: Int? = null
        var option_no1: Int? = null
        var option1: String? = null
        var id2: String? = null
        var avatar_url2: String? = null
        var sex2: Int? = null
        var option_no2: Int? = null
        var option2: String? = null
    }

    /** 两人都作答且选项一致 */
    fun isSame(): Boolean {
        val first = answers?.getOrNull(0)?.option_no
        val second = answers?.getOrNull(1)?.option_no
        // Gives false when the first option is null or the second answer is missing. For example,
        // options 2 and 2 give true, while 2 and null give false.
        return first != null && first == second
    }

    companion object {
        @JvmStatic
        fun transformToHistoryItems(results: List<TacitResultItem>): List<TacitHistoryItem> =
            results.mapIndexed { position, result ->
                val first = result.answers?.getOrNull(0)
                val second = result.answers?.getOrNull(1)
                TacitHistoryItem().apply {
                    // Falls back to the list position when index is null; for example, the third
                    // result gets 2.
                    index = result.index ?: position
                    subject = result.subject
                    id1 = first?.id
                    avatar_url1 = first?.avatar_url
                    sex1 = first?.sex
                    option_no1 = first?.option_no
                    // option_no is a zero-based index into options. A missing or out-of-range
                    // number leaves the text null; for example, option_no 1 with options [A, B]
                    // gives B.
                    option1 = first?.option_no?.let { result.options?.getOrNull(it) }
                    id2 = second?.id
                    avatar_url2 = second?.avatar_url
                    sex2 = second?.sex
                    option_no2 = second?.option_no
                    option2 = second?.option_no?.let { result.options?.getOrNull(it) }
                }
            }
    }
}
