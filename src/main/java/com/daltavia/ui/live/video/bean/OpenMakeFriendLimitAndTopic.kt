/*
 * Data holder pairing an integer open status with optional topic and condition lists; each
 * condition carries requirement text, H5 and Android jump URLs, content and a nullable result
 * flag.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel

class OpenMakeFriendLimitAndTopic : BaseModel() {

    var open = 0
    var topics: List<TopicsBean>? = null
    var conditions: List<ConditionsBean>? = null

    companion object {
        /**
         * Named codes to compare against open; its default of 0 equals none of them.
         */
        const val OPEN = 3
        const val NO_PERMISSION = 2
        const val APPLY_CUPID = 1
    }

    class ConditionsBean {
        var requirement: String? = null
        var h5_jump_url = ""
        var android_jump_url = ""
        var content = ""
        var result: Boolean? = false
    }
}
