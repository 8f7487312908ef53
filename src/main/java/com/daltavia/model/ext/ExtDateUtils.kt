/*
 * Builds a table of months and days for the given year. It maps the keys "01" to "12", in
 * insertion order, to Option lists for days 1 to the end of each month. February has 29 days when
 * DateUtil.isLeapYear is true.
 */
package com.daltavia.model.ext

import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.me.bean.Option

object ExtDateUtils {
    @JvmStatic
    fun getMonthAndDay(year: Int): LinkedHashMap<String, List<Option>> {
        val result = LinkedHashMap<String, List<Option>>()
        for (i in 1..12) {
            val fields = ArrayList<Option>()
            val dayCount = when (i) {
                2 -> if (DateUtil.isLeapYear(year)) 29 else 28
                4, 6, 9, 11 -> 30
                else -> 31
            }
            for (j in 1 until dayCount + 1) {
                // Labels are zero-padded, so day 7 gives Option(7, "07").
                val tempStr = if (j < 10) "0$j" else "$j"
                val option = Option(j, tempStr)
                fields.add(option)
            }
            val months = if (i < 10) "0$i" else "$i"
            result[months] = fields
        }
        return result
    }
}
