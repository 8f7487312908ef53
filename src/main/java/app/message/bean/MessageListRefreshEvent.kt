/*
 * An empty BaseComponent subclass with no fields of its own.
 */
package app.message.bean

import app.eventbus.BaseComponent

class MessageListRefreshEvent : BaseComponent()
