/*
 * Shows a rules dialog whose text embeds cardNum as the per-session card limit; tapping tv_get_it
 * runs cb and then dismisses.
 */
package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog
import me.daltavia.R.id

class SevenRoomMelleRelRulesDialog(mContext: Context, var cardNum: Int, var cb: () -> Unit) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {
    override fun getLayoutId(): Int {
        return R.layout.view_seven_room_hot_card_rules_layout
    }

    override fun setUiBeforShow() {
        setDialogSize(0.8, 0.0)
    }

    override fun initDataAndView() {
        // Both lookups are null-checked, so a layout lacking either view silently skips that step.
        findViewById<TextView>(id.tv_rule_desc)?.text = "1.在天使场中，使用本道具，将定向召集优质用户进入直播间（主持人，观众，嘉宾都可以使用）\n2.单场天使场最多使用${cardNum}张"
        findViewById<TextView>(id.tv_get_it)?.setOnClickListener {
            cb.invoke()
            dismiss()
        }
    }
}
