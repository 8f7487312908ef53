/*
 * Resolves directories under a temp folder in the app's external files area, with a subfolder for
 * each media type.
 */
package storage.file

import android.os.Environment

import app.file2.PathUtils

import java.io.File

object StorageDirs {

    @JvmStatic
    fun forType(type: String?): File? {
        // Only the four listed types get a subfolder; any other type, including null, returns the
        // temp root.
        return when (type) {
            "image", "video", "image_compressed", "video_compressed" -> ensureDir(getTempDir(), type)
            else -> getTempDir()
        }
    }

    fun getAppExternalDir(): File = File(Environment.getExternalStorageDirectory(), SdkConfigHolder.getContext().packageName)

    fun getTempDir(): File? = getTempPath()?.let { ensureDir(null, it) }

    fun getTempPath(): String? {
        val externalFilesDir = SdkConfigHolder.getContext().getExternalFilesDir(null)
        return PathUtils.joinPath(externalFilesDir?.absolutePath, "temp")
    }

    fun ensureDir(parent: File?, name: String?): File {
        val dir = File(parent, name)
        // A plain file in the way is deleted so that mkdirs can create the directory, and
        // deleteOnExit marks the path for removal when the JVM exits.
        dir.deleteOnExit()
        if (!dir.isDirectory) {
            dir.delete()
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
