/*
 * Holds playback metrics of one video as nullable strings, and toString joins them into one log
 * line, while PlayerType lists the player tags.
 */
package com.obrovan.base.player.common

import androidx.annotation.Keep

/**
 *
 * description: 视频信息类
 *
 */
@Keep
class VideoInfo {
    /**
     * 首帧时间
     */
    var firstFrameTime: String? = null
    /**
     * 视频播放地址
     */
    var url: String? = null
    /**
     * fps
     */
    var fps: String? = null
    /**
     * bitrate
     */
    var bitrate: String? = null

    /**
     * 播放器来源
     * bytedance:字节播放器
     * exo:自己播放器
     */
    var playerScene: String? = null


    override fun toString(): String {
        return "firstFrameTime = $firstFrameTime , url = $url ,fps = $fps , bitrate = $bitrate , playerScene = $playerScene"
    }

    /**
     * getInfo returns the lower-case tag, the same strings described for playerScene.
     */
    enum class PlayerType constructor(private val info: String) {
        ByteDance("bytedance"),
        EXO("exo");

        fun getInfo(): String {
            return info
        }
    }
}
