/*
 * Declares a BaseComponent subclass that adds no members of its own.
 */
package app.extra

import app.eventbus.BaseComponent

class ExtraShell : BaseComponent()
