/*
 * Enumerates three component kinds, each paired with a private integer code.
 */
package app.component

enum class ComponentType(private val value: Int) {
    ACTIVITY(0), FRAGMENT(1), COMPONENT(2);

    companion object
}
