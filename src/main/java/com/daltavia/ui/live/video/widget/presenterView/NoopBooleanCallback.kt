/*
 * Boolean callback that ignores its argument, for callers that need a no-op.
 */
package com.daltavia.ui.live.video.widget.presenterView

class NoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
