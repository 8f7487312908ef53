/*
 * Models a blind box progress reply; current_progress defaults to -1.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class BlindBoxProgressBean : BaseBean() {

    var code = 0
    var content: String? = null
    var data: DataBean? = null
    var msg: String? = null

    class DataBean : BaseBean() {
        var current_progress: Long = -1
    }
}
