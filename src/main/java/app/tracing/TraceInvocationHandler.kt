/*
 * Serves as a reflection Proxy handler that logs each call not on the exempt list to the RTC
 * channel and then forwards it to the target. The log line shows the target's simple class name,
 * the method name and the comma-joined arguments. When the target is null, calls are still logged
 * and return null.
 */
package app.tracing

import core.rtc.RtcConstants
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Proxy工具，用于调试排查问题日志输出
 *
 * @property target 代理类实例
 */
class TraceInvocationHandler(private val target: Any?) : InvocationHandler {
    private val tag: String = "ProxyTracer"

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        if (!ExemptMethods.exemptMethods.contains(method?.name)) {
            // Null arguments print as "null", and a no-argument call prints empty parentheses.
            val argsToString = args?.joinToString(transform = { it?.toString() ?: "null" }) ?: ""
            RtcConstants.RTC_CHANNEL.log(
                tag,
                "trace : ${target?.javaClass?.simpleName}.${method?.name}($argsToString)",
                true
            )
        }
        return if (this.target == null) null
        else {
            try {
                if (args == null) method?.invoke(this.target)
                else method?.invoke(this.target, *args)
            } catch (e: InvocationTargetException) {
                // Unwrapping InvocationTargetException means the proxy's caller sees the target's
                // own exception rather than the reflection wrapper.
                throw e.targetException ?: e
            }
        }
    }
}
