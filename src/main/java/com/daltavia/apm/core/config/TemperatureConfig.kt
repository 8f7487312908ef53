/*
 * One scan interval: 60 * 1000 = 60000 milliseconds by default.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class TemperatureConfig : BaseConfig() {

    // 扫描间隔，默认一分钟
    var scanInterval = 60 * 1000L
}
