/*
 * Builds one shared Room database lazily and passes it to blocks given to execute. The instance is
 * created under a lock with a second check of a volatile field, and main-thread queries are
 * allowed. It holds temp log lines, replaced on key conflict, and device uuid records, read newest
 * first by id.
 */
package com.daltavia.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import app.logging.LogConfig
import com.daltavia.model.base.DeviceUuidRecordRoomImpl
import com.daltavia.model.base.TempLog

/**
 * Room database of the app's temporary log lines and device uuid records.
 */
@Database(entities = [TempLog::class, DeviceUuidRecordRoomImpl::class], version = 1, exportSchema = false)
abstract class LogAppDataBase : RoomDatabase() {
    abstract fun tempLogDao(): TempLogDao
    abstract fun getDeviceUuidRecordDao(): DeviceUuidRecordDao

    @Dao
    interface TempLogDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(log: TempLog)
    }

    @Dao
    interface DeviceUuidRecordDao {
        /**
         * Returns only the row with the highest id, or null when the table is empty.
         */
        @Query("SELECT * FROM DeviceUuidRecordRoomImpl ORDER BY id DESC LIMIT 1")
        fun get(): DeviceUuidRecordRoomImpl?

        @Query("SELECT COUNT(*) FROM DeviceUuidRecordRoomImpl")
        fun count(): Int

        @Query("DELETE FROM DeviceUuidRecordRoomImpl")
        fun deleteAll()

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun add(record: DeviceUuidRecordRoomImpl)
    }

    companion object {
        private const val DB_NAME = "app_log_data"
        @Volatile
        private var instance: LogAppDataBase? = null

        private fun getInstance(): LogAppDataBase? {
            // Without a context nothing is built and null is returned; a later call tries again.
            val context = LogConfig.getContext() ?: return null
            return instance ?: synchronized(this) {
                instance ?: try {
                    Room.databaseBuilder(context, LogAppDataBase::class.java, DB_NAME)
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                        .also { instance = it }
                } catch (e: Exception) {
                    // A build failure is printed and gives null; instance stays unset, so the next
                    // call retries.
                    e.printStackTrace()
                    null
                }
            }
        }

        /**
         * Runs the block on the calling thread; without a context, or when the database cannot be
         * built, the block does not run.
         */
        fun execute(block: (LogAppDataBase) -> Unit) {
            getInstance()?.let(block)
        }
    }
}
