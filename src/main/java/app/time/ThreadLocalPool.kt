/*
 * Declares a constant debug flag and a private array of four freshly created ThreadLocal slots.
 */
package app.time

val debugEnabled: Boolean = false

private val threadLocalPool: Array<ThreadLocal<Any?>?> = arrayOfNulls<ThreadLocal<Any?>>(4).also {
  for (i in 0 until 4) {
    it[i] = ThreadLocal()
  }
}
