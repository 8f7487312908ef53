package com.daltavia.base.media.processor.beauty

import java.io.Serializable

/**
 * 一套妆容：滤镜名及其滤镜、妆容强度。
 */
data class MakeupModel(
    var filterName: String = "",
    var filterLevel: Double = 0.0,
    var makeupLevel: Double = 0.0
) : Serializable
