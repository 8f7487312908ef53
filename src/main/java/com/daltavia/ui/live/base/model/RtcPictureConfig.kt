/*
 * Groups one optional picture config per call scene, and every scene starts as null, so callers
 * must handle a scene that was never set. Each config that does get created starts at 1280 by 720
 * with bitrate 800 and both processing flags off.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

/**
 * 音视频通话画质配置
 */
class RtcPictureConfig : BaseBean() {
    /**
     * 缘分连线
     */
    var one_to_one: CollectPictureConfig? = null

    /**
     * 视频速配
     */
    var three_video: CollectPictureConfig? = null

    /**
     * 守护 PK
     */
    var pk_video: CollectPictureConfig? = null

    /**
     * 视频厅 PK
     */
    var pk_video_hall: CollectPictureConfig? = null

    /**
     * 七夕速配
     */
    var seven_video: CollectPictureConfig? = null

    /**
     * 新版视频速配
     */
    var strict_match_video: CollectPictureConfig? = null

    /**
     * These defaults only apply to a new instance, and every field stays mutable, so any assigned
     * value replaces them.
     */
    class CollectPictureConfig : BaseBean() {
        /**
         * 分辨率宽度
         */
        var width = 1280

        /**
         * 分辨率高度
         */
        var height = 720

        /**
         * 视频码率
         */
        var bitrate = 800

        /**
         * 画面处理大眼瘦脸
         */
        var bytedance_processor = false

        /**
         * 是否视频镜像
         */
        var video_processor_mirror = false
    }
}
