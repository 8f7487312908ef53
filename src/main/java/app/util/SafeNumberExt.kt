package app.util

fun String?.toSafeFloat(default: Float = 0.00f): Float = SafeNumberParser.getFloat(this, default)
