/*
 * BaseComponent subclass carrying one mutable, nullable text string.
 */
package live.gravity

import app.eventbus.BaseComponent

class TextItem(var text: String?) : BaseComponent()
