/*
 * Minimum frame rate of 30 and a collection interval of 3000 milliseconds by default.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class FpsConfig : BaseConfig() {

    var minFps = 30

    // 默认三秒采集一次
    var collectInterval = 3 * 1000L
}
