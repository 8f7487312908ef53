/*
 * BaseBean holding optional title and content text.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class BannerBean : BaseBean() {
    var title: String? = null
    var content: String? = null
}
