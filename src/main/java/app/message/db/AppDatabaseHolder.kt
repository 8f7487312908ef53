/*
 * Keeps one Room database per process, created lazily and named after the current member id. The
 * holder's static methods delegate to DatabaseManager, which builds the instance with the
 * migration chain and a custom query pool, guarded by double-checked locking on itself. Work
 * passed to execute or runInTransaction is queued on the database's transaction executor, so it
 * runs off the caller's thread. After login, cleanup drops the instance opened under the fallback
 * name, so the next access opens the member's own file.
 */
package app.message.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.AppDelegate
import app.util5.logForced
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.db.RealAppDatabase
import com.daltavia.ui.message.db.migration.Migration10To11
import com.daltavia.ui.message.db.migration.Migration11To12
import com.daltavia.ui.message.db.migration.Migration12To13
import com.daltavia.ui.message.db.migration.Migration13To14
import com.daltavia.ui.message.db.migration.Migration14To15
import com.daltavia.ui.message.db.migration.Migration15To16
import com.daltavia.ui.message.db.migration.Migration16To17
import com.daltavia.ui.message.db.migration.Migration1To2
import com.daltavia.ui.message.db.migration.Migration2To3
import com.daltavia.ui.message.db.migration.Migration3To4
import com.daltavia.ui.message.db.migration.Migration4To5
import com.daltavia.ui.message.db.migration.Migration5To6
import com.daltavia.ui.message.db.migration.Migration6To7
import com.daltavia.ui.message.db.migration.Migration7To8
import com.daltavia.ui.message.db.migration.Migration8To9
import com.daltavia.ui.message.db.migration.Migration9To10
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 持有 [RealAppDatabase] 单例。
 */
object AppDatabaseHolder {

    /**
     * Volatile so that the unlocked first read in getOrCreateDatabase sees a reference published
     * inside the synchronized block; only the manager writes it.
     */
    @Volatile
    var database: RealAppDatabase? = null
        private set

    /**
     * 用于管理数据库的创建、销毁等操作。
     */
    val manager: DatabaseManager = DatabaseManager()

    /**
     * 在 [RoomDatabase.getTransactionExecutor] 线程池中执行 RoomDatabase 相关的初始化工作。
     */
    @JvmStatic
    fun runInTransaction(init: RealAppDatabase.() -> Any?) {
        manager.runOnTransactionExecutor(init)
    }

    /**
     * 在 [RoomDatabase.getTransactionExecutor] 线程池中执行数据库读写。
     */
    @JvmStatic
    fun execute(block: (RealAppDatabase) -> Unit) = manager.execute(block)

    /**
     * A null context falls back to the application. The instance itself is always built from the
     * application context, whatever is passed.
     */
    @JvmStatic
    fun getDatabaseFor(context: Context?): RealAppDatabase =
        manager.getOrCreateDatabase(context ?: AppDelegate.requireApplication())

    /**
     * 登录后移除登录前以 daltavia_msg.db 打开的数据库。
     */
    @JvmStatic
    fun cleanup() = manager.destroyLegacyDatabase()

    /**
     * 数据库管理类，用于管理数据库的创建、销毁等操作。
     */
    class DatabaseManager internal constructor() {

        /**
         * 数据库升级路径
         */
        private val migrations: Array<Migration> = arrayOf(
            Migration1To2(), Migration2To3(), Migration3To4(), Migration4To5(),
            Migration5To6(), Migration6To7(), Migration7To8(), Migration8To9(),
            Migration9To10(), Migration10To11(), Migration11To12(), Migration12To13(),
            Migration13To14(),  Migration14To15(), Migration15To16(), Migration16To17()
        )

        /**
         * 构建[RealAppDatabase]实例的方法
         * 通过androidx.room.Room.databaseBuilder({巴拉巴拉一系列入参})获取一个实例
         */
        fun buildDatabase(): RealAppDatabase =
            Room.databaseBuilder(
                AppDelegate.requireApplication(),
                RealAppDatabase::class.java,
                dbName
            )
                .addMigrations(*migrations)
                .fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade()
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .allowMainThreadQueries()
                .setQueryExecutor(
                    ThreadPoolExecutor(
                        4,
                        8,
                        60,
                        TimeUnit.MILLISECONDS,
                        LinkedBlockingQueue()
                    )
                )
                .build()

        /**
         * 当前数据库文件名为 daltavia_msg.db 时，移除对 [RoomDatabase] 的持有。
         */
        fun destroyLegacyDatabase() {
            // The file name comes from the open helper of the current instance. With no instance
            // it is null, and nothing is destroyed.
            val name = database?.openHelper?.databaseName
            logWarning(TAG, "dbName = $name")
            // Only the fallback file, used while there is no member id, is dropped; a member-named
            // database stays open.
            if (name == "daltavia_msg.db") {
                destroyDatabase()
            }
        }

        /**
         * 移除对 [RoomDatabase] 的持有。
         */
        fun destroyDatabase() {
            logForced(TAG, "destroy database")
            // The reference is cleared, the database is closed and its query pool is shut down;
            // the next access builds a new instance.
            val old = synchronized(this) { database.also { database = null } }
            (old?.queryExecutor as? ThreadPoolExecutor)?.shutdown()
            // shutdown lets queries already queued finish but rejects new ones, and close then
            // releases the connection of the detached instance.
            old?.close()
        }

        /**
         * 获取 [RealAppDatabase] 单例对象。
         */
        fun getOrCreateDatabase(context: Context): RealAppDatabase = database ?: synchronized(this) {
            // This is logged on each pass through the lock, including when another thread has
            // already built the instance.
            logForced(TAG, "create database :: name = $dbName")
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            database ?: buildDatabase().also { database = it }
        }

        /**
         * 获取数据库名称，统一管理，不要在其他地方重复声明。
         * 当前用户 id 为空时使用 daltavia_msg。
         */
        val dbName: String
            get() {
                // The name is computed on each read, so it follows the current member; for
                // example, id "123" gives "123.db". An instance built earlier keeps its old file
                // until it is destroyed.
                val memberId: String? = ExtCurrentMember.mine(AppDelegate.requireApplication()).id
                // A null or empty id falls back to "daltavia_msg", giving "daltavia_msg.db".
                val name = if (memberId == null || StringUtils.isEmptyString(memberId)) "daltavia_msg" else memberId
                return "$name.db"
            }

        /**
         * 在 [RoomDatabase.getTransactionExecutor] 线程池中执行数据库读写。
         */
        fun execute(block: (RealAppDatabase) -> Unit) {
            // The instance is resolved, and possibly built, on the calling thread; only block runs
            // on the transaction executor.
            getOrCreateDatabase(AppDelegate.requireApplication()).run {
                transactionExecutor.execute { block(this) }
            }
        }

        /**
         * 在 [RoomDatabase.getTransactionExecutor] 线程池中执行 RoomDatabase 相关的初始化工作。
         */
        fun runOnTransactionExecutor(init: RealAppDatabase.() -> Any?) {
            getOrCreateDatabase(AppDelegate.requireApplication()).run {
                // runInit just invokes init with the database as receiver, and its return value is
                // discarded.
                transactionExecutor.execute { runInit(init) }
            }
        }

        companion object {

            private const val TAG = "AppDatabase"

            /**
             * 在 [RoomDatabase.getTransactionExecutor] 线程池中执行 RoomDatabase 相关的初始化工作。
             */
            fun RealAppDatabase.runInit(init: RealAppDatabase.() -> Any?) {
                init()
            }
        }
    }
}
