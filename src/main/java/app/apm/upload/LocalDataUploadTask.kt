/*
 * Moves stored APM records to an uploader. It reads pending data, locks it in the store, and hands
 * it to uploadLocalData with the store's markResult as the per-entry callback. An empty read only
 * logs. Any exception is logged and swallowed rather than thrown out of run.
 */
package app.apm.upload

import app.apm.ApmLoggers.logger as loggerAlias
import com.daltavia.apm.core.tools.dispatcher.storage.IStorageManager
import com.daltavia.apm.core.tools.dispatcher.uploader.IUploader

class LocalDataUploadTask(private val uploader: IUploader, private val store: IStorageManager) :
    Runnable {

    private val tag = LocalDataUploadTask::class.java.simpleName

    override fun run() {
        try {
            val localData = store.getData()
            if (localData.isNotEmpty()) {
                store.lockData(localData)
                uploader.uploadLocalData(localData, store::markResult)
                loggerAlias.v(tag, "run :: uploading : count = ${localData.size} ")
            } else {
                loggerAlias.v(tag, "run :: no local data")
            }
        } catch (e: Exception) {
            loggerAlias.e(tag, "run :: error, exp = ${e.message}")
            e.printStackTrace()
        }
    }
}
