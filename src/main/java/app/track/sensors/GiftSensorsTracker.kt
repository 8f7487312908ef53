/*
 * Builds gift-panel analytics events and sends them to the analytics service, which is fetched
 * once from AnalyticsSdk. Each public track method fills a BaseEvent or ClickEvent with fixed keys
 * and values from its arguments, then passes it to trackSensors. trackSensors marks the event
 * "modular" and hands it to the service. Labels that depend on the room come from getDotPage or
 * from Router routes whose results are cast to String. trackGiftSentSuccess writes the current
 * page into PageNameHolder before it reads that page back into its event.
 */
package app.track.sensors

import analytics.event.BaseEvent
import app.account.AccountCache
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import feature.gift.AppLogHolder
import app.panel.BadgeStyle
import app.panel.RoomPanelKey
import app.sensors.AnalyticsService
import app.source.SourceManager
import com.daltavia.business.gift.common.bean.GiftBannerBean
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean
import com.daltavia.business.gift.common.bean.GiftMemberBean
import com.daltavia.core.account.bean.BaseMemberBean
import gift.apm.PageNameHolder
import router.Router

/**
 * 神策上报
 */
object GiftSensorsTracker {

    private val TAG = GiftSensorsTracker.javaClass.simpleName

    /**
     * Resolved once when the object is initialized; it may be null, and then no event is
     * forwarded.
     */
    private val sensorsService = AnalyticsSdk.getService(AnalyticsService::class.java)

    /**
     * Maps a panel key to the room label used in exposure events. Video-style keys ask Router at
     * call time. A key that is not listed, including null, yields an empty string, except the
     * call-gift key. Only this fallback branch logs.
     */
    private fun getDotPage(panelKey: String?): String {
        return when (panelKey) {
            RoomPanelKey.AUDIO.value -> "room_7yy"
            RoomPanelKey.AUDIO_SEVEN.value -> "room_7jy"
            RoomPanelKey.AUDIO_SEVEN_BLIND_DATE.value -> "room_7xq"
            RoomPanelKey.AUDIO_BLIND_DATE.value -> "room_7yy"
            RoomPanelKey.VIDEO.value -> Router.navigate2("/live/video_model") as String
            RoomPanelKey.SINGLE_TEAM.value -> Router.navigate2("/live/video_model") as String
            RoomPanelKey.INTERACT_SCENE.value -> Router.navigate2("/live/video_model") as String
            RoomPanelKey.PRIVATE_VIDEO.value -> Router.navigate2("/live/private_video_model") as String
            RoomPanelKey.SMALL_TEAM.value -> "small_team"
            RoomPanelKey.CONVERSATION.value -> "私聊_礼物盒子"
            else -> (if (panelKey == RoomPanelKey.CONVERSATION_CALL_GIFT.value) "私聊_招呼礼物" else "").also {
                AppLogHolder.logger.info(TAG, "getDotPage:: dotPage=$it")
            }
        }
    }

    /**
     * The error log runs whenever the let chain yields null. That happens for a null event, and
     * also when sensorsService is null, because the inner let then returns null.
     */
    private fun trackSensors(event: BaseEvent?) {
        event?.let {
            sensorsService?.let { service ->
                it.put("modular", true)
                service.bindCallback(it)
            }
        } ?: AppLogHolder.logger.error(TAG, "trackSensors :: event is null")
    }

    /**
     * Avatar and profile-button clicks fill the same mutual_click_template fields and differ only
     * in element content. A null member leaves the ID and status null.
     */
    fun trackClickMemberAvatar(memberBean: BaseMemberBean?) {
        AppLogHolder.logger.info(TAG, "trackClickMemberAvatar:: ")
        val event = BaseEvent("mutual_click_template")
        event.put("mutual_click_type", "点击")
        event.put("mutual_object_type", "member")
        event.put("\$element_content", "头像_礼物面板")
        event.put("mutual_object_ID", memberBean?.id)
        event.put("mutual_object_status", memberBean?.onlineState)
        trackSensors(event)
    }

    fun trackClickMemberDesc(memberBean: BaseMemberBean?) {
        AppLogHolder.logger.info(TAG, "trackClickMemberDesc:: ")
        val event = BaseEvent("mutual_click_template")
        event.put("mutual_click_type", "点击")
        event.put("mutual_object_type", "member")
        event.put("\$element_content", "资料卡按钮_礼物面板")
        event.put("mutual_object_ID", memberBean?.id)
        event.put("mutual_object_status", memberBean?.onlineState)
        trackSensors(event)
    }

    /**
     * Sends two exposure events per call, a banner event and a floating-window event. Both take
     * the title from the service's data store and set isNeedUpdateTitle to false.
     */
    fun trackGiftBanner(clickParam: String?, pageName: String?) {
        AppLogHolder.logger.info(TAG, "trackGiftBanner:: ")
        trackSensors(BaseEvent("AppBannerView").apply {
            put("banner_operation_type", "曝光")
            put("banner_skip", clickParam)
            put("\$title", sensorsService?.getDataStore()?.currentTitle)
            put("common_popup_type", "礼物面板banner")
            isNeedUpdateTitle = false
        })
        trackSensors(BaseEvent("floating_window_operation").apply {
            put("\$title", sensorsService?.getDataStore()?.currentTitle)
            put("floating_window_operation_type", "曝光")
            put("floating_window_type", pageName)
            isNeedUpdateTitle = false
        })
    }

