/*
 * Adds show_style to conversation, an integer column that existing rows read as 0. Any SQLite
 * error from the ALTER is caught, printed and logged, so migrate returns without throwing it.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration4To5 : Migration(4, 5) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN show_style INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration4_5 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration4_5 :: exception = ${e.message}")
        }

    }
}
