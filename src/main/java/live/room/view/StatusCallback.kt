package live.room.view

/**
 * The receiver gets the chosen target id (null or empty when none was chosen) and where the choice came from.
 */
fun interface StatusCallback {
    fun onStatusUpdate(target: String?, source: Int)
}
