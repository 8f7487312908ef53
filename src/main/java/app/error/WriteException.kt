/*
 * Exception subclass with a message string only and no chained cause.
 */
package app.error

class WriteException(msg: String) : Exception(msg)
