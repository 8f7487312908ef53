/*
 * Carries an optional close handler that receives the value; it is null by default.
 */
package app.scope2

data class Callbacks<T>(
  val onClose: ((T) -> Unit)? = null
)
