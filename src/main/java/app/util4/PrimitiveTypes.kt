/*
 * Tells whether a class or a value is String or one of the eight primitive kinds.
 */
package app.util4

internal object PrimitiveTypes {

    /**
     * Compares by identity against String and the primitive class objects, so int.class matches
     * but the boxed java.lang.Integer class does not.
     */
    fun isPrimitiveType(type: Class<*>) :Boolean {
        return type === String::class.java ||
                type === Boolean::class.javaPrimitiveType ||
                type === Byte::class.javaPrimitiveType ||
                type === Char::class.javaPrimitiveType ||
                type === Int::class.javaPrimitiveType ||
                type === Short::class.javaPrimitiveType ||
                type === Long::class.javaPrimitiveType ||
                type === Double::class.javaPrimitiveType ||
                type === Float::class.javaPrimitiveType
    }

    /**
     * Values reach here boxed, so an Integer value counts; null returns false.
     */
    fun isPrimitiveValue(value: Any?): Boolean {
        return value is String
                || value is Boolean
                || value is Byte
                || value is Char
                || value is Int
                || value is Short
                || value is Long
                || value is Double
                || value is Float
    }
}
