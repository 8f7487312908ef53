/*
 * Adds a sender nickname and url to the base danmaku data.
 */
package com.daltavia.ui.live.video.widget.view.danmaku

import com.daltavia.ui.live.video.widget.view.danmaku.core.DanmakuData

class SenderDanmakuData: DanmakuData() {
    var nickname: String? = null
    var url: String? = null
}
