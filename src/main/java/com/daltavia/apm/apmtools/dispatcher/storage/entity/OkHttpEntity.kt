package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "okhttp")
class OkHttpEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var url: String?,
    var requestSize: Long,
    var responseSize: Long,
    var startTime: Long,
    var costTime: Long,
    var requestCode: Int,
    var exJson: String?
)
