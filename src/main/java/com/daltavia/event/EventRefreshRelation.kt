/*
 * Event model naming a targetId, with a delay that defaults to 2500.
 */
package com.daltavia.event

class EventRefreshRelation(var targetId: String?, val delay: Long = 2500) :
    EventBaseModel()
