/*
 * Passes each intercepted call to every listener in list order, so with no listeners, intercepting
 * does nothing.
 */
package app.interceptor

import apicall.ApiCall
import java.util.LinkedList

class CallInterceptorChain : CallInterceptor {

    /**
     * Public and mutable, so callers may add listeners or replace the whole list.
     */
    var listeners = LinkedList<CallListener>()

    override fun intercept(call: ApiCall<*>) {
        if (!listeners.isEmpty()) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().intercept(call)
            }
        }
    }
}
