/*
 * Exception subclass that stores a message string and sets no cause.
 */
package app.error

class LoadException(msg: String) : Exception(msg)
