package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "action")
class ActionEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var actionType: String?,
    var actionName: String?,
    var actionValue: String?,
    var exJson: String?
)
