/*
 * A BaseBean carrying one field, member, which stays null until set.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean
import com.daltavia.ui.me.bean.CurrentMember

/**
 * des: 任务周初始化结果，带回更新后的当前用户
 */
class WeekMissionModel : BaseBean() {
    var member: CurrentMember? = null
}
