package com.daltavia.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * The alert of an invite screen that opens for an incoming call or private room invite: the device vibrates, unless
 * the screen was opened from a system notification, which has alerted already.
 */
object CallStartHelper {

    private const val VIBRATE_MILLIS = 800L

    @JvmStatic
    fun start(activity: Activity, isVideoCall: Boolean, fromSystem: Boolean) {
        if (fromSystem) {
            return
        }
        LogUtils.i("CallStartHelper", "start :: isVideoCall = $isVideoCall")
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATE_MILLIS)
        }
    }
}
