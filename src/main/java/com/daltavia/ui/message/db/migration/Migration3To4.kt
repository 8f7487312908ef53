/*
 * Adds msg_lock to msg, with existing rows defaulting to 0. The column is nullable, and a SQLite
 * error is printed and logged rather than stopping the migration chain.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration3To4 : Migration(3, 4) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE msg ADD COLUMN msg_lock INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration3_4 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration3_4 :: exception = ${e.message}")
        }

    }
}
