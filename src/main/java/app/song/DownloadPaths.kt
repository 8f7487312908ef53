/*
 * Builds download folder paths under the app's external files directory once, when the companion
 * is first initialized, and exposes only the base download path. CommonModule.getContext() is read
 * at that moment, so a context must already be available before the first getDownloadDir call.
 */
package app.song

import android.os.Environment
import android.util.SparseArray
import app.util.CommonModule
import java.io.File
import com.daltavia.common.utils.FileUtils

/**
 * 描述: 保存文件文件路径配置
 */
class DownloadPaths {
  companion object {
    private const val linkEmptyCode = 1
    private const val downloadFailCode = 2
    private val ktvDir: String = FileUtils.join(CommonModule.getContext()?.getExternalFilesDir(null)?.absolutePath, "download/ktv/")
    private val voiceMusicDir = "$ktvDir${"voice_music"}${File.separator}"
    private val downloadDir = FileUtils.join(CommonModule.getContext()?.getExternalFilesDir(null)?.absolutePath, "download/shot/")
    /**
     * When the Pictures directory is unavailable, the prefix is empty, so the path starts at the
     * separator.
     */
    private val messageDir = "${CommonModule.getContext()?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
        ?: ""}${File.separator}download${File.separator}message${File.separator}"
    //自定义气泡路径
    private val bubbleDir = "$messageDir${"bubble"}${File.separator}"
    private const val downloadDirOld = "download"
    private val downloadDirNew = FileUtils.join(CommonModule.getContext()?.getExternalFilesDir(null)?.absolutePath, "$downloadDirOld/")

    /**
     * Maps error code 1 to "download link is empty" and code 2 to "download failed".
     */
    private val downloadErrorMessage = object : SparseArray<String>() {
      init {
        put(linkEmptyCode, "下载链接为空")
        put(downloadFailCode, "下载失败")
      }
    }
    fun getDownloadDir() = downloadDirNew
  }
}
