/*
 * A Room entity holding one log line with its level, tag, a millisecond-precision formatted time
 * and an epoch timestamp, both taken when the object is built. doSave inserts it through
 * LogAppDataBase's execute and silently drops any insert exception.
 */
package com.daltavia.model.base

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.daltavia.db.LogAppDataBase

import com.daltavia.common.utils.DateUtil

import java.util.Date

@Entity
class TempLog constructor(var content: String) {
    @PrimaryKey
    var id: Int = 0

    var level: String? = null
    var tag: String? = null
    var created_at: String? =DateUtil.formatDate(Date(), "yyyy-MM-dd HH:mm:ss:SSS")
    var time_stamp: Long? = System.currentTimeMillis()

    fun doSave() {
        LogAppDataBase.execute { db ->
            try {
                db.tempLogDao().insert(this)
            } catch (e: Exception) {
            }
        }
    }
}
