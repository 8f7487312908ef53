package com.daltavia.model.config

import base.BaseBean

/**
 * 轮播图：image_url 为图片，url 为点击后打开的页面或 scheme。
 */
class BannerModel : BaseBean() {
    var image_url: String? = null
    var url: String? = null
}
