/*
 * Shared switches and upload batching for the collector configs that extend this class; toString
 * serializes every field as JSON through Gson.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep
import com.google.gson.Gson

@Keep
abstract class BaseConfig {
    // 是否调试模式
    var debug = false

    // 是否开启数据采集
    var enable = true

    // 是否数据存储
    var enableStorage = true

    // 是否上传
    var enableUpload = true

    // 默认两分钟上传
    var uploadInterval = 2 * 60 * 1000L

    // 上传数量
    var uploadCounts = 50

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
