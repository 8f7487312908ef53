/*
 * Upload scheduling in milliseconds: the first upload comes after 3,000, then one every 30,000.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit

@Keep
class UploaderConfig {
    var tokenServerUrl = ""

    /**
     * 默认3秒开始上传数据
     */
    var initialDelay = 3000L

    /**
     * 上传轮询间隔 30秒
     */
    var interval = TimeUnit.SECONDS.toMillis(30)

}
