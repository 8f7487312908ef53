/*
 * An empty BaseComponent subclass; type is a plain constructor parameter, not a property.
 */
package app.emoji.view

import app.eventbus.BaseComponent

class PlaceholderView(type: Int) : BaseComponent()
