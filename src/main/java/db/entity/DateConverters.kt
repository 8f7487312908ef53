/*
 * Converts between Date and epoch-millisecond Long values so Room can store dates as integers.
 */
package db.entity

import androidx.room.TypeConverter

import java.util.Date

class DateConverters {
    @TypeConverter
    fun toDate(timestamp: Long): Date = Date(timestamp)

    @TypeConverter
    fun toTimestamp(date: Date): Long = date.time
}
