/*
 * Shows a dialog for a granted three-party traffic card: it picks the card image by
 * isTrafficTestGroup, fills in the title and description, and closes when the confirm button is
 * clicked.
 */
package com.daltavia.ui.live.video

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.common.utils.dp
import me.daltavia.R.id
import text.isNullOrBlankLiteral

/**
 * @Description: 获得三方人气卡弹窗
 */
class GetThreeRoomTrafficCardDialog(mContext: Context, var isTrafficTestGroup: Boolean = false, var cardDes: String?, var cardTitle: String?) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_get_three_room_traffic_card_layout
    }

    override fun setUiBeforShow() {
        setAnimationType(1)
        setDialogSize(0.8, 0.0)
    }

    override fun initDataAndView() {
        if (isTrafficTestGroup) {
            findViewById<ImageView>(id.iv_three_room_traffic_card)?.apply {
                setImageResource(R.drawable.ic_get_three_test_group_room_traffic_card)
            }
        } else {
            // Outside the test group, the image view is narrowed to 90 dp before its drawable is
            // set; the test-group branch keeps the layout's width.
            findViewById<ImageView>(id.iv_three_room_traffic_card)?.layoutParams?.apply {
                width = 90.dp
            }

            findViewById<ImageView>(id.iv_three_room_traffic_card)?.apply {
                setImageResource(R.drawable.ic_get_three_room_traffic_card)
            }
        }

        // Only a null title falls back to the fixed default text; an empty string is shown as it
        // is.
        findViewById<TextView>(id.tv_three_room_traffic_card_title)?.text =
                cardTitle?:"获得1张三方公开人气卡"


        findViewById<TextView>(id.tv_confirm)?.setOnClickListener {
            dismiss()
        }

        // A blank description leaves the layout's own text in place.
        if (!isNullOrBlankLiteral(cardDes)) {
            findViewById<TextView>(id.tv_three_room_traffic_card_des)?.text =
                    cardDes
        }
    }

}
