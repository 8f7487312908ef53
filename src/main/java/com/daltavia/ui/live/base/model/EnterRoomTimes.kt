/*
 * Keeps one Long per string key in preferences under enter_room_time, stored as the Gson JSON of
 * an EnterRoomTimes object. getTime and putTime each read and parse the whole stored string.
 * putTime then adds or replaces one entry and writes the full map back. A parse failure is printed
 * and treated as no stored data, so getTime returns 0 and putTime starts a fresh map.
 */
package com.daltavia.ui.live.base.model

import android.content.Context
import com.google.gson.Gson as JsonSerializer
import com.daltavia.common.utils.StringUtils
import base.BaseBean
import app.util5.PrefUtils
import app.util5.logDebug
class EnterRoomTimes : BaseBean() {

    var times: HashMap<String, Long>? = null

    companion object {
        val TAG = EnterRoomTimes::class.java.simpleName

        fun getTime(context: Context, key: String?): Long {
            logDebug(TAG, "getTime :: key = $key")
            // When StringUtils.isEmptyString reports the key empty, the method returns 0 without
            // reading preferences.
            if (StringUtils.isEmptyString(key)) {
                return 0
            }

            val savedTimesStr =
                PrefUtils.getString(context, "enter_room_time")
            logDebug(TAG, "getTime :: savedTimesStr = $savedTimesStr")

            var enterRoomTimes: EnterRoomTimes?
            var savedTimes: Long = 0

            if (!StringUtils.isEmptyString(savedTimesStr)) {
                try {
                    enterRoomTimes = JsonSerializer().fromJson(savedTimesStr, EnterRoomTimes::class.java)

                    // containsKey is checked first, so the !! lookups on the next line only run
                    // for a key that is present. A missing key leaves the result at 0.
                    if (enterRoomTimes?.times?.containsKey(key) == true) {
                        savedTimes = enterRoomTimes.times!![key]!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return savedTimes
        }

        fun putTime(context: Context, key: String?, value: Long) {
            logDebug(TAG, "putTime :: key = $key, value = $value")
            if (StringUtils.isEmptyString(key)) {
                return
            }

            val jsonSerializer = JsonSerializer()
            var enterRoomTimes: EnterRoomTimes? = null
            val savedTimesStr =
                PrefUtils.getString(context, "enter_room_time")
            logDebug(TAG, "putTime :: savedTimesStr = $savedTimesStr")

            if (!StringUtils.isEmptyString(savedTimesStr)) {
                try {
                    enterRoomTimes = jsonSerializer.fromJson(savedTimesStr, EnterRoomTimes::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            logDebug(TAG, "putTime :: enterRoomTimes = $enterRoomTimes")

            // A null map covers three cases: no stored string, unparseable JSON, and JSON without
            // a times field. In each case a new empty map replaces it, and earlier unreadable
            // entries are dropped.
            if (enterRoomTimes?.times == null) { // 解析失败
                enterRoomTimes = EnterRoomTimes()
                enterRoomTimes.times = HashMap()
            }
            enterRoomTimes.times!![key!!] = value
            val newTimesStr = jsonSerializer.toJson(enterRoomTimes)
            logDebug(TAG, "putTime :: newTimesStr = $newTimesStr")
            // Writes the whole map back as one string, including the entries for other keys.
            PrefUtils.commitString(context, "enter_room_time", newTimesStr)
        }
    }
}
