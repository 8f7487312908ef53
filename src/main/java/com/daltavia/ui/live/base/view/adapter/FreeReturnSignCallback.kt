/*
 * Acts as a stateless no-argument callback whose only effect is to report an AppClickEvent
 * analytics click for the free return-sign element.
 */
package com.daltavia.ui.live.base.view.adapter

import com.daltavia.base.sensors.model.SensorsModel
import app.analytics2.SensorsTracker

internal object FreeReturnSignCallback : () -> Unit {
    override fun invoke() {
        // 神策相关
        SensorsTracker.instance.trackSensorsEvent(
            "AppClickEvent",
            SensorsModel.build()
                .mutual_click_type("点击")
                .element_content("免费回签")
        )
    }
};
