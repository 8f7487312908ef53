/*
 * Event model with an isShow flag, false by default, and an optional tagName.
 */
package com.daltavia.event

class EventShowMeRedDot(var isShow: Boolean = false, var tagName: String? = null) : EventBaseModel()
