package com.daltavia.model.ext

/**
 * 位置信息
 */
data class FootprintInfo(
    val type: FootprintType,
    /**
     * 麦位位置
     */
    val seat: String? = null,
    /**
     * 性别
     */
    val gender: Int,
)
