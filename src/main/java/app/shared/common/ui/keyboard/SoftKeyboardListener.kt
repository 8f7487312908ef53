/*
 * Callback that is told the soft keyboard's visibility changed; it carries no values.
 */
package app.shared.common.ui.keyboard

interface SoftKeyboardListener {
    fun onKeyboardVisibilityChanged()
}
