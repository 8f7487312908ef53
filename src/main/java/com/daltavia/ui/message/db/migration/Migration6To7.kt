/*
 * Adds register_at to member as nullable text, so existing members read NULL until it is written.
 * A failing ALTER is logged with its message instead of throwing out of migrate.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration6To7 : Migration(6, 7) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN register_at TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration6_7 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration6_7 :: exception = ${e.message}")
        }

    }
}
