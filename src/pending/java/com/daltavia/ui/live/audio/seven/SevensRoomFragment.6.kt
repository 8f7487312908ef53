package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.base.view.adapter.SevensLiveMessageAdapter
import com.daltavia.ui.me.widget.VipBarrageView
import com.daltavia.view.common.CustomListView
import app.core.BreakRuleListener
import app.live.listener.LiveRoomListener
import app.lyrics.BuyRosePrefs
import app.relation.config.TacitGameManager
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import cache.CacheStore
import java.util.ArrayList
import java.util.Random
import me.daltavia.R

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {
    val TAG = SevensRoomFragment::class.java.simpleName

    var mContext: Context? = null
    private var room: Room? = null
    private var msgList = ArrayList<Any>()

    private var giftBoxPopup: GiftBoxPopup? = null
    var dynamicMsgAdapter: SevensLiveMessageAdapter? = null
    var mSelf: View? = null
    private val color: IntArray
    private val random = Random()
    @JvmField
    var isMePresenter = false
    var buyRoseManager: FirstBuyRoseManager? = null
    var v3Configuration: V3Configuration? = null

    fun initChatBubble(message: MessageBean<CustomMsg>) {
        // Bubbles are handled only when someone is on stage and the room is not in multi-video
        // mode; otherwise the call does nothing.
        if (room?.living_members?.isNotEmpty() == true && room?.isMoreVideoMode() != true) {
            val bubbles = mSelf ?: return
            // Guest slots "2", "3" and "4" map to bubble layouts 1, 2 and 3; an empty slot yields
            // an empty id, which never matches a sender.
            val brother1Id = room?.getCurrentBlindGuest("2")?.id ?: ""
            val brother2Id = room?.getCurrentBlindGuest("3")?.id ?: ""
            val brother3Id = room?.getCurrentBlindGuest("4")?.id ?: ""
            // The sender id is taken from message.description; only the first matching slot gets
            // the bubble.
            if (!StringUtils.isEmptyString(brother1Id) && brother1Id == message.description) {
                // If that bubble is already showing, it goes through the hide animation with the
                // new message instead of opening a second bubble.
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble1).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1))
                }
            } else if (!StringUtils.isEmptyString(brother2Id) && brother2Id == message.description) {
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble2).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2))
                }
            } else if (!StringUtils.isEmptyString(brother3Id) && brother3Id == message.description) {
                if (bubbles.findViewById<View>(R.id.stage).findViewById<RelativeLayout>(R.id.layoutBubble3).visibility == View.VISIBLE) {
                    showHideAnimation(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3), 0)
                } else {
                    showChatBubble(message, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3))
                }
            }
            // Any slot with no guest has its bubble hidden, whichever guest sent the message, so a
            // guest who left does not keep a stale bubble.
            if (StringUtils.isEmptyString(brother1Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble1), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble1), 0)
            }
            if (StringUtils.isEmptyString(brother2Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble2), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble2), 0)
            }
            if (StringUtils.isEmptyString(brother3Id)) {
                showHideAnimation(null, bubbles.findViewById<View>(R.id.stage).findViewById(R.id.layoutBubble3), bubbles.findViewById<View>(R.id.stage).findViewById(R.id.textBubble3), 0)
            }
        }
    }

    private fun initChatView(view: VipBarrageView, avatarUrl: String, nickname: String, message: MessageBean<CustomMsg>) {
        ImageLoader.getInstance().loadCircle(mContext, view.view?.findViewById<ImageView>(R.id.vip_avatar), avatarUrl, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        // With an empty nickname only the message text is shown, without the name prefix.
        view.view?.findViewById<TextView>(R.id.chat_content)?.let { textView -> textView.text = if (StringUtils.isEmptyString(nickname)) message.messageId else "$nickname:  ${message.messageId}" }
        (mContext to view.view?.findViewById<TextView>(R.id.chat_content)).let { (context, view) -> if (context != null && view != null) view.setTextColor(ContextCompat.getColor(context, color[random.nextInt(color.size)])) }
    }

    private fun initDynamic() {
        // A non-null notice is added before the adapter is created, so it is the first row of the
        // list.
        getNotice()?.let { msgList.add(it) }
        // The adapter gets msgList itself, so later changes to msgList are what the adapter shows.
        dynamicMsgAdapter = SevensLiveMessageAdapter(mContext, msgList, isMePresenter, 200, ReturnGiftListener(this))
        mSelf?.findViewById<View>(R.id.dynamic)?.findViewById<CustomListView>(R.id.msgList)?.adapter = dynamicMsgAdapter
        mSelf?.findViewById<View>(R.id.dynamic)?.findViewById<CustomListView>(R.id.msgList)?.setRequestDisallowIntercept(false)
        // The honey-love color scheme is set only when the room is known at this point; a room
        // assigned later does not restyle the list.
        room?.let { bean -> if (bean.isHoneyMelveRenMode()) dynamicMsgAdapter?.setSelectedIndex(cn.iyidui.R.drawable.daltavia_img_live_chat_item_bg2)?.setDefaultNameColor("#ffffff")?.setPrimaryColor("#ffffff")?.setSecondaryColor("#FFD664")?.setFallbackColor("#90ECFF") }
    }

    private fun initFirstBuyRose() {
        // The key includes a trailing space; it must match the key the on-stage time is written
        // under, or isToday never sees the saved value.
        val onStageTime = CacheStore.cache.getString("first_change_air ")
        val rejectOnStageCount = CacheStore.cache.getLong("first_change_air_data")
        val productSetting = GlobalConfigHolder.productConfig
        var showFirstBuyRose = v3Configuration?.first_pay_button_banner?.isGroup(v3Configuration?.first_pay_button_banner?.group, mContext) == true
        // Only the first matching prompt is shown
        when {
            // Each branch also requires that onStageTime is not today, so any prompt shows at most
            // once per day; the first matching branch wins even if a later one would also pass.
            showFirstBuyRose && !StringUtils.isEmptyString(v3Configuration?.first_pay_button_banner?.first_pay_air) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(onStageTime) -> {
                showFirstChangePop(v3Configuration?.first_pay_button_banner?.first_pay_air)
            }

            !StringUtils.isEmptyString(productSetting?.first_pay_v2?.pay_banner) && !TextUtils.isEmpty(productSetting?.first_pay_v2?.screen_pay_banner) && !BuyRosePrefs.hasBoughtRose() && !DateUtil.isToday(onStageTime) -> {
                showFirstChangePop(productSetting?.first_pay_v2?.first_pay_air)
            }

            v3Configuration?.lotteries_box_setting?.open() == true && !DateUtil.isToday(onStageTime) -> {
                // The lottery-box prompt is skipped once the cached reject count reaches 5; the
                // count itself is only read here, never changed.
                if (rejectOnStageCount < 5) {
                    showFirstChangePop(v3Configuration?.lotteries_box_setting?.air_text, true)
                }
            }

            v3Configuration?.lotteries_setting?.valid(mContext) == true && !DateUtil.isToday(onStageTime) -> {
                TacitGameManager.instance.getLuckieBoxInfo(mContext, LuckieBoxCallback(this@SevensRoomFragment))
            }
        }
        // In honey-love video mode the first-buy-rose guide is never created, so buyRoseManager
        // stays null and callers must tolerate that.
        if (room?.isHoneyMelveRenMode() == true) return
        buyRoseManager =
                FirstBuyRoseManager(mContext, TAG, mSelf?.findViewById(R.id.buyRoseGuideSVGAImageView), mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.getGiftView(), BuyRoseGuideListener(this@SevensRoomFragment))
        // initialize runs before the show checker is set and before the first-pay request, so the
        // request's result is filtered by OnStageChecker.
        buyRoseManager?.initialize()
        buyRoseManager?.setShowChecker(OnStageChecker(this@SevensRoomFragment))
        buyRoseManager?.requestFirstPayInfo()
        mSelf?.findViewById<ImageView>(R.id.buyRoseGuideSVGAImageView)?.setOnClickListener {
            openGiftPanel()
            // After the gift panel opens, the bubble on the gift box popup is removed, if that
            // popup exists.
            giftBoxPopup?.removeBubbleView()
        }
    }
}
