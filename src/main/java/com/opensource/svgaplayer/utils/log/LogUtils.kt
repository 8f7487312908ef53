package com.opensource.svgaplayer.utils.log

import android.util.Log

/**
 * The player's log output, under one "SVGAPlayer" prefix so its lines can be told from the app's.
 */
object LogUtils {

    private const val PREFIX = "SVGAPlayer"

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(PREFIX, "$tag: $msg")
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(PREFIX, "$tag: $msg")
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, error: Throwable? = null) {
        Log.e(PREFIX, "$tag: $msg", error)
    }
}
