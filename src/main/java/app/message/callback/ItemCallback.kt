/*
 * Generic item filter: shouldRemove must be implemented, and onItemAdded defaults to doing
 * nothing.
 */
package app.message.callback

interface ItemCallback<T> {
    fun shouldRemove(item: T?): Boolean
    fun onItemAdded(item: T?) {}
}
