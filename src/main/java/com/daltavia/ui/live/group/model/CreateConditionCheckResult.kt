/*
 * Holds the outcome of checking whether a small team can be created; the defaults keep desc and
 * images as non-null empty lists and small_team_id at "0".
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

/**
 * @description : 创建小团体条件检查结果
 */
class CreateConditionCheckResult : BaseBean() {
    var result: String? = ""
    var small_team_id: String? = "0"
    var nickname: String? = ""
    var desc: List<String> = ArrayList()
    var images: List<BannerBean> = ArrayList()
}
