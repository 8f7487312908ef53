/*
 * Adds the friend column to member, which existing rows read as 0, and prints any SQLite error
 * instead of throwing it.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 用来标记好友关系
 */
class Migration10To11 : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN friend INTEGER DEFAULT 0")
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }
}
