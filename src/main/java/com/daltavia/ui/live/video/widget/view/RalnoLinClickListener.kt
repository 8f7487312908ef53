/*
 * The click handler for the lucky-bag entry, built with a 1000L double-click interval. When the
 * untreated count equals NO_BLESSED_BAG_CONTENT it toasts that there is nothing to open. Otherwise
 * it shows OpenRalnoLinDialog with the target's id and nickname.
 */
package com.daltavia.ui.live.video.widget.view

import android.view.View
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.blessed_bag.dialog.OpenRalnoLinDialog

class RalnoLinClickListener(private val ralnoLin: RalnoLinBean, private val dialog: LiveMemberDetailDialog) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        if (this.ralnoLin.untreated_blessed_bag_count == RalnoLinBean.NO_BLESSED_BAG_CONTENT) {
            ToastUtil.showText("暂无可开福袋")
        } else {
            // Without a fragmentManager no dialog appears, but the tracking event below still
            // fires.
            dialog.fragmentManager?.let {
                val ralnoLinDialog = OpenRalnoLinDialog()
                        .setData(dialog.mTargetMember?.id, dialog.mTargetMember?.nickname)
                ralnoLinDialog.show(it, "OpenLuckyBagDialog")
            }
        }
        // This is logged on every tap that passes the double-click filter, whichever branch ran
        // above.
        SensorsTracker.instance.trackSensorsEvent("mutual_click_template",
                SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_ID(dialog.mTargetId)
                        .element_content("福袋奖池_资料卡")
                        .mutual_object_type("member")
        )
    }
}
