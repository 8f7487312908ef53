/*
 * Adds chat_source to conversation, an integer column that existing rows read as 0. A SQLite error
 * from the ALTER is printed and logged under migration7_8 rather than rethrown.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration7To8 : Migration(7, 8) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN chat_source INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration7_8 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration7_8 :: exception = ${e.message}")
        }

    }
}
