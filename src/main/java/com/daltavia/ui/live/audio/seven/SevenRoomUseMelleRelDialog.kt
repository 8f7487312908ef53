/*
 * Asks whether to use the card: cancelling reports false to cb and confirming reports true, each
 * after dismissing the dialog.
 */
package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.component.UiKitBaseDialog
import me.daltavia.R.id

class SevenRoomUseMelleRelDialog(mContext: Context, var cb: (useMelleRel: Boolean) -> Unit) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {
    override fun getLayoutId(): Int {
        return R.layout.view_seven_room_use_hot_card_layout
    }

    override fun setUiBeforShow() {
        setDialogSize(0.76, 0.0)
    }

    override fun initDataAndView() {
        // The cancel view is required, because !! throws if the layout lacks tv_cancel_use, while
        // a missing confirm view is skipped.
        findViewById<TextView>(id.tv_cancel_use)!!.setOnClickListener {
            dismiss()
            cb.invoke(false)
        }
        findViewById<TextView>(id.tv_use_card)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                dismiss()
                cb.invoke(true)
            }
        })
    }
}
