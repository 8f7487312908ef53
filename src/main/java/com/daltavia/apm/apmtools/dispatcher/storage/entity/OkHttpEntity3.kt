package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "okhttp3")
class OkHttpEntity3(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var url: String?,
    var method: String?,
    var requestSize: Long,
    var responseSize: Long,
    var requestCode: Int,
    var hostName: String,
    var ipList: String,
    var startAt: Long,
    var dnsStartAt: Long,
    var dnsEndAt: Long,
    var tcpStartAt: Long,
    var tcpEndAt: Long,
    var tlsStartAt: Long,
    var tlsEndAt: Long,
    var firstPackageStartAt: Long,
    var firstPackageEndAt: Long,
    var endAt: Long,
    var exJson: String?
)
