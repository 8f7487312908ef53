package com.daltavia.base.service

import android.content.Context
import android.content.Intent
import com.daltavia.utils.LogUtils

object ServiceLauncher {

    private val TAG = ServiceLauncher::class.java.simpleName

    /** Starts the IM service for the signed-in member; a failed start (background limits) is logged. */
    @JvmStatic
    fun start(context: Context, userId: String) {
        LogUtils.i(TAG, "start :: userId = $userId")
        try {
            context.startService(Intent(context, DaltaviaService::class.java))
        } catch (e: Exception) {
            LogUtils.e(TAG, "start :: failed, ${e.message}")
        }
    }
}
