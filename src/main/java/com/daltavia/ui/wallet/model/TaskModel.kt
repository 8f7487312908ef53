/*
 * Income, praise count and video duration totals; only praise_num may be null.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class TaskModel : BaseBean() {
    var income: Int = 0//总收入
    var praise_num: Int? = 0//好评数
    var video_duration: Long = 0L
}
