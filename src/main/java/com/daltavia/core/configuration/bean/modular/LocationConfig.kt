package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

/**
 * Module config adding location_frequency, a Long that defaults to zero.
 */
class LocationConfig : BaseModuleConfig() {
    @SerializedName("location_frequency")
    var locationFrequency = 0L
}
