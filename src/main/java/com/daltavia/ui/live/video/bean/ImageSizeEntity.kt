package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * The pixel size of a picked picture or video.
 */
class ImageSizeEntity : BaseBean() {
    var width: Int = 0
    var height: Int = 0
}
