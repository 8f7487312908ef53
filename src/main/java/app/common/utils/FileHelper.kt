package app.common.utils

import storage.file.StorageDirs
import java.io.File

/**
 * The app's folder on external storage: getRootPath ends with a separator, so a name can be
 * appended to it; createDir("") makes the root itself.
 */
class FileHelper private constructor() {

    fun getRootPath(): String = StorageDirs.getAppExternalDir().absolutePath + File.separator

    fun createDir(name: String): Boolean {
        val dir = File(getRootPath(), name)
        return dir.isDirectory || dir.mkdirs()
    }

    companion object {
        private val instance = FileHelper()

        @JvmStatic
        fun getInstance(): FileHelper = instance
    }
}
