/*
 * Declares the Room table okhttp2. url, method and exJson are nullable, but hostName and ipList
 * are non-null String, so Room makes those columns NOT NULL and each insert has to supply text for
 * them.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "okhttp2")
class OkHttpEntity2(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var url: String?,
    var requestSize: Long,
    var responseSize: Long,
    var startTime: Long,
    var costTime: Long,
    var requestCode: Int,
    var method: String?,
    var hostName: String,
    var ipList: String,
    var dnsCost: Long,
    var tcpCost: Long,
    var tlsCost: Long,
    var firstPackageCost: Long,
    var exJson: String?
)
