/*
 * Chooses the key-value storage backend: native preferences or MMKV.
 */
package app.storage

enum class PreferenceMode {
    NATIVE, MMKV
}
