/*
 * Holds one banner's text, image, link, type code, count and optional list of FennoRiaMember
 * entries.
 */
package com.daltavia.model.config

import base.BaseBean
import com.daltavia.ui.me.bean.FennoRiaMember

class BannerVipBean : BaseBean() {

    var content: String? = null
    var image_url: String? = null
    var list: List<FennoRiaMember>? = null
    var title: String? = null
    var total_count = 0
    var type = 0
    var url: String? = null
}
