/*
 * Declares an empty singleton with no members or state.
 */
package app.scope2

object Defaults
