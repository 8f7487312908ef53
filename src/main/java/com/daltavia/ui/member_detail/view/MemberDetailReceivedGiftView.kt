/*
 * Shows icons of up to four gifts a member has received, and opens that member's gift detail page
 * when the block header is tapped. The view starts hidden. notifyReceivedGift sets visibility from
 * the member's gift list, builds a fresh row for the first four gifts and replaces the row the
 * gift layout held before, so it can run again whenever the member data changes.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util5.AppNavigator
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.base.view.NewBlockListView
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id

/**
 * Description: 用户详情收到的礼物
 *
 */
class MemberDetailReceivedGiftView : LinearLayout {
    /**
     * Root returned by inflating the block layout into this view; set in init and used by every
     * lookup in notifyReceivedGift.
     */
    private lateinit var view: View

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Both constructors route here, so the view stays hidden from creation until data shows there
     * is something to display.
     */
    private fun init() {
        view = inflate(context, R.layout.daltavia_view_member_received_gift, this)
        visibility = View.GONE
    }

    fun notifyReceivedGift(member: V2Member) {
        // A null or empty gift list hides the whole block and returns before any listener or row
        // is set up.
        if (null == member.gifts || member.gifts!!.size <= 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        view.findViewById<NewBlockListView>(me.daltavia.R.id.giftView).headerTextRight2.visibility = View.VISIBLE
        view.findViewById<NewBlockListView>(me.daltavia.R.id.giftView).headerImgArrow.visibility = View.VISIBLE
        // This right-hand header text and the header row set below both open the same gift detail
        // page for this member's id.
        view.findViewById<NewBlockListView>(me.daltavia.R.id.giftView).headerTextRight2.setOnClickListener {
            AppNavigator.openGiftDetailWithScene(context, member.id, GiftRoomType.SYS_MSG_CONVERSATION.value, "-1")
        }

        // Inflated without a parent so each call builds a new row; it is attached only after its
        // slots are filled.
        val itemView = inflate(context, R.layout.daltavia_view_received_gift, null)
        // Gifts map to slots by position, with index 0 filling img1 and received_gift1 and index 3
        // filling slot 4. A list of six gifts fills four slots and ignores the last two, while a
        // list of two leaves slots 3 and 4 without an icon or background.
        member.gifts?.forEachIndexed { index, v2GiftWall ->
            if (index == 0) {
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    itemView.findViewById(R.id.daltavia_view_gift_img1),
                    v2GiftWall.gift?.icon_url, R.drawable.mi_img_avatar_default
                )
                v2GiftWall.count
                itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_view_received_gift1)
                    .setBackgroundResource(R.drawable.daltavia_shape_receive_gift_bg)
            }
            if (index == 1) {
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    itemView.findViewById(R.id.daltavia_view_gift_img2),
                    v2GiftWall.gift?.icon_url, R.drawable.mi_img_avatar_default
                )
                v2GiftWall.count
                itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_view_received_gift2)
                    .setBackgroundResource(R.drawable.daltavia_shape_receive_gift_bg)
            }
            if (index == 2) {
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    itemView.findViewById(R.id.daltavia_view_gift_img3),
                    v2GiftWall.gift?.icon_url, R.drawable.mi_img_avatar_default
                )
                v2GiftWall.count
                itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_view_received_gift3)
                    .setBackgroundResource(R.drawable.daltavia_shape_receive_gift_bg)
            }

            if (index == 3) {
                ImageLoader.getInstance().loadPlaceholder(
                    context,
                    itemView.findViewById(R.id.daltavia_view_gift_img4),
                    v2GiftWall.gift?.icon_url, R.drawable.mi_img_avatar_default
                )
                v2GiftWall.count
                itemView.findViewById<LinearLayout>(me.daltavia.R.id.daltavia_view_received_gift4)
                    .setBackgroundResource(R.drawable.daltavia_shape_receive_gift_bg)
            }

        }

        // Clearing first keeps repeated calls from stacking rows.
        view.findViewById<LinearLayout>(me.daltavia.R.id.giftLayout).removeAllViews()
        view.findViewById<LinearLayout>(me.daltavia.R.id.giftLayout).addView(itemView)
        view.findViewById<NewBlockListView>(me.daltavia.R.id.giftView).headerTopLayout.setOnClickListener {
            AppNavigator.openGiftDetailWithScene(context, member.id, GiftRoomType.SYS_MSG_CONVERSATION.value, "-1")
        }

    }
}
