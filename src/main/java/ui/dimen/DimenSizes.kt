/*
 * Pixel sizes for fixed dp values, converted once when the object is first used.
 */
package ui.dimen

import com.daltavia.common.utils.DensityUtils

object DimenSizes {
    val dp100 = DensityUtils.dp2px(100)
    val dp178 = DensityUtils.dp2px(178)
    val dp180 = DensityUtils.dp2px(180)
    val dp135 = DensityUtils.dp2px(135)
}
