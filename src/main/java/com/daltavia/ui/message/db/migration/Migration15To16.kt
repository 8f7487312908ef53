/*
 * Adds polymerize to conversation as a nullable text column, NULL for existing rows. A SQLite
 * error is printed and logged under the migration15_16 tag instead of aborting the upgrade.
 */
package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * 会话表，添加字段
 */
class Migration15To16 : Migration(15, 16) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN polymerize TEXT DEFAULT NULL")
            logForced("AppDatabase", "migration15_16 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration15_16 :: exception = ${e.message}")
        }
    }
}
