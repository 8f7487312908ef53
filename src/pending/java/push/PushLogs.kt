package push

object PushLogs {
    /**
     * Shared logger for the push classes.
     */
    val logger = createLogger("base:push")
}
