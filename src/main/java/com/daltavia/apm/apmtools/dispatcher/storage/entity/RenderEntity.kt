package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "render")
class RenderEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var activityName: String?,
    var loadCost: Long,
    var renderCost: Long,
    var isFirstRender: Boolean,
    var exJson: String?
)
