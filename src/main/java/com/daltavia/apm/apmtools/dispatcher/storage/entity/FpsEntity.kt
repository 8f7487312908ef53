package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fps")
class FpsEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var fps: Int,
    var duration: Float,
    var stackInfo: String?,
    var currentActivityName: String?,
    var currentFragmentName: String?,
    var exJson: String?
)
