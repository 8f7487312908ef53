package member2

/**
 * Read-only int lookup that falls back to a caller-given default.
 */
interface KeyValueStore {
    /**
     * Reads the int stored under [key].
     */
    fun getInt(key: String, default: Int = 0): Int
}
