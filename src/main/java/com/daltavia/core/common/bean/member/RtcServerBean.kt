package com.daltavia.core.common.bean.member

import androidx.annotation.Keep
import app.serial.JsonSerializable

/**
 * for video room setting
 */

@Keep
class RtcServerBean : JsonSerializable() {
    /**
     * Zero means the size was not supplied.
     */
    var width: Int = 0
    var height: Int = 0
    /** 推流帧率  */
    var frame_rate: Int = 0
    /** 推流比特率  */
    var bitrate: Int = 0
    /** 视频推流地址  */
    var push_url: String? = null
    /** 视频拉流地址  */
    var pull_url: String? = null
    /** 推流类型 T:tencent AL:aliyun */
    var which: String? = null
    /** 推流token */
    var access_token: String? = null
    /** 1.1v1; 2.1v6; 3.1v9 */
    var  rtc_type: Int  = 1
    /**
     * Video channel id for this stream.
     */
    var channel_id: String? = null
}
