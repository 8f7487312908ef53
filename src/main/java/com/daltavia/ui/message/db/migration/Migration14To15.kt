package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
/**
 * 会话表，添加字段
 */
class Migration14To15 : Migration(14, 15) {

    /**
     * Both intimacy columns default to 0 for existing conversations. Each is added on its own, so
     * if the first ALTER fails the second is still added.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            addColumn(database, "ALTER TABLE conversation ADD COLUMN intimacy_level INTEGER DEFAULT 0")
            addColumn(database, "ALTER TABLE conversation ADD COLUMN intimacy_score INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration14_15 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration14_15 :: exception = ${e.message}")
        }
    }

    private fun addColumn(database: SupportSQLiteDatabase, sql: String) {
        try {
            database.execSQL(sql)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration14_15 :: exception = ${e.message}")
        }
    }
}
