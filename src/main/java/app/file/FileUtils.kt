/*
 * Offers file-system helpers: recursive deletion of a path, Java serialization of one object to
 * and from a file path, and wrapping a bitmap as a drawable. Deletion can first move the path to a
 * timestamped temp name in the same parent directory and then clear it. readObject and writeObject
 * each open a file stream and an object stream, close both in finally, and turn errors into a null
 * or false result.
 */
package app.file

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object FileUtils {

    /**
     * When the rename succeeds, the original path is gone at once, even if deleting the contents
     * later leaves entries behind.
     */
    fun delete2(path: String): Boolean {
        return deleteRecursive(path, true)
    }

    /**
     * Returns true only when the path existed and every plain file directly inside it was deleted;
     * results of nested directory calls are not collected, and the top path itself is removed only
     * when the result is true.
     */
    fun deleteRecursive(path: String?, isRenameFirst: Boolean): Boolean {
        var file: File? = File(path)
        var isAllDelete = true

        if (file!!.exists()) {
            // Only the top-level call may rename; recursive calls always pass false.
            if (isRenameFirst) {
                file = renameToTemp(file)
            }

            // listFiles returns null for a plain file, so a file path skips the loop and is
            // deleted directly below.
            val childFiles = file?.listFiles()
            if (childFiles != null) {
                for (i in childFiles.indices) {
                    if (childFiles[i].isDirectory) {
                        deleteRecursive(childFiles[i].path, false)
                    } else {
                        if (!childFiles[i].delete()) {
                            isAllDelete = false
                        }
                    }
                }
            }
        } else {
            isAllDelete = false
        }
        if (isAllDelete && file != null) {
            file.delete()
        }
        return isAllDelete
    }

    fun renameToTemp(file: File?): File? {
        // Example: a file under "/a" at time 1234 ms becomes "/a/1234_tmp".
        val newFile = File(file?.parent + "/" + System.currentTimeMillis() + "_tmp")
        // On a failed rename the original file is returned, so the caller keeps deleting at the
        // old path.
        return if (file != null && file.renameTo(newFile)) newFile else file
    }

    /**
     * Returns null when the file is missing or on any read or cast error; only a missing file is
     * not printed.
     */
    fun readObject(path: String?): Serializable? {
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        var obj: Serializable? = null
        try {
            fis = FileInputStream(path)
            ois = ObjectInputStream(fis)
            obj = ois.readObject() as Serializable
        } catch (e: FileNotFoundException) {
            // ignore
        } catch (e: Exception) {
            e.printStackTrace()
            // 类版本不兼容时删除该文件
            if (e is InvalidClassException) {
                val f = File(path)
                if (f.exists()) {
                    f.delete()
                }
            }
        } finally {
            try {
                // Each close has its own try, so a failure closing the object stream still lets
                // the file stream close.
                ois?.close()
            } catch (e: Exception) {
                // ignore
            }

            try {
                fis?.close()
            } catch (e: Exception) {
                // ignore
            }

        }
        return obj
    }

    /**
     * Returns true only when the write and the first close succeed; FileOutputStream creates or
     * truncates the file before writing.
     */
    fun writeObject(obj: Serializable?, path: String?): Boolean {
        var flag = false
        var fos: FileOutputStream? = null
        var oos: ObjectOutputStream? = null
        try {
            fos = FileOutputStream(path)
            oos = ObjectOutputStream(fos)
            oos.writeObject(obj)
            // Closing here flushes buffered bytes, so flag is set only after the data has gone to
            // the file stream.
            oos.close()
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                oos?.close()
            } catch (e: Exception) {
                // ignore
            }

            try {
                fos?.close()
            } catch (e: Exception) {
                // ignore
            }

        }
        return flag
    }

    @JvmStatic
    fun toDrawable(bm: Bitmap?): Drawable {
        return BitmapDrawable(bm)
    }

}
