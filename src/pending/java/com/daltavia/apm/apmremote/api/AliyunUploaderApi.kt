/*
 * Singleton that sends extra key-value data to a named log store through one shared
 * AliYunUploader.
 */
package com.daltavia.apm.apmremote.api

import com.daltavia.apm.apmremote.upload.AliYunUploader
import java.util.HashMap

object AliyunUploaderApi {
  private var aliyunUploader: AliYunUploader? = AliYunUploader()

  fun uploadData(paramMap: HashMap<String, String>, logStore: String, tag: String?, callback: AliYunUploader.UploadCallback?) {
    // If the uploader is null, nothing is sent and the callback is never invoked.
    aliyunUploader?.uploadExtraData(paramMap, logStore, tag, callback)
  }
}
