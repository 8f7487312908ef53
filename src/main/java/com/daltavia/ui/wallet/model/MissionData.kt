/*
 * Counters a mission reports as reached, held in MissionModel.get_data; all default to zero.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class MissionData : BaseBean() {
    var income: Int = 0//通话收入
    var praise_num: Int = 0//偏好好评数
    var angel_score: Int = 0
    var video_duration: Int = 0
    var score_num: Int = 0//音浪好评数
    var negative_num: Int = 0//差评数
}
