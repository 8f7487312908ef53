/*
 * Carries one database operation record: database name, version, table, SQL text, parameters,
 * result count and time taken.
 */
package com.daltavia.apm.core.tools.monitor.jobs.db

import com.daltavia.apm.core.tools.monitor.base.BaseData

class DBData : BaseData() {
    var dbName: String? = null
    var version = 0
    var tableName: String? = null
    var sql: String? = null
    var resultCount = 0
    var parameters: String? = null
    var costTime = 0L
}
