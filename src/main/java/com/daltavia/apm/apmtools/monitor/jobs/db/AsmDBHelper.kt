/*
 * Records Room query executions. recordQueryFunction reads the database name, version, row count
 * and SQL on the calling thread. A ThreadUtils worker then builds a DBData and passes it to
 * MonitorManager only when the query took longer than dbConfig.minTime and its database and table
 * match the configured names.
 */
package com.daltavia.apm.apmtools.monitor.jobs.db

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.base.utils.ThreadUtils
import com.daltavia.apm.apmtools.monitor.MonitorManager

/**
 * 数据库操作记录
 */
object AsmDBHelper {

    private const val TAG = "AsmDbHelper"

    @JvmStatic
    fun recordQueryFunction(
        timeStart: Long,
        timeEnd: Long,
        db: RoomDatabase,
        cursor: Cursor,
        sqLiteQuery: SupportSQLiteQuery
    ) {
        val mOpenHelper = db.openHelper
        val dbName = mOpenHelper.databaseName
        // Reading the version goes through writableDatabase, which opens the database for writing
        // if it is not yet open.
        val version = mOpenHelper.writableDatabase.version
        val resultCount = cursor.count
        val sql = sqLiteQuery.sql

        processData(dbName, version, resultCount, sql, sqLiteQuery, timeEnd, timeStart)
    }

    private fun processData(
        dbName: String?,
        version: Int,
        resultCount: Int,
        sql: String,
        sqLiteQuery: SupportSQLiteQuery,
        timeEnd: Long,
        timeStart: Long
    ) {
        // Parameters are read on the calling thread, while the query object is still valid.
        val parameters = SqlUtil.getParameters((sqLiteQuery))
        ThreadUtils.getInstance().execute(object : Runnable {

            override fun run() {
                val data: DBData = DBData()
                data.dbName = dbName
                data.version = version
                data.resultCount = resultCount.toLong()
                data.sql = sql
                data.tableName = SqlUtil.getTableName(sql)
                data.costTime = (timeEnd - timeStart).toFloat()

                val dbConfig = MiApmClient.configuration.dbConfig

                // The comparison is strict: a query costing exactly minTime is dropped.
                if (data.costTime > dbConfig.minTime) {
                    // Matching is by substring on the string form of the configured names, after
                    // every .db is removed from the query's database name. For example, app.db
                    // becomes app, which passes if that string form contains app. A null dbName or
                    // tableName becomes an empty string, which any string contains.
                    if (dbConfig.dbNames.toString().contains(
                            "\\.db".toRegex().replace(data.dbName ?: "", "")
                        ) && dbConfig.tableNames.toString().contains(data.tableName ?: "")
                    ) {
                        // Parameters are attached only to queries that will be reported.
                        data.parameters = parameters
                        ApmLogger.d(TAG, "data = $data")
                        MonitorManager.getInstance().arrangeData(data)
                    }
                }
            }


        })


    }
}
