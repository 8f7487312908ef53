/*
 * Declares a single-method listener that is called with no arguments when screen recording starts.
 */
package com.daltavia.ui.live.video.widget.presenterView

public fun interface ScreenRecordStartListener {
    public fun onScreenRecordStart()
}
