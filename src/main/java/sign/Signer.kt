/*
 * Declares one signing operation that turns string pairs into a nullable signature and may throw
 * IOException.
 */
package sign

import java.io.IOException

/**
 * 签名
 *
 */
interface Signer {
    @Throws(IOException::class)
    fun sign(values: Map<String, String>): String?
}
