/*
 * Resolves where an update APK is stored and deletes old downloads. getApkFile prefers an "apks"
 * folder in the app's external files directory, creates it when needed and names the file after
 * the URL. ApkStorage's location is used only when that folder cannot be resolved and
 * write-storage permission is granted. clearApkFiles2 deletes only the "apks" folder, so fallback
 * files stay. UPDATE_REQUEST_CODE is the shared id for the download notification.
 */
package app.update

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import apk.storage.ApkStorage
import app.InviteDialogGuard
import app.logging.Logger2
import java.io.File

object ApkFileManager {
    private val TAG = ApkFileManager::class.java.simpleName
    private const val APK_DIR_NAME = "apks"
    private const val APK_FILE_NAME = "update.apk"
    /**
     * Used as the notification id, so sending and cancelling address the same notification.
     */
    const val UPDATE_REQUEST_CODE = 65285

    /**
     *  清除apk文件夹
     */
    fun clearApkFiles2() {
    	Logger2.infoPersist(TAG, "clearApkFiles()", true)
        try {
            // 确定下载目录
            val apkDir = getApkDir()
            // A missing folder is skipped; any exception is logged and swallowed, not thrown.
            if (apkDir != null && apkDir.exists()) {
                // 清除apk文件夹
                val result = apkDir.deleteRecursively()
                Logger2.verbose(TAG, "clearApkFiles :: deleting directory : result = $result")
            } else {
                Logger2.verbose(TAG, "clearApkFiles :: download history not found, skipped delete")
            }
        } catch (e: Exception) {
            Logger2.errorPersist(TAG, "clearApkFiles :: exp = " + e.message, true)
            e.printStackTrace()
        }
    }

    /**
     * 获取存放apk文件的目录
     */
    private fun getApkDir(): File? {
        // Stays null only if building the path throws.
        var dir: File? = null
        try {
        	dir = File(InviteDialogGuard.appContext.getExternalFilesDir(null), APK_DIR_NAME)
            Logger2.debug(TAG, "getApkDir :: using getExternalFilesDir save apk :: " + dir.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.errorPersist(TAG, "getApkDir :: getExternalFilesDir for apk failed, exp = " + e.message, true)
            e.printStackTrace()
        }
        return dir
    }

    /**
     * 获取APK文件
     *
     * @param apkUrl apk下载地址
     */
    fun getApkFile(apkUrl: String?): File? {
        val dir = getApkDir()
        // 创建目录
        try {
            // A plain file at the folder path is deleted so a directory can be made there; mkdir
            // creates only the last level.
            if (dir != null && dir.exists() && !dir.isDirectory) {
                dir.delete()
            }
            if (dir != null && !dir.exists()) {
                dir.mkdir()
            }
        } catch (e: Exception) {
            Logger2.warn(TAG, "getApkFile :: unable to create download directory, exp = " + e.message)
            e.printStackTrace()
        }
        // 存放目录
        return when {
			dir != null -> {
				// A null or blank URL gets the fixed name update.apk, so such downloads overwrite
				// one another.
				val fileName = if (apkUrl == null || apkUrl.isBlank()) {
					APK_FILE_NAME
				} else {
					ApkStorage.buildFileName(apkUrl)
				}
				val file = File(dir, fileName)
				Logger2.infoPersist(TAG, "getApkDir :: using getExternalFilesDir save apk : path = " + file.absolutePath, true)
				file
			}
			// Reached only when dir is null.
			apkUrl != null && ContextCompat.checkSelfPermission(InviteDialogGuard.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
				val file = ApkStorage.getApkFile(InviteDialogGuard.appContext, "", apkUrl)
				Logger2.infoPersist(TAG, "getApkDir :: using sdcard save apk : path = " + file.absolutePath, true)
				file
			}
			else -> {
				null
			}
		}
    }

    fun getUpdateRequestCode(): Int = UPDATE_REQUEST_CODE
}
