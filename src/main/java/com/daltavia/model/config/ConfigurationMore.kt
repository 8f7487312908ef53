/*
 * Nested settings read through more_configs: exit-share models and a flag for limiting message
 * sync.
 */
package com.daltavia.model.config

import com.daltavia.ui.live.video.bean.VideoExitShareModel
import base.BaseBean

class ConfigurationMore : BaseBean() {
    /** 退出app分享*/
    var app_exit: AppExitShareModel? = null
    var video_live_exit: VideoExitShareModel? = null
    /** 消息同步限制 */
    var is_msg_sync_limit: Boolean = false
}
