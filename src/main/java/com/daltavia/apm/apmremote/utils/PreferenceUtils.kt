/*
 * Reads and writes strings in one private SharedPreferences file, opened when the object is first
 * used; if no app context exists by then, writes are dropped and reads return null.
 */
package com.daltavia.apm.apmremote.utils

import android.content.Context
import android.content.SharedPreferences
import com.daltavia.apm.apmtools.api.MiApmClient

object PreferenceUtils {
    const val DALTAVIA_APM_SPNAME = "milian_remote_preferences"

    var preference: SharedPreferences? = null

    init {
        preference =
            MiApmClient.configuration.appContext?.getSharedPreferences(
                DALTAVIA_APM_SPNAME,
                Context.MODE_PRIVATE
            )
    }

    fun getString(key: String): String? {
        return preference?.getString(key, "")
    }

    fun putString(key: String, value: String?) {
        val editor = preference?.edit()
        editor?.putString(key, value)
        // commit writes synchronously before returning.
        editor?.commit()
    }
}
