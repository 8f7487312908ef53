/*
 * Finds files under the app's files folder, joins path parts, makes and deletes folders and files,
 * writes and reads file data, reports a file's size and text encoding, maps a Uri to a file path
 * and writes images as JPEG. The one-line aliases each forward to a single worker, so a change to
 * getFilePath, join, createDirectory, deleteFile or getPathFromUri changes every alias of it.
 * compressImage and copyImage get their target through createFile, which makes the parent folders
 * first. The object holds no state, so calls need no order.
 */
package com.daltavia.common.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.util.Locale

/**
 * 文件工具：本地资源路径查找、目录与文件的建立和删除、图片压缩
 */
object FileUtils {

    /**
     * The absolute path of [name] under [basePath] when that file exists, else null.
     */
    @JvmStatic
    fun getFilePath(basePath: String?, name: String?): String? {
        // Null or empty input on either side gives null before any disk access; isFile below is
        // false for a folder or a missing path, so those give null too.
        if (basePath.isNullOrEmpty() || name.isNullOrEmpty()) return null
        val file = File(basePath, name)
        return if (file.isFile) file.absolutePath else null
    }

    /**
     * Downloaded resources (svga_res/…, gift effects, sounds) live under the app's files folder;
     * the path is given only once the file is there.
     */
    @JvmStatic
    fun getFilePath(context: Context?, name: String?): String? =
        getFilePath(context?.filesDir?.absolutePath, name)

