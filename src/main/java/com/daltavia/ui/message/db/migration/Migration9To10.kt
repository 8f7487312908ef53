/*
 * Adds nameplate to member as nullable text, left NULL for existing rows. Any SQLite error is
 * printed and logged instead of rethrown, so the migration returns normally.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * nameplate字段
 */
class Migration9To10 : Migration(9, 10) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN nameplate TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration9_10 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration9_10 :: exception = ${e.message}")
        }
    }
}
