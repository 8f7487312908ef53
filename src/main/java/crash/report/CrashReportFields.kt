/*
 * Builds crash-report data by parsing a tombstone file into a field map and filling any empty
 * field from the device and process, and by appending titled text blocks to a report. A value
 * already present in the parsed report is always kept.
 */
package crash.report

import android.os.Build
import crash.CrashReporter
import monitor.ActivityStackUtils
import monitor.KotlinLambda
import monitor.ObjectUtils
import monitor.TombstoneParser
import java.io.IOException

object CrashReportFields {
    @JvmStatic
    fun hasSection(report: String?, title: String, value: String?): Boolean {
        // Returns false without writing when report or title is empty or value is null; otherwise
        // it returns appendText's result for a block framed by blank lines as "title:" then value.
        return !KotlinLambda.isEmpty(report)
                && !KotlinLambda.isEmpty(title)
                && value != null
                && ObjectUtils.instance.appendText(report, "\n\n$title:\n$value\n\n")
    }

    @Throws(IOException::class)
    fun readReport(reportPath: String?, appLabel: String?): Map<String, String> {
        // fillDefaults runs on the parsed map in place, so the same map is returned with the
        // defaults added.
        return TombstoneParser.parse(reportPath, appLabel).apply {
            fillDefaults(this)
        }
    }

    private fun fillDefaults(map: MutableMap<String, String>) {
        // A key is set only when KotlinLambda.isEmpty reports it empty; orEmpty turns a null name
        // into an empty string.
        if (KotlinLambda.isEmpty(map["app_version"])) {
            map["app_version"] = ActivityStackUtils.getProcessName().orEmpty()
        }
        if (KotlinLambda.isEmpty(map["app_id"])) {
            map["app_id"] = CrashReporter.packageName.orEmpty()
        }
        if (KotlinLambda.isEmpty(map["Tombstone maker"])) {
            map["Tombstone maker"] = "MiCrash"
        }
        if (KotlinLambda.isEmpty(map["rooted"])) {
            map["rooted"] = if (ActivityStackUtils.isRooted()) "yes" else "no"
        }
        if (KotlinLambda.isEmpty(map["api_level"])) {
            map["api_level"] = Build.VERSION.SDK_INT.toString()
        }
        if (KotlinLambda.isEmpty(map["os_version"])) {
            map["os_version"] = Build.VERSION.RELEASE
        }
        if (KotlinLambda.isEmpty(map["build_fingerprint"])) {
            map["build_fingerprint"] = Build.FINGERPRINT
        }
        if (KotlinLambda.isEmpty(map["manufacturer"])) {
            map["manufacturer"] = Build.MANUFACTURER
        }
        if (KotlinLambda.isEmpty(map["brand"])) {
            map["brand"] = Build.BRAND
        }
        if (KotlinLambda.isEmpty(map["model"])) {
            map["model"] = ActivityStackUtils.getModel()
        }
        if (KotlinLambda.isEmpty(map["abi_list"])) {
            map["abi_list"] = ActivityStackUtils.getAbiList()
        }
    }
}
