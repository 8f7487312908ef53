package network.report

import java.net.InetAddress

/**
 * A fun interface, so a listener can be given as a Kotlin lambda.
 */
fun interface NetworkListener {
    fun onReport(hostname: String, ip: List<InetAddress>, index: Int, type: String)
}
