/*
 * Sends one gift from the panel. sendGift stores the gift, count, grid position and sub-panel,
 * then checkAndSend applies a VIP gate, a rose-balance check and, outside the backpack, a
 * confirmation dialog. dealGiftByType maps the panel's page type to a scene type and box category,
 * and sendGiftByApi builds a GiftSendBean for an asynchronous GiftRepository call. Success
 * refreshes balance, backpack item and item animation, failure goes to ApiErrorHandler, and each
 * outcome is reported to GiftApmReporter. All steps share the fields set by sendGift, and every
 * panel access is null-safe.
 */
package app.gift.presenter

import android.content.Context
import api.callback.ApiErrorHandler
import app.account.AccountCache
import app.panel.BadgeStyle
import app.panel.ChatType
import app.panel.PageName
import app.panel.RoomPanelKey
import app.track.sensors.GiftSensorsTracker
import app.util.ToastUtils
import cache.CacheStore
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.bean.GiftSendBean
import gift.apm.GiftApmReporter
import json.JsonUtils
import feature.gift.AppLogHolder
import gift5.GiftRepository
import retrofit2.Response
import router.Router
import java.util.UUID
import text.isNullOrBlankLiteral

/**
 * 礼物发送 Presenter
 */
class GiftSendPresenter(private var panel: GiftPanelView?, private val api: GiftRepository?) : GiftSender {

    private val logTag = "GiftSendPresenter"
    private var context: Context? = null
    /**
     * Set only in sendGift after its null check; every private method reads it, so none may run
     * before a first non-null sendGift call or lateinit throws.
     */
    private lateinit var mGift: GiftBean
    /**
     * count, position and subPanel are read again in handleSendSuccess when the response arrives,
     * so a sendGift call made before then replaces the values the animation uses.
     */
    private var count: Int = 1
    private var position: Int = 0
    private var subPanel : IGiftSubPanel? = null

    /**
     * A null gift returns before any field is touched, keeping earlier state; otherwise every
     * field is overwritten before checkAndSend starts the checks.
     */
    override fun <Gift : GiftBean> sendGift(context: Context?, data: Gift?, position: Int, count: Int, subPanel: IGiftSubPanel?) {
        val traceId = UUID.randomUUID().toString()
        AppLogHolder.logger.info(logTag, "sendGift:: ")
        if (data == null) {
            return
        }
        this.context = context
        this.mGift = data
        this.position = position
        this.subPanel = subPanel
        this.count = count
        checkAndSend()
    }

    /**
     * Stops a send whose target id equals the logged-in member's id; only when they differ does it
     * go on to build the request.
     */
    private fun verifyTargetMember() {
        AppLogHolder.logger.info(logTag, "apiConsumeGifts:: ")
        if (panel?.targetMember?.id == AccountCache.store.member?.id) {
            ToastUtils.showToastRes(R.string.gift_send_error_cannot_send_me)
            return
        }
        dealGiftByType()
    }

    private fun checkAndSend() {
        AppLogHolder.logger.info(logTag, "checkAndSend:: ")
        // Writes the chosen count into the gift so getCount below and mGift.count in sendGiftByApi
        // agree with the count field.
        mGift.setCount(count)

        val member = AccountCache.store.member
        val desc = mGift.getDesc()
        // The prefix test ignores case, so a desc starting with "VIP" also matches; a null cached
        // member makes the is_vip comparison false and skips the redirect.
        if (desc != null && desc.startsWith("vip", true) && member?.is_vip == false) {
            AppLogHolder.logger.info(mGift.TAG, "checkAndSend:: to vip page")
            Router.navigate2("/account/vip/buy")
            return
        }

        //金额大于余额
        if (mGift.getPrice() * mGift.getCount() > (panel?.roseCounts ?: 0)) {
            // Example: price 10 and count 3 cost 30, and with roseCounts 20 this branch runs. A
            // null panel counts as 0 roses, so any positive cost lands here, backpack gifts
            // included.
            gotoPay()
            panel?.hide()
            AppLogHolder.logger.info(mGift.TAG, "checkAndSend:: to pay page")
        } else {
            //购买二次弹框确认
            if (panel?.curSubGiftMode == BadgeStyle.RUCKSACK) {
                // Backpack gifts skip the confirmation dialog and go straight to the self-target
                // check.
                verifyTargetMember()
                AppLogHolder.logger.info(mGift.TAG, "checkAndSend:: to apiConsumeGifts")
            } else {
                showPayDialog()
                AppLogHolder.logger.info(mGift.TAG, "checkAndSend:: to showDialog")
            }
        }
    }

