/*
 * True for a null or empty string, and callable statically from Java.
 */
package monitor

object KotlinLambda {

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
