/*
 * Wraps one immutable Int value in a BaseComponent subclass.
 */
package app.legacy

import app.eventbus.BaseComponent

class IntWrapper(val value: Int) : BaseComponent()
