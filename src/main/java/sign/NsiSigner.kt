/*
 * Produces a signature string from a map of string pairs. sign sorts the entries by key and feeds
 * each pair, in that order, into a buffer built up by Nsi0.addBuffer. It then passes the
 * configured version, the UTF-8 bytes of the key, the buffer and the verifySign flag to
 * Nsi0.getToken, and returns the result. Input and output are logged only in debug mode.
 */
package sign

import com.daltavia.rs.nsi.Nsi0
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import sdk.core.SdkConstants
import sdk.core.SdkManager

/**
 * NSI签名
 *
 */
class NsiSigner(private val version: Int, private val key: String, private val verifySign: Boolean) :
    Signer {
    val TAG = NsiSigner::class.java.simpleName

    @Throws(IOException::class)
    override fun sign(values: Map<String, String>): String? {
        if (SdkManager.config.debug) {
            SdkConstants.logger.debug(TAG, "sign :: input : values = ${
                values.entries.map {
                    "${it.key}=${it.value}"
                }.joinToString(
                    ","
                )
            }")
        }
        // Stays null when values is empty, and getToken then receives null.
        var buffer: ByteBuffer? = null
        // 按键名升序排列，null 排在最前
        val comparator = { s1: String?, s2: String? ->
            if (s1 != null && s2 != null) {
                s1.compareTo(s2)
            } else if (s1 == null && s2 == null) {
                0
            } else if (s1 == null) -1 else 1
        }
        // For example, {b=2, a=1} is fed as a=1 then b=2, so the signature does not depend on the
        // map's iteration order.
        values.toSortedMap(comparator).entries.forEach {
            val key = it.key
            val value = it.value

            SdkConstants.logger.debug(TAG, "sign :: addBuffer : $key = $value")

            buffer = Nsi0.addBuffer(buffer, key, value)
        }

        val sig = Nsi0.getToken(version, key.toByteArray(Charset.forName("utf-8")), buffer, verifySign)
        if (SdkManager.config.debug) {
            SdkConstants.logger.debug(TAG, "sign :: output : sig = $sig")
        }
        return sig
    }
}
