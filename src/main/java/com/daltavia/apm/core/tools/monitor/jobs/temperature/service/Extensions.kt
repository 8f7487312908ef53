/*
 * Rounds Float and Double values to one or two decimals by scaling by 10 or 100, rounding to the
 * nearest Int and dividing back. NaN yields zero because roundToInt throws on NaN. For example,
 * 3.14159 rounded to two decimals becomes 314 and then 3.14.
 */
@file:JvmName("Extensions")

package com.daltavia.apm.core.tools.monitor.jobs.temperature.service

import kotlin.math.roundToInt

/**
 * one decimal place
 */
fun Float.round1(): Float {
    return if (this.isNaN()) {
        0f
    } else (this * 10.0).roundToInt() / 10f
}

/**
 * two decimal place
 */
fun Float.round2(): Float {
    return if (this.isNaN()) {
        0f
    } else (this * 100.0).roundToInt() / 100f
}

fun Double.round1(): Double {
    return if (this.isNaN()) {
        0.0
    } else {
        (this * 10.0).roundToInt() / 10.0
    }
}

fun Double.round2(): Double {
    return if (this.isNaN()) {
        0.0
    } else {
        (this * 100.0).roundToInt() / 100.0
    }
}
