package collection

/**
 * Joins the items' text with a comma, null items as "null"; a null or empty list gives "".
 */
object ListUtils {

    @JvmStatic
    fun join(list: List<*>?): String = list?.joinToString(",") ?: ""
}
