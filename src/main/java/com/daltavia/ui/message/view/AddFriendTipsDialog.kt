/*
 * Shows the tip that pictures, or voice when isAudio is true, can be sent only after adding the
 * friend, with the same 加好友（N玫瑰） button as the add-friend dialog, where N comes from global config
 * or falls back to 20. Tapping the button posts EventAddFriend through EventBusManager and
 * dismisses the dialog.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.annotation.RequiresApi
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.me.events.EventAddFriend
import kotlinx.android.synthetic.main.dialog_add_friend_tips.*

/**
 * 未添加好友时，单聊页面的弹框
 */
class AddFriendTipsDialog(val mContext: Context, val isAudio: Boolean = false) : BaseDialog(mContext) {

    @RequiresApi
    override fun initDataAndView() {
        val text1 = "添加好友才能发送" + (if (isAudio) "语音" else "图片") + "哦～"
        add_friend_tips_tv?.text = text1

        val rose = GlobalConfigHolder.getConfig()?.friend_request_rose_count ?: 20
        val text = "加好友（${rose}玫瑰）"
        val builder = SpannableStringBuilder(text)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The icon span starts after 加好友（ plus the digits of rose and stops before the closing
        // bracket. For 20 that is 6 to 8, so it replaces exactly 玫瑰.
        builder.setSpan(ImageSpan(mContext, R.drawable.ic_conversation_bar_rose, ImageSpan.ALIGN_CENTER), rose.toString().length + 4, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(12, true), 3, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        add_friend_tips_btn?.text = builder

        add_friend_tips_btn?.setOnClickListener {
            EventBusManager.post(EventAddFriend())
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_add_friend_tips

    override fun setUiBeforShow() {
    }
}
