/*
 * Joins a base and a child path with one separator; a blank base gives null, and a blank child
 * returns the base unchanged.
 */
package app.file2

import java.io.File

object PathUtils {

    @JvmStatic
    fun joinPath(path: String?, child: String?): String? {
        return when {
            path.isNullOrBlank() -> null
            child.isNullOrBlank() -> path
            else -> path.trimEnd('/') + File.separator + child.trimStart('/')
        }
    }

}
