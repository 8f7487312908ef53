package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * @Description: 会员勋章信息
 */
class Markers : BaseBean(){
    /**
     * Each field may be null when the response omits it.
     */
    var icon_url: String? = null // 颜色标识/图标url
    var bg_color: String? = null // 背景颜色标识
    var name: String? = null // 勋章名称
    var font_color: String? = null // 字体颜色标识
}
