package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

/**
 * Module config adding enable_multi_process, which is off by default.
 */
class LogConfig : BaseModuleConfig() {
    @SerializedName("enable_multi_process")
    var enableMultiProcess = false
}
