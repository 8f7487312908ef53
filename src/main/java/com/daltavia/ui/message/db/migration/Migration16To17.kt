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
     * Two tables change in order. A failure on conversation skips the msg column, but version 17
     * is still recorded.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN bosom_friend TEXT DEFAULT NULL")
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
