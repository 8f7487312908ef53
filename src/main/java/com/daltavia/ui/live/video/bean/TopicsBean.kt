/*
 * One topic with its list of names and a selected flag starting false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel

class TopicsBean : BaseModel() {
    var topic: String? = null
    var name: List<String>? = null
    var selected = false
}
