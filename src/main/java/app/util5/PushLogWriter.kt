/*
 * Stamps a push payload with the current time and writes it as JSON text into push_log.txt under a
 * push_log folder of the external storage root.
 */
package app.util5

import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.FileUtils
import java.io.File
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

object PushLogWriter {
    fun writePushLog(jsonObject: JSONObject) {
        val time = DateUtil.format2(Date(), "yyyy-MM-dd_HH-mm-ss_SSS")

        try {
            // put replaces any existing "time" key; a JSONException is only printed, and the
            // payload is written anyway.
            jsonObject.put("time", time)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val logDirPath = StoragePaths.getInstance().getExternalRootDir() + "push_log" + File.separator
        val logDir = File(logDirPath)

        if (!logDir.exists()) {
            logDir.mkdirs()
        }

        val logFilePath = logDirPath + "push_log.txt"
        val logFile = File(logFilePath)
        val jsonStr = jsonObject.toString()
        FileUtils.writeBytes(logFile, jsonStr.toByteArray())
    }
}
