/*
 * Holds MusicInfo, a BaseBean carrying a track's trim range, total length, validity flag, and
 * music and lyric file paths.
 */
package com.daltavia.base.utils

import base.BaseBean

class CustomSimpleExoPlayer {
    companion object

    class MusicInfo : BaseBean() {
        // 音乐开始时间
        var trimIn: Long = 0
        // 音乐结束时间
        var trimOut: Long = 0
        // 音频是否有效
        var prepare: Boolean = false
        // 音乐总长
        var duration: Long = 0
        var musicPath: String? = null
        var lrcPath: String? = null
    }
}
