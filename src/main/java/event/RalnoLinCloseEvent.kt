package event

import app.eventbus.BaseComponent

/**
 * The blessed bag [bagId] is closed.
 */
class RalnoLinCloseEvent(val bagId: String?) : BaseComponent()
