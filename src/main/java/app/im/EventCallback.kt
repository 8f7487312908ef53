/*
 * Generic single-method listener that receives one value of type T per event.
 */
package app.im

interface EventCallback<T> {
    fun onEvent(bean: T)
}
