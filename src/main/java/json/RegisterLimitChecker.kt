/*
 * Decides whether the cached account member registered within a given number of days. It reads
 * register_at as epoch seconds and compares it with the current clock.
 */
package json

import app.account.AccountCache

import java.util.Date
import java.util.concurrent.TimeUnit

import com.daltavia.common.utils.ParseUtils

import text.isNullOrBlankLiteral

import app.logging.Logger2

object RegisterLimitChecker {

    private val tag = RegisterLimitChecker::class.java.simpleName

    /**
     * @param days limit days
     * @return true if registered within [days] days, otherwise false.
     */
    fun isWithinRegisterDays(days: Int): Boolean {
        val member = AccountCache.getStore().member
        // A null member yields a null register_at through the safe call, and anything
        // isNullOrBlankLiteral flags makes the result false.
        if (member?.register_at.isNullOrBlankLiteral()) {
            return false
        }
        val currentTime = Date().time
        val registerTime = TimeUnit.SECONDS.toMillis(ParseUtils.parseLongOrDefault(member!!.register_at ?: ""))
        val limitTime = TimeUnit.DAYS.toMillis(days.toLong())

        Logger2.error(
            tag,
            "inRegisterLimitDays :: currentTime = $currentTime, registerTime = $registerTime, limitTime = $limitTime"
        )

        // The comparison is inclusive: with days = 7 the limit is 604800000 ms, and a registration
        // exactly that old still counts.
        return currentTime - registerTime <= limitTime
    }
}
