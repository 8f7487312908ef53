/*
 * Mutable storage settings; the defaults are native mode with debug off.
 */
package app.storage

data class StorageConfig(
    var mode: PreferenceMode = PreferenceMode.NATIVE,
    var debug: Boolean = false
)
