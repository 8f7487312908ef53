/*
 * Receives network events; only onReport is abstract, so a lambda suffices, while the request,
 * response and failure hooks default to doing nothing.
 */
package network.report

import java.net.InetAddress
import okhttp3.HttpUrl
import org.json.JSONObject

fun interface NetworkListener {
    fun onReport(hostname: String, ip: List<InetAddress>, index: Int, type: String)

    fun onRequest(uid: String, url: HttpUrl) {}

    fun onResponse(uid: String, url: HttpUrl, httpCode: Int, httpMessage: String, code: Int, error: String, data: JSONObject?) {}

    fun onFailure(uid: String, url: HttpUrl, t: Throwable) {}
}
