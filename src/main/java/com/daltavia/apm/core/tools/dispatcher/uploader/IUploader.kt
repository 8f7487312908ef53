package com.daltavia.apm.core.tools.dispatcher.uploader

import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity

/**
 * Called with the upload result and the records that were sent.
 */
typealias UploadCallback = (result: Boolean, list: List<Any?>) -> Unit

/**
 * Told whether a single upload went through.
 */
fun interface UploadTracker {
    fun onResult(success: Boolean)
}

interface IUploader {

    fun uploadAsync(
        project: String?,
        logStore: String,
        properties: Map<String, String>,
        attrsMap: Map<String, String>,
        commonData: Map<String, String>,
        tracker: UploadTracker? = null
    )

    fun uploadAsync(data: List<LocalDataEntity>, callback: UploadCallback? = null)

    fun uploadLocalData(data: List<LocalDataEntity>, callback: UploadCallback? = null)
}
