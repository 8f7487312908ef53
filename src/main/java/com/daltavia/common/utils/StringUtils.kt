package com.daltavia.common.utils

/**
 * 字符串与对象判空
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    /**
     * Blank text and the literal "null" that servers send for a missing value count as empty.
     */
    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean =
        text == null || text.isBlank() || text.toString().trim() == "null"

    @JvmStatic
    fun isNullOrBlankLiteral(text: CharSequence?): Boolean = isEmptyString(text)

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()

    @JvmStatic
    fun isNotEmptyString(text: CharSequence?): Boolean = !isEmptyString(text)

    @JvmStatic
    fun isNull(obj: Any?): Boolean = obj == null

    @JvmStatic
    fun isZero(value: Long): Boolean = value == 0L

    /**
     * A negative id or time, which no server value takes, is invalid; zero is valid.
     */
    @JvmStatic
    fun isInvalid(value: Long): Boolean = value < 0

    @JvmStatic
    fun isEmptyObject(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> isEmptyString(obj)
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        else -> false
    }
}
