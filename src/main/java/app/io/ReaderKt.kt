/*
 * Reader extensions: copyTo streams characters into a Writer until read returns -1 and returns the
 * count without closing either side, and readText collects the result of copyTo in a StringWriter.
 */
package app.io

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = 8192): Long {
    var charsCopied: Long = 0
    val buffer: CharArray = CharArray(bufferSize)
    var chars: Int = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun Reader.readText(): String {
    val buffer: StringWriter = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
