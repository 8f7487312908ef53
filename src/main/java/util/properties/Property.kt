/*
 * Pairs a key with a nullable string value; toBoolean uses the default only when value is null.
 */
package util.properties

class Property(val key: String, val value: String?) {
    fun toBoolean(defaultBoolean: Boolean): Boolean {
        return value?.toBoolean() ?: defaultBoolean
    }
}
