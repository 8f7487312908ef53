/*
 * Collects diagnostic data on a background task, zips it and uploads it as a multipart part,
 * reporting each stage to a listener and to an APM tracker. uploadLog runs the stages in order:
 * collectLogPaths lists database and SDK log locations, zipLogFiles2 saves permission and device
 * details to preferences and zips the preferences XML, a screenshot and those paths into
 * upload.zip, and uploadToServer sends the archive. Zip and upload outcomes are both reported
 * through track4. After either server callback, the archive and screenshot are deleted.
 */
package app.util5

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Log
import androidx.core.content.ContextCompat
import api.ApiManager
import app.InviteDialogGuard
import app.account.AccountCache
import app.apm.ApmSdk
import app.common2.AppHelper
import app.common2.StorageUtils
import app.im.ImServiceManager
import app.im.nim.ConnectStatusListener
import app.logfile.LogFiles
import app.message.db.AppDatabaseHolder
import app.rtc.RtcProvider
import app.util.CommonModule
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.log.db.LogDb
import com.daltavia.common.utils.ZipUtil
import com.daltavia.core.rtc.RtcService
import app.logging.Logger2
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.util5.ThreadUtils
import java.io.File
import java.util.concurrent.CountDownLatch

object LogUploader {

  private val TAG = javaClass.simpleName

  /**
   * Each permission's grant state is saved to preferences before zipping.
   */
  private val REQUIRED_PERMISSIONS = arrayOf(
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.CAMERA,
      Manifest.permission.READ_PHONE_STATE
  )

  interface UploadListener {
    // Called once per upload attempt. A missing archive gives false with a reason, a network
    // failure gives the exception message, and a server response gives response.isSuccessful()
    // with a null message.
    fun onResult(success: Boolean, msg: String?)
  }

  @JvmStatic
  fun uploadLog(context: Context, listener: UploadListener?) {
    Logger2.info(TAG, "doUploadLog()")
    // Memory logging, zipping, the screenshot wait and the upload all run in a background task, so
    // uploadLog returns at once.
    ThreadUtils.runInBackgroundTask {
      // Failures in memory logging are swallowed so they cannot stop the upload.
      try {
        AppHelper.logSystemMemory(context)
        AppHelper.logMemory(context)
      } catch (e: Exception) {
      }
      val logPaths = collectLogPaths()
      // A failed zip yields (null, 0), which uploadToServer treats as a skipped upload.
      val pair = zipLogFiles2(context, logPaths)
      val file = pair.first
      val size = pair.second
      uploadToServer(file, size, listener)
    }
  }

  /**
   * Sends one event per call under a fixed key. logSize is whatever the caller passes, which is
   * the archive size in KB. Total and available storage are added on every event.
   */
  private fun track4(action: String, result: Boolean, logSize: Long = 0, reason: String? = null, stack: Throwable? = null) {
    ApmSdk.getCache().track("/base/log/upload") {
      put("action", action)
      put("result", result.toString())
      put("log_size", logSize.toString())
      reason?.let { put("reason", it) }
      stack?.let { put("stack_trace", Log.getStackTraceString(it)) }
      put("android_all_storage_size", StorageUtils.getTotalStorageKb().toString())
      put("android_available_storage_size", StorageUtils.getAvailableStorageKb().toString())
    }
  }

