/*
 * Declares LabelBase as a bodiless BaseComponent subclass built from a name argument.
 */
package app.base

import app.eventbus.BaseComponent

class LabelBase(name: String) : BaseComponent()
