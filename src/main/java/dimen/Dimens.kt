package dimen

import com.daltavia.common.utils.DensityUtils

/** This many dp in pixels on the device's screen. */
fun Number.dpToPx(): Int = DensityUtils.dpToPx(toFloat())
