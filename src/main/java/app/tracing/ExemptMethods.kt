/*
 * Method names whose calls TraceInvocationHandler forwards without logging, matched by exact name.
 */
package app.tracing

/**
 * 不输出跟踪日志的方法名
 */
object ExemptMethods {
    val exemptMethods: List<String> =
        listOf("pushVideoFrame")
}
