package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * 会话表和消息表，添加字段
 */
class Migration16To17 : Migration(16, 17) {

    /**
     * Two tables change in order, each in its own step, so a failure on conversation does not
     * skip the msg column.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN bosom_friend TEXT DEFAULT NULL")
        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration16_17 :: exception = ${e.message}")
        }
        try {
            // Old messages read NULL in bosom_friend, so code must handle rows written before this
            // version.
            database.execSQL("ALTER TABLE msg ADD COLUMN bosom_friend TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration16_17 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration16_17 :: exception = ${e.message}")
        }
    }
}
