/*
 * Video entry whose url, name and id are optional, defaulting to null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class MustWatchVideoBean(
        var video_url: String? = null, // 视频图片地址
        var video_name: String? = null, // 视频名称
        var video_id: Int? = null,//视频id
) : BaseBean()
