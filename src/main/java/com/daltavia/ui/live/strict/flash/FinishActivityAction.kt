/*
 * Used as a callback, it calls the fragment's finishActivity with true.
 */
package com.daltavia.ui.live.strict.flash

class FinishActivityAction(private val fragment: StrictVideoFlashFragment) : () -> Unit {
    override fun invoke() {
        fragment.finishActivity(true)
    }
}
