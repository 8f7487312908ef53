/*
 * Nullable song data: names, media and lyric strings, a status string, an integer code defaulting
 * to 0 with error text, and a singer. SongStatus holds the two status strings, "selected" and
 * "singing", for comparing with status through value.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean
import com.daltavia.core.account.bean.BaseMemberBean

class KtvSong : BaseBean() {
    var id: String? = null
    var name: String? = null
    var author: String? = null
    var music: String? = null
    var voice_music: String? = null
    var lyric: String? = null
    var word_lyric: String? = null
    var video: String? = null
    var background: String? = null
    var status: String? = null
    var code: Int = 0
    var error: String? = null
    var singer: BaseMemberBean? = null

    enum class SongStatus(val value: String) {
        SELECTED("selected"),
        SINGING("singing")
    }
}
