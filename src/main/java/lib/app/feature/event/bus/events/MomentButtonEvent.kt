package lib.app.feature.event.bus.events

import app.eventbus.BaseComponent

/**
 * Tells the moment screen whether to show its own publish button.
 */
class MomentButtonEvent(val visible: Boolean) : BaseComponent()
