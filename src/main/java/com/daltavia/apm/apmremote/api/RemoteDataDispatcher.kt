/*
 * Forwards each monitoring record to an internal DefaultDataDispatcher and, once at construction,
 * starts looped uploads with the given uploader.
 */
package com.daltavia.apm.apmremote.api

import com.daltavia.apm.apmremote.upload.UploadScheduler
import com.daltavia.apm.apmtools.base.interfaces.IDataDispatcher
import com.daltavia.apm.apmtools.dispatcher.DefaultDataDispatcher
import com.daltavia.apm.apmtools.dispatcher.uploader.IUploader
import com.daltavia.apm.apmtools.monitor.base.BaseData

class RemoteDataDispatcher(uploader: IUploader) : IDataDispatcher {

  private var proxyDataDispatcher: DefaultDataDispatcher = DefaultDataDispatcher()

  init {
    // This runs once per instance, so every RemoteDataDispatcher created schedules its own upload
    // loop.
    UploadScheduler.scheduleLoopUpload(uploader)
  }

  override fun dispatchData(data: BaseData) {
    proxyDataDispatcher.dispatchData(data)
  }
}