    /**
     * Always sends the floating-window click. The extra ClickEvent is sent only when the banner
     * name matches that string exactly; a null banner skips it.
     */
    fun trackGiftBannerClick(bannerBean: GiftBannerBean?, roomType: String?) {
        trackSensors(
            (BaseEvent("floating_window_operation"))
                .put("\$title", sensorsService?.getDataStore()?.currentTitle)
                .put("floating_window_operation_type", "点击")
                .put("floating_window_type", roomType)
        )

        if (bannerBean?.name == "面板首充") {
            trackSensors(ClickEvent("礼物面板_1分钱特惠大礼包"))
        }
    }

    fun trackSpecialExpose() {
        trackSensors(
            (BaseEvent("Live_specific_element_expose"))
                .put("Live_specific_element_expose_name", "礼物面板_1分钱特惠大礼包")
        )
    }

    fun trackPanelCharge() {
        AppLogHolder.logger.info(TAG, "trackPanelCharge:: ")
        trackSensors(ClickEvent("礼物面板充值"))
    }

    fun trackSecretGift() {
        AppLogHolder.logger.info(TAG, "trackSecretGift:: ")
        trackSensors(
            (BaseEvent("app_element_expose"))
                .put("\$element_content", "盲盒礼物")
        )
    }

    fun trackGiftSentSuccess(
        consumeRecord: GiftConsumeRecordBean?,
        gift: GiftBean?,
        roomId: String?,
        roomType: String?,
        local: GiftMemberBean?,
        panelVersion: BadgeStyle?
    ) {
        AppLogHolder.logger.info(TAG, "sensorsSuccess:: ")
        // Nothing is tracked unless consumeRecord, its gift and gift are all non-null.
        val record = consumeRecord ?: return
        val recordGift = record.gift ?: return
        if (gift == null) return

        // Small-team rooms use their own route for the scene label; every other room type, null
        // included, uses the pay-scene route.
        val situationType =
            when (roomType) {
                RoomPanelKey.SMALL_TEAM.value -> Router.navigate2("/live/group/small_team_model") as String
                else -> Router.navigate2("/pay/sensors/scene") as String
            }

        // A null anywhere along local.activity.ksong makes this false, and target_user_role is
        // then an empty string.
        val isKtvMember = local?.activity?.ksong?.apply == 1
        val experiencer = if (isKtvMember) "KTV参赛队员" else ""

        // For gift_id 480 the panel gift is reported unchanged; otherwise the record's gift is
        // converted through liveGift with its own count.
        val sensorsGift = if (gift.gift_id == 480) gift else recordGift.liveGift(recordGift.count)

        // This must run before the event is built, because gift_sent_success_refer_event reads
        // PageNameHolder.getCurrentPage() below.
        if (gift.gift_id == 480) {
            // 盲盒礼物：记录当前页面类型
            PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.SECRET_GIFT.value)
        }

        // Missing gift fields fall back to 0 for price and ID, 1 for count and false for face_res.
        // Router resolves both role fields, from the target's id and from the logged-in member's
        // id.
        trackSensors(
            (BaseEvent("gift_sent_success"))
                .put("rose_consume_amount", sensorsGift?.price ?: 0)
                .put("situation_type", situationType)
                .put("room_ID", roomId)
                .put("target_ID", local?.id)
                .put("gift_name", sensorsGift?.name)
                .put("gift_ID", sensorsGift?.gift_id ?: 0)
                .put("gift_amount", sensorsGift?.count ?: 1)
                .put("gift_price", sensorsGift?.price ?: 0)
                .put(
                    "target_user_state",
                    Router.build2("/live/member_role").addParameterWithSerializer(
                        "member_id",
                        local?.id
                    ).execute() as String
                )
                .put(
                    "user_state",
                    Router.build2("/live/member_role").addParameterWithSerializer(
                        "member_id",
                        AccountCache.store.member?.id
                    ).execute() as String
                )
                .put("enter_type", SourceManager.source)
                .put("gift_sent_type", panelVersion?.title)
                .put("gift_sent_is_onface", sensorsGift?.face_res ?: false)
                .put("gift_sent_success_refer_event", PageNameHolder.getCurrentPage())
                .put("target_user_role", experiencer)
        )
    }

    /**
     * A null panelVersion still yields a name, because the string template renders it as "null".
     * The room type goes through getDotPage, so an unknown key reports an empty type.
     */
    fun trackShowGiftPanel(panelVersion: BadgeStyle?, roomType: String?, roomId: String?) {
        AppLogHolder.logger.info(TAG, "trackShowGiftPanel:: ")
        trackSensors(
            (BaseEvent("Live_specific_element_expose"))
                .put("Live_specific_element_expose_name", "礼物面板_${panelVersion?.title}")
                .put("Live_element_expose_target_user_ID", "")
                .put("Live_element_expose_room_ID", roomId)
                .put("Live_element_expose_room_type", getDotPage(roomType))
        )
    }

    /**
     * Only the NAMEPLATE tab sends an event; any other mode tracks nothing. is_success is sent as
     * the string "true".
     */
    fun trackTabChange(mode: BadgeStyle, local: GiftMemberBean?) {
        AppLogHolder.logger.info(TAG, "trackTabChange:: ")
        if (mode == BadgeStyle.NAMEPLATE) {
            trackSensors(
                (BaseEvent("mutual_click_template")).apply {
                    put("mutual_click_type", "礼物面板_锁定tab")
                    put("mutual_object_type", "member")
                    put("\$element_content", "礼物面板_锁定tab")
                    put("is_success", true.toString())
                    put("\$title", "礼物面板_锁定")
                    put("mutual_object_ID", local?.member_id)
                    put("mutual_object_status", local?.onlineState)
                    isNeedUpdateTitle = false
                }
            )
        }
    }
}
