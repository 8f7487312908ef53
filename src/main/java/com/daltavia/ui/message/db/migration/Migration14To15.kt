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
     * Both intimacy columns default to 0 for existing conversations. If the first ALTER fails, the
     * second is skipped.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE conversation ADD COLUMN intimacy_level INTEGER DEFAULT 0")
            database.execSQL("ALTER TABLE conversation ADD COLUMN intimacy_score INTEGER DEFAULT 0")
            logForced("AppDatabase", "migration14_15 :: success")

        } catch (e: SQLiteException) {
            // The exception is swallowed, so Room still marks the schema as version 15 even when a
            // column is missing.
            e.printStackTrace()
            logForced("AppDatabase", "migration14_15 :: exception = ${e.message}")
        }
    }
}
