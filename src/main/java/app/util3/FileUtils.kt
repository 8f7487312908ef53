/*
 * Resolves a path against the app's internal files directory. It returns the resolved path only
 * when a file exists there and is not empty; otherwise it returns an empty string, as it also does
 * for a null context or empty path.
 */
package app.util3

import android.content.Context
import android.text.TextUtils
import java.io.File
import app.logging.Logger2

object FileUtils {

    private val TAG = FileUtils::class.java.simpleName

    fun getExistingFilePath(context: Context?, path: String): String {
        var result = ""

        Logger2.error(TAG, "isFileExists :: filePath = $path")
        var filePath = path
        if (context != null && !TextUtils.isEmpty(filePath)) {
            val rootPath = context.filesDir.absolutePath
            // A path that already contains the files-dir path anywhere is used as is; e.g.
            // "a/b.txt" becomes "<filesDir>/a/b.txt".
            if (!filePath.contains(rootPath)) {
                filePath = rootPath + File.separator + filePath
            }

            val file = File(filePath)
            // A file of zero length is treated the same as a missing one.
            if (file.exists() && file.length() > 0) {
                result = filePath
            }
        }

        return result
    }
}
