package lib.app.feature.event.bus.events

import app.eventbus.BaseComponent

/**
 * A moment was published.
 */
class CreatedMomentEvent : BaseComponent()