    /**
     * Each alias resolves name under context.filesDir through getFilePath and gives null when no
     * file is there or context is null.
     */
    @JvmStatic fun getLocalFilePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getExistFilePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getSvgaFilePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getResourcePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getAssetFilePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getAssetPath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun findSvgaResource(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun getCachedFilePath(context: Context?, name: String?) = getFilePath(context, name)
    @JvmStatic fun resolveLocalPath(context: Context?, name: String?) = getFilePath(context, name)

    /**
     * True only while external storage is mounted read-write; a read-only mount counts as not
     * available.
     */
    @JvmStatic
    fun isStorageAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * The parts joined by the path separator, empty or null parts left out; the last part keeps
     * its trailing separator.
     */
    @JvmStatic
    fun join(vararg parts: String?): String {
        val path = StringBuilder()
        for (part in parts) {
            if (part.isNullOrEmpty()) continue
            // A separator goes in only between parts, and not when the text so far already ends
            // with one, so a joint never doubles it.
            if (path.isNotEmpty() && !path.endsWith(File.separator)) path.append(File.separator)
            // The first part keeps its leading slash so an absolute path stays absolute; later
            // parts lose theirs. Example: join("/data/", "/files", "a.png") gives
            // "/data/files/a.png".
            path.append(if (path.isEmpty()) part else part.trimStart('/'))
        }
        return path.toString()
    }

    @JvmStatic fun joinPath(vararg parts: String?) = join(*parts)

    /**
     * A path whose last segment has an extension names a file, and its folder is made; any other
     * path is made as a folder.
     */
    @JvmStatic
    fun createDirectory(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // A trailing separator forces folder treatment: "a/b.c/" makes b.c as a folder, while
        // "a/b.c" makes only a. Any dot counts, so a name such as ".cache" without the trailing
        // separator makes only its parent.
        val dir = if (!path.endsWith(File.separator) && file.name.contains('.')) file.parentFile else file
        // An existing folder counts as success; a bare name such as "x.png" has no parentFile and
        // gives false.
        return dir != null && (dir.isDirectory || dir.mkdirs())
    }

    @JvmStatic fun ensureDir(path: String?) = createDirectory(path)
    @JvmStatic fun ensureDirectory(path: String?) = createDirectory(path)
    @JvmStatic fun prepareDir(path: String?) = createDirectory(path)

    @JvmStatic
    fun createFile(path: String?): File? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        // Parents come first so createNewFile can succeed; an existing file is returned as it is
        // with its contents, and an IOException from createNewFile reaches the caller.
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
        return file
    }

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // A missing path gives false; deleteRecursively removes children before their folder, and
        // if it fails part way some of them may already be gone while it returns false.
        return file.exists() && file.deleteRecursively()
    }

    @JvmStatic fun deleteFileAt(path: String?) = deleteFile(path)
    @JvmStatic fun deleteFileByPath(path: String?) = deleteFile(path)
    @JvmStatic fun deleteDir(path: String?) = deleteFile(path)

    @JvmStatic
    fun writeBytes(file: File, bytes: ByteArray) {
        // FileOutputStream opens the file truncated, so an existing file is replaced rather than
        // appended to.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { it.write(bytes) }
    }

    @JvmStatic
    fun readSerializable(file: File?): Any? {
        if (file == null || !file.isFile) return null
        return try {
            FileInputStream(file).use { ObjectInputStream(it).readObject() }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getFileName(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        // The query is cut off before taking the last segment: "a/b/c.svga?v=2" gives "c.svga",
        // and a value ending in "/" gives "".
        return url.substringBefore('?').substringAfterLast('/')
    }

    @JvmStatic
    fun formatSize(path: String?): String {
        // A missing file has length 0, so it shows as "0B" just like an empty path.
        val size = if (path.isNullOrEmpty()) 0L else File(path).length()
        // Steps are 1024-based: 1536 bytes gives "1.50KB", 1048576 gives "1.00MB"; Locale.US keeps
        // a dot as the decimal mark.
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
            else -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    /** UTF-8 unless the file opens with a byte-order mark of UTF-16; GBK for text that is not UTF-8. */
    @JvmStatic
    fun getFileCharset(path: String?): String {
        if (path.isNullOrEmpty() || !File(path).isFile) return "UTF-8"
        val bytes = File(path).readBytes()
        if (bytes.size >= 2) {
            val b0 = bytes[0].toInt() and 0xff
            val b1 = bytes[1].toInt() and 0xff
            // Only a UTF-16 byte-order mark is checked here: FF FE gives UTF-16LE, FE FF gives
            // UTF-16BE.
            if (b0 == 0xff && b1 == 0xfe) return "UTF-16LE"
            if (b0 == 0xfe && b1 == 0xff) return "UTF-16BE"
        }
        // newDecoder throws on malformed input instead of replacing it, so any invalid UTF-8
        // sequence lands in the catch and gives GBK; empty files and plain ASCII decode and give
        // UTF-8.
        val decoder = Charsets.UTF_8.newDecoder()
        return try {
            decoder.decode(java.nio.ByteBuffer.wrap(bytes))
            "UTF-8"
        } catch (e: java.nio.charset.CharacterCodingException) {
            "GBK"
        }
    }

    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        // A Uri with no scheme or the file scheme already holds the path; others go to the content
        // resolver.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // A null cursor, no row or no DATA column each end in the null below.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) return it.getString(index)
            }
        }
        return null
    }

    @JvmStatic fun getRealPathFromUri(context: Context?, uri: Uri?) = getPathFromUri(context, uri)

    /**
     * Writes [bitmap] (or the image at [imagePath] when no bitmap is given) as a JPEG of [quality]
     * to [savePath].
     */
    @JvmStatic
    fun compressImage(bitmap: Bitmap?, imagePath: String?, savePath: String, quality: Int): File {
        // A given bitmap wins over imagePath; when none is given and decodeFile returns null, the
        // call throws instead of writing an empty file.
        val source = bitmap ?: BitmapFactory.decodeFile(imagePath)
            ?: throw IllegalArgumentException("no image at $imagePath")
        val file = createFile(savePath)!!
        // Bitmap.compress takes quality 0..100; the source bitmap is not recycled here, so a
        // passed-in bitmap stays usable.
        FileOutputStream(file).use { source.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }

    @JvmStatic
    fun compressFile(imagePath: String?, savePath: String): File = compressImage(null, imagePath, savePath, 80)

    @JvmStatic
    fun copyImage(path: String?, savePath: String): File {
        val target = createFile(savePath)!!
        // overwrite = true lets the copy replace the empty file createFile may have just made.
        File(path ?: "").copyTo(target, overwrite = true)
        return target
    }
}
