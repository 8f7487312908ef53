/*
 * Holds a minimum version string and reports enabled only when the fixed version daltavia-7.7.448
 * is at least that minimum.
 */
package com.daltavia.model.config

import base.BaseBean
import com.google.gson.annotations.SerializedName
import java.math.BigInteger

class AccountConfig : BaseBean() {
    // 最小版本号
    @field:SerializedName(value = "min_version")
    var minVersion: String? = null

    // 是否可用
    fun isEnabled(): Boolean {
        // A null or empty minimum yields false.
        return if (!minVersion.isNullOrEmpty())
            // Numeric comparison, segment by segment: "daltavia-7.7.400" and "daltavia-7.7.5" both pass
            // because 448 >= 400 and 448 >= 5.
            !minVersion.isNullOrBlank() && compareVersions("daltavia-7.7.448", minVersion.orEmpty()) >= 0
        else false
    }

    private fun compareVersions(a: String, b: String): Int {
        // Digit runs become BigIntegers, so any text between them is ignored and long numbers
        // cannot overflow.
        val x = Regex("\\d+").findAll(a).map { it.value.toBigInteger() }.toList()
        val y = Regex("\\d+").findAll(b).map { it.value.toBigInteger() }.toList()
        for (i in 0 until maxOf(x.size, y.size)) {
            // A missing segment counts as zero, so "7.7" equals "7.7.0".
            val c = x.getOrElse(i) { BigInteger.ZERO }.compareTo(y.getOrElse(i) { BigInteger.ZERO })
            if (c != 0) return c
        }
        return 0
    }
}
