/*
 * Runs blocks on one shared pool of five threads; extra tasks queue until a thread is free.
 */
package com.daltavia.security.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtil {

    private val pool: ExecutorService = Executors.newFixedThreadPool(5)

    @JvmStatic
    fun runInBackground(block: () -> Unit) {
        pool.execute { block() }
    }
}
