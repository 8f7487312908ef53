/*
 * Turns message-card clicks posted on the event bus into actions. A CustomMessageEvent whose type
 * is "action_msg_card_click" carries the card type in its count field, and handleMsgCardClick
 * dispatches on that value. Types 0, 1 and 2 each post a different TypedEvent and record a click
 * for the conversation's other member, while type 3 opens a web page. The subscription is active
 * only between this shadow's onCreate and onDestroy.
 */
package com.daltavia.ui.message.detail.msglist.adapter.friendship

import app.analytics2.SensorsTracker
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.webview.DetailWebViewActivity
import app.apm.config.ModuleConfigManager
import app.chat.mic.TypedEvent
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import app.message.event.CustomMessageEvent
import org.greenrobot.eventbus.Subscribe
import router.Router
import app.util5.AppNavigator

class IntimacyMsgShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val logTag = IntimacyMsgShadow::class.java.simpleName

    /**
     * The URL is built from five empty arguments. When ModuleConfigManager.isWebviewEnabled() is
     * true, the page goes through the "/webview" router route. Otherwise DetailWebViewActivity is
     * started directly with the host as context; both paths pass -1 as the bar/title type.
     */
    private fun openWishCardPage() {
        val h5Url = AppNavigator.buildSkinH5Url("", "", "", "", "")
        LiveLoggerHolder.getLogger().info(logTag, "handleClickWishCard :: h5Url = $h5Url")
        if (ModuleConfigManager.isWebviewEnabled()) {
            Router.build("/webview")
                .addParameter("page_url", h5Url)
                .addParameter("appbar_type", -1)
                .addParameter("flag_is_translucent", true)
                .execute()
        } else {
            val intent = Intent(host, DetailWebViewActivity::class.java)
            intent.putExtra("webpage_title_type", -1)
            intent.putExtra("url", h5Url)
            host.startActivity(intent)
        }
    }

    /**
     * cardType is null or outside 0..3 when the event carries no usable count, and then no branch
     * matches and only the log line runs.
     */
    private fun handleMsgCardClick(cardType: Int?) {
        LiveLoggerHolder.getLogger().info(logTag, "msgCardClick :: cardType  = $cardType")
        // Each safe call can yield null, so targetId is null whenever the conversation or its
        // other member is not loaded yet; the analytics call still goes out with a null ID.
        val targetId = host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id
        // For example, cardType 1 posts "action_1v1_audio" and tracks a click on the voice card
        // for targetId.
        when (cardType) {
            0 -> {
                TypedEvent.factory.create("action_three").post()
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").element_content("红娘牵线卡片")
                        .mutual_object_type("member").mutual_object_ID(targetId))
            }

            1 -> {
                TypedEvent.factory.create("action_1v1_audio").post()
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").element_content("1v1语音卡片")
                        .mutual_object_type("member").mutual_object_ID(targetId))
            }

            2 -> {
                TypedEvent.factory.create("action_1v1_video").post()
                SensorsTracker.instance.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击").element_content("1v1视频卡片")
                        .mutual_object_type("member").mutual_object_ID(targetId))
            }

            3 -> openWishCardPage()
        }
    }

    /**
     * Delivery depends on the register call in onCreate; other CustomMessageEvent types reach this
     * method too and are ignored by the type check.
     */
    @Subscribe
    fun onReceive(customMessageEvent: CustomMessageEvent) {
        LiveLoggerHolder.getLogger().info(logTag, "onReceive :: ")
        if (customMessageEvent.mType == "action_msg_card_click") {
            LiveLoggerHolder.getLogger().info(logTag, "onReceive :: msg card click...")
            handleMsgCardClick(customMessageEvent.count)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusHelper.register(this)
    }

    /**
     * Unregistering here pairs with the register in onCreate so the bus stops holding this shadow
     * once the host is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }
}
