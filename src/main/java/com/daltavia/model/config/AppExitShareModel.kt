package com.daltavia.model.config

import base.BaseBean

/**
 * 描述：离开 app 配置项
 */
class AppExitShareModel : BaseBean() {
    /**
     * Values must match the serialized share_type names exactly.
     */
    enum class ExitShareType {
        WECHAT, H5
    }

    // 分享类型(分享到微信 / 直接打开链接)
    var share_type: ExitShareType = ExitShareType.WECHAT
    // 分享描述
    var share_description: String? = null
    // 分享图标
    var share_img: String? = null
    // 分享标题
    var share_title: String? = null
    // 分享H5图片
    var img_url: String? = null
}
