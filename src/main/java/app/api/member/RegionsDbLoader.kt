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
            try {
                val databasePath = StringBuffer()
                databasePath.append("/data/data/").append(context.packageName)
                    .append("/databases")
                val databases = File(databasePath.toString())
                if (!databases.exists()) {
                    databases.mkdirs()
                }

                val regionsDataPath =
                    databasePath.append("/").append("regions.db")
                val regionsDataDir = File(regionsDataPath.toString())
                // Copies only when the file is absent, so a file left half-written by a failed
                // copy is never replaced.
                if (!regionsDataDir.exists()) {
                    inputStream = context.resources.openRawResource(rawRes)
                    fosfrom = FileOutputStream(regionsDataDir.absolutePath)
                    val buffer = ByteArray(1024)
                    var size = inputStream.read(buffer)
                    // Stops on -1 at end of stream; 0 is treated the same way.
                    while (size > 0) {
                        fosfrom.write(buffer, 0, size)
                        size = inputStream.read(buffer)
                    }
                    fosfrom.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // If closing inputStream throws, fosfrom is never closed.
                    inputStream?.close()
                    fosfrom?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
