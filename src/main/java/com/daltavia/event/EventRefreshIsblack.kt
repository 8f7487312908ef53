/*
 * Event model carrying an isBlack flag, which is true when the event is constructed without
 * arguments.
 */
package com.daltavia.event

class EventRefreshIsblack @JvmOverloads constructor(val isBlack: Boolean = true) : EventBaseModel()
