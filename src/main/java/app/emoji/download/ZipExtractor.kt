/*
 * Unpacks a zip stream into one folder and flattens every entry path to its file name. Progress is
 * reported through ZipExtractCallback: onStart, then onSuccess or onFailure, and finally
 * onFinished from the outer finally block. A null stream or folder returns before any callback. An
 * error on one entry stops extraction and reports onFailure, but onFinished still runs.
 * extractAsync runs the same work on a new thread.
 */
package app.emoji.download

import uikit.refresh.UiKitLogHolder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * 解压zip文件
 */
object ZipExtractor {
    @JvmField
    val tag: String = ZipExtractor::class.java.simpleName

    /**
     * 异步解压zip包
     */
    @JvmStatic
    fun extractAsync(stream: InputStream?, folderName: String?, callback: ZipExtractCallback?) {
        // A fresh thread for each call, so every callback fires on that thread and not on the
        // caller's.
        Thread {
            extractZip(stream, folderName, callback)
        }.start()
    }

    @JvmStatic
    fun extractZip(inputStream: InputStream?, folderName: String?, callback: ZipExtractCallback?) {
        UiKitLogHolder.logger.i(
            "FileUtils",
            "writeZipToFile :: inputStream = $inputStream, folderName = $folderName"
        )
        // No callback is made at all in this case, not even onFinished.
        if (inputStream == null || folderName == null) {
            return
        }
        callback?.onStart()
        var zipInputStream: ZipInputStream? = null
        try {
            zipInputStream = ZipInputStream(inputStream)
            while (true) {
                // A null entry marks the end of the archive, and the loop exits towards onSuccess.
                val zipEntry = zipInputStream.getNextEntry() ?: break
                var outputStream: FileOutputStream? = null
                try {
                    var szName = zipEntry.getName()
                    // Entries starting with "../" are skipped; the continue still passes through
                    // the finally, where outputStream is still null.
                    if (szName.startsWith("../")) {
                        continue
                    }
                    // The folder is created on the first entry that is not skipped, so an archive
                    // with only skipped entries creates nothing.
                    val folder = File(folderName)
                    UiKitLogHolder.logger.i(
                        tag,
                        "writeZipToFile :: folderPath = $folderName, folder exists = ${folder.exists()}, szName = $szName"
                    )
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }
                    // Directory entries are skipped, and the files inside them still land directly
                    // in the folder.
                    if (zipEntry.isDirectory()) {
                        UiKitLogHolder.logger.i(
                            tag,
                            "writeZipToFile :: zipEntry is directory!"
                        )
                        continue
                    }
                    // 去除文件路径（e.g. abc/cde/xxx.png => xxx.png）
                    if (szName.contains("/")) {
                        // Because paths are flattened, "a/x.png" and then "b/x.png" both write
                        // folder/x.png, and the later entry wins.
                        szName = szName.substring(szName.lastIndexOf("/") + 1)
                    }
                    val path = folderName + File.separator + szName
                    val file = File(path)
                    UiKitLogHolder.logger.i(
                        tag, "writeZipToFile :: " +
                                "path = $path, file exists = ${file.exists()}"
                    )
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    // FileOutputStream truncates an existing file, so re-extraction overwrites the
                    // old contents.
                    outputStream = FileOutputStream(file)
                    val bytes = ByteArray(1024)
                    var read: Int
                    // read returns only the current entry's bytes, up to 1024 at a time, and
                    // returns -1 at the end of the entry, not the end of the archive.
                    while (zipInputStream.read(bytes).also { read = it } != -1) {
                        outputStream.write(bytes, 0, read)
                        outputStream.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onFailure(e.message)
                    // This return skips onSuccess, but the outer finally still closes the zip
                    // stream and calls onFinished.
                    return
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Reached only when every entry was read without an exception.
            callback?.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFailure(e.message)
        } finally {
            try {
                // Closing the ZipInputStream also closes the stream the caller passed in.
                zipInputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Once onStart has run, this is always the last callback, on success and on failure.
            callback?.onFinished()
        }
    }

    /**
     * 解压缩回调
     */
    interface ZipExtractCallback {
        fun onStart()
        fun onSuccess()
        /**
         * Receives the exception message, not a file path, and that message may be null.
         */
        fun onFailure(filePath: String?)
        fun onFinished()
    }
}
