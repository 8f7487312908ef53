/*
 * Static aliases callable from Java: d and debug go to the debug level, i, log and info to info, e
 * and error to error, each passing tag and message unchanged.
 */
package com.daltavia.utils

import app.logging.Logger2

/**
 * 日志输出，转交 Logger2
 */
object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: String?) = Logger2.debug(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = Logger2.debug(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) = Logger2.info(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = Logger2.info(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) = Logger2.info(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) = Logger2.error(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String?) = Logger2.error(tag, msg)
}
