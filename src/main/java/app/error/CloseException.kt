/*
 * Exception subclass holding just a message string, with no cause attached.
 */
package app.error

class CloseException(s: String) : Exception(s)
