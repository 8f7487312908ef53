package codec

import java.net.URLEncoder

/**
 * Makes a text safe to send as a request header or query value.
 */
object StringCodec {

    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
