/*
 * Extension functions that turn a RelationshipStatus into the label, background, leading icon,
 * text colour and chat button text for a member detail screen. Each one walks an ordered when, so
 * the first matching condition decides the result and later branches act as fallbacks.
 */
@file:JvmName("ExtRelationshipStatus")

package com.daltavia.model.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.iyidui.R
import app.util5.StringUtils as HtmlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import app.util5.PrefUtils
import com.daltavia.common.utils.DensityUtils

/**
 * Branches are tried in order, so is_super_like only matters when the relation is none of NONE,
 * FRIEND or FOLLOWED. Passing relationFitment as true skips that branch and lets FOLLOW be
 * reached. An empty string is returned when nothing matches.
 */
fun RelationshipStatus.memberDetailText(context: Context, relationFitment: Boolean = false): String {
    return when {
        checkRelation(RelationshipStatus.Relation.NONE) -> context.getString(R.string.follow_text)
        checkRelation(RelationshipStatus.Relation.FRIEND) -> context.getString(R.string.follow_friend)
        checkRelation(RelationshipStatus.Relation.FOLLOWED) -> context.getString(R.string.followed_text)
        !relationFitment && is_super_like -> context.getString(R.string.send_avatar_ring_text)
        checkRelation(RelationshipStatus.Relation.FOLLOW) -> context.getString(R.string.follow_has_text)
        else -> ""
    }
}

@DrawableRes
fun RelationshipStatus.memberDetailDrawableBackRes(): Int {
    // showSuperLike is tested before FRIEND, so it wins when both hold.
    return when {
        showSuperLike() -> R.drawable.member_detail_followed_button
        checkRelation(RelationshipStatus.Relation.FRIEND) -> R.drawable.member_detail_friend_button
        else -> R.drawable.daltavia_btn_login_bg
    }
}

fun RelationshipStatus.memberDetailDrawableStart(context: Context): Drawable? {
    val drawableRes = when {
        checkRelation(RelationshipStatus.Relation.FOLLOWED) -> R.drawable.ic_relation_follow
        checkRelation(RelationshipStatus.Relation.NONE) -> R.drawable.ic_relation_follow
        showSuperLike() -> R.drawable.ic_relation_unfollow
        else -> 0
    }
    // Zero means no icon, and the function returns null. Otherwise the drawable is given a fixed
    // 12dp square bound. ContextCompat.getDrawable can still yield null.
    return if (drawableRes != 0) {
        val drawableSize = DensityUtils.dpToPx(12)
        ContextCompat.getDrawable(context, drawableRes)?.apply {
            setBounds(0, 0, drawableSize, drawableSize)
        }
    } else null
}

@ColorInt
fun RelationshipStatus.memberDetailTextColor(context: Context): Int {
    // Uses the same branch order as memberDetailDrawableBackRes, so the text colour matches the
    // chosen background.
    return when {
        showSuperLike() -> ContextCompat.getColor(context, R.color.color_666666)
        checkRelation(RelationshipStatus.Relation.FRIEND) -> ContextCompat.getColor(context, R.color.text_black_color_s1)
        else -> ContextCompat.getColor(context, R.color.button_text_color)
    }
}

fun RelationshipStatus.getButtonText(
        context: Context,
        chatBtnEnable: Boolean,
        member: V2Member?,
        isFreeSpeed: Boolean,
        isMatch: Boolean = false
): String {
    // The default label is replaced by the HTML-formatted rose-count text only when the
    // configuration exists and its count is above zero. The result is used only by the isFreeSpeed
    // branch.
    val conf = PrefUtils.getConfigurationModel(context)
    val str = StringBuilder(context.getString(R.string.daltavia_dialog_manage_chat))
    conf?.friend_request_rose_count?.takeIf { it > 0 }?.let {
        str.clear()
        str.append(HtmlUtils.fromHtml(context.getString(R.string.conversation_top_friend_accept, conf.friend_request_rose_count)))
    }

    val isSameSex = ExtCurrentMember.mine(context)?.sex == member?.sex
    return when {
        // A conversation_id that is empty or "0" counts as having no conversation.
        isMatch && (StringUtils.isEmptyString(conversation_id) || "0" == conversation_id) && chatBtnEnable -> context.getString(R.string.daltavia_detail_free_add_friend)

        // Because chatBtnEnable is checked before isFreeSpeed, the gift label wins when both flags
        // are true.
        !isMatch && !is_super_like && !checkRelation(RelationshipStatus.Relation.FRIEND) && chatBtnEnable -> context.getString(R.string.daltavia_detail_send_gift_add_friend)

        !isMatch && !is_super_like && !checkRelation(RelationshipStatus.Relation.FRIEND) && isFreeSpeed -> str.toString()

        // Match screens and any other relation fall through to the send-message label.
        !isMatch && (checkRelation(RelationshipStatus.Relation.NONE) || checkRelation(RelationshipStatus.Relation.FOLLOWED)) ->
            context.getString(R.string.follow_text)
                else -> context.getString(R.string.daltavia_detail_send_msg)
    }
}
