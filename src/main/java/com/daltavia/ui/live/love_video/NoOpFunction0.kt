/*
 * Function value that takes no input and does nothing when called.
 */
package com.daltavia.ui.live.love_video

internal object NoOpFunction0 : () -> Unit {
    override operator fun invoke() {}
}
