/*
 * Adds three member columns: relation_define and happy_take default to 0, and birthday starts as
 * NULL.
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
class Migration12To13 : Migration(12, 13) {

    /**
     * Each column is added on its own, so one failing statement does not skip the others.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // addColumn catches its own SQLiteException, so a failure here still lets the next two
            // statements run, and the success line below is logged regardless.
            addColumn(database, "ALTER TABLE member ADD COLUMN relation_define INTEGER DEFAULT 0")
            addColumn(database, "ALTER TABLE member ADD COLUMN birthday TEXT DEFAULT NULL")
            addColumn(database, "ALTER TABLE member ADD COLUMN happy_take INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration9_10 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration9_10 :: exception = ${e.message}")
        }
    }

    /**
     * Runs one statement and logs any SQLite error under the migration12_13 tag instead of passing
     * it on.
     */
    private fun addColumn(database: SupportSQLiteDatabase, sql: String) {
        try {
            database.execSQL(sql)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration12_13 :: exception = ${e.message}")
        }
    }
}
