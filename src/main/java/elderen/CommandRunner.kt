package elderen

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

fun String.runCommand(): String {
    return try {
        val process = Runtime.getRuntime().exec(this)
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        // Reads and trims all stdout, then waits for the process to exit. An IOException yields an
        // empty string.
        val output = reader.use { it.readText() }
        process.waitFor()
        process.outputStream.close()
        process.errorStream.close()
        output.trim()
    } catch (e: IOException) {
        e.printStackTrace()
        ""
    }
}
