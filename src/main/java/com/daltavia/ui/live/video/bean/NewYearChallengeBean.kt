/*
 * New year challenge income, next-reward gap and current reward, kept as strings.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class NewYearChallengeBean : BaseBean() {
    var income: String? = null // 收益
    var next_reward: String? = null // 距离下次奖励
    var now_reward: String? = null // 当前奖励的虚拟币
}
