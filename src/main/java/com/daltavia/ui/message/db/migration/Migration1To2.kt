package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration1To2 : Migration(1, 2) {

    /**
     * Four columns are added in sequence, each on its own, so one failing statement (for example a
     * column that already exists) does not skip the others.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            addColumn(database, "ALTER TABLE member ADD COLUMN high_risk_tips TEXT DEFAULT NULL")
            addColumn(database, "ALTER TABLE conversation ADD COLUMN create_timestamp TEXT DEFAULT NULL")
            addColumn(database, "ALTER TABLE conversation ADD COLUMN validRounds INTEGER DEFAULT 0")
            // Existing conversations start with max at 10 and validRounds at 0, rather than NULL.
            addColumn(database, "ALTER TABLE conversation ADD COLUMN max INTEGER DEFAULT 10")
            logForced("AppDatabase", "migration1_2 :: success")

        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration1_2 :: exception = ${e.message}")
        }
    }

    private fun addColumn(database: SupportSQLiteDatabase, sql: String) {
        try {
            database.execSQL(sql)
        } catch (e: SQLiteException) {
            e.printStackTrace()
            logForced("AppDatabase", "migration1_2 :: exception = ${e.message}")
        }
    }
}
