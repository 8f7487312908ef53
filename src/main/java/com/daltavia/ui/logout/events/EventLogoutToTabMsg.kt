/*
 * Marker event type with no fields beyond those of EventBaseModel.
 */
package com.daltavia.ui.logout.events

import com.daltavia.event.EventBaseModel

class EventLogoutToTabMsg : EventBaseModel()
