/*
 * Row type of the startup table. StartupDao_Impl binds and rebuilds it in this exact field order,
 * so the constructor order has to stay in step with it.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "startup")
class StartupEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var startAt: Long,
    var costTime: Long,
    var startType: Int,
    var entryMap: String?,
    var exJson: String?
)
