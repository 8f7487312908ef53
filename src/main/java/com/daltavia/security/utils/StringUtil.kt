package com.daltavia.security.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Runs this string as a command and returns its trimmed stdout. On IOException it returns an empty
 * string. The call blocks until the process exits.
 */
fun String.runShellCommand(): String {
    return try {
        val process = Runtime.getRuntime().exec(this)
        val result = BufferedReader(InputStreamReader(process.inputStream))
        process.waitFor()
        result.readText().trim()
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}
