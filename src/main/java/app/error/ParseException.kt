/*
 * Exception carrying only a message; no cause or extra fields are kept.
 */
package app.error

class ParseException(msg: String) : Exception(msg)
