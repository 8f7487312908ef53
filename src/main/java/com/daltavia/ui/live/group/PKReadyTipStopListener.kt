/*
 * When the PK ready tip view stops, tells the activity that the PK ready view changed, passing
 * true.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.live.group.view.PKReadyTipView

class PKReadyTipStopListener(private val activity: LiveGroupActivity) : PKReadyTipView.StopListener {
    override fun onStop() {
        activity.notifyPKReadyViewChanged(true)
    }
}
