/*
 * An empty BaseComponent subclass that declares no fields or methods.
 */
package app.message.bean

import app.eventbus.BaseComponent

class TimMessageParseEvent : BaseComponent()
