package com.daltavia.apm.core.tools.monitor.jobs.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.daltavia.apm.core.tools.base.utils.TaskScheduler
import com.daltavia.apm.core.tools.monitor.MonitorManager

object AsmDBHelper {
    private const val TAG = "AsmDbHelper"

    @JvmStatic
    fun recordQueryFunction(
        leftTime: Long,
        rightTime: Long,
        db: RoomDatabase,
        cursor: Cursor,
        sqLiteQuery: SupportSQLiteQuery
    ) {
        // These values are read on the calling thread; the background task gets them and the
        // query's parameters, which are also read on the calling thread.
        val dbName = db.openHelper.databaseName
        val version = db.openHelper.writableDatabase.version
        val resultCount = cursor.count
        val sql = sqLiteQuery.sql
        processData(dbName, version, resultCount, sql, sqLiteQuery, rightTime, leftTime)
    }

    private fun processData(
        dbName: String?,
        version: Int,
        resultCount: Int,
        sql: String?,
        sqLiteQuery: SupportSQLiteQuery,
        rightTime: Long,
        leftTime: Long
    ) {
        val parameters = SqlUtil.getParameters(sqLiteQuery)
        TaskScheduler.execute {
            val data = DBData()
            data.dbName = dbName
            data.version = version
            data.resultCount = resultCount
            data.sql = sql
            data.tableName = SqlUtil.getTableName(sql)
            // For example, leftTime 1000 and rightTime 1200 give costTime 200, in whatever unit
            // the caller passes.
            data.costTime = rightTime - leftTime
            val config = ApmSdk.config.collect.dbConfig
            // 仅上报超过耗时阈值且属于配置的库和表的查询
            if (data.costTime > config.minTime) {
                // Both checks are substring matches on the collections' toString, with ".db"
                // stripped: "chat.db" becomes "chat", found in "[chat, user]".
                if (config.databases.toString().contains(data.dbName?.replace("\\.db".toRegex(), "") ?: "")
                    && config.tables.toString().contains(data.tableName ?: "")) {
                    // Parameters are read by reflection before the task runs, and only attached
                    // for queries that pass both filters.
                    data.parameters = parameters
                    ApmLoggers.getLogger().debug(TAG, "data = $data")
                    MonitorManager.arrangeData(data)
                }
            }
        }
    }
}
