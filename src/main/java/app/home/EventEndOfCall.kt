/*
 * Event object carrying one start value for a call that has ended.
 */
package app.home

data class EventEndOfCall(val start: Long)
