/*
 * Adds avatar_open to member with a default of 1, so existing rows start with the flag set. A
 * SQLite error is logged and swallowed, so migrate returns normally.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * 成员表添加 avatar_open 字段
 */
class Migration11To12 : Migration(11, 12) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN avatar_open INTEGER DEFAULT 1")
            logForced("AppDatabase", "migration9_10 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration9_10 :: exception = ${e.message}")
        }
    }
}
