/*
 * Appends timestamped lines to a log file when both enableLog and enableWrite are set; the setters
 * change the switch and the target path. Each message creates the directory if it is absent, opens
 * the file in append mode, writes one line and closes it.
 */
package com.daltavia.apm.apmremote.utils

import android.annotation.SuppressLint
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date

object UploadLogUtils {

    private const val TAG = "UploadLogUtils"

    @SuppressLint("SimpleDateFormat")
    private var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") //设置时间格式
    private var enableLog = true //是否可以打印日志
    private var logDirName = "" //日志文件所在的目录名
    private var logFileName = "aliyun_log_record.log" //日志文件所在的文件名
    private var enableWrite = false //是否可以写日志文件

    fun log(msg: String) {
        if (!enableLog) {
            return
        }
        if (enableWrite) {
            // Lines look like "[yyyy-MM-dd HH:mm:ss] : msg" and use the shared formatter.
            writeToLogFile(logDirName, logFileName, "[" + sdf.format(Date()) + "] : " + msg)
        }
    }

    private fun writeToLogFile(fileDirName: String, fileName: String, msg: String) {
        val fileDir = File(fileDirName)
        // mkdirs also creates missing parent directories; its result is not checked, so a path
        // that cannot be created shows up as FileNotFoundException below.
        if (!fileDir.exists()) fileDir.mkdirs()
        var out: BufferedWriter? = null
        try {
            out = BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(
                        fileDirName + File.separator + fileName, true
                    )
                )
            )
            out.write(msg + "\n")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing flushes the buffered writer; errors at any step are printed and never
                // thrown to the caller.
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun setEnableLog(enableLog: Boolean) {
        this.enableLog = enableLog
    }

    fun setLogDir(logDir: String) {
        logDirName = logDir
    }

    fun setLogFile(logFile: String) {
        logFileName = logFile
    }
}
