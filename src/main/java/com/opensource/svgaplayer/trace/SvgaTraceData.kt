/*
 * Mutable record of one animation's decode and playback on a page, filled through builder lambdas
 * and printed via toString in logs. isError marks it for reporting when decoding failed or either
 * frame count is zero, so decodeSuccess=true, frames=48, playFrames=0 still counts as an error.
 */
package com.opensource.svgaplayer.trace

/**
 * 数据对象
 */
class SvgaTraceData {

    var page: String? = null
    /**
     * 名字
     */
    var svgaName: String? = null
    /**
     * 解码成功还是失败
     */
    var decodeSuccess: Boolean = false
    /**
     * 失败标记
     */
    var error: String? = ""
    /**
     * SVGA总帧数
     */
    var frames = 0
    /**
     * 播放帧数
     */
    var playFrames = 0
    /**
     * 状态
     */
    var stage : Stage = Stage.Request
    /**
     * 堆栈信息
     */
    var stackInfo: String? = null

    override fun toString(): String {
        return "SvgaTraceData{page:$page, svgaName:$svgaName, decodeSuccess:$decodeSuccess, error=$error, frames=$frames, playFrames=$playFrames, stage=$stage, stackInfo=$stackInfo}"
    }

    /**
     * 判断是关键性的问题，才做上报
     */
    val isError: Boolean
        get() = !decodeSuccess || frames == 0 || playFrames == 0

    /**
     * 执行阶段
     */
    enum class  Stage{ Request,ActivityResource, Memory, Decode, Play, Stop  }

}
