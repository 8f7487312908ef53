/*
 * Holds one lyric line: its full text, its per-word entries, and integer start, end and duration
 * values.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

class LyricsLineInfo : BaseBean() {
    // 歌词整体内容
    var content: String = ""

    // 歌词每个字或者每个单词
    var lineWords: ArrayList<LyricsLinesWordInfo> = ArrayList()
    var startTime: Int = 0
    var endTime: Int = 0
    var duration: Int = 0
}
