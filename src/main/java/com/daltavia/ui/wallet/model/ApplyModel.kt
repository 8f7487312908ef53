package com.daltavia.ui.wallet.model

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * A matchmaker task application: who applied, when it ends, and what it earned.
 */
class ApplyModel : BaseBean() {
    var id: String? = null
    var member: V2Member? = null
    var created_at: String? = null
    var due_date: String? = null
    var get_data: GetData? = null

    class GetData : BaseBean() {
        var video_duration: Int = 0
        var income: Int = 0
        var praise_num: Int = 0
    }
}
