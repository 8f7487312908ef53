/*
 * Adds a nullable noble_name text column to member, which existing rows read as NULL. Any SQLite
 * error is printed and logged rather than thrown, so migrate returns normally.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 *  新版本的表中添加
 *
 */
class Migration13To14 : Migration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN noble_name TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration9_10 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration9_10 :: exception = ${e.message}")
        }
    }
}
