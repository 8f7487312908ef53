/*
 * Extracts a zip stream into a single folder and flattens every entry to its bare file name.
 * writeZipToFile rejects null inputs, and unzip walks the entries and passes each to writeEntry.
 * writeEntry creates the folder if needed and copies the entry's bytes. It returns null on success
 * and a failure pair otherwise, so unzip stops at the first failed entry. The caller gets a
 * success flag and a message that is empty on success.
 */
package app.file3

import feature.gift.AppLogHolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileZipWriter {

    private val TAG = "FileZipWriter"

    fun writeZipToFile(inputStream: InputStream?, folderName: String?): Pair<Boolean, String> {
        AppLogHolder.logger.info(TAG, "writeZipToFile :: inputStream = $inputStream, folderName = $folderName")
        // If either argument is null, a failure pair comes back without touching the disk.
        return if (inputStream != null && folderName != null) {
            unzip(inputStream, folderName)
        } else {
            Pair(false, "FileZipWriter:: inputStream or folderPath is null")
        }
    }

    private fun unzip(inputStream: InputStream, folderName: String): Pair<Boolean, String> {
        var zipInputStream: ZipInputStream? = null
        return try {
            zipInputStream = ZipInputStream(inputStream)
            var zipEntry: ZipEntry?
            @Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
            var result: Pair<Boolean, String>? = null

            // nextEntry positions the stream so later reads return only this entry's bytes, and it
            // returns null after the last entry.
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                // A non-null result comes only from a write failure, so that entry aborts
                // extraction and any remaining entries are skipped.
                result = writeEntry(zipInputStream, zipEntry, folderName)

                // 文件写入异常中断
                result?.let { return it }
            }

            // 全部解压完成
            Pair(true, "")

        } catch (e: Exception) {
            e.printStackTrace()
            Pair(false, "FileZipWriter:: ${e.message}")

        } finally {
            try {
                // Closing the ZipInputStream also closes the caller's wrapped input stream.
                zipInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun writeEntry(
        zipInputStream: ZipInputStream,
        zipEntry: ZipEntry?,
        folderName: String
    ): Pair<Boolean, String>? {
        val szName = zipEntry?.name
        val folder = File(folderName)
        AppLogHolder.logger.info(TAG, "writeToFile :: folderPath = $folderName, folder exists = ${folder.exists()}, szName = $szName")

        if (!folder.exists()) {
            folder.mkdirs()
        }

        if (zipEntry?.isDirectory == true) {
            // this part is done for pure directory
            AppLogHolder.logger.info(TAG, "writeToFile :: zipEntry is directory!")

        } else {
            // keep only the file name after the last slash, entries are flattened into the folder
            val finalFileName = if (szName?.contains("/") == true) {
                // For example "assets/img/a.png" becomes "a.png", so same-named entries from
                // different directories land on the same file.
                szName.substring(szName.lastIndexOf("/") + 1)

            } else {
                szName
            }

            val szPath = "$folderName${File.separator}$finalFileName"
            val file = File(szPath)
            var outputStream: FileOutputStream? = null

            try {
                AppLogHolder.logger.info(TAG, "writeToFile :: path = $szPath, file exists = ${file.exists()}")

                if (!file.exists()) {
                    file.createNewFile()
                }
                // FileOutputStream truncates an existing file, so a same-named file is overwritten
                // rather than appended to.
                outputStream = FileOutputStream(file)
                val buffer = ByteArray(1024)
                var read: Int

                // Here -1 marks the end of the current entry, not of the whole archive.
                while (zipInputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                    outputStream.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning a pair makes unzip stop, while the finally block still closes the
                // output stream.
                return Pair(false, "FileZipWriter:: ${e.message}")

            } finally {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // Null means success, including for directory entries, which write nothing.
        return null
    }
}
