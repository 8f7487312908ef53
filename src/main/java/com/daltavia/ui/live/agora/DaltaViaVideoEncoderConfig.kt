/*
 * Copies video encoder settings from an optional server bean into its own fields, falling back to
 * zero for each missing value.
 */
package com.daltavia.ui.live.agora

import base.BaseBean

/**
 * @description: 声网视频选项配置
 **/
class DaltaViaVideoEncoderConfig(rtcServerBean: RtcServerBean?) : BaseBean() {
    //码率
    var bitrate: Int? = null

    //帧率
    var frame_rate: Int? = null

    //初始化分辨率的宽
    var width: Int? = null

    //初始化分辨率的高
    var height: Int? = null

    var rtcServerBean: RtcServerBean? = null

    init {
        this.rtcServerBean = rtcServerBean
        // A null bean or a null field gives 0, so right after construction these four fields hold
        // numbers, not null.
        bitrate = rtcServerBean?.bitrate ?: 0
        frame_rate = rtcServerBean?.frame_rate ?: 0
        width = rtcServerBean?.width ?: 0
        height = rtcServerBean?.height ?: 0
    }
}
