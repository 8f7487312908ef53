/*
 * Keeps per-conversation flags in CacheStore so the gift dialog and the thanks dialog are posted
 * only while their flag is unset, and binds the views of a normal gift message. bindNormalGift
 * fills the icon, text and price label and wires the send button to open the gift panel. For
 * messages not sent by the current user it hands off to bindGiftMessage, which picks one of the
 * two dialogs by scene type. Each dialog is requested by posting a GiftMsgShadowEvent, and its
 * flag is set afterwards.
 */
package ui.message.gift

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.message.adapter.message.LongClickHelper
import com.daltavia.ui.message.bean.ConsumeRecord
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.detail.msglist.adapter.gift.GiftMsgShadowEvent
import app.live2.LiveLoggerHolder
import app.image.GlideImageLoader
import app.util5.GlobalConfigHolder
import cache.CacheStore
import app.giftevent.EventBus

object GiftMessageHelper {
    private val TAG = GiftMessageHelper::class.java.simpleName

    fun getSuperLikeStatus(conversationId: String): Boolean {
        // The key has no separator, e.g. conversation "c1" gives "super_likec1"; it cannot collide
        // with the thanks key, which starts with "thanks_".
        val key = "super_like" + conversationId
        val result: Boolean = CacheStore.cache.getBoolean(key)
        LiveLoggerHolder.logger.info(TAG, "getSuperLikeStatus :: result = $result")
        return result
    }

    fun setSuperLikeStatus(conversationId: String, value: Boolean) {
        val key = "super_like" + conversationId
        CacheStore.cache.putBoolean(key, value)
    }

    fun getThanksStatus(conversationId: String): Boolean {
        val key = "thanks_" + conversationId
        val result: Boolean = CacheStore.cache.getBoolean(key)
        LiveLoggerHolder.logger.info(TAG, "getThanks :: result = $result")
        return result
    }

    fun setThanksStatus(conversationId: String, value: Boolean) {
        val key = "thanks_" + conversationId
        CacheStore.cache.putBoolean(key, value)
    }

    fun showGiftDialog(data: MessageUIBean) {
        // Nothing happens when the message or its conversation id is null.
        data.mMessage?.conversationId?.let {
            val isSuperLike: Boolean = getSuperLikeStatus(it)
            if (!isSuperLike) {
                val toUserId = data.mConversation?.otherSideMember()?.id
                GiftMsgShadowEvent.create("GIFT_DIALOG")
                    .setTargetId(toUserId).post()
                // The flag is set after posting, so a later gift in the same conversation does not
                // post the dialog again.
                setSuperLikeStatus(it, true)
            }
        }
    }

    /**
     * 展示答谢弹窗
     */
    fun showThanksDialog(bean: MessageUIBean) {
        bean.mMessage?.conversationId?.let { conversationId: String ->
            val isShowThanks = getThanksStatus(conversationId)
            val isSuperLike = getSuperLikeStatus(conversationId)
            // The thanks dialog is also suppressed once the super-like flag is set for this
            // conversation.
            if (!isShowThanks && !isSuperLike) {
                // A missing gift or icon posts an empty URL.
                val iconUrl: String = bean.mGift?.gift?.icon_url ?: ""
                GiftMsgShadowEvent.create("GIFT_THANKS_DIALOG")
                    .setGiftUrl(iconUrl).post()
                setThanksStatus(conversationId, true)
            }
        }
    }

    /**
     * 展示普通的礼物
     */
    fun bindNormalGift(
        parent: View,
        ivGiftIcon: ImageView,
        tvContent: TextView,
        tvCountContent: TextView,
        tvSendGiftToOtherSide: TextView,
        consumeRecord: ConsumeRecord?,
        conversationId: String,
        targetId: String,
        bean: MessageUIBean,
    ) {
        LiveLoggerHolder.logger.info(TAG, "setNormalGift :: conversationId=$conversationId,targetId=$targetId")
        val config: V3Configuration? = GlobalConfigHolder.v3Config
        val gift: ConsumeRecord.ConsumeGift? = consumeRecord?.gift
        val iconUrl: String? = gift?.icon_url
        // A null icon URL reaches the loader as the text "null", because toString is called on the
        // nullable value.
        GlideImageLoader.loadUrlIntoViewWithDefaults(ivGiftIcon, iconUrl.toString())
        // With a null record the count renders as the text null and the gift name as empty.
        tvContent.text = "送你${consumeRecord?.count}个${gift?.name ?: ""}"
        // Free only if some configured free-gift entry has the same id and price 0; a missing
        // config, list or gift yields false.
        val isInFreeGiftList: Boolean = config?.audio_hall_stage_three_setting?.free_gift_list?.any { item: V3Configuration.FreeGiftListBean ->
            gift?.let { item.id == it.gift_id && item.price == 0 } ?: false
        } ?: false
        // A free gift shows a fixed label instead of its rose price.
        tvCountContent.text = if (isInFreeGiftList) "心意礼物" else "${gift?.price}玫瑰"
        tvSendGiftToOtherSide.setOnClickListener {
            onPanelClick(it)
        }
        LongClickHelper.bindLongClick(parent, bean)
        // Only an explicit false runs the dialog logic; a null mIsMeSend skips it.
        if (bean.mIsMeSend == false) {
            bindGiftMessage(bean)
        }
    }

    fun bindGiftMessage(bean: MessageUIBean) {
        val consumeRecord: ConsumeRecord? = bean.mGift
        val sceneType: String? = consumeRecord?.scene_type
        LiveLoggerHolder.logger.info(TAG, "bindOther :: scene_type = $sceneType")
        // Only the exact scene type FriendRequest leads to the super-like gift dialog; any other
        // value, null included, takes the thanks path.
        if (sceneType == "FriendRequest") {
            showGiftDialog(bean)
        } else {
            showThanksDialog(bean)
        }
    }

    @SensorsDataInstrumented
    private fun onPanelClick(view: View?) {
        // The panel is opened through the event bus first, then the click is reported to Sensors
        // Data.
        EventBus.create("show_panel_by_mode").post()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
