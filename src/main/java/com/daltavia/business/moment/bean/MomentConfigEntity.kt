/*
 * Holds moment configuration: an optional template for an automatically sent moment, a
 * retention_time Long, a tips entry whose start and end times are Strings, and a play count. All
 * of these may be null.
 */
package com.daltavia.business.moment.bean

import base.BaseBean

/**
 * @Description 动态配置的bean
 * **/
class MomentConfigEntity : BaseBean() {
    var auto_send_moment_texts: AutoSendMomentEntity? = null
    var retention_time: Long? = null
    var tips: Tips? = null
    var play_count: Int? = null

    class Tips : BaseBean() {
        var id: String? = null
        var image: String? = null
        var start_at: String? = null
        var end_at: String? = null
    }

    /**
     * Template for an automatically sent moment. The age bounds are Strings while age and sex are
     * Ints, and moment_type and album_max_count start at 0 rather than null.
     */
    class AutoSendMomentEntity : BaseBean() {
        var title: String? = null//这个值可能为空值
        var subtitle: String? = null
        var age: Int? = null
        var content: String? = null
        var avatar_url: String? = null
        var max_age: String? = null
        var min_age: String? = null
        var sex: Int? = null
        var id: String? = null
        var moment_type: Int = 0
        var album_max_count: Int = 0
        var albumImages: List<String>? = null
        var albumSongs: List<Song>? = null
    }
}
