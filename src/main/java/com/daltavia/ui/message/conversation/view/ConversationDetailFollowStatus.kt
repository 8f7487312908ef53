/*
 * Adjusts the conversation detail's follow-status views after FollowStatusDelegate handles each
 * relationship state. Every override calls the super method first, so its changes to the hint
 * text, the action button or the brand view are applied last.
 */
package com.daltavia.ui.message.conversation.view

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.iyidui.R

import app.message.MessageUtil

class ConversationDetailFollowStatus(context: Context, actionView: TextView?, hintView: TextView?, listener: FollowStatusDelegate.FollowActionListener?) : FollowStatusDelegate(context, actionView, hintView, listener) {

    override fun inflateIntimacyView() {
        super.inflateIntimacyView()
        // The guide bubble is only shown once an intimacy level exists.
        if (intimacyLevel > 0) {
            showBubbleGuide()
        }
    }

    override fun inflateBrandView() {
        super.inflateBrandView()
        val brandView = intimacyView
        brandView?.let { brand ->
            if (brand.compoundDrawablesRelative.size > 1) {
                @Suppress("SENSELESS_COMPARISON")
                if (brand.compoundDrawablesRelative[0] != null) {
                    brand.setCompoundDrawablesRelative(null, null, null, null)
                }
            }
            brand.visibility = View.VISIBLE
            brand.setText(R.string.conversation_wreath_like_default_des)
            // The shared no-op listener makes taps on the brand view do nothing and replaces any
            // listener set before.
            brand.setOnClickListener(ConversationBrandClickListener)
        }
    }

    override fun inflateFollowedView() {
        super.inflateFollowedView()
        setIntimacyText("对方关注了你")
        val action = actionView
        // The button's text becomes 回关 and its drawables are removed.
        action?.let { setTextAndClearDrawable(it, "回关") }

    }

    override fun inflateFriendRequestedView() {
        super.inflateFriendRequestedView()
        setIntimacyText("对方申请加你为好友")
        val action = actionView
        action?.let { setTextAndClearDrawable(it, "同意申请") }
    }

    override fun inflateNoRelationView() {
        super.inflateNoRelationView()
        val actionView = actionView
        actionView?.let {
            setVisibilityIfChanged(it, View.VISIBLE)
            // The button is always made visible, but it reads 加好友 without drawables only when
            // MessageUtil.isRegisteredLongEnough() is true; otherwise its text and drawables stay
            // as they were.
            if (MessageUtil.isRegisteredLongEnough()) {
                it.text = "加好友"
                it.setCompoundDrawablesRelative(null, null, null, null)
            }
        }
        val hint = context.getString(R.string.conversation_top_friend_follow)
        setIntimacyText(hint)
    }
}
