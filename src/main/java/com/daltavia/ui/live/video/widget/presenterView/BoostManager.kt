/*
 * Holds a single mutable on/off flag, which stays false until some caller sets it.
 */
package com.daltavia.ui.live.video.widget.presenterView

class BoostManager {

    var enabled: Boolean = false
}
