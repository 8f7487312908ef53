package paths

import java.io.File

/**
 * Joins a directory path and a relative child path with one separator, e.g. "/data/files" and
 * "download/ktv/" give "/data/files/download/ktv/".
 */
fun String?.formatFilePath(child: String): String {
    val root = orEmpty().trimEnd(File.separatorChar)
    return root + File.separator + child.trimStart(File.separatorChar)
}
