package com.daltavia.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import androidx.core.content.FileProvider
import java.io.File

object ApkInstallUtils {

    /**
     * Opens the system installer for the apk; an empty authority means the app's
     * "<package>.fileprovider".
     */
    @JvmStatic
    fun installApk(context: Context, authority: String?, apkFile: File?) {
        if (apkFile == null || !apkFile.exists()) return
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val name = if (authority.isNullOrEmpty()) "${context.packageName}.fileprovider" else authority
            FileProvider.getUriForFile(context, name, apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    @JvmStatic
    fun resolveThemeAttr(context: Context, attr: Int): TypedValue =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }
}
