/*
 * Exception type built from one message string, leaving the cause unset.
 */
package app.error

class ReadException(msg: String) : Exception(msg)
