/*
 * Holds a live room's ids, token, anchor and scene fields from JSON. It adds a client-only
 * playStatus and maps scene_type to a room label for tracking.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

class MomentLive : JsonSerializable() {
    var anchor_id: String? = null
    var channel_id: String? = null
    var access_token: String? = null
    var room_name: String? = null
    var room_id: String? = null
    var mode: String? = null
    var anchor_url: String? = null
    var which: String? = null
    var member_type: String? = null
    var member_id: String? = null
    var scene_type: String? = null
    var recom_beautiful: String? = null
    var recom_beautiful_url: String? = null
    var recom_beautiful_nickname: String? = null

    @Transient
    var playStatus = STATUS_DEFAULT

    companion object {
        const val STATUS_DEFAULT = 0
        const val STATUS_PREPARE = 1
        const val STATUS_PLAYING = 2
    }

    /**
     * 按场景类型返回埋点用的房间类型
     */
    fun getRoomSensorType() = when (scene_type) {
        "AudioHall" -> {
            "语音厅"
        }
        "VideoHall" -> {
            "演播室"
        }
        "PkAudioRoom" -> {
            "好声音"
        }
        "PkVideoRoom" -> {
            "娱乐房"
        }
        else -> {
            "交友"
        }
    }
}
