/*
 * An empty BaseComponent subclass; it holds no data beyond BaseComponent.
 */
package app.message.bean

import app.eventbus.BaseComponent

class ImDatabaseUpdateEvent : BaseComponent()
