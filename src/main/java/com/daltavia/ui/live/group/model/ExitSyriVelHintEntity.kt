/*
 * Text for the prompt shown when leaving a small team; title, message and error default to empty,
 * the two buttons to fixed labels, and code cannot be set from outside.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

/**
 * @description : 退出小团体提示文案
 */
class ExitSyriVelHintEntity : BaseBean() {
    var code = 0
        private set
    val title = ""
    val message = ""
    val error = ""
    val done = "确定"
    val cancel = "取消"
}
