package common.app.module.event.bus.events

import app.eventbus.BaseComponent

/**
 * Asks the moment lists to reload.
 */
class EventRefreshMoment : BaseComponent()
