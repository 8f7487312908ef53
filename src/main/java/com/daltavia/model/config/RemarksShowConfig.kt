package com.daltavia.model.config

import base.BaseBean

/**
 * 用户配置备注参数类型实体类
 */
class RemarksShowConfig : BaseBean() {
    //媒婆 ID
    var matchMakerId: String? = null

    //某个月补发数量
    var guestCount: Map<String, Int>? = null

    //日期
    var date: String? = null
}
