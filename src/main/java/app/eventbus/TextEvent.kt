/*
 * Event posted on the bus carrying one mutable, nullable text value.
 */
package app.eventbus

class TextEvent(var value: String?) : BaseComponent()
