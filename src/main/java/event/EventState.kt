/*
 * Event bus component carrying a message, a code and a state string.
 */
package event

import app.eventbus.BaseComponent

class EventState(var msg: String, var code: String, var state: String) : BaseComponent()
