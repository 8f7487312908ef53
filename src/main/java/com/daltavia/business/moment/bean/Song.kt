/*
 * Describes a song with media URLs, cover, lyrics, neighbouring-song links, an optional member and
 * checked/singing flags.
 */
package com.daltavia.business.moment.bean

import com.daltavia.core.account.bean.BaseMemberBean
import base.BaseBean

class Song : BaseBean() {
    var id: String? = null
    var music: String? = null
    var cover: String? = null
    var name: String? = null
    var singer: String? = null
    var isChecked = false
    var isSinging = false
    var image: String? = null
    var voice_music: String? = null
    var size: Long = 0
    var duration: String? = null

    var url: String? = null
    var next_url: String? = null
    var next_id: String? = null
    var member: BaseMemberBean? = null
    var word_lyric: String? = null
    var lyric: String? = null
    var original_id: String? = null

    /**
     * Parses duration as a Long. A null duration gives 0. An empty or non-numeric value such as
     * "3:20" or "12.5" prints the NumberFormatException's stack trace and also gives 0.
     */
    fun getDurationLong(): Long {
        val duration = this.duration
        if (duration == null) {
            return 0
        }
        try {
            return duration.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return 0
    }
}
