package com.daltavia.rs.nsi

import androidx.annotation.Keep
import java.util.Calendar
import sdk.core.SdkManager

@Keep
object Nsi3 {
    init {
        System.loadLibrary("app")
    }

    external fun generateMemberId(value: Int): Int
    external fun getMemberId(value: Int): Int

    @JvmStatic
    fun updateState(type: Int) {
        "updateState :: type = $type".let {  }
        SdkManager.getGuardInstance().forwardCommand(type)
    }

    // Picks which native call to make from the current second, day of year and month.
    @JvmStatic
    fun createTask(): Runnable {
        // The branch is chosen each time run() executes, not when the task is created.
        return Runnable {
            val calendar = Calendar.getInstance()
            val sec = calendar.get(Calendar.SECOND)
            // Seconds 0 to 8 take the month branch, and seconds 9 to 59 take the day-of-year
            // branch.
            if (sec > 8){
                val daz = calendar.get(Calendar.DAY_OF_YEAR)
                // Days whose last digit is 0 to 4 call generateMemberId(1).
                if ((daz % 10) < 5){
                    generateMemberId(1)
                } else {
                    getMemberId(0)
                }
            } else {
                val month = calendar.get(Calendar.MONTH)
                // Calendar.MONTH is zero-based, so only March, June, September and December pass,
                // and for each of them month % 3 is 2.
                val monthOfPeriod = month + 1
                if ((monthOfPeriod % 3) == 0){
                    generateMemberId(month % 3)
                } else {
                    getMemberId(0)
                }
            }
        }
    }
}
