package elderen

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun String.runCommand(): String {
    return try {
        val process = Runtime.getRuntime().exec(this)
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        // Waits for the process to exit, then reads and trims all stdout. An IOException yields an
        // empty string.
        process.waitFor()
        reader.readText().trim()
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}
