/*
 * Builds a comma-separated feature string on a background thread, passes it through
 * SafeCipher.decryptAes and hands the result to a callback; commas are stripped from each value so
 * it stays one field.
 */
package com.daltavia.security.defence

import android.content.Context
import androidx.annotation.WorkerThread
import com.daltavia.security.api.ApkTool
import com.daltavia.security.api.SafeCipher
import com.daltavia.security.utils.Shu
import com.daltavia.security.utils.ThreadUtil
import com.daltavia.security.utils.log
import java.io.File

object PlDectTool {

    private const val TAG = "PlDectTool"

    @WorkerThread
    private fun encrypt(clean: String?): String {
        // Null input is passed on as an empty string.
        return SafeCipher.decryptAes(clean ?: "")
    }

    private fun buildFeatures(context: Context?): String {

        // Fields are the native bridge property, the library file check, the framework APK
        // organization and the files path; a blank property and absent file give a string
        // beginning "-1,false,".
        return StringBuilder()
                .apply { // native bridge
                    append(Shu.exec("getprop ro.dalvik.vm.native.bridge").orDefault("-1").replace(",", ""))
                    append(",")
                    append(try {
                        File("/system/lib/libnb.so").exists()
                    } catch (tr: Exception) {
                        false
                    })
                    append(",")
                    // app_org
                    append((ApkTool.getAppInfo2("/system/framework/framework-res.apk")?.organization).orDefault("unknown").replace(",", ""))
                    append(",")

                }
                .apply {
                    append(ApkTool.getFilesDirPath(context).orDefault("null").replace(",", ""))
                }
                .toString()
    }

    @JvmStatic
    fun getPlFeats(context: Context?, cb: ((String?) -> Unit)?) {
        // Only a null context with a callback returns early with null; a null context without a
        // callback still builds features, and getFilesDirPath receives null.
        if (null == context && null != cb) {
            cb(null)
            return
        }

        ThreadUtil.runInBackground {

            val pl_feats = buildFeatures(context)
            log(TAG, "getPlFeats :: features = $pl_feats")

            val pl_feats_enc = encrypt(pl_feats)
            log(TAG, "getPlFeats :: encrypt = $pl_feats_enc")

            cb?.invoke(pl_feats_enc)
        }
    }


    // -------------------- extensions --------------------

    fun String?.orDefault(def: String): String {
        return if (null == this || this.isBlank()) def else this
    }
}
