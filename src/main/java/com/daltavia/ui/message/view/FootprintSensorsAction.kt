/*
 * When invoked as a no-argument callback, such as the pager adapter's clickListener, sends the
 * fixed mutual_click_template footprint click event with the current refer page.
 */
package com.daltavia.ui.message.view

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsModel

object FootprintSensorsAction : () -> Unit {
    override fun invoke() {
        SensorsTracker.run {
            trackSensorsEvent("mutual_click_template", SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_click_refer_page(getCurrentReferPage())
                .element_content("消息固定位_好友脚印"))
        }
    }
}
