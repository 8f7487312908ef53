package com.daltavia.ui.live.base.model

import base.BaseBean

/**
 *
 * @Description 歌词每个字的信息
 *
 **/
class LyricsLinesWordInfo : BaseBean() {
    /**
     * Fields default to an empty string and zero when absent.
     */
    var content: String = ""//每个字详细
    var duration: Int = 0 //每个字持续时长
    var endTime: Int = 0//每个字结束时间点位
    var startTime: Int = 0//每个字开始时间点位
}
