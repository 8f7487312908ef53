/*
 * Exception type that carries only a message string and no cause.
 */
package app.error

class AuthException(s: String) : Exception(s)
