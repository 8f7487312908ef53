/*
 * One lottery record: its description, image url, and a lottery_time that defaults to 0.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class LotteryHistory(var desc: String, var image_url: String, var lottery_time: Long = 0) : BaseBean()
