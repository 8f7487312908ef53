/*
 * Each button first passes the dialog to the callback, if any, then dismisses it, so the callback
 * never has to close it.
 */
package com.daltavia.view.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import me.daltavia.R

/**
 * 好友卡弹窗：确认使用好友卡，或去开通会员获取好友卡；点按任一按钮后关闭。
 */
class FriendCardDialog(context: Context, private val callback: Callback?) : Dialog(context) {

    init {
        // Content must be set before the findViewById calls below, which would otherwise find no
        // views.
        setContentView(R.layout.dialog_friend_card)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<View>(R.id.btn_friend_card_positive).setOnClickListener {
            callback?.onPositiveBtnClick(this)
            dismiss()
        }
        findViewById<View>(R.id.btn_friend_card_negative).setOnClickListener {
            callback?.onNegativeBtnClick(this)
            dismiss()
        }
    }

    interface Callback {
        fun onPositiveBtnClick(dialog: FriendCardDialog)

        fun onNegativeBtnClick(dialog: FriendCardDialog)
    }
}
