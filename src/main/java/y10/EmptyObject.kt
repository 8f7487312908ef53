/*
 * Declares a stateless singleton object with no members.
 */
package y10

internal object EmptyObject
