package com.daltavia.ui.wallet.model

import base.BaseBean

/**
 * Mission settings; the study links list stays null when none are given.
 */
class MissionConfigs : BaseBean() {
    var id: String? = ""
    var title: String = ""//标题
    var content: String = ""//内容描述
    var desc: String = ""//内容概述
    var note: String = ""//须知
    var jinshuju_link: String = ""//链接
    /**
     * Nullable, so callers must handle an absent list.
     */
    var cupid_mission_config_contents: List<StudyContent>? = null
    var income: Int = 0//通话收入
    var praise_num: Int = 0//偏好好评数
    var angel_score: Int = 0//天使分
    var category: String = "" // 任务分类
}
