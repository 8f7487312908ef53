/*
 * Carries one recorded database query: its database and version, table, SQL, parameters, result
 * count and cost, as filled in by AsmDBHelper.
 */
package com.daltavia.apm.apmtools.monitor.jobs.db

import com.daltavia.apm.apmtools.monitor.base.BaseData

class DBData : BaseData() {

    /**
     * 数据库名称
     */
    var dbName: String? = null

    /**
     * 数据库版本号
     */
    var version = 0

    /**
     * 表名
     */
    var tableName: String? = null

    /**
     * sql
     */
    var sql: String? = null

    /**
     * 当前sql执行结果数量
     */
    var resultCount = 0L

    /**
     * 当前sql的参数信息
     */
    var parameters: String? = null

    /**
     * 耗时统计
     */
    var costTime = 0f

    /**
     * 栈信息
     */
    var stackInfo: String? = null

}