  /**
   * Every entry is added with second = false. That flag decides what zipLogFiles2 keeps when
   * storage permission is missing, so every path collected here is zipped in both cases.
   */
  private fun collectLogPaths(): MutableList<Pair<String?, Boolean>> {
    val paths = mutableListOf<Pair<String?, Boolean>>()
    listOf(
        LogDb.DB_NAME,
        AppDatabaseHolder.manager.dbName
    ).forEach { dbName ->
      CommonModule.getContext().getDatabasePath(dbName)?.path?.let { path ->
        paths.add(Pair(path, false))
        Logger2.verbose(TAG, "collect :: add database $path")
      }
    }
    // The RTC log directory is added only when both the service and its directory are non-null.
    RtcService.getInstance(CommonModule.getContext(), RtcProvider.AGORA.value)?.getLogDir()?.absolutePath?.let {
      paths.add(Pair(it, false))
      "collect :: add agora : path = $it"
    }
    ImServiceManager.getService(ConnectStatusListener::class.java)?.getLogDir()?.let {
      paths.add(Pair(it.absolutePath, false))
      "collect :: add nim : path = $it"
    }
    // The faceunity log path is added unconditionally, whether or not the file exists.
    LogFiles.getLogFile(CommonModule.getContext(), "faceunity").absolutePath.let {
      paths.add(Pair(it, false))
      Logger2.verbose(TAG, "collect :: add faceunity : path = $it")
    }
    return paths
  }

  private fun getScreenshotFile(context: Context): File {
    // The fixed name means each capture overwrites the last one, and the upload callbacks can
    // delete it by the same path.
    return File(context.getExternalFilesDir("screenshot"), "screen_shot.daltavia")
  }

