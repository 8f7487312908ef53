package app.apm.cache

/**
 * Records the app's own events (a path such as "/action/down_mic" and its string parameters) for
 * the APM upload.
 */
interface ApmCache {

    /**
     * The block fills the event's parameters; force sends it even while uploading is switched off.
     */
    fun track(path: String, force: Boolean = false, block: (HashMap<String, String>.(HashMap<String, String>) -> Unit)? = null)

    fun trackMap(path: String, force: Boolean, params: Map<String, String>)

    fun record(path: String, params: Map<String, String>?)

    /**
     * Parameters without a value are left out.
     */
    fun track(path: String, params: Map<String, String?>?) =
        record(path, params?.entries?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap())

    fun recordAction(path: String, params: Map<String, String>?) = record(path, params)
}
