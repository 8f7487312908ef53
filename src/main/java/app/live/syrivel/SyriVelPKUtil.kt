/*
 * Finds the next karaoke PK start time from a config that holds "HH:mm" lists for today and
 * tomorrow, and reports it through a callback. Today's entries are tried first and tomorrow's
 * second, each turned into an epoch timestamp in local time. The first entry in list order that is
 * later than now wins, with a flag telling whether it is today. When no entry qualifies, the
 * callback gets -1 and false.
 */
package app.live.syrivel

import android.content.Context
import com.daltavia.ui.live.group.model.KaraokeMatchConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import app.util5.logDebug

object SyriVelPKUtil {
	private const val TAG = "SyriVelPKUtil"
	@JvmStatic
	fun isEnabled(context: Context): Boolean {
		return true
	}
	fun getRecentPKTime(config: KaraokeMatchConfig?, callback: (timeStamp: Long, isToday: Boolean) -> Unit) {
		val todayStartTime = config?.today_start_time
		val nextStartTime = config?.next_start_time
		val currentTimeStamp = System.currentTimeMillis()
		val currentDay = Calendar.getInstance()
		currentDay.time = Date()
		currentDay.set(Calendar.HOUR_OF_DAY, 0)
		currentDay.set(Calendar.MINUTE, 0)
		currentDay.set(Calendar.SECOND, 0)
		// Epoch milliseconds of the start of the current local day, the base that every parsed
		// time is added to.
		val todaySimpleDate: Long = currentDay.time.time
		val format = SimpleDateFormat("HH:mm")
		// Parsing in UTC makes each parsed value a plain offset from midnight, whatever the device
		// time zone.
		format.timeZone = TimeZone.getTimeZone("UTC")
		todayStartTime?.forEach {
			try {
				val localTime = format.parse(it).time
				// SimpleDateFormat parses "HH:mm" in UTC on the epoch day, so the result is the
				// time past midnight. Example: "20:30" parses to 73800000,
				// and adding it to local midnight gives 20:30 local time.
				val timeStamp = localTime + todaySimpleDate
				logDebug(TAG, "getRecentPKTime,todayTimeList: time: $it,timeStamp:$timeStamp,currentTimeStamp:$currentTimeStamp")
				if (timeStamp > currentTimeStamp) {
					callback.invoke(timeStamp, true)
					return
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		nextStartTime?.forEach {
			try {
				val localTime = format.parse(it).time
				// Tomorrow's entries add one day, so "08:00" becomes today's midnight plus
				// 28800000 plus 86400000.
				val timeStamp = localTime + 86400 * 1000 + todaySimpleDate
				logDebug(TAG, "getRecentPKTime,tomorrowTimeList: time: $it,timeStamp:$timeStamp,currentTimeStamp:$currentTimeStamp")
				if (timeStamp > currentTimeStamp) {
					callback.invoke(timeStamp, false)
					return
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		callback.invoke(-1, false)
	}
}
