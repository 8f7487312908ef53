/*
 * Exception that keeps a message plus the parent exception as its cause.
 */
package app.error

class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
