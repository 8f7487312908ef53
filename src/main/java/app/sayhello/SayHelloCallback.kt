/*
 * Callback giving a say-hello response and whether the request succeeded.
 */
package app.sayhello

import com.daltavia.feature.moment.common.bean.SayHelloResponse

interface SayHelloCallback {
    fun notifyButtonWithChanged(response: SayHelloResponse?, isSucceeded: Boolean)
}
