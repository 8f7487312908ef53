package com.daltavia.ui.live.video.widget.view.danmaku.core

/**
 * What one danmaku shows; subclasses add what their views need.
 */
open class DanmakuData {
    var text: String? = null
}
