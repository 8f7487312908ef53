/*
 * Serializable recommended topic with counts, links and posting hints. join_count and
 * moments_count are Strings, while read_count is a Long.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class RecommendEntity : BaseBean(), Serializable {
    var id = 0
    var name: String? = null
    var desc: String? = null
    var label: String? = null
    var img: String? = null
    var join_count: String? = null//参与的人数
    var moments_count: String? = null//该动态总数
    var read_count: Long = 0
    var moment_tag_id: String? = null
    var moment_group_id: String? = null
    var href: String? = null
    var share_href: String? = null//分享链接
    var web_address: String? = null

    var create_moment_hint: String? = null
    var create_moment_toast: String? = null

    /**
     * Uses moment_tag_id unless it is null, empty or blank, and otherwise falls back to the
     * numeric id as text. For example, moment_tag_id " " with id 42 gives "42", and an unset id
     * gives "0".
     */
    val topicId: String
        get() = if (moment_tag_id.isNullOrBlank()) id.toString() else moment_tag_id!!

    companion object {
        private const val serialVersionUID = 1L
    }
}
