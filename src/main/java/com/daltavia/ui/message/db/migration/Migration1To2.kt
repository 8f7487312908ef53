package com.daltavia.ui.message.db.migration

import android.database.sqlite.SQLiteException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.util5.logForced
class Migration1To2 : Migration(1, 2) {

    /**
     * Four columns are added in sequence inside one try. A failure stops the remaining statements,
     * and Room still moves to version 2.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE member ADD COLUMN high_risk_tips TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE conversation ADD COLUMN create_timestamp TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE conversation ADD COLUMN validRounds INTEGER DEFAULT 0")
            // Existing conversations start with max at 10 and validRounds at 0, rather than NULL.
            database.execSQL("ALTER TABLE conversation ADD COLUMN max INTEGER DEFAULT 10")
            logForced("AppDatabase", "migration1_2 :: success")

        } catch (e: SQLiteException) {
            // The error is logged only, so a half-applied upgrade is not rolled back here.
            e.printStackTrace()
            logForced("AppDatabase", "migration1_2 :: exception = ${e.message}")
        }
    }
}
