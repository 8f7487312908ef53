/*
 * Renders one relationship-invitation message card from a BosomFriendBean, taking background, icon
 * and title styling from RelationConfigHelper under a key picked from the bean's status, reply
 * state, expiry and pay setting. Both constructors inflate the same layout into this FrameLayout,
 * and the lazily found child views below resolve on first use after that. updateRelationMsg is the
 * only entry point: it resets the click row and friend image, routes card clicks to the caller's
 * listener, then shows one of four looks: invitation (pending or expired), agreed, refused, or
 * hidden.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.image.GlideImageLoader
import app.relation.config.RelationConfigHelper
import app.util5.TimeUtils

import cn.iyidui.R

import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.group.model.BosomFriendBean

/**
 * 用于结拜消息的相关展示
 */
class RelationFriendView : FrameLayout {

    /**
     * Looked up on first access, so it is only valid after a constructor has inflated the layout
     * into this view.
     */
    private val rlRelation: RelativeLayout by lazy { findViewById(R.id.rl_relation) }
    private val mImageIcon: ImageView? by lazy { findViewById(R.id.image_icon) }
    private val mTvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
    private val mImageFriend: ImageView? by lazy { findViewById(R.id.image_friend) }
    private val mLlClick: LinearLayout? by lazy { findViewById(R.id.ll_click) }
    private val mRlImageIcon: RelativeLayout by lazy { findViewById(R.id.rl_image_icon) }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.msg_item_relation_friend, this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.msg_item_relation_friend, this)
    }

    /**
     * A null bean hides the whole card and returns before any child view is touched; hideClickArea
     * hides the click row only when it is exactly true, so null behaves like false.
     */
    fun updateRelationMsg(bean: BosomFriendBean?, hideClickArea: Boolean?, listener: ClickListener?) {
        bean ?: kotlin.run {
            visibility = View.GONE
            return
        }

        // Hidden first so each branch turns on only what it needs: the invitation branch may
        // re-show the click row, the agreed branch re-shows the friend image.
        mLlClick?.visibility = View.GONE
        mImageFriend?.visibility = View.GONE

        // setOnClickListener replaces any earlier listener, so clicks reach the listener from the
        // latest call; a null listener makes clicks do nothing.
        rlRelation?.setOnClickListener(object : NoDoubleClickListener(1000L) {
            override fun onNoDoubleClick(v: View?) {
                listener?.onClick()
            }
        })

        // Statuses 1 and 4 share the invitation look, 2 is agreed, 3 is refused, and any other
        // value hides the card.
        when (bean.status) {
            1, 4 -> {
                mImageFriend?.visibility = View.GONE
                mRlImageIcon?.visibility = View.VISIBLE
                mImageIcon?.visibility = View.GONE
                // expired_at is in seconds
                if (bean.reply_status == 0 && TimeUtils.currentTimeMillis() > (bean.expired_at ?: 0L) * 1000) {
                    val relationMsgEnvelopImgConfig = RelationConfigHelper.getRelationMsgEnvelopImgConfig("expire")
                    relationMsgEnvelopImgConfig?.let { config ->
                        rlRelation.setBackgroundResource(config.relationMessageBgImg)
                        mRlImageIcon.setBackgroundResource(config.relationMessageIconImg)
                        mTvTitle?.setTextColor(config.relationMessageTitleColor)
                        mTvTitle?.text = config.relationMessageTitleValue
                    }
                    // Returning here skips the gift icon, the click row and the invitation title,
                    // so an expired card shows only the config title and keeps the click row
                    // hidden.
                    return
                }
                // pay_member_config 3 selects the "other_pay" styling; any other value uses
                // "not_expire".
                val relationMsgEnvelopImgConfig = if (bean.pay_member_config == 3) RelationConfigHelper.getRelationMsgEnvelopImgConfig("other_pay")
                else RelationConfigHelper.getRelationMsgEnvelopImgConfig("not_expire")
                mImageIcon?.visibility = View.VISIBLE
                relationMsgEnvelopImgConfig?.let { config ->
                    rlRelation.setBackgroundResource(config.relationMessageBgImg)
                    mTvTitle?.setTextColor(config.relationMessageTitleColor)
                    mRlImageIcon.setBackgroundResource(config.relationMessageIconImg)
                }

                GlideImageLoader.loadUrlIntoViewWithDefaults(mImageIcon, bean.gift_pic_url)
                // Null is treated like false here, so the click row is shown.
                if (hideClickArea == true) {
                    mLlClick?.visibility = View.GONE
                } else {
                    mLlClick?.visibility = View.VISIBLE
                }
                // Concatenates level name and category name before the fixed suffix, e.g. "A" and
                // "B" give "AB邀请函".
                mTvTitle?.text = "${bean.friend_level_name}${bean.category_name}邀请函"
            }
            2 -> {
                val relationMsgEnvelopImgConfig = RelationConfigHelper.getRelationMsgEnvelopImgConfig("agree")
                mImageIcon?.visibility = View.GONE
                mRlImageIcon?.visibility = View.GONE
                relationMsgEnvelopImgConfig?.let { config ->
                    rlRelation.setBackgroundResource(config.relationMessageBgImg)
                    mTvTitle?.setTextColor(config.relationMessageTitleColor)
                }
                mImageFriend?.visibility = View.VISIBLE
                mTvTitle?.text = "我们成为${bean.friend_level_name}${bean.category_name}啦"
            }
            3 -> {
                val relationMsgEnvelopImgConfig = RelationConfigHelper.getRelationMsgEnvelopImgConfig("refuse")
                mImageFriend?.visibility = View.GONE
                mImageIcon?.visibility = View.GONE
                mRlImageIcon?.visibility = View.VISIBLE
                relationMsgEnvelopImgConfig?.let { config ->
                    rlRelation.setBackgroundResource(config.relationMessageBgImg)
                    mRlImageIcon.setBackgroundResource(config.relationMessageIconImg)
                    mTvTitle?.setTextColor(config.relationMessageTitleColor)
                    mTvTitle?.text = config.relationMessageTitleValue
                }
            }
            else -> {
                visibility = View.GONE
            }
        }
    }

    /**
     * Called from the card's click listener set in updateRelationMsg.
     */
    interface ClickListener {
        fun onClick()
    }

}
