/*
 * Holds parsed lyrics: a type flag, LRC_TYPE 0 by default or ZRC_TYPE 1, the line list, the
 * lyricsTops entries and lyricsTopContents.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

class LyricsInfo : BaseBean() {
    // 歌词类型
    var lyricsType: Int = LRC_TYPE

    // 歌词线集合
    var lyricsLines: ArrayList<LyricsLineInfo> = ArrayList()
    var lyricsTops: LinkedHashMap<String, String> = LinkedHashMap()
    var lyricsTopContents: String = ""

    companion object {
        val LRC_TYPE = 0
        val ZRC_TYPE = 1
    }
}
