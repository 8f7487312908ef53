/*
 * One threshold in milliseconds: 4 * 1000 + 500 = 4500 by default.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class BlockConfig : BaseConfig() {

    // 主线程单条消息超过该时长视为卡顿，默认4.5秒
    var minBlockMills = 4 * 1000L + 500
}
