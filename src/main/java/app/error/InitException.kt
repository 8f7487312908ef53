/*
 * Exception type whose only content is its message string, without cause.
 */
package app.error

class InitException(msg: String) : Exception(msg)
