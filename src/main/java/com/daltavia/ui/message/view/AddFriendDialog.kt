/*
 * Shows the add-friend dialog for a one-to-one conversation: both members' avatars load as
 * circles, and the button reads 加好友（N玫瑰）, where N comes from the global config, or 20 when none is
 * available. Tapping the button posts a ValueHolder carrying "super_like" on the event bus and
 * closes the dialog.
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
import app.eventbus.EventBusHelper
import app.holder.ValueHolder
import app.image.GlideImageLoader
import app.util5.GlobalConfigHolder
import chat.conversation.Conversation
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog
import kotlinx.android.synthetic.main.dialog_add_friend.*

/**
 * 未添加好友时，单聊页面的加好友弹框
 */
class AddFriendDialog(val mContext: Context, val conversationData: Conversation) : BaseDialog(mContext) {

    @RequiresApi
    override fun initDataAndView() {
        GlideImageLoader.loadImage(add_friend_my_avatar, ExtCurrentMember.mine(mContext).avatar_url, isCircle = true)

        val bean = conversationData.otherSideMember()
        GlideImageLoader.loadImage(add_friend_target_avatar, bean?.avatar_url, isCircle = true)
        val rose = GlobalConfigHolder.getConfig()?.friend_request_rose_count ?: 20
        val text = "加好友（${rose}玫瑰）"
        val  builder = SpannableStringBuilder(text)
        // For rose = 20 the text 加好友（20玫瑰） has nine chars: 0..3 bolds 加好友, the image span over
        // 6..8 swaps 玫瑰 for the rose icon while leaving the closing bracket, and 3..9 sets （20玫瑰）
        // to 12dp. The offsets follow rose's digit count, so any count keeps them aligned.
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ImageSpan(mContext, R.drawable.ic_conversation_bar_rose, ImageSpan.ALIGN_CENTER), rose.toString().length + 4, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(12, true), 3, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        add_friend_btn?.text = builder

        add_friend_btn?.setOnClickListener {
            EventBusHelper.post(ValueHolder().apply { value = "super_like" })
            dismiss()
        }
    }

    override fun setUiBeforShow() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_friend
    }

}
