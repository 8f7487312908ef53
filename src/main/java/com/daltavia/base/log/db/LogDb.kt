/*
 * Lazily opens one Room database for log records and hands it out, or null, through getInstance.
 * Every access first passes canCreateDatabase, which needs a context, the write-to-database
 * switch, the main process (unless multi-process use is enabled) and no earlier failed build.
 * inTransaction builds on getInstance and runs a caller's block inside a Room transaction.
 */
package com.daltavia.base.log.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import db.dao.RecordDao
import app.logging.LogConfig
import app.logging.LoggerProvider.logger as loggerImpl
import db.entity.LogEntity
import app.log3.ProcessInfo

@Database(entities = [LogEntity::class], version = 1, exportSchema = false)
abstract class LogDb : RoomDatabase() {
    abstract fun getLogDao(): RecordDao

    companion object {
        private val TAG = LogDb::class.java.simpleName
        val DB_NAME = "app_log"
        private var instance: LogDb? = null

        /**
         * Set to true when the Room build throws; canCreateDatabase then fails, so every later
         * getInstance returns null for the life of the process.
         */
        private var creationFailed = false

        fun getInstance(): LogDb? {
            if (!canCreateDatabase()) {
                return null
            }
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock because another thread may have hit a failed
                    // build while this one was waiting.
                    if (!canCreateDatabase()) {
                        return null
                    }
                    if (instance == null) {
                        instance = createDatabase()
                    }
                }
            }
            return instance
        }

        private fun createDatabase(): LogDb? {
            val context = LogConfig.getContext()
            if (context != null) {
                loggerImpl.i(TAG, "getInstance :: creating ${DB_NAME}")
                try {
                    // Destructive migration drops stored logs on a schema version change instead
                    // of failing, and main-thread queries are allowed so that logging from the UI
                    // thread does not throw.
                    instance = Room.databaseBuilder(context, LogDb::class.java, DB_NAME)
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                        .build()
                    loggerImpl.i(TAG, "getInstance :: created database")
                    creationFailed = false
                } catch (e: Exception) {
                    loggerImpl.e(TAG, "getInstance :: create failed with exception")
                    e.printStackTrace()
                    creationFailed = true
                }
            } else {
                loggerImpl.w(TAG, "getInstance :: context is null")
            }
            return instance
        }

        fun inTransaction(block: ((logDb: LogDb) -> Unit)?) {
            val db = getInstance()
            if (db != null) {
                // A null block still opens and commits an empty transaction; if the block throws,
                // Room rolls back and rethrows the exception.
                db.runInTransaction {
                    invokeInTransaction(block, db)
                }
            } else {
                loggerImpl.w(TAG, "inTransaction :: _instance is null")
            }
        }

        private fun invokeInTransaction(block: ((logDb: LogDb) -> Unit)?, db: LogDb) {
            if (LogConfig.config.debug) {
                loggerImpl.v(TAG, "inTransaction :: running in transaction")
            }
            block?.invoke(db)
        }

        private fun canCreateDatabase(): Boolean {
            return LogConfig.getContext() != null
                    && LogConfig.config.writeToDb
                    && (ProcessInfo.checkMainProcess() || LogConfig.config.enableDbForMultiProcess)
                    && (!creationFailed)
        }
    }
}
