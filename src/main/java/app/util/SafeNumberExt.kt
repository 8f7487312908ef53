/*
 * Parses nullable strings through SafeNumberParser, returning the default when parsing fails.
 */
package app.util

fun String?.toSafeFloat(default: Float = 0.00f): Float = SafeNumberParser.getFloat(this, default)
fun String?.safeToInt(default: Int = 0): Int = SafeNumberParser.getInt(this, default)
