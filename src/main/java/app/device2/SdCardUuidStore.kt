/*
 * Keeps a device UUID as plain text in a fixed dot-named file at the root of external storage,
 * outside the app's own storage. readUuid and writeUuid each get the context from CommonModule and
 * check the matching storage permission first. When the context is null or the permission is
 * missing, they only log a warning. Both catch every exception and only print and log it, so
 * callers see just a null read or a write that did nothing.
 */
package app.device2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import app.util.CommonModule
import app.context.CoreLoggerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter

object SdCardUuidStore {

    private val TAG = SdCardUuidStore::class.java.simpleName

    /**
     * Read and write share this one name, so changing it leaves any UUID already on the card
     * unread.
     */
    private const val FILE_NAME = ".me.daltavia.device.uuid.txt"

    /**
     * get uuid from sd-card, return null if failed.
     */
    fun readUuid(): String? {
        // Stays null unless the file is read through: no context, no permission, a missing file or
        // an exception all return null, while an empty file returns an empty string.
        var uuid: String? = null
        try {
            val context = CommonModule.getContext()
            if (context != null &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val path = Environment.getExternalStorageDirectory().absolutePath
                val rootFile = File(path)
                val targetFile = File(rootFile, FILE_NAME)
                // Checking existence first means a missing file returns null quietly instead of
                // going through the exception path.
                if (rootFile.exists() && targetFile.exists()) {
                    FileReader(targetFile).use { reader ->
                        val builder = StringBuilder()
                        val buffers = CharArray(100)
                        // Reads in 100-char chunks until read returns -1. For example, a 36-char
                        // UUID arrives in the first read, and the second read ends the loop.
                        var readCount = reader.read(buffers)
                        while (readCount > 0) {
                            builder.append(buffers, 0, readCount)
                            readCount = reader.read(buffers)
                        }
                        uuid = builder.toString()
                    }
                    CoreLoggerProvider.error(TAG) { "get :: read sdcard uuid = $uuid" }
                }
            } else {
                CoreLoggerProvider.warn(TAG) { "get :: no storage permission" }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            CoreLoggerProvider.error(TAG) { "get :: read sdcard uuid exp = ${e.message}" }
        }
        return uuid
    }

    /**
     * save a uuid to sd-card if allowed automatically.
     * uuid: uuid which need to save.
     */
    fun writeUuid(uuid: String) {
        val context = CommonModule.getContext()
        if (context != null &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            var writer: OutputStreamWriter? = null
            try {
                val path = Environment.getExternalStorageDirectory().absolutePath
                val rootFile = File(path, FILE_NAME)
                // The file is created only when absent. FileOutputStream without append then
                // truncates it, so the new uuid replaces an old value instead of being added after
                // it.
                if (!rootFile.exists()) {
                    rootFile.parentFile.mkdirs()
                    rootFile.createNewFile()
                }
                writer = OutputStreamWriter(FileOutputStream(rootFile), "utf-8")
                writer.write(uuid)
                CoreLoggerProvider.debug(TAG) { "save :: successful saved to sdcard" }
            } catch (e: Exception) {
                CoreLoggerProvider.error(TAG) { "save :: exp = ${e.message}" }
                e.printStackTrace()
            } finally {
                // Flush and close run even after a failed write, and their own errors are only
                // printed, so nothing escapes the method.
                try {
                    writer?.flush()
                    writer?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            CoreLoggerProvider.warn(TAG) { "save :: no storage permission" }
        }
    }

}
