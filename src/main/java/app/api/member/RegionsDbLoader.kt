/*
 * Copies a raw resource into the app's databases directory as regions.db so it exists as a
 * database file. The single companion method builds the path, creates the directory if needed,
 * streams the resource in 1024-byte chunks and closes both streams in finally. Exceptions are
 * printed rather than thrown, so callers get no signal that the copy failed.
 */
package app.api.member

import android.content.Context
import androidx.annotation.RawRes
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class RegionsDbLoader {

    companion object RegionsDbCopier {
        fun copyRegionsDatabase(context: Context, @RawRes rawRes: Int) {
            var inputStream: InputStream? = null
            var fosfrom: FileOutputStream? = null
            var partialFile: File? = null
            try {
                // The directory path is built from the package name instead of being asked from
                // Context.
                val databasePath = StringBuffer()
                databasePath.append("/data/data/").append(context.packageName)
                    .append("/databases")
                val databases = File(databasePath.toString())
                if (!databases.exists()) {
                    databases.mkdirs()
                }

                // This appends to the same StringBuffer, so from here on databasePath holds the
                // file path, not the directory.
                val regionsDataPath =
                    databasePath.append("/").append("regions.db")
                val regionsDataDir = File(regionsDataPath.toString())
                // Copies only when the file is absent; a failed copy removes its half-written
                // file so a later call copies again.
                if (!regionsDataDir.exists()) {
                    inputStream = context.resources.openRawResource(rawRes)
                    fosfrom = FileOutputStream(regionsDataDir.absolutePath)
                    partialFile = regionsDataDir
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream; it returns 0 only for an empty buffer,
                    // which this 1024-byte array never is.
                    var size = inputStream.read(buffer)
                    while (size > 0) {
                        fosfrom.write(buffer, 0, size)
                        size = inputStream.read(buffer)
                    }
                    fosfrom.flush()
                    partialFile = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                partialFile?.delete()
            } finally {
                try {
                    inputStream?.close()
                    fosfrom?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
