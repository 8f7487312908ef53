package media

object MediaLogs {
    /**
     * Shared logger for the media processor classes.
     */
    val logger = createLogger("base:media:processors")
}
