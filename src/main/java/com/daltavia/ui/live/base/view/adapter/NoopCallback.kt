/*
 * Provides a shared no-argument callback whose invocation does nothing.
 */
package com.daltavia.ui.live.base.view.adapter

internal object NoopCallback : () -> Unit {
    override fun invoke() {
    }
}
