/*
 * One mission with its dates, numeric category and nullable configs, member and progress data.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class MissionModel : BaseBean() {
    var id: String? = ""
    var created_at: String = ""
    var due_date: String = ""
    var category: Int = 0//任务类型 0: 一周（周）1:一月（月）
    var configs: MissionConfigs? = null
    var member: MissionMember? = null
    var get_data: MissionData? = null
}
