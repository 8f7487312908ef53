/*
 * Declares the SDK's Room database at schema version 7, with one abstract accessor per DAO and
 * DataType columns converted through DataTypeConverter. getInstance builds it once under a
 * double-checked lock and registers migrations that carry any stored version from 1 up to 7. Each
 * migration catches SQLiteException and only prints it. As a result, migrate returns normally and
 * Room records the new version even if a statement failed. Versions without a migration path are
 * wiped and recreated.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.ActionDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.BlockDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.DBDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.EventDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FpsDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.FunctionDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.InflateDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.LocalDataDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp2Dao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttp3Dao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.OkHttpDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.RenderDao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.Startup2Dao
import com.daltavia.apm.core.tools.dispatcher.storage.db.dao.StartupDao

/**
 * Raising this version needs a matching Migration from 7 added to the builder. Otherwise the
 * destructive fallback drops existing data.
 */
@Database(entities = [],
        version = 7)
/**
 * Applies DataTypeConverter to every DAO and entity in this database.
 */
@TypeConverters(DataTypeConverter::class)
abstract class APMDatabase : RoomDatabase() {

    /**
     * Room generates these accessors; callers reach them through the instance returned by
     * getInstance.
     */
    abstract fun dbDao(): DBDao

    abstract fun startupDao(): StartupDao

    abstract fun startupDao2(): Startup2Dao

    abstract fun renderDao(): RenderDao

    abstract fun eventDao(): EventDao

    abstract fun inflateDao(): InflateDao

    abstract fun actionDao(): ActionDao

    abstract fun fpsDao(): FpsDao

    abstract fun okHttpDao(): OkHttpDao

    abstract fun okHttp2Dao(): OkHttp2Dao

    abstract fun okHttp3Dao(): OkHttp3Dao

    abstract fun blockDao(): BlockDao

    abstract fun functionData(): FunctionDao

    abstract fun localDataDao(): LocalDataDao

    companion object {

        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it at
         * the unlocked first check.
         */
        @Volatile
        private var instance: APMDatabase? = null

        /**
         * Renaming this makes Room open a new empty file and leaves the old data behind.
         */
        val databaseName: String = "milian_apm_database.db"

        @JvmStatic
        fun getInstance(context: Context): APMDatabase? {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both saw null from each building a database. Only the first caller's
            // context is ever used.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(context,
                                APMDatabase::class.java,
                                databaseName)
                                .addMigrations(migration1_2,
                                        migration2_3,
                                        migration3_4,
                                        migration4_5,
                                        migration5_6,
                                        migration6_7)
                                .allowMainThreadQueries()
                                .fallbackToDestructiveMigration()
                                .fallbackToDestructiveMigrationOnDowngrade()
                                .setJournalMode(JournalMode.AUTOMATIC)
                                .enableMultiInstanceInvalidation()
                                .build()
                    }
                }
            }
            return instance
        }

        const val TAG = "ApmDataBase"

        /**
         * Adds a nullable exJson column to ten tables.
         */
        private val migration1_2 = object : androidx.room.migration.Migration(1, 2) {

            override fun migrate(database: SupportSQLiteDatabase) {
                // If a column already exists, SQLite throws a duplicate-column error. The catch
                // handles it and the loop moves on. `action` is quoted because ACTION is an SQLite
                // keyword.
                listOf(
                    "ALTER TABLE fps ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE okhttp ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE okhttp2 ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE okhttp3 ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE block ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE startup ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE startup2 ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE render ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE inflate ADD COLUMN exJson TEXT DEFAULT NULL",
                    "ALTER TABLE `action` ADD COLUMN exJson TEXT DEFAULT NULL",
                ).forEach {
                    // Each statement runs on its own, so one failing table does not skip the
                    // others; errors are only printed.
                    try {
                        database.execSQL(it)
                    } catch (e: SQLiteException) {
                        e.printStackTrace()
                    }
                }

            }

        }
        /**
         * Has no IF NOT EXISTS, so an existing function table throws here. The error is printed
         * and the upgrade still proceeds.
         */
        private val migration2_3 = object : androidx.room.migration.Migration(2, 3) {

            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("CREATE TABLE 'function' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'recordTime' INTEGER NOT NULL, 'clsName' TEXT, 'funcName' TEXT, 'cost' INTEGER NOT NULL)")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }

            }

        }

        /**
         * Creates the db table with IF NOT EXISTS. The concatenated pieces form the column names
         * `tableName` and `resultCount`.
         */
        private val migration3_4 = object : androidx.room.migration.Migration(3, 4) {

            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `db` ("
                            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "`recordTime` INTEGER NOT NULL, "
                            + "`dbName` TEXT, "
                            + "`version` INTEGER NOT NULL, "
                            + "`"
                            + "tableName" +
                            "` TEXT, "
                            + "`sql` TEXT, "
                            + "`parameters` TEXT, "
                            + "`costTime` REAL NOT NULL, `"
                                    + "resultCount"
                                    + "` INTEGER NOT NULL,"
                                    + " `stackInfo` TEXT,"
                                    + " `exJson` TEXT DEFAULT NULL"
                                    + ")")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Creates the event table. exJson has no DEFAULT clause, which in SQLite still means it
         * defaults to NULL.
         */
        private val migration4_5 = object : androidx.room.migration.Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `event` TEXT, `exJson` TEXT)")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Adds five columns to block. SQLite only allows adding a NOT NULL column when a non-null
         * default is given, hence DEFAULT 0 on checkTimes and checkInterval.
         */
        private val migration5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                listOf(
                    "ALTER TABLE block ADD COLUMN reason TEXT DEFAULT NULL",
                    "ALTER TABLE block ADD COLUMN anrInfo TEXT DEFAULT NULL",
                    "ALTER TABLE block ADD COLUMN msgId TEXT DEFAULT NULL",
                    "ALTER TABLE block ADD COLUMN checkTimes INTEGER NOT NULL DEFAULT 0",
                    "ALTER TABLE block ADD COLUMN checkInterval INTEGER NOT NULL DEFAULT 0",
                ).forEach {
                    // Each column is added on its own, so one failing statement does not skip
                    // the others.
                    try {
                        database.execSQL(it)
                    } catch (e: SQLiteException) {
                        e.printStackTrace()
                    }
                }

            }
        }

        /**
         * Creates local_data with every column NOT NULL. Inserts must therefore supply every
         * non-id column, because none has a default.
         */
        private val migration6_7 = object : Migration(6, 7){
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `local_data` ("
                            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "`status` INTEGER NOT NULL, "
                            + "`upload_times` INTEGER NOT NULL, "
                            + "`record_time` INTEGER NOT NULL, "
                            + "`type` TEXT NOT NULL, "
                            + "`uuid` TEXT NOT NULL, "
                            + "`instance_id` TEXT NOT NULL, "
                            + "`process` TEXT NOT NULL, "
                            + "`properties` TEXT NOT NULL)")
                }catch ( e:SQLiteException){
                    e.printStackTrace()
                }
            }
        }
    }
}
