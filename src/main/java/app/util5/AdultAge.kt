/*
 * Tells whether a year-month-day birthday lies at least 18 years back, comparing years, then
 * months, then days only on ties; null gives false.
 */
package app.util5

import app.util.SafeIntParser
import java.util.Calendar

fun isAdult(birthday: String?): Boolean {
    val age = birthday?.split("-")
    if (age != null) {
        val now = Calendar.getInstance()
        val diffY: Int = now.get(Calendar.YEAR) - SafeIntParser.getInt(age[0])
        when {
            diffY > 18 -> {
                return true
            }
            diffY < 18 -> {
                return false
            }
            else -> {
                // Calendar.MONTH counts from 0, hence the +1; a birthday month equal to the
                // current one leaves the day to decide, and the same day of the month counts as
                // adult.
                var diffM = now.get(Calendar.MONTH) + 1 - SafeIntParser.getInt(age[1])
                when {
                    diffM > 0 -> {
                        return true
                    }
                    diffM < 0 -> {
                        return false
                    }
                    else -> {
                        diffM = now.get(Calendar.DAY_OF_MONTH) - SafeIntParser.getInt(age[2])
                        return diffM >= 0
                    }
                }
            }
        }
    }
    return false
}
