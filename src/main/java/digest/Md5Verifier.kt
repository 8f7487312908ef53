package digest

import com.daltavia.common.utils.Md5Utils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * md5 of texts and files, and the check of a downloaded file against its expected md5.
 */
object Md5Verifier {

    /** 32 位小写 md5 of a text. */
    fun md5(text: String?): String = Md5Utils.md5(text)

    /** 32 位小写 md5 of a file's bytes; null when it is not a readable file. */
    fun md5Of(file: File): String? {
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read > 0) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
        } catch (e: Exception) {
            null
        }
    }

    /** True only when the file exists and its md5 equals the expected one, case aside. */
    fun verify(filePath: String?, expectedMd5: String?): Boolean {
        if (filePath.isNullOrEmpty() || expectedMd5.isNullOrEmpty()) return false
        return md5Of(File(filePath))?.equals(expectedMd5, ignoreCase = true) == true
    }

    fun describe(filePath: String?): String {
        val file = File(filePath ?: "")
        return "path = $filePath, exists = ${file.exists()}, length = ${if (file.isFile) file.length() else 0}"
    }
}
