package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "block")
class BlockEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var blockCost: Long,
    var stackInfo: String?,
    var currentActivityName: String?,
    var currentFragmentName: String?,
    var exJson: String?
)
