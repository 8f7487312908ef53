/*
 * One threshold, minBlockMills, which defaults to zero milliseconds.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class FunctionConfig : BaseConfig() {

    var minBlockMills = 0L
}
