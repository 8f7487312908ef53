package app.platform

open class ExceptionHandlerBase {

    /**
     * Attaches exception to source through Throwable.addSuppressed when the runtime has it; else
     * the exception is dropped.
     */
    open fun handleSuppressed(source: Throwable, exception: Throwable) {
        val method = try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        method?.invoke(source, exception)
    }
}
