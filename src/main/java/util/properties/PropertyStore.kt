/*
 * Keeps Property objects by key in insertion order. Putting a key again replaces its entry but
 * keeps its first position, and Booleans are stored as their string form.
 */
package util.properties

class PropertyStore {
    private val properties: MutableMap<String, Property> = LinkedHashMap()

    fun getProperty(key: String): Property? {
        return properties[key]
    }

    fun getBoolean(key: String, defaultBoolean: Boolean): Boolean {
        // Returns the default when the key is missing; for a stored entry, Property decides the
        // result.
        return getProperty(key)?.toBoolean(defaultBoolean) ?: defaultBoolean
    }

    fun putString(key: String, str: String?) {
        val property = Property(key, str)
        putProperty(property)
    }

    fun putBoolean(key: String, boolean: Boolean) {
        val property = Property(key, boolean.toString())
        putProperty(property)
    }

    fun putProperty(property: Property) {
        properties[property.key] = property
    }

    override fun toString(): String {
        return properties.values.joinToString(",", "[", "]")
    }
}
