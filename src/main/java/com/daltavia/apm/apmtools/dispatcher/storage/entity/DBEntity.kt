package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "db")
class DBEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var dbName: String?,
    var version: Int,
    var tableName: String?,
    var sql: String?,
    var parameters: String?,
    var costTime: Float,
    var resultCount: Long,
    var stackInfo: String?,
    var exJson: String?
)
