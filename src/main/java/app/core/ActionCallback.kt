/*
 * Declares a single callback, onAction, that takes no arguments and returns nothing.
 */
package app.core

/**
 * 回调
 *
 */
interface ActionCallback {
    fun onAction()
}
