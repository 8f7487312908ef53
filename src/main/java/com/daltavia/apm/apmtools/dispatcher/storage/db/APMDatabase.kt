/*
 * Room database with one table per monitoring record type, opened lazily as a process-wide
 * singleton through getInstance. The schema is at version 4. Opening an older file runs the
 * chained migrations from 1 to 2, 2 to 3 and 3 to 4 in order, while a version gap with no path, or
 * a downgrade, drops and rebuilds the tables instead. Each abstract accessor hands out the
 * Room-generated DAO for one table.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.db

import android.content.Context
import android.database.sqlite.SQLiteException

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.ActionDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.BlockDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.DBDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FpsDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.FunctionDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.InflateDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp2Dao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttp3Dao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.OkHttpDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.RenderDao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.Startup2Dao
import com.daltavia.apm.apmtools.dispatcher.storage.db.dao.StartupDao
import com.daltavia.apm.apmtools.monitor.jobs.activity.inflate.InflateData
import com.daltavia.apm.apmtools.monitor.jobs.activity.render.RenderData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.StartupData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.block.BlockData
import com.daltavia.apm.apmtools.monitor.jobs.db.DBData
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsData
import com.daltavia.apm.apmtools.monitor.jobs.function.FunctionData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData2
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData3
import com.daltavia.apm.apmtools.monitor.jobs.useraction.ActionData

/**
 * The entities list must name every record class the DAOs touch. Raising version needs a matching
 * Migration, or the destructive fallback wipes the stored data. exportSchema false stops Room from
 * writing schema JSON files at build time.
 */
@Database(entities = [FpsData::class, OkHttpData::class, OkHttpData2::class, OkHttpData3::class, BlockData::class, StartupData::class, StartupData2::class, DBData::class, FunctionData::class, RenderData::class, InflateData::class, ActionData::class], version = 4, exportSchema = false)
abstract class APMDatabase : RoomDatabase() {

    companion object {

        /**
         * Double-checked singleton; the field is volatile, so the unsynchronized first read sees
         * either null or a fully built instance.
         */
        @Volatile
        private var instance: APMDatabase? = null


        /**
         * getInstance appends .db to this base name to form the file name.
         */
        private var databaseName = "milian_apm_database"


        /**
         * The declared type is nullable, but when the method returns normally the field has
         * already been assigned by the build; a failing build throws instead of returning.
         */
        @JvmStatic
        fun getInstance(context: Context): APMDatabase? {
            // Fast path with no locking once the instance exists; the inner check stops a thread
            // that waited on the lock from building a second database.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // The migrations are tried first, and the destructive fallback only
                        // applies when no chain of them reaches version 4. allowMainThreadQueries
                        // lets DAO calls run on the UI thread without Room throwing.
                        instance = Room.databaseBuilder(context, APMDatabase::class.java, "$databaseName.db")
                                .addMigrations(migration1_2, migration2_3, migration3_4)
                                .allowMainThreadQueries()
                                .fallbackToDestructiveMigration() //这里需要注意，使用fallback to destructive migration会将数据库自动重建
                                .fallbackToDestructiveMigrationOnDowngrade() //降级时同样清空重建数据库
                                .enableMultiInstanceInvalidation() //多进程间同步数据库失效通知
                                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC) //对于大多数应用场景，无需调用此 API 来修改数据库日志模式，使其默认使用自动模式。
                                .build()
                    }
                }
            }
            return instance
        }

        /**
         * 更新表，新增exJson字段
         */
        private val migration1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a nullable exJson column to ten existing tables; rows already stored get
                // NULL there.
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
                    "ALTER TABLE action ADD COLUMN exJson TEXT DEFAULT NULL",
                ).forEach {
                    // Each statement runs on its own, so one failing table does not skip the others.
                    try {
                        database.execSQL(it)
                    } catch (e: SQLiteException) {
                        // A failing ALTER, for example on a column that already exists, is only
                        // logged. Room still validates the resulting schema after migrate returns
                        // and fails the open if it does not match the entities.
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Creates the function table for databases coming from version 2; a failure is logged and
         * the upgrade goes on.
         */
        private val migration2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    //新增function表
                    database.execSQL("CREATE TABLE 'function' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'recordTime' INTEGER NOT NULL, 'clsName' TEXT, 'funcName' TEXT, 'cost' INTEGER NOT NULL)")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
            }
        }

        private val migration3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // IF NOT EXISTS makes this a no-op when a db table is already present, so
                    // running the step again does not throw.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `db` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordTime` INTEGER NOT NULL, `dbName` TEXT, `version` INTEGER NOT NULL, `tableName` TEXT, `sql` TEXT, `parameters` TEXT, `costTime` REAL NOT NULL, `resultCount` INTEGER NOT NULL, `stackInfo` TEXT, `exJson` TEXT DEFAULT NULL)")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Room generates the body of each accessor below, returning the DAO bound to this database.
     */
    abstract fun fpsDao(): FpsDao

    abstract fun okHttpDao(): OkHttpDao

    abstract fun okHttp2Dao(): OkHttp2Dao

    abstract fun okHttp3Dao(): OkHttp3Dao

    abstract fun blockDao(): BlockDao

    abstract fun startupDao(): StartupDao

    abstract fun startupDao2(): Startup2Dao

    abstract fun dbDao(): DBDao

    abstract fun functionData(): FunctionDao

    abstract fun renderDao(): RenderDao

    abstract fun inflateDao(): InflateDao

    abstract fun actionDao(): ActionDao

}
