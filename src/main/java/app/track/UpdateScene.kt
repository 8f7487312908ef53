package app.track

/**
 * Where the update prompt was shown from; label is the value reported with the exposure.
 */
enum class UpdateScene(val label: String) {
    MANUAL("manual")
}
