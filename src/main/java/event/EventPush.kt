/*
 * Event bus component that carries no data of its own.
 */
package event

import app.eventbus.BaseComponent

class EventPush : BaseComponent()
