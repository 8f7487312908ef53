/*
 * Holds optional image, URL and text fields for a web item, along with a layout code, height and
 * width percentages, and a location. Every field has a default, so it can be built from any subset
 * of arguments.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class CommonWebEntity(
    var image: String? = null,
    var image_url: String? = null/*网络图片*/,
    var is_activity: Boolean = false,
    var web_url: String? = null,
    var content: String? = null,
    var layout: Int = 0,
    var mHeightPercent: Double = 0.0,
    var mWidthPercent: Double = 0.0,
    var me_tab_url: String? = null,
    var main_tab_url: String? = null,
    var mLocation: Int = 0,
    var mUrl: String? = null
) : BaseBean() {
    companion object {
        private const val serialVersionUID = 1L
    }
}