    /**
     * Page types not listed fall into the empty else, so no request is sent and nothing is shown.
     */
    private fun dealGiftByType() {
        AppLogHolder.logger.info(logTag, "dealGiftByType:: ")
        val curPanel = panel ?: return
        when (curPanel.config.panelType) {
            PageName.LIVE_ROOM -> {
                val giftPanelType = ChatType.Audio.value
                val boxCategory = curPanel.config.giftBoxCategory?.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.VIDEO_ROOM -> {
                var giftPanelType: String? = null
                var boxCategory : String? = null
                // Both branches use the video-room scene type; only the box category differs,
                // INTERACT_SCENE when the config holds that exact key and VIDEO otherwise,
                // including null.
                if (RoomPanelKey.INTERACT_SCENE === curPanel.config.giftBoxCategory) {
                    giftPanelType = ChatType.VideoRoom.value
                    boxCategory = RoomPanelKey.INTERACT_SCENE.value
                } else {
                    giftPanelType = ChatType.VideoRoom.value
                    boxCategory = RoomPanelKey.VIDEO.value
                }
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.CONVERSATION -> {
                val giftPanelType: String = ChatType.Conversation.value
                val boxCategory = RoomPanelKey.CONVERSATION.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.CONVERSATION_CALL_GIFT -> {
                val giftPanelType: String = ChatType.Conversation.value
                val boxCategory = RoomPanelKey.CONVERSATION_CALL_GIFT.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.TEAM_CONVERSATION -> {
                val giftPanelType = ChatType.Team.value
                val boxCategory = RoomPanelKey.TEAM_CONVERSATION.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.SMALL_TEAM -> {
                val giftPanelType = ChatType.SyriVel.value
                val boxCategory = RoomPanelKey.SMALL_TEAM.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            PageName.SINGLE_TEAM -> {
                val giftPanelType = ChatType.SinglePartyRelation.value
                // Shares the VIDEO box category with the video room while using its own scene
                // type.
                val boxCategory = RoomPanelKey.VIDEO.value
                sendGiftByApi(giftPanelType, boxCategory)
            }
            else -> {}
        }
    }

    /**
     * Notifies the listener's onGiftSent even though the send failed; only gifts with a nameplate
     * also fire the pre-payment tracking event.
     */
    private fun handleSendError(response: Response<GiftConsumeRecordBean>) {
        AppLogHolder.logger.error(logTag, "error:: code=" + response.code() + " " + response.message())
        ApiErrorHandler.handleResponseError(context, response)
        panel?.mListener?.onGiftSent(mGift)
        if (mGift.nameplate != null) {
            Router.build2("/pay/sensors/set_before_event")
                    .addParameterWithSerializer("event", "礼物面板_锁定tab")
                    .execute()
            AppLogHolder.logger.info(logTag, "error:: /pay/sensors/set_before_event = 礼物面板_锁定tab")
        }
    }

    /**
     * Shows the no-roses toast and fires a pre-payment tracking event for gift_id 480, otherwise
     * for any gift with a nameplate. It then opens the rose purchase page tagged with the send
     * action and the panel's scene id.
     */
    private fun gotoPay() {
        AppLogHolder.logger.info(logTag, "gotoPay:: 玫瑰数不足去支付页")
        ToastUtils.showToastRes(R.string.gift_no_roses)
        //盲盒礼物充值埋点
        if (mGift.gift_id == 480) {
            Router.build2("/pay/sensors/set_before_event")
                    .addParameterWithSerializer("event", "盲盒礼物")
                    .execute()
        } else if (mGift.nameplate != null) {
            Router.build2("/pay/sensors/set_before_event")
                    .addParameterWithSerializer("event", "礼物面板_锁定tab")
                    .execute()
        }
        Router.build2("/account/rose/buy")
                .addParameterWithSerializer("action_from", "click_send_gift")
                .addParameterWithSerializer("scene_id", panel?.sceneId)
                .execute()
    }

    /**
     * Requires a target member: without one it shows a toast, reports an error event and sends
     * nothing.
     */
    private fun sendGiftByApi(panelType: String?, boxCategory: String?) {
        val targetMember = panel?.targetMember
        if (targetMember == null) {
            AppLogHolder.logger.info(logTag, "sendGiftByApi:: targetMember == null")
            ToastUtils.showToastRes(R.string.gift_send_error_no_target_member)
            GiftApmReporter.reportGift(event = "/gift/panel/send/error",
                    gift = mGift,
                    panelType = panelType,
                    category = boxCategory,
                    sceneId = panel?.sceneId.toString(),
                    sourceName = GiftSendPresenter::class.java.simpleName,
                    panelName = panel?.config?.panelType?.pageName.toString(),
                    fromSource = panel?.config?.presenterId.toString(),
                    errMsg = "targetMember == null")
            return
        }

        AppLogHolder.logger.info(logTag,
                "sendGift:: gift_id = ${mGift.gift_id}, " +
                        "target_id= ${panel?.targetMember?.id} , " +
                        "panelType= $panelType, " +
                        "count = ${mGift.count}," +
                        "boxCategory = $boxCategory, " +
                        "sceneId = ${panel?.sceneId} "
        )

        // Fires before the request is made, so the listener hears of every attempt whatever its
        // outcome.
        panel?.mListener?.onGiftMemberSent(mGift, targetMember)
        val sendBean = GiftSendBean(
                gift_id = mGift.gift_id,
            target_id = panel?.targetMember?.id,
                scene_type = panelType,
                scene_id = panel?.sceneId,
                count = mGift.count,
            boxCategory = boxCategory
        )

        if (panel?.curSubGiftMode === BadgeStyle.RUCKSACK) {
            // Backpack sends always carry count 1 and the package gift id, whatever count the
            // caller chose; the animation still uses the count field.
            sendBean.count = 1
            sendBean.package_gift_id = mGift.package_gift_id
        }
        // A gift with a non-blank nameplate name is tagged with a suffixed category.
        if (!isNullOrBlankLiteral(mGift.nameplate?.plate_name)) {
            sendBean.boxCategory = boxCategory + "_nameplate"
        }
        // Reporting and handleSendSuccess get the unsuffixed boxCategory, not the one in sendBean.
        // The first lambda handles any HTTP response, successful or not, and the second a thrown
        // error.
        api?.sendGift(sendBean, { response ->
            if (response.isSuccessful) {
                handleSendSuccess(response, boxCategory)
                GiftApmReporter.reportGift(event = "/gift/panel/send/success",
                        gift = mGift,
                        targetId = panel?.targetMember?.id,
                        panelType = panelType,
                        category = boxCategory,
                        sceneId = panel?.sceneId.toString(),
                        sourceName = javaClass.simpleName,
                        panelName = panel?.config?.panelType?.pageName.toString(),
                        fromSource = panel?.config?.presenterId.toString())

            } else {
                handleSendError(response)

                GiftApmReporter.reportGift(event = "/gift/panel/send/error",
                    gift = mGift,
                    targetId = panel?.targetMember?.id,
                        panelType = panelType,
                        category = boxCategory,
                        sceneId = panel?.sceneId.toString(),
                        sourceName = javaClass.simpleName,
                        panelName = panel?.config?.panelType?.pageName.toString(),
                        fromSource = panel?.config?.presenterId.toString(),
                    errMsg = response.message().toString(),
                    apiFailCode = response.code().toString())
            }
        }, {t ->
            context.let {
                // A thrown error goes to handleException with a fixed message; this path calls no
                // onGiftSent and reports no targetId.
                ApiErrorHandler.handleException(it, t, "赠送失败")
            }

            GiftApmReporter.reportGift(event = "/gift/panel/send/error",
                    gift = mGift,
                    panelType = panelType,
                    category = boxCategory,
                    sceneId = panel?.sceneId.toString(),
                    sourceName = javaClass.simpleName,
                    panelName = panel?.config?.panelType?.pageName.toString(),
                    fromSource = panel?.config?.presenterId.toString(),
                    errMsg = t.message)
        })
    }


    /**
     * The total shown is price times count, e.g. price 20 and count 5 give 100; the send goes on
     * only when the panel invokes the callback.
     */
    private fun showPayDialog() {
        AppLogHolder.logger.info(logTag, "showDialog:: ")
        panel?.showGiftPayDialog(mGift.getPrice() * count) {
            verifyTargetMember()
        }
    }

    private fun handleSendSuccess(response: Response<GiftConsumeRecordBean>, boxCategory: String?) {
        AppLogHolder.logger.info(logTag, "success:: ")
        CacheStore.cache.put("single_rose_effect_stop", true)

        val target = response.body()
        AppLogHolder.logger.info(logTag, "success::  record = ${JsonUtils.toJson(target)}")

        if (target != null) {
            if (target.member != null) {
                // The panel's balance is replaced by the server's rose_count, or 0 when that field
                // is missing.
                panel?.roseCounts = target.member?.rose_count ?: 0
                panel?.mListener?.onConsumeRecord(target, target.member?.member_id.orEmpty())
            }
            if (panel?.curSubGiftMode == BadgeStyle.RUCKSACK) {
                // The backpack item is refreshed from the returned package_gift so its remaining
                // amount matches the server.
                panel?.updateRucksackGiftItem(target.package_gift)
            }
        }
        // Ids 8, 21, 49, 87, 88 and 89 always get 7000 ms; other gifts get 3000 ms at price 199 or
        // less, else 5000. E.g. id 10 at price 150 gives 3000, at 300 gives 5000, and id 21 at 150
        // gives 7000.
        var delayMs = 5000L
        val giftId = mGift.gift_id
        if (giftId != 8 && giftId != 21 && giftId != 49 && giftId != 87 && giftId != 88 && giftId != 89) {
            if (mGift.getPrice() <= 199) delayMs = 3000
        } else {
            delayMs = 7000L
        }
        subPanel?.startItemAnimal(position, count, delayMs)

        // Runs even when the response body is null, passing that null record on.
        GiftSensorsTracker.trackGiftSentSuccess(target, mGift, panel?.sceneId, boxCategory, panel?.targetMember, panel?.curSubGiftMode)
    }

    companion object
}
