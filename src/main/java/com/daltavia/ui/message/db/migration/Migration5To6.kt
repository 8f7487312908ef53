/*
 * Adds intimacy_url to conversation as nullable text, NULL for rows already present. A SQLite
 * error is caught and logged under the migration5_6 tag rather than passed on to Room.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration5To6 : Migration(5, 6) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN intimacy_url TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration5_6 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration5_6 :: exception = ${e.message}")
        }

    }
}
