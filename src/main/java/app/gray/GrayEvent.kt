/*
 * Data event carrying one enable flag; equality compares that flag.
 */
package app.gray

data class GrayEvent(val enable: Boolean)
