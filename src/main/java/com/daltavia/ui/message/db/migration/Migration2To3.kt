/*
 * Adds valid_rounds to msg as a NOT NULL integer. SQLite allows that in an ALTER only with a
 * non-null default, so every existing row gets 0. Errors are logged, not thrown.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration2To3 : Migration(2, 3) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE msg ADD COLUMN valid_rounds INTEGER NOT NULL DEFAULT 0")
            logForced("AppDatabase", "migration2_3 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration2_3 :: exception = ${e.message}")
        }
    }
}
