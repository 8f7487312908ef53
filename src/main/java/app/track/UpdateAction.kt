package app.track

/**
 * What the user did with the update prompt; label is the value reported with the action.
 */
enum class UpdateAction(val label: String) {
    CLOSE("close"),
    DOWNLOAD("download")
}
