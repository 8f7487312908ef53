/*
 * An empty subclass of BaseComponent with no fields of its own.
 */
package app.message.bean

import app.eventbus.BaseComponent

class ConversationRefreshEvent : BaseComponent()
