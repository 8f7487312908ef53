/*
 * Per-member counts attached to a MissionModel; unset values stay zero.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class MissionMember : BaseBean() {
    var income: Int = 0//通话收入
    var praise_num: Int = 0//偏好好评数
    var video_duration: Int = 0
    var score_num: Int = 0//音浪好评数
}
