/*
 * Pairs a nullable program id with a position number that defaults to zero.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class STOfflineMixingPosition : BaseBean() {
    var program_id: String? = null
    var position :Int = 0 // 麦位编号
}
