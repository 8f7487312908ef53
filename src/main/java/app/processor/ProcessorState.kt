/*
 * Describes a processor state by type, code, message and extras; cloneExtras returns a separate
 * HashMap copy of the extras.
 */
package app.processor

data class ProcessorState(
  val type: String,
  val code: Int = 0,
  val msg: String = "",
  val extras: Map<String, String> = emptyMap()
) {
  fun cloneExtras(): Map<String, String> = HashMap(extras)
}
