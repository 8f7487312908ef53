/*
 * Holds an angel message text and a nullable opened flag that defaults to false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class OpenAngel : BaseBean() {
    var angel_msg = ""
    var angel_opened: Boolean? = false // 公聊大厅小天使入口,true表示屏蔽入口
}
