/*
 * Maps one local_data row: an auto-assigned int id, a status code, an upload count, a record time,
 * a type stored through a converter, and four text fields.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType

/**
 * One monitor record waiting for upload; properties holds the record as JSON.
 */
@Entity(tableName = "local_data")
class LocalDataEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var status: Int,
    @ColumnInfo(name = "upload_times") var uploadTimes: Int,
    @ColumnInfo(name = "record_time") var recordTime: Long,
    var type: DataType,
    var uuid: String,
    @ColumnInfo(name = "instance_id") var instanceId: String,
    var process: String,
    var properties: String
) {
    companion object {
        /**
         * Values written to the status column and matched by getByStatus and changeStatus.
         */
        const val STATUS_IDLE = 0
        const val STATUS_UPLOADING = 1
    }
}
