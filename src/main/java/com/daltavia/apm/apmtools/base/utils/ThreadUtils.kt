package com.daltavia.apm.apmtools.base.utils

import android.os.Handler
import android.os.HandlerThread

/**
 * execute/executeDelayed run on the worker thread; executeQueue runs tasks one after another on
 * a thread of its own, in the order they were queued.
 */
class ThreadUtils private constructor() {

    private val workHandler: Handler = newHandler("apm-work")

    private val queueHandler: Handler = newHandler("apm-queue")

    private fun newHandler(name: String): Handler {
        val thread = HandlerThread(name)
        thread.start()
        return Handler(thread.looper)
    }

    fun execute(runnable: Runnable) {
        workHandler.post(runnable)
    }

    fun executeDelayed(runnable: Runnable, delayMillis: Long) {
        workHandler.postDelayed(runnable, delayMillis)
    }

    fun executeQueue(runnable: Runnable, delayMillis: Long) {
        queueHandler.postDelayed(runnable, delayMillis)
    }

    companion object {
        private val threadUtils by lazy { ThreadUtils() }

        @JvmStatic
        fun getInstance(): ThreadUtils = threadUtils
    }
}
