package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "function")
class FunctionEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var clsName: String?,
    var funcName: String?,
    var cost: Long
)
