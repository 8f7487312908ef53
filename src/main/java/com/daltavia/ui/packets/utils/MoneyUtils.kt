package com.daltavia.ui.packets.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts of money as the app shows them: two decimals at most, no trailing zeros.
 */
object MoneyUtils {

    @JvmStatic
    fun format(money: Double): String =
        BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
