package app.eventbus

import com.daltavia.event.EventBaseModel

/**
 * The base of the events posted through EventBusHelper.
 */
typealias BaseComponent = EventBaseModel
