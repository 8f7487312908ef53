package live.room.view

/**
 * The receiver gets a textual status together with an integer signal strength on each update.
 */
interface StatusCallback {
    fun onStatusUpdate(status: String, signalStrength: Int)
}
