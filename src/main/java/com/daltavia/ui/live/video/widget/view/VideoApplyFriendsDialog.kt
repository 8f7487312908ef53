/*
 * Bottom dialog that offers up to three gifts for adding liveMember as a friend and reports the
 * choice through ApplyFriendsCallback. initDataAndView fills the avatar, the nickname and one slot
 * per gift at gifList indexes 0 to 2, then wires the clicks. A slot tap records its gift and
 * position label in gift and element_content and moves the checked background. The add button
 * hands those two fields to onApply, and every button dismisses the dialog.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.iyidui.R

import app.util5.ImageLoader
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.video.bean.VideoRoom

import java.util.ArrayList

import me.daltavia.R.id

import app.analytics2.SensorsTracker
import analytics.event.PopupEvent
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService

class VideoApplyFriendsDialog(val videoRoom: VideoRoom?, var gifList: ArrayList<Gift>?, val liveMember: LiveMember?, val mContext: Context, val callback: ApplyFriendsCallback) : BaseDialog(mContext) {
    private var v3Config: V3Configuration? = null
    /**
     * Tracking label passed to onApply; it starts as position 2 because the second gift is the
     * default, and each slot tap rewrites it.
     */
    var element_content = "立即添加_位置2"
    /**
     * This is the gift handed to onApply. It stays null while gifList has fewer than two items and
     * no filled slot has been tapped.
     */
    var gift: Gift? = null

    interface ApplyFriendsCallback {
        fun onClose()
        fun onApply(gift: Gift?, content: String)
        fun onMemberClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.video_apply_friends
    }

    override fun initDataAndView() {
        ImageLoader.getInstance().loadCircle(context, findViewById(id.targetAvatar), liveMember?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        findViewById<TextView>(id.targetNick)?.setText(liveMember?.nickname)
        // Each slot is filled only if the list reaches its index, so a null or short list leaves
        // the later slots unfilled. For example, two gifts fill slots 1 and 2 only.
        if ((gifList?.size ?: 0) > 0) {
            ImageLoader.getInstance().loadPlaceholder(context, findViewById(id.love_image), gifList?.get(0)?.icon_url, R.drawable.daltavia_img_avatar_bg)
            findViewById<TextView>(id.love_content)?.setText(gifList?.get(0)?.name)
            findViewById<TextView>(id.love_number)?.text = gifList?.get(0)?.price.toString() + "支"
        }
        if ((gifList?.size ?: 0) > 1) {
            // The second gift is preselected to match the default element_content; with fewer than
            // two gifts nothing is preselected.
            gift = gifList?.get(1)
            ImageLoader.getInstance().loadPlaceholder(context, findViewById(id.rose_image), gifList?.get(1)?.icon_url, R.drawable.daltavia_img_avatar_bg)
            findViewById<TextView>(id.rose_content)?.setText(gifList?.get(1)?.name)
            findViewById<TextView>(id.rose_number)?.text = gifList?.get(1)?.price.toString() + "支"
        }
        if ((gifList?.size ?: 0) > 2) {
            ImageLoader.getInstance().loadPlaceholder(context, findViewById(id.big_rose_image), gifList?.get(2)?.icon_url, R.drawable.daltavia_img_avatar_bg)
            findViewById<TextView>(id.big_rose_content)?.setText(gifList?.get(2)?.name)
            findViewById<TextView>(id.big_rose_number)?.text = gifList?.get(2)?.price.toString() + "支"
        }
        findViewById<ImageView>(id.travel_gif)?.setOnClickListener {
            callback.onClose()
            dismiss()
        }
        findViewById<TextView>(id.friend_add)?.setOnClickListener {
            // Passes the last chosen gift and label, so gift may still be null here.
            callback.onApply(gift, element_content)
            SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "立即添加")
            dismiss()
        }
        // The avatar and the info text behave alike: both call onMemberClick, then dismiss.
        findViewById<ImageView>(id.targetAvatar)?.setOnClickListener {
            callback.onMemberClick()
            dismiss()
        }
        findViewById<TextView>(id.textMemberInfo)?.setOnClickListener {
            callback.onMemberClick()
            dismiss()
        }
        findViewById<LinearLayout>(id.love_ll)?.setOnClickListener {
            // On a list too short for this slot, the tap still moves the highlight and rewrites
            // the label, but gift keeps its previous value. The label and the gift can then
            // disagree.
            if ((gifList?.size ?: 0) > 0) {
                gift = gifList?.get(0)
            }
            // Each slot sets element_content to its own position.
            element_content = "立即添加_位置1"
            showCheck(findViewById(id.love_ll), findViewById(id.love_rose), findViewById(id.love_big_rose))
        }
        findViewById<LinearLayout>(id.love_rose)?.setOnClickListener {
            if ((gifList?.size ?: 0) > 1) {
                gift = gifList?.get(1)
            }
            element_content = "立即添加_位置2"
            showCheck(findViewById(id.love_rose), findViewById(id.love_ll), findViewById(id.love_big_rose))
        }
        findViewById<LinearLayout>(id.love_big_rose)?.setOnClickListener {
            if ((gifList?.size ?: 0) > 2) {
                gift = gifList?.get(2)
            }
            element_content = "立即添加_位置3"
            showCheck(findViewById(id.love_big_rose), findViewById(id.love_rose), findViewById(id.love_ll))
        }

        // The exposure event is built each time the views are initialised. The member and room
        // fields may be null, and the event is passed to bindCallback only if the analytics
        // service is found.
        val event = PopupEvent("Live_specific_element_expose").put("Live_specific_element_expose_name", "礼物面板_生日")
                .put("Live_element_expose_target_user_ID", liveMember?.member_id)
                .put("Live_element_expose_room_type", videoRoom?.getdotPage())
                .put("Live_element_expose_room_ID", videoRoom?.recom_id)
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }

    /**
     * 展示选中效果
     */
    private fun showCheck(checkL: LinearLayout, unCheckL: LinearLayout, unCheckR: LinearLayout) {
        // The first argument gets the checked background and the other two get the normal one.
        // Callers pass the tapped slot first; the order of the other two does not matter.
        checkL.setBackgroundResource(R.drawable.sound_effects_img_checked)
        unCheckL.setBackgroundResource(R.drawable.gift_item_pressed)
        unCheckR.setBackgroundResource(R.drawable.gift_item_pressed)
    }

    override fun setUiBeforShow() {
        setLocation(1)
        // The width is the full screen width converted from px to dp, and the height is fixed at
        // 270.
        setDialogSize(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(mContext)), 270)
        val window = window
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
    }
}
