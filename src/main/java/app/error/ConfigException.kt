/*
 * Plain exception carrying a single message string and no underlying cause.
 */
package app.error

class ConfigException(str: String) : Exception(str)
