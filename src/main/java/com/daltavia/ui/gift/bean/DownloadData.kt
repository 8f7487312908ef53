package com.daltavia.ui.gift.bean

import app.gift.download.DownloadPriority
import app.serial.JsonSerializable
import java.io.File

/**
 * 下载数据
 */
data class DownloadData(
    var url: String,
    var parentFile: File,
    var fileName: String? = null,
    var downloadPriority: DownloadPriority,
    var connectCount: Int? = 1,
    var forceDownload: Boolean? = false,
    var tag: String? = null
) : JsonSerializable()