  private fun captureScreenshot(context: Context): File? {
    try {
      // The visibility flag is stored even when no activity is available and no screenshot is
      // taken.
      PrefUtils.commitBoolean(context, "APP_VISIBLE", InviteDialogGuard.isAppVisible(InviteDialogGuard.getAppContext()))
      val activity = InviteDialogGuard.getTopActivity() ?: return null
      var captured: Bitmap? = null
      // The background thread waits here until the UI-thread capture ends. countDown sits in
      // finally, so a capture that throws still releases the wait.
      val latch = CountDownLatch(1)
      activity.runOnUiThread {
        try {
          val view = activity.window.decorView.rootView
          view.isDrawingCacheEnabled = true
          // Scaled to 480 px wide with the aspect ratio kept. For example, a 1080x2400 root view
          // becomes 480x1066.
          captured = Bitmap.createScaledBitmap(view.drawingCache, 480, (480 * (view.measuredHeight.toFloat() / view.measuredWidth.toFloat())).toInt(), true)
          view.isDrawingCacheEnabled = false
        } catch (e: Exception) {
          e.printStackTrace()
        } finally {
          latch.countDown()
        }
      }
      latch.await()
      // Null here means the capture on the UI thread threw.
      val bitmap = captured ?: return null
      val file = getScreenshotFile(context)
      file.outputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        out.flush()
        out.close()
        bitmap.recycle()
      }
      System.gc()
      return file
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  private fun uploadToServer(file: File?, size: Long, listener: UploadListener?) {
    // size is in whole KB, so an archive under 1024 bytes also lands here. For example, 800 bytes
    // gives 800/1024 = 0, and the upload is skipped.
    if (file == null || size <= 0) {
      Logger2.error(TAG, "uploadToServer :: file is null, skipped upload")
      listener?.onResult(false, "file is null, skipped upload")
      track4("upload", false, 0, "log file is null(size=$size)")
    } else {
      Logger2.debug(TAG, "uploadToServer :: start upload")
      val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
      val body = MultipartBody.Part.createFormData("log", file.getName(), requestFile)
      val api = ApiManager.getInstance()
      val userId = AccountCache.preUserId
      api.uploadCrashLog(userId, body).enqueue(object : retrofit2.Callback<Void?> {

        override fun onFailure(call: retrofit2.Call<Void?>, t: Throwable) {
          Logger2.error(TAG, "uploadToServer :: onFailure : failure, exception = " + t.message)
          t.printStackTrace()
          listener?.onResult(false, t.message)
          // Failures are tracked with the real archive size and the throwable's stack.
          track4("upload", false, size, "exp: ${t.message}", t)
          try {
            file.delete()
            getScreenshotFile(CommonModule.getContext()).delete()
          } catch (e: Exception) {
          }
        }

        override fun onResponse(call: retrofit2.Call<Void?>, response: retrofit2.Response<Void?>) {
          Logger2.debug(TAG, "uploadToServer :: onResponse : success, code = " + response.code())
          // A non-2xx response reaches the listener as false with a null message. It is tracked
          // with its status code and a size of 0.
          listener?.onResult(response.isSuccessful(), null)
          if (response.isSuccessful()) {
            track4("upload", true, size)
          } else {
            track4("upload", false, 0, "code: ${response.code()}")
          }
          // Errors during deletion are ignored, so cleanup never affects the result already
          // reported.
          try {
            file.delete()
            getScreenshotFile(CommonModule.getContext()).delete()
          } catch (e: Exception) {
          }
        }
      })
    }
  }

  /**
   * Returns the archive and its size in KB, or (null, 0) on any failure.
   */
  private fun zipLogFiles2(context: Context, paths: MutableList<Pair<String?, Boolean>>): Pair<File?, Long> {
    Logger2.debug(TAG, "zipLogFiles()")
    try {
      val sources = ArrayList<String?>()
      // 记录日志权限状态
      for (permission in REQUIRED_PERMISSIONS) {
        // Stores the raw checkSelfPermission result as an int under the permission name.
        PrefUtils.commitInt(context, permission, ContextCompat.checkSelfPermission(context, permission))
      }
      // 记录机型信息
      PrefUtils.saveString("android.os.Build.BRAND", DeviceUtil.brand)
      PrefUtils.saveString("android.os.Build.MODEL", DeviceUtil.model)
      PrefUtils.saveString("android.os.Build.MANUFACTURER", DeviceUtil.manufacturer)
      PrefUtils.saveString("android.os.Build.VERSION", DeviceUtil.osVersion)
      PrefUtils.commit()
      // The preferences XML path is built from the package name and added only if the file exists.
      val filePath = "${File.separator}data${File.separator}data${File.separator}${context.packageName}${File.separator}shared_prefs${File.separator}daltavia.xml"
      // 添加yidui.xml
      val file = File(filePath)
      if (file.exists()) {
        sources.add(file.absolutePath)
      }
      // 添加屏幕截图
      captureScreenshot(context)?.let {
        sources.add(it.absolutePath)
        Logger2.verbose(TAG, "zipLogFiles :: screenshot $it")
      }
      // 添加日志
      if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // Without READ_EXTERNAL_STORAGE, entries whose flag is true are dropped. With the
        // permission, every entry is kept.
        val logs = paths.filter { !it.second }.map {
          Logger2.verbose(TAG, "zipLogFiles :: add custom log : ${it.first}")
          it.first
        }
        sources.addAll(logs)
      } else {
        val logs = paths.map {
          Logger2.verbose(TAG, "zipLogFiles :: add custom log : ${it.first}")
          it.first
        }
        sources.addAll(logs)
      }
      // 压缩文件
      val target = File(context.getExternalFilesDir(null), "upload.zip")
      if (target.exists()) {
        val deleted = target.delete()
        Logger2.verbose(TAG, "zipLogFiles :: target file deleted = $deleted")
      }
      val created = target.createNewFile()
      Logger2.verbose(TAG, "zipLogFiles :: target file created = $created")
      // Both a successful zip and an existing target are required before the size is read.
      if (ZipUtil.zipFiles(sources, target.absolutePath) && target.exists()) {
        // Integer KB, logged as MB. For example, 5,242,880 bytes gives 5120 KB, logged as "5.00m".
        val size = target.length() / 1024
        Logger2.debug(TAG, String.format("zipLogFiles :: finished : size = %.2fm", size / 1024.0f))
        track4("zip", true, size)
        return Pair(target, size)
      } else {
        track4("zip", false, 0, "zip file not exist or zip failed")
      }
    } catch (e: Exception) {
      Logger2.error(TAG, "zipLogFiles :: exception = " + e.message)
      e.printStackTrace()
      track4("zip", false, 0, "exp: ${e.message}", e)
    }
    // Reached after a failed zip or any exception. uploadToServer then reports a skipped upload.
    return Pair(null, 0)
  }

}
