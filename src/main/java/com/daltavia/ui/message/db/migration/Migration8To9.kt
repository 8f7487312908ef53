package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * 消息表和会话表添加加密类型字段
 *
 */
class Migration8To9 : Migration(8, 9) {

    /**
     * msg is altered before conversation, each in its own step, so if the first statement throws
     * the conversation column is still added.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Rows that already exist take the literal string 'UNKNOW' as their encryption type,
            // not NULL.
            database.execSQL("ALTER TABLE msg ADD COLUMN encryption_type TEXT DEFAULT 'UNKNOW'")
        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration8_9 :: exception = ${e.message}")
        }
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN encryption_type TEXT DEFAULT 'UNKNOW'")
            logForced("AppDatabase", "migration8_9 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration8_9 :: exception = ${e.message}")
        }

    }
}
