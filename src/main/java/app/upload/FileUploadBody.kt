/*
 * Streams a file as an OkHttp request body and reports whole-percent progress to an optional
 * listener after each chunk is written. Length and type come straight from the file size and the
 * given media type.
 */
package app.upload

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.source

class FileUploadBody(
    var mediaType: MediaType,
    var file: File,
    var progressListener: ProgressListener?
) : RequestBody() {

    interface ProgressListener {
        fun onUpdateProgress(progress: Int)
    }

    val tag = FileUploadBody::class.java.simpleName

    /**
     * Reset at the start of each write, so a repeated write (a retry) reports progress from zero.
     */
    var bytesWritten: Long = 0

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        bytesWritten = 0
        file.source().buffer().use { source ->
            val buffer = ByteArray(8192)
            do {
                // Reads up to 8192 bytes at a time. At end of file read returns -1, which ends the
                // loop.
                val size = source.read(buffer).toLong()
                if (size <= 0) break
                sink.write(buffer, 0, size.toInt())
                bytesWritten += size
                val progressText =
                    "writeTo: progress=${(1.0f * bytesWritten / contentLength() * 100).toInt()}%"
                // The percent is computed as a float and then truncated, so 4096 of 10000 bytes
                // gives 40.
                progressListener?.onUpdateProgress((1.0f * bytesWritten / contentLength() * 100).toInt())
            } while (size > 0)
        }
    }
}
