package common.app.feature.moment.event

import app.eventbus.BaseComponent

/**
 * Asks the moment list on screen to scroll back to its top.
 */
class EventMomentPlacedTop : BaseComponent()
