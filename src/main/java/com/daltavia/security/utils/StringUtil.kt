/*
 * Adds a String extension that runs the receiver as a command and returns its trimmed standard
 * output, or "" if starting the process or reading its output throws IOException.
 */
package com.daltavia.security.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread

fun String.runShellCommand(): String {
    return try {
        val process = Runtime.getRuntime().exec(this)
        try {
            // Drains stderr on a daemon thread, so a full error pipe cannot stall the process
            // while stdout is being read.
            thread(isDaemon = true) { runCatching { process.errorStream.use { it.readBytes() } } }
            val result = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
            process.waitFor()
            result.trim()
        } finally {
            process.destroy()
        }
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}
