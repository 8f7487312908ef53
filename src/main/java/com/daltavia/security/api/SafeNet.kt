/*
 * Static facade that forwards buffers to NetHelper. processBuffer appends the trace and request
 * ids, and extractString reads a token.
 */
package com.daltavia.security.api

import com.daltavia.security.defence.NetHelper
import java.nio.ByteBuffer

object SafeNet {

    @JvmStatic
    fun processBuffer(buffer: ByteBuffer?, traceId: String?, requestId: String?): ByteBuffer? {
        return NetHelper.appendToBuffer(buffer, traceId, requestId)
    }

    @JvmStatic
    fun extractString(msg: ByteBuffer?): String? {
        return NetHelper.getToken(msg)
    }

}
