package com.app.business.common.media.scan

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * Adds a saved file to the system media library so that galleries show it.
 */
object MediaScanner {

    fun scanFile(context: Context?, file: File?) {
        if (context == null || file == null || !file.exists()) return
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath), null, null)
    }
}
