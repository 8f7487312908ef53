/*
 * Contract for uploading a file and reporting success through a Boolean callback.
 */
package upload

interface UploadManager {

    fun startUpload(
        accessId: String,
        filePath: String?,
        isVideo: Boolean,
        callback: (Boolean) -> Unit
    )

    fun checkUploadable(filePath: String?): Boolean
}
