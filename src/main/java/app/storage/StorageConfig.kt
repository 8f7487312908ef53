package app.storage

/**
 * Defaults to the native store with debug off.
 */
internal data class StorageConfig(
    var preferenceMode: PreferenceMode = PreferenceMode.NATIVE,
    var debug: Boolean = false
)
