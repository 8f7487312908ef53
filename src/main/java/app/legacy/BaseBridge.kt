/*
 * Declares an open, empty BaseComponent subclass that other classes may extend.
 */
package app.legacy

import app.eventbus.BaseComponent

open class BaseBridge : BaseComponent()
