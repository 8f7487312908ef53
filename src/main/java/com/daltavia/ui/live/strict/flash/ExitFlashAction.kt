/*
 * Invoking this action closes the fragment's activity through finishActivity(true).
 */
package com.daltavia.ui.live.strict.flash

class ExitFlashAction(private val fragment: StrictVideoFlashFragment) : () -> Unit {
    override fun invoke() {
        fragment.finishActivity(true)
    }
}
