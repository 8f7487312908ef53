/*
 * An empty BaseComponent subclass; only its type carries meaning.
 */
package app.message.bean

import app.eventbus.BaseComponent

class UnreadRefreshEvent : BaseComponent()
