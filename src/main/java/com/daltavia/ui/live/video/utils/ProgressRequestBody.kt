/*
 * An OkHttp request body that streams a file to the sink in 8192-byte chunks. After each chunk it
 * reports upload progress to an optional listener as a whole percentage, computed as bytes written
 * so far over file.length().
 */
package com.daltavia.ui.live.video.utils

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.File
import java.io.IOException

class ProgressRequestBody(private var mediaType: MediaType, private var file: File, private var listener: ProgressListener?) : RequestBody() {
    private var bytesWritten: Long = 0
    private val tag = ProgressRequestBody::class.java.simpleName

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val source: BufferedSource = file.source().buffer()
        try {
        var read: Long
        val buffer = ByteArray(8192)
        // The loop stops once read returns 0 or -1, and -1 marks the end of the file.
        while (source.read(buffer).toLong().also { read = it } > 0) {
            sink.write(buffer, 0, read.toInt())
            bytesWritten += read
            val progressStr = "writeTo: progress=" + (bytesWritten * 1f / contentLength() * 100).toInt() + '%'
            // Progress is truncated, not rounded. For example, 16384 of 65536 bytes gives 25, and
            // 8192 of 100000 bytes gives 8.
            listener?.onUpdateProgress((bytesWritten * 1f / contentLength() * 100).toInt())
        }
        } finally {
            // The finally block closes the file source even if writing to the sink throws.
            source.close()
        }
    }

    interface ProgressListener {
        fun onUpdateProgress(progress: Int)
    }
}
