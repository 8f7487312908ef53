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
    fun isEmptyObject(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> isEmptyString(obj)
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        is Array<*> -> obj.isEmpty()
        else -> false
    }
}
