/*
 * A shared string callback that ignores its argument, used where no caller needs the result.
 */
package app.pklive.repository

internal object NoopStringBlock : (String?) -> Unit {
  override fun invoke(message: String?) = Unit
}
