/*
 * Resolves a path against the app's internal files directory and returns it only if it names a
 * non-empty regular file, otherwise an empty string. It also derives a base name from a zip path.
 */
package app.file3

import android.content.Context
import feature.gift.AppLogHolder
import java.io.File
import text.isNullOrBlankLiteral

object GiftResUtil {
    @JvmStatic
    fun resolveExistingFile(context: Context?, filePath: String): String {
        var targetByFilePath = ""
        AppLogHolder.logger.info("GiftResUtil", "isFileExists :: filePath = $filePath")

        // 路径异常/不存在
        if (context != null && !filePath.isNullOrBlankLiteral()) {

            // 经由 filePath 拼接 targetPath 返回
            val exceptedFilePrefix = context.filesDir.absolutePath
            var tempFilePath = filePath.run {
                // A path that already contains the files directory is kept unchanged; otherwise
                // "gift/a.svga" becomes the files directory plus "/gift/a.svga".
                if (contains(exceptedFilePrefix)) {
                    this
                } else {
                    "$exceptedFilePrefix${File.separator}$this"
                }
            }

            // 文件不存在 / 文件大小为 0B
            val targetFile = File(tempFilePath)
            // Directories, missing files and zero-byte files all fall through, leaving the empty
            // result.
            if (targetFile.isFile && targetFile.exists() && targetFile.length() > 0) {
                targetByFilePath = tempFilePath
            }
        }
        return targetByFilePath
    }

    /**
     * For example "dl/gift_01.zip" gives "gift_01"; a name without ".zip" keeps its extension, and
     * null stays null.
     */
    fun zipBaseName(filePath: String?): String? =
        filePath?.substringAfterLast("/")
            ?.substringBeforeLast(".zip")
}
