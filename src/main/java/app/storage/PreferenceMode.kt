package app.storage

/**
 * Chooses the backing store for preferences.
 */
internal enum class PreferenceMode {
    NATIVE, MMKV
}
