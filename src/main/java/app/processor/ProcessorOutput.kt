/*
 * Immutable result of a render call: a texture id with its OES flag, optional bytes and a
 * rotation.
 */
package app.processor

data class ProcessorOutput(
  val texId: Int = 0,
  val isOesTex: Boolean = false,
  val bytes: ByteArray? = null,
  val rotation: Int = 0
)
