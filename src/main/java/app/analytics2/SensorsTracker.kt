/*
 * Sends analytics events and keeps shared page state: current and refer titles, the refer event,
 * module and sub-page pairs, and four H5 id and URL fields. Many track methods pick a path with
 * isOldSensorRemoved. The new path hands a BaseEvent straight to the AnalyticsService. The legacy
 * path builds a model's JSON and goes through trackJson, which fills defaults, moves referEvent
 * and sends to both services. init runs first: it starts the SDK and registers a callback that
 * keeps the local page fields in step with the service. The function classes before the object
 * copy fields between SensorsTracker and a DataStore or adjust SDK config.
 */
package app.analytics2

import app.analytics3.AnalyticsSdk
import app.store.DataStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.sf.ui.listener.PopupListener
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel
import com.daltavia.ui.me.bean.CurrentMember
import app.util5.logVerbose
import app.util5.logWarning
import app.analytics3.AnalyticsSdk as AnalysisCore
import analytics.event.BaseEvent
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.event2.ClickEvent
import app.event2.ElementExposeEvent
import app.event2.GoingBackEvent
import app.event2.PageViewEvent
import app.option.Position
import app.scheme.SchemeIntentModule
import app.config2.AppConfig as AppBuildConfig
import app.channel.ChannelManager
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.sf.core.SFConfigOptions
import com.sensorsdata.sf.core.SensorsFocusAPI
import com.yalantis.ucrop.UCropActivity
import com.daltavia.base.sensors.model.AppElementExposeModel
import com.daltavia.base.sensors.model.EnterLiveRoomModel
import com.daltavia.base.sensors.model.FollowingUserModel
import com.daltavia.base.sensors.model.FriendFootageCardOperationModel
import com.daltavia.base.sensors.model.LiveCardModel
import com.daltavia.base.sensors.model.LiveCardOperationModel
import com.daltavia.base.sensors.model.LiveSpecificElementExposeModel
import com.daltavia.base.sensors.model.MakingFriendsCardOperationModel
import com.daltavia.base.sensors.model.MsgModuleCardOperationModel
import com.daltavia.base.sensors.model.MutualMomentScreenViewModel
import com.daltavia.base.sensors.model.RecommendUserCardOperationModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.base.sensors.model.SyriVelLiveCardOperationModel
import com.daltavia.base.sensors.model.SyriVelLiveClickOperationModel
import com.daltavia.common.utils.ActivityUtils as ActivityUtil
import com.daltavia.common.utils.StringUtils as CommonUtil
import com.daltavia.common.utils.ParseUtils as NumberUtil
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.common.utils.ActivityUtils as ActivityStack
import app.common3.DeviceUtils as AppMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import patch.PatchStub as PatchManager
import app.common.utils.SpUtils as PrefUtil
import privacy.PrivacyManager as PrivacyGuard
import app.analysis.upload.AnalysisServiceContract as SecondaryService
import app.sensors.AnalyticsService as SensorsService
import app.sensors.setAppVersionName
import text.TextUtil
import app.util5.PrefUtils as ConfigUtil
import app.logging.Logger2 as Logger
import java.util.Date
import java.util.Locale

/**
 * Pulls all seven page fields of a DataStore into SensorsTracker, then logs them. The mapping is
 * lastTitle to referPage, currentTitle to pageTitle, lastEvent to referEvent, the H5 URLs to
 * pageUrl and referPageUrl, and the H5 titles to pageId and referPageId. The companion instance is
 * one shared object usable wherever a (DataStore) -> Unit is expected.
 */
class DataStoreLogger : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        logUpdate(dataStore)
    }

    private fun logUpdate(dataStore: DataStore) {
        SensorsTracker.apply {
            referPage = dataStore.lastTitle
            pageTitle = dataStore.currentTitle
            referEvent = dataStore.lastEvent
            referPageUrl = dataStore.lastH5Url
            pageUrl = dataStore.currentH5Url
            pageId = dataStore.currentH5Title
            referPageId = dataStore.lastH5Title
        }
        logWarning(SensorsTracker.TAG,
            "alsService :: updateDataStore : \n                " +
                    "lastTitle       from ${SensorsTracker.referPage} to ${dataStore.lastTitle}\")\n                " +
                    "currPageTitle   from ${SensorsTracker.pageTitle} to ${dataStore.currentTitle}\")\n" +
                    "                refreEvent      from ${SensorsTracker.referEvent} to ${dataStore.lastEvent}\")\n" +
                    "                lastH5Url       from ${SensorsTracker.referPageUrl} to ${dataStore.lastH5Url}\")\n" +
                    "                currentH5Url    from ${SensorsTracker.pageUrl} to ${dataStore.currentH5Url}\")\n" +
                    "                currH5PageTitle from ${SensorsTracker.pageId} to ${dataStore.currentH5Title}\")\n" +
                    "            "
        )
    }

    companion object {
        val instance = DataStoreLogger()
    }
}

/**
 * Works in the opposite direction to DataStoreLogger, for the H5 titles only: referPageId goes
 * into lastH5Title and pageId into currentH5Title. Every other DataStore field is left as it was.
 */
class LastTitlesRestorer : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        restoreTitles(dataStore)
    }

    private fun restoreTitles(dataStore: DataStore) {
        dataStore.run {
            lastH5Title = SensorsTracker.referPageId
            currentH5Title = SensorsTracker.pageId
        }
    }

    companion object {
        val instance = LastTitlesRestorer()
    }
}

/**
 * Writes referPage into lastTitle, and pageTitle (which reads the private currentTitle) into
 * currentTitle. The H5 fields and lastEvent are not touched.
 */
class TitlesUpdater : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        updateTitles(dataStore)
    }

    private fun updateTitles(dataStore: DataStore) {
        dataStore.run {
            lastTitle = SensorsTracker.referPage
            currentTitle = SensorsTracker.pageTitle
        }
    }

    companion object {
        val instance = TitlesUpdater()
    }
}

/**
 * Sets only the DataStore's lastH5Url, from referPageUrl, and leaves currentH5Url unchanged;
 * H5UrlsUpdater writes both URLs.
 */
class CurrentH5Updater : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        updateCurrentH5(dataStore)
    }

    private fun updateCurrentH5(dataStore: DataStore) {
        dataStore.run {
            lastH5Url = SensorsTracker.referPageUrl
        }
    }

    companion object {
        val instance = CurrentH5Updater()
    }
}

/**
 * Sets only lastH5Title, from referPageId, and leaves currentH5Title as it was; LastTitlesRestorer
 * writes both H5 titles.
 */
class CurrentIdUpdater : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        updateCurrentId(dataStore)
    }

    private fun updateCurrentId(dataStore: DataStore) {
        dataStore.run {
            lastH5Title = SensorsTracker.referPageId
        }
    }

    companion object {
        val instance = CurrentIdUpdater()
    }
}

/**
 * Writes both H5 URLs: referPageUrl into lastH5Url and pageUrl into currentH5Url.
 */
class H5UrlsUpdater : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        updateH5Urls(dataStore)
    }

    private fun updateH5Urls(dataStore: DataStore) {
        dataStore.run {
            lastH5Url = SensorsTracker.referPageUrl
            currentH5Url = SensorsTracker.pageUrl
        }
    }

    companion object {
        val instance = H5UrlsUpdater()
    }
}

/**
 * Copies referEvent into the DataStore's lastEvent and writes nothing else, no title included.
 */
class PageTitleUpdater : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        updatePageTitle(dataStore)
    }

    private fun updatePageTitle(dataStore: DataStore) {
        dataStore.lastEvent = SensorsTracker.referEvent
    }

    companion object {
        val instance = PageTitleUpdater()
    }
}

/**
 * Calls the SDK's enableDataCollect, the same call init hands to PrivacyGuard.runWhenAgreed.
 */
class DataCollectEnabler : () -> Unit {
    override fun invoke() {
        SensorsDataAPI.sharedInstance().enableDataCollect()
    }

    companion object {
        val instance = DataCollectEnabler()
    }
}

/**
 * Blanks the four H5 title and URL fields of a DataStore to empty strings and leaves lastTitle,
 * currentTitle and lastEvent alone. resetPageInfo does the same to SensorsTracker's own H5 fields.
 */
class DataStoreClearer : (DataStore) -> Unit {
    override fun invoke(dataStore: DataStore) {
        clearFields(dataStore)
    }

    private fun clearFields(dataStore: DataStore) {
        dataStore.run {
            currentH5Title = ""
            lastH5Title = ""
            currentH5Url = ""
            lastH5Url = ""
        }
    }

    companion object {
        val instance = DataStoreClearer()
    }
}

/**
 * Popup callbacks that only log, except for a click. When the action model is OPEN_LINK, its value
 * goes to SensorsTracker.openPopupLink; any other action is only logged. initFocusPopup registers
 * its own inline listener rather than this class.
 */
class PopupHandler : PopupListener {
    override fun onPopupClose(onPopupClose: String?) {
        logWarning(SensorsTracker.TAG, "onPopupClose ")
    }

    override fun onPopupClick(popupId: String?, p1: SensorsFocusActionModel?) {
        logWarning(SensorsTracker.TAG, "onPopupClick  p1 = ${p1?.value}   ${p1?.extra}")
        if (p1 == SensorsFocusActionModel.OPEN_LINK) {
            SensorsTracker.openPopupLink(p1.value)
        }
    }

    override fun onPopupLoadSuccess(popupId: String?) {
        logWarning(SensorsTracker.TAG, "onPopupLoadSuccess ")
    }

    override fun onPopupLoadFailed(popupId: String?, code: Int, msg: String?) {
        logWarning(SensorsTracker.TAG, "onPopupLoadFailed ")
    }
}

/**
 * Step passed to AnalyticsSdk.configure by login; it copies the captured member's id into the
 * config's userId.
 */
class MemberIdUpdater(private val member: CurrentMember) : (AnalyticsSdk.SdkConfig) -> Unit {
    override fun invoke(config: AnalyticsSdk.SdkConfig) {
        applyMemberId(config)
    }

    private fun applyMemberId(config: AnalyticsSdk.SdkConfig) {
        config.userId = member.id
    }
}

/**
 * Step passed to AnalyticsSdk.configure by reportDelivery. It maps eventName to deliveryKey in
 * recommendKeyMap, replacing any key stored earlier for the same event, and logs the value before
 * and after the write.
 */
class RecommendKeyUpdater(
    private val eventName: String,
    private val deliveryKey: String
) : (AnalyticsSdk.SdkConfig) -> Unit {
    override fun invoke(config: AnalyticsSdk.SdkConfig) {
        applyRecommend(config)
    }

    private fun applyRecommend(config: AnalyticsSdk.SdkConfig) {
        logVerbose(SensorsTracker.TAG, "recommendKeyMap: oldEventName= $eventName ,deliveryKey = ${config.recommendKeyMap[eventName]}")
        config.recommendKeyMap[eventName] = deliveryKey
        logVerbose(SensorsTracker.TAG, "recommendKeyMap: refresh newEventName= $eventName ,deliveryKey = ${config.recommendKeyMap[eventName]}")
    }
}

// 全局埋点埋到这里
object SensorsTracker {

    /**
     * Static field so Java code can reach the object as SensorsTracker.instance; getInstance,
     * tracker and sensors further down hand back the same object.
     */
    @JvmField
    val instance: SensorsTracker = this

    val TAG = SensorsTracker::class.java.simpleName

    /**
     * init chooses releaseServerUrl when AppBuildConfig.IS_PUBLISH is true and this one otherwise.
     */
    val debugServerUrl = "https://sa.example/sa?project=default"

    val releaseServerUrl = "https://sa.example/sa?project=production"

    /**
     * Given to SFConfigOptions when initFocusPopup starts the focus popup SDK.
     */
    val focusApiUrl = "https://sfo.example/api/v2"

    var referPage: String? = ""
        @JvmName("referPage") get

    fun getReferPage(): String? = referPage

    /**
     * Local copy of the current page title, exposed as pageTitle. trackJson uses it as the default
     * $title, and trackScreenStayDuration and trackMarketRegister read it. getCurrentPageTitle
     * asks the service instead, so the two can differ until the init callback brings them in line.
     */
    private var currentTitle: String? = ""

    var pageTitle: String?
        get() = currentTitle
        set(value) {
            currentTitle = value
        }

    /**
     * Name of the last event sent through trackJson that is not on skipReferEventList, unless
     * updateReferEvent, setSource or the init callback has written a value since. Popup clicks,
     * room entries, room failures and mutual-screen events read it at call time as their refer
     * event.
     */
    var referEvent: String? = ""
        @JvmName("referEvent") get

    fun getReferEvent(): String? = referEvent

    /**
     * pageUrl, referPageUrl, pageId and referPageId change only through the update and set helpers
     * below, resetPageInfo, setRoomId and DataStoreLogger. None of the track methods here reads
     * them, and the init callback leaves them alone.
     */
    var pageUrl: String? = ""

    var referPageUrl: String? = ""

    var pageId: String? = ""

    var referPageId: String? = ""

    /**
     * Divisors for formatDuration, in milliseconds. They are floats so the division keeps
     * fractions: SECOND_MILLIS is 1000 and MINUTE_MILLIS is 60000.
     */
    private const val SECOND_MILLIS = 1000.0f

    private const val MINUTE_MILLIS = SECOND_MILLIS * 60

    /**
     * The module and sub-page pairs have private setters. Outside code moves them through
     * updateModule, updateSubPage, updateReferModule, updateReferSubPage and resetModules, which
     * also push the values to the service. The init callback copies them back from the service.
     */
    var referSubPage: String? = ""
        private set

    var currentSubPage: String? = ""
        private set

    var currentModule: String? = ""
        private set

    var referModule: String? = ""
        private set

    /**
     * Read once when the object is first used and never reloaded, so isOldSensorRemoved gives the
     * same answer for the rest of the process. A null here selects the legacy path.
     */
    private val v3Config: V3Configuration? = ConfigUtil.getV3Configuration(null)

    /**
     * 这些事件不会更新来源事件
     */
    private val skipReferEventList: List<String> = listOf(
        "screen_stay_duration", "AppPageView", "AppBannerView", "android_patch_check",
        "android_patch_install", "android_patch_result", "android_patch_load",
        "android_from_click_to_rtc_first_frame", "android_from_click_to_cdn_first_frame", "cdn_first_frame",
        "android_from_start_join_to_rtc_first_frame", "android_from_start_pull_to_cdn_first_frame",
        "android_update_expose", "android_update_action", "android_update_install",
        "android_download_gift_result", "android_market_active", "android_market_cid",
        "android_market_register", "android_live_video_fail"
    )

    /**
     * Makes initFocusPopup start the focus SDK at most once per init; init sets it back to false
     * just before its own call.
     */
    private var initedSFConfigOptions = false

    @JvmStatic
    fun trackFollowingUser(way: String?) {
        // A pattern used by many methods below. The new path tracks a BaseEvent on the service
        // directly and skips trackJson, so no $title, code_tag or $is_first_time defaults are
        // added and referEvent does not move. The legacy path builds the model's JSON and calls
        // trackJson, which does all three. getCurrentPageTitle is the service's title, not the
        // local currentTitle.
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("following_user").put("following_user_page", getCurrentPageTitle())
                    .put("following_user_way", way).put("following_user_refer_page", referPage)
            )
        } else {
            trackJson(
                "following_user",
                FollowingUserModel.Builder().following_user_page(getCurrentPageTitle()).following_user_way(way)
                    .following_user_refer_page(referPage).build().changeToJsonObject()
            )
        }
    }

    @JvmStatic
    fun trackEmpty(first: String?, second: String?) {
    }

    fun trackApplyStage(title: String?, roomType: String?, roomId: String?, expId: String?, recomId: String?) {
        // Empty exp and recom ids are sent as empty strings, not left out. On the legacy path the
        // SensorsModel goes through buildProperties, which puts title under $title and drops null
        // or empty room fields; the new path puts every argument as given.
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("apply_stage").put("apply_stage_room_type", roomType)
                    .put("apply_stage_room_id", roomId).put("exp_id", if (CommonUtil.isEmpty(expId)) "" else expId)
                    .put("recom_id", if (CommonUtil.isEmpty(recomId)) "" else recomId).put("title", title)
            )
        } else {
            trackModelEvent(
                "apply_stage",
                SensorsModel.build().title(title).apply_stage_room_type(roomType).apply_stage_room_id(roomId)
                    .exp_id(if (CommonUtil.isEmpty(expId)) "" else expId)
                    .recom_id(if (CommonUtil.isEmpty(recomId)) "" else recomId)
            )
        }
    }

    /**
     * Sets user profile properties on the SDK. A JSONException is printed and ignored; any other
     * exception reaches the caller.
     */
    fun profileSet(properties: JSONObject) {
        try {
            SensorsDataAPI.sharedInstance().profileSet(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 时长换算，保留两位小数
     */
    fun formatDuration(duration: Int, unit: Float): Float? {
        var result: Float? = 0.0f
        // Durations of 0 or less skip formatting and return 0.0f, and each caller treats a result
        // that is not above 0 as nothing to send.
        if (duration > 0) {
            try {
                // Example: 90000 ms with a unit of 60000 gives "1.50" and then 1.5f. The text is
                // formatted with Locale.US, so it reads back as a float whatever the device's
                // locale; if it still cannot, the exception is swallowed and the result stays 0.0f.
                val text = String.format(Locale.US, "%.2f", duration / unit)
                Logger.debug(TAG, "duration = $text")
                result = text.toFloat()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Updates the local refer event and pushes it to the service as lastEvent. It is called by
     * trackJson for most events and by setSource and updateTriggerView. The page-properties
     * callback from init can later overwrite the local value with the service's.
     */
    fun updateReferEvent(event: String?) {
        referEvent = event
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.lastEvent = referEvent
        }
    }

    @Throws(JSONException::class)
    fun buildProperties(model: SensorsModel?): JSONObject {
        val json = JSONObject()
        if (model == null) {
            return json
        }
        if (!CommonUtil.isEmpty(model.login_type)) {
            json.put("login_type", model.login_type)
        }
        if (model.is_dirictly != null) {
            json.put("is_dirictly", model.is_dirictly!!)
        }
        if (model.is_success != null) {
            json.put("is_success", model.is_success!!)
        }
        if (!CommonUtil.isEmpty(model.fail_reason)) {
            json.put("fail_reason", model.fail_reason)
        }
        if (!CommonUtil.isEmpty(model.register_type)) {
            json.put("register_type", model.register_type)
        }
        if (model.is_finished != null) {
            json.put("is_finished", model.is_finished!!)
        }
        if (!CommonUtil.isEmpty(model.popup_type)) {
            json.put("popup_type", model.popup_type)
        }
        if (!CommonUtil.isEmpty(model.popup_position)) {
            json.put("popup_position", model.popup_position)
        }
        if (!CommonUtil.isEmpty(model.popup_title)) {
            json.put("popup_title", model.popup_title)
        }
        if (!CommonUtil.isEmpty(model.room_type)) {
            json.put("room_type", model.room_type)
        }
        if (model.hongniang_ID != null) {
            json.put("hongniang_ID", model.hongniang_ID)
        }
        if (model.guest_ID != null) {
            json.put("guest_ID", model.guest_ID)
        }
        if (!CommonUtil.isEmpty(model.mutual_click_type)) {
            json.put("mutual_click_type", model.mutual_click_type)
        }
        if (!CommonUtil.isEmpty(model.mutual_object_type)) {
            json.put("mutual_object_type", model.mutual_object_type)
        }
        if (!CommonUtil.isEmpty(model.mutual_object_ID)) {
            json.put("mutual_object_ID", model.mutual_object_ID)
        }
        if (!CommonUtil.isEmpty(model.mutual_object_status)) {
            json.put("mutual_object_status", model.mutual_object_status)
        }
        if (!CommonUtil.isEmpty(model.mutual_page_view_title)) {
            json.put("mutual_page_view_title", model.mutual_page_view_title)
        }
        if (!CommonUtil.isEmpty(model.mutual_page_view_target_id)) {
            json.put("mutual_page_view_target_id", model.mutual_page_view_target_id)
        }
        if (!CommonUtil.isEmpty(model.specific_commodity)) {
            json.put("specific_commodity", model.specific_commodity)
        }
        if (!CommonUtil.isEmpty(model.refer_page)) {
            // refer_page is sent under the key common_refer_page; common_refer_event further down
            // keeps its own name.
            json.put("common_refer_page", model.refer_page)
        }
        if (!CommonUtil.isEmpty(model.refer_event)) {
            json.put("refer_event", model.refer_event)
        }
        if (!CommonUtil.isEmpty(model.payment_way)) {
            json.put("payment_way", model.payment_way)
        }
        if (!CommonUtil.isEmpty(model.commodity_ID)) {
            json.put("commodity_ID", model.commodity_ID)
        }
        if (!CommonUtil.isEmpty(model.enter_type)) {
            json.put("enter_type", model.enter_type)
        }
        if (!CommonUtil.isEmpty(model.video_from_type)) {
            json.put("video_from_type", model.video_from_type)
        }
        if (!CommonUtil.isEmpty(model.commodity_price)) {
            // 价格只保留整数部分
            if (model.commodity_price!!.contains(".")) {
                // Keeps the text before the first dot, so "19.90" becomes "19". The truncated
                // string is written back into the model, so a caller that reuses the model sees
                // the changed price.
                model.commodity_price = model.commodity_price!!.substring(0, model.commodity_price!!.indexOf("."))
            }
            // The integer text is sent as an Int, so "19" goes out as 19. Text such as "abc"
            // throws NumberFormatException, which this method does not catch.
            json.put("commodity_price", model.commodity_price?.toInt())
        }
        if (!CommonUtil.isEmpty(model.submit_order_way)) {
            json.put("submit_order_way", model.submit_order_way)
        }
        // Same truncation as the price: "6.5" becomes "6", is stored back into the model and is
        // sent as the Int 6.
        if (!CommonUtil.isEmpty(model.payment_amount)) {
            if (model.payment_amount!!.contains(".")) {
                model.payment_amount = model.payment_amount!!.substring(0, model.payment_amount!!.indexOf("."))
            }
            json.put("payment_amount", model.payment_amount!!.toInt())
        }
        if (model.pay_succeed != null) {
            json.put("pay_succeed", model.pay_succeed!!)
        }
        if (!CommonUtil.isEmpty(model.pay_object_type)) {
            json.put("pay_object_type", model.pay_object_type)
        }
        if (!CommonUtil.isEmpty(model.pay_specific_commodity)) {
            json.put("pay_specific_commodity", model.pay_specific_commodity)
        }
        // Lists become JSONArrays only when non-null and non-empty, so an empty list leaves the
        // key out.
        if (!model.guest_list.isNullOrEmpty()) {
            json.put("guest_list", JSONArray(model.guest_list!!))
        }
        if (!model.sounds_mic_id_list.isNullOrEmpty()) {
            json.put("sounds_mic_id_list", JSONArray(model.sounds_mic_id_list!!))
        }
        if (!CommonUtil.isEmpty(model.user_role_in_room)) {
            json.put("user_role_in_room", model.user_role_in_room)
        }
        if (model.is_new != null) {
            json.put("is_new", model.is_new!!)
        }
        if (!CommonUtil.isEmpty(model.entrance_type)) {
            json.put("entrance_type", model.entrance_type)
        }
        if (model.is_paid != null) {
            json.put("is_paid", model.is_paid!!)
        }
        if (!CommonUtil.isEmpty(model.connect_type)) {
            json.put("connect_type", model.connect_type)
        }
        // -1 marks an unset rose_consume_amount, so 0 is still sent. gift_price uses the same
        // sentinel, while gift_amount, topic_ID, message_session_ruby_source, wake_type and
        // number_online treat 0 as unset.
        if (-1 != model.rose_consume_amount) {
            json.put("rose_consume_amount", model.rose_consume_amount)
        }
        if (!CommonUtil.isEmpty(model.situation_type)) {
            json.put("situation_type", model.situation_type)
        }
        if (!CommonUtil.isEmpty(model.target_ID)) {
            json.put("target_ID", model.target_ID)
        }
        if (!CommonUtil.isEmpty(model.target_user_state)) {
            json.put("target_user_state", model.target_user_state)
        }
        if (!CommonUtil.isEmpty(model.gift_ID)) {
            json.put("gift_ID", model.gift_ID)
        }
        if (!CommonUtil.isEmpty(model.gift_type)) {
            json.put("gift_type", model.gift_type)
        }
        if (!CommonUtil.isEmpty(model.gift_sent_type)) {
            json.put("gift_sent_type", model.gift_sent_type)
        }
        if (model.gift_amount != 0) {
            json.put("gift_amount", model.gift_amount)
        }
        if (!CommonUtil.isEmpty(model.user_state)) {
            json.put("user_state", model.user_state)
        }
        if (!CommonUtil.isEmpty(model.group_sub_type)) {
            json.put("group_sub_type", model.group_sub_type)
        }
        if (!CommonUtil.isEmpty(model.small_team_ID)) {
            json.put("small_team_ID", model.small_team_ID)
        }
        if (!CommonUtil.isEmpty(model.target_user_role)) {
            json.put("target_user_role", model.target_user_role)
        }
        if (model.topic_ID != 0) {
            json.put("topic_ID", model.topic_ID)
        }
        if (!CommonUtil.isEmpty(model.topic_name)) {
            json.put("topic_name", model.topic_name)
        }
        if (!CommonUtil.isEmpty(model.public_type)) {
            json.put("public_type", model.public_type)
        }
        if (!CommonUtil.isEmpty(model.material_type)) {
            json.put("material_type", model.material_type)
        }
        if (!CommonUtil.isEmpty(model.material_ID)) {
            json.put("material_ID", model.material_ID)
        }
        if (!CommonUtil.isEmpty(model.material_source)) {
            json.put("material_source", model.material_source)
        }
        if (!CommonUtil.isEmpty(model.moment_id)) {
            json.put("moment_id", model.moment_id)
        }
        if (!CommonUtil.isEmpty(model.moment_location)) {
            json.put("moment_location", model.moment_location)
        }
        if (!CommonUtil.isEmpty(model.theme_name)) {
            json.put("theme_name", model.theme_name)
        }
        // theme_type is sent for 0 and above, so only negative values count as unset.
        if (model.theme_type >= 0) {
            json.put("theme_type", model.theme_type)
        }
        if (!CommonUtil.isEmpty(model.message_content_type)) {
            json.put("message_content_type", model.message_content_type)
        }
        if (!CommonUtil.isEmpty(model.member_attachment_id)) {
            json.put("member_attachment_id", model.member_attachment_id)
        }
        if (!CommonUtil.isEmpty(model.object_type)) {
            json.put("object_type", model.object_type)
        }
        if (!CommonUtil.isEmpty(model.room_ID)) {
            json.put("room_ID", model.room_ID)
        }
        if (!CommonUtil.isEmpty(model.gift_name)) {
            json.put("gift_name", model.gift_name)
        }
        if (model.is_friend != null) {
            json.put("is_friend", model.is_friend!!)
        }
        if (!CommonUtil.isEmpty(model.button_content)) {
            json.put("button_content", model.button_content)
        }
        if (-1 != model.gift_price) {
            json.put("gift_price", model.gift_price)
        }
        if (!CommonUtil.isEmpty(model.scene)) {
            json.put("scene", model.scene)
        }
        if (!CommonUtil.isEmpty(model.connect_mic_user_role)) {
            json.put("connect_mic_user_role", model.connect_mic_user_role)
        }
        if (!CommonUtil.isEmpty(model.video_on_mic_type)) {
            json.put("video_on_mic_type", model.video_on_mic_type)
        }
        if (model.bind_phone != null) {
            json.put("bind_phone", model.bind_phone!!)
        }
        if (model.bind_wechat != null) {
            json.put("bind_wechat", model.bind_wechat!!)
        }
        if (model.is_register != null) {
            json.put("is_register", model.is_register!!)
        }
        if (!CommonUtil.isEmpty(model.groupchat_user_role_in_room)) {
            json.put("groupchat_user_role_in_room", model.groupchat_user_role_in_room)
        }
        if (!CommonUtil.isEmpty(model.small_team_seat_status)) {
            json.put("small_team_seat_status", model.small_team_seat_status)
        }
        if (!CommonUtil.isEmpty(model.title)) {
            // title and element_content are sent with the $ prefix. element_content is put again
            // further down without it, so the object can carry both keys with the same value.
            json.put("\$title", model.title)
        }
        if (!CommonUtil.isEmpty(model.element_content)) {
            json.put("\$element_content", model.element_content)
        }
        if (!CommonUtil.isEmpty(model.apply_stage_room_type)) {
            json.put("apply_stage_room_type", model.apply_stage_room_type)
        }
        if (!CommonUtil.isEmpty(model.apply_stage_room_id)) {
            json.put("apply_stage_room_id", model.apply_stage_room_id)
        }
        if (!CommonUtil.isEmpty(model.quick_buy_room_ID)) {
            json.put("quick_buy_room_ID", model.quick_buy_room_ID)
        }
        if (!CommonUtil.isEmpty(model.quick_buy_room_type)) {
            json.put("quick_buy_room_type", model.quick_buy_room_type)
        }
        if (!CommonUtil.isEmpty(model.send_message_content)) {
            json.put("send_message_content", model.send_message_content)
        }
        if (!CommonUtil.isEmpty(model.send_message_seesion_id)) {
            json.put("send_message_seesion_id", model.send_message_seesion_id)
        }
        if (!CommonUtil.isEmpty(model.target_room_ID)) {
            json.put("target_room_ID", model.target_room_ID)
        }
        if (!CommonUtil.isNull(model.send_message_success)) {
            json.put("send_message_success", model.send_message_success)
        }
        if (!CommonUtil.isEmpty(model.popup_status)) {
            json.put("popup_status", model.popup_status)
        }
        if (model.message_session_ruby_source != 0) {
            json.put("message_session_ruby_source", model.message_session_ruby_source)
        }
        // Milliseconds become minutes with two decimals: 150000 gives 2.5, while 200 formats to
        // 0.00 and is left out. stay_duration and be_frozen_duration below follow the same steps.
        if (model.group_chat_duration > 0) {
            val duration = formatDuration(model.group_chat_duration, MINUTE_MILLIS)
            if (!CommonUtil.isNull(duration)) {
                if (duration!! > 0.0f) {
                    json.put("group_chat_duration", duration)
                }
            }
        }
        if (model.stay_duration > 0) {
            val duration = formatDuration(model.stay_duration, MINUTE_MILLIS)
            if (!CommonUtil.isNull(duration)) {
                if (duration!! > 0.0f) {
                    json.put("stay_duration", duration)
                }
            }
        }
        if (!CommonUtil.isEmpty(model.send_messgae_fail_reason)) {
            json.put("send_messgae_fail_reason", model.send_messgae_fail_reason)
        }
        if (!CommonUtil.isNull(model.mutual_click_is_success)) {
            json.put("mutual_click_is_success", model.mutual_click_is_success)
        }
        if (!CommonUtil.isEmpty(model.pay_succeed_refer_scene)) {
            json.put("pay_succeed_refer_scene", model.pay_succeed_refer_scene)
        }
        if (!CommonUtil.isEmpty(model.element_show_refer_page)) {
            json.put("element_show_refer_page", model.element_show_refer_page)
        }
        if (!CommonUtil.isEmpty(model.element_show_refer_event)) {
            json.put("element_show_refer_event", model.element_show_refer_event)
        }
        if (!CommonUtil.isEmpty(model.element_show_refer_page)) {
            json.put("element_show_refer_page", model.element_show_refer_page)
        }
        if (!CommonUtil.isEmpty(model.room_entrance_float_window_room_type)) {
            json.put("room_entrance_float_window_room_type", model.room_entrance_float_window_room_type)
        }
        if (!CommonUtil.isEmpty(model.room_entrance_float_window_operation)) {
            json.put("room_entrance_float_window_operation", model.room_entrance_float_window_operation)
        }
        if (!CommonUtil.isEmpty(model.personal_msg_expose_session_ID)) {
            json.put("personal_msg_expose_session_ID", model.personal_msg_expose_session_ID)
        }
        if (!CommonUtil.isEmpty(model.personal_msg_expose_target_user_ID)) {
            json.put("personal_msg_expose_target_user_ID", model.personal_msg_expose_target_user_ID)
        }
        if (!CommonUtil.isEmpty(model.personal_msg_expose_refer_page)) {
            json.put("personal_msg_expose_refer_page", model.personal_msg_expose_refer_page)
        }
        if (!CommonUtil.isEmpty(model.personal_msg_expose_refer_event)) {
            json.put("personal_msg_expose_refer_event", model.personal_msg_expose_refer_event)
        }
        if (!CommonUtil.isEmpty(model.common_popup_type)) {
            json.put("common_popup_type", model.common_popup_type)
        }
        if (!CommonUtil.isEmpty(model.common_popup_position)) {
            json.put("common_popup_position", model.common_popup_position)
        }
        if (!CommonUtil.isEmpty(model.common_popup_button_content)) {
            json.put("common_popup_button_content", model.common_popup_button_content)
        }
        if (!CommonUtil.isEmpty(model.common_popup_expose_refer_event)) {
            json.put("common_popup_expose_refer_event", model.common_popup_expose_refer_event)
        }
        if (!CommonUtil.isEmpty(model.push_action_type)) {
            json.put("push_action_type", model.push_action_type)
        }
        if (!CommonUtil.isEmpty(model.push_content_type)) {
            json.put("push_content_type", model.push_content_type)
        }
        // push_is_first_time and push_is_enter_app are sent under the keys is_first_time_push and
        // is_enter_app.
        if (!CommonUtil.isNull(model.push_is_first_time)) {
            json.put("is_first_time_push", model.push_is_first_time)
        }
        if (!CommonUtil.isNull(model.push_is_enter_app)) {
            json.put("is_enter_app", model.push_is_enter_app)
        }
        if (!CommonUtil.isEmpty(model.push_content_text)) {
            json.put("push_content_text", model.push_content_text)
        }
        if (!CommonUtil.isEmpty(model.push_content_parameter)) {
            json.put("push_content_parameter", model.push_content_parameter)
        }
        if (!CommonUtil.isEmpty(model.push_action_url)) {
            json.put("push_action_url", model.push_action_url)
        }
        if (!CommonUtil.isEmpty(model.push_content)) {
            json.put("push_content", model.push_content)
        }
        if (!CommonUtil.isEmpty(model.push_moment_id)) {
            json.put("push_moment_id", model.push_moment_id)
        }
        if (!CommonUtil.isEmpty(model.push_request_id)) {
            json.put("push_request_id", model.push_request_id)
        }
        if (!CommonUtil.isEmpty(model.push_timestamp)) {
            json.put("push_timestamp", model.push_timestamp)
        }
        if (!CommonUtil.isEmpty(model.push_id)) {
            json.put("push_id", model.push_id)
        }
        if (!CommonUtil.isEmpty(model.push_channel_type)) {
            json.put("push_channel_type", model.push_channel_type)
        }
        if (!CommonUtil.isEmpty(model.push_market_type)) {
            json.put("push_market_type", model.push_market_type)
        }
        if (!CommonUtil.isEmpty(model.jump_to_the_page)) {
            json.put("jump_to_the_page", model.jump_to_the_page)
        }
        if (!CommonUtil.isEmpty(model.push_trigger_type)) {
            json.put("push_trigger_type", model.push_trigger_type)
        }
        if (!CommonUtil.isEmpty(model.app_type)) {
            json.put("app_type", model.app_type)
        }
        if (!CommonUtil.isEmpty(model.push_name)) {
            json.put("push_name", model.push_name)
        }
        if (model.push_is_first_time != null) {
            json.put("is_first_time_push", model.push_is_first_time!!)
        }
        if (model.push_is_enter_app != null) {
            json.put("is_enter_app", model.push_is_enter_app!!)
        }
        if (!CommonUtil.isEmpty(model.active_track_scene)) {
            json.put("active_track_scene", model.active_track_scene)
        }
        if (!CommonUtil.isEmpty(model.active_track_type)) {
            json.put("active_track_type", model.active_track_type)
        }
        if (!CommonUtil.isEmpty(model.sub_active_track_type)) {
            json.put("sub_active_track_type", model.sub_active_track_type)
        }
        if (model.is_member != null) {
            json.put("is_member", model.is_member!!)
        }
        if (!CommonUtil.isEmpty(model.mutual_click_refer_page)) {
            json.put("mutual_click_refer_page", model.mutual_click_refer_page)
        }
        if (!CommonUtil.isEmpty(model.banner_operation_type)) {
            json.put("banner_operation_type", model.banner_operation_type)
        }
        if (!CommonUtil.isEmpty(model.banner_topic)) {
            json.put("banner_topic", model.banner_topic)
        }
        if (!CommonUtil.isEmpty(model.banner_skip)) {
            json.put("banner_skip", model.banner_skip)
        }
        if (!CommonUtil.isEmpty(model.banner_number)) {
            json.put("banner_number", model.banner_number)
        }
        if (!CommonUtil.isEmpty(model.floating_window_type)) {
            json.put("floating_window_type", model.floating_window_type)
        }
        if (!CommonUtil.isEmpty(model.floating_window_topic)) {
            json.put("floating_window_topic", model.floating_window_topic)
        }
        if (!CommonUtil.isEmpty(model.floating_window_operation_type)) {
            json.put("floating_window_operation_type", model.floating_window_operation_type)
        }
        if (!CommonUtil.isEmpty(model.moment_refer_page)) {
            json.put("moment_refer_page", model.moment_refer_page)
        }
        if (!CommonUtil.isEmpty(model.common_refer_event)) {
            json.put("common_refer_event", model.common_refer_event)
        }
        if (!CommonUtil.isEmpty(model.pay_succeed_scene)) {
            json.put("pay_succeed_scene", model.pay_succeed_scene)
        }
        if (!CommonUtil.isEmpty(model.gift_sent_success_refer_event)) {
            json.put("gift_sent_success_refer_event", model.gift_sent_success_refer_event)
        }
        // default_price is put for every non-null model, whatever its value.
        json.put("default_price", model.default_price)
        if (!CommonUtil.isEmpty(model.presenter_mic)) {
            json.put("presenter_mic", model.presenter_mic)
        }
        if (!CommonUtil.isEmpty(model.male_mic)) {
            json.put("male_mic", model.male_mic)
        }
        if (!CommonUtil.isEmpty(model.female_mic)) {
            json.put("female_mic", model.female_mic)
        }
        if (!CommonUtil.isEmpty(model.slide_in_live_room_operation)) {
            json.put("slide_in_live_room_operation", model.slide_in_live_room_operation)
        }
        if (!CommonUtil.isEmpty(model.slide_in_live_room_type)) {
            json.put("slide_in_live_room_type", model.slide_in_live_room_type)
        }
        if (!CommonUtil.isEmpty(model.slide_in_live_room_ID)) {
            json.put("slide_in_live_room_ID", model.slide_in_live_room_ID)
        }
        if (model.wake_type != 0) {
            json.put("wake_type", model.wake_type)
        }
        if (!CommonUtil.isNull(model.appVisible)) {
            json.put("appVisible", model.appVisible)
        }
        if (!CommonUtil.isNull(model.appExiting)) {
            json.put("appExiting", model.appExiting)
        }
        if (!CommonUtil.isNull(model.activityExist)) {
            json.put("activityExist", model.activityExist)
        }
        if (!CommonUtil.isEmpty(model.system_authority_type)) {
            json.put("system_authority_type", model.system_authority_type)
        }
        if (!CommonUtil.isEmpty(model.system_authority_status)) {
            json.put("system_authority_status", model.system_authority_status)
        }
        if (model.number_online != 0) {
            json.put("number_online", model.number_online)
        }
        if (!CommonUtil.isEmpty(model.element_content)) {
            json.put("element_content", model.element_content)
        }
        if (model.is_with_lable != null) {
            json.put("is_with_lable", model.is_with_lable ?: false)
        }
        if (model.lable_type != null) {
            json.put("lable_type", model.lable_type ?: "")
        }
        if (!CommonUtil.isEmpty(model.user_role)) {
            // user_role is sent under the key user_role_force_off_broadcasting.
            json.put("user_role_force_off_broadcasting", model.user_role)
        }
        if (!CommonUtil.isNull(model.is_female_online)) {
            json.put("is_female_online", model.is_female_online)
        }
        if (!CommonUtil.isNull(model.is_male_online)) {
            json.put("is_male_online", model.is_male_online)
        }
        if (!CommonUtil.isEmpty(model.female_ID)) {
            json.put("female_ID", model.female_ID)
        }
        if (!CommonUtil.isEmpty(model.male_ID)) {
            json.put("male_ID", model.male_ID)
        }
        if (model.be_frozen_duration > 0) {
            val duration = formatDuration(model.be_frozen_duration, MINUTE_MILLIS)
            if (!CommonUtil.isNull(duration)) {
                if (duration!! > 0.0f) {
                    json.put("be_frozen_duration", duration)
                }
            }
        }
        if (!CommonUtil.isNull(model.is_back)) {
            json.put("is_back", model.is_back)
        }
        if (model.is_turn_on_the_front_camera != null) {
            json.put("is_turn_on_the_front_camera", model.is_turn_on_the_front_camera!!)
        }
        if (!CommonUtil.isEmpty(model.user_ID_in_small_window)) {
            json.put("user_ID_in_small_window", model.user_ID_in_small_window)
        }
        if (!CommonUtil.isEmpty(model.popup_click_recomid)) {
            json.put("popup_click_recomid", model.popup_click_recomid)
        }
        if (!CommonUtil.isEmpty(model.popup_click_exp_id)) {
            json.put("popup_click_exp_id", model.popup_click_exp_id)
        }
        if (!CommonUtil.isEmpty(model.popup_expose_recomid)) {
            json.put("popup_expose_recomid", model.popup_expose_recomid)
        }
        if (!CommonUtil.isEmpty(model.popup_expose_exp_id)) {
            json.put("popup_expose_exp_id", model.popup_expose_exp_id)
        }
        if (!CommonUtil.isEmpty(model.heterosexual_guest_id)) {
            json.put("heterosexual_guest_id", model.heterosexual_guest_id)
        }
        if (model.watch_live_recomid_id != null) {
            json.put("watch_live_recomid_id", model.watch_live_recomid_id)
        }
        if (!CommonUtil.isEmpty(model.current_room_type)) {
            json.put("current_room_type", model.current_room_type)
        }
        val firstFrameDuration = model.first_frame_duration
        // Kept only from 1 to 4999 ms: 0, negative values and 5000 or more are left out. For
        // example, 4999 is sent and 5000 is not.
        if (firstFrameDuration in 1 until 5000) {
            json.put("first_frame_duration", model.first_frame_duration)
        }
        if (!CommonUtil.isEmpty(model.popup_recommend_type)) {
            json.put("popup_recommend_type", model.popup_recommend_type)
        }
        if (model.popup_order > 0) {
            json.put("popup_order", model.popup_order)
        }
        if (model.number_sounds != null) {
            json.put("number_sounds", model.number_sounds)
        }
        if (!CommonUtil.isEmpty(model.mutual_object_mic_status)) {
            json.put("mutual_object_mic_status", model.mutual_object_mic_status)
        }
        if (!CommonUtil.isEmpty(model.app_page_url)) {
            json.put("app_page_url", model.app_page_url)
        }
        if (!CommonUtil.isEmpty(model.h5_element_content)) {
            json.put("h5_element_content", model.h5_element_content)
        }
        if (!CommonUtil.isEmpty(model.h5_page_title)) {
            json.put("h5_page_title", model.h5_page_title)
        }
        if (model.exp_id != null) {
            json.put("exp_id", model.exp_id)
        }
        if (model.recom_id != null) {
            json.put("recom_id", model.recom_id)
        }
        if (model.same_gender_guest_id != null) {
            json.put("same_gender_guest_id", model.same_gender_guest_id)
        }
        if (model.beloved_grade != null) {
            json.put("beloved_grade", model.beloved_grade ?: 0)
        }
        if (!CommonUtil.isEmpty(model.desc)) {
            json.put("desc", model.desc)
        }
        if (!CommonUtil.isEmpty(model.recomid_id)) {
            json.put("recomid_id", model.recomid_id)
        }
        if (!CommonUtil.isEmpty(model.enter_live_room_refer_event)) {
            json.put("enter_live_room_refer_event", model.enter_live_room_refer_event)
        }
        if (model.if_mutipul != null) {
            json.put("if_mutipul", model.if_mutipul ?: 0)
        }
        // current_time is sent only when above 0, and a null value counts as 0.
        if ((model.current_time ?: 0L) > 0L) {
            json.put("current_time", model.current_time)
        }
        return json
    }

    fun trackSyriVelLiveCard(
        operationType: String?,
        userRole: String?,
        userId: String?,
        headcount: String?,
        city: String?,
        liveId: String?,
        age: Int?,
        recommendId: String?,
        attribute: String? = null
    ) {
        // A null age is sent as 0 on both paths. attribute defaults to null, and the
        // trackSyriVelEvent and trackSyriVelExpose aliases never pass it.
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("small_team_live_card_operation")
                    .put("small_team_live_card_operation_type", operationType).put("user_role_in_small_team_live", userRole)
                    .put("small_team_live_card_user_id", userId).put("small_team_live_card_headcount", headcount)
                    .put("small_team_live_card_city", city).put("small_team_card_user_live_id", liveId)
                    .put("small_team_live_card_user_age", age ?: 0)
                    .put("small_team_live_card_recommend_id", recommendId).put("small_team_attribute", attribute)
            )
        } else {
            trackJson(
                "small_team_live_card_operation",
                SyriVelLiveCardOperationModel.Builder().small_team_live_card_operation_type(operationType)
                    .user_role_in_small_team_live(userRole).small_team_live_card_user_id(userId)
                    .small_team_live_card_headcount(headcount).small_team_live_card_city(city)
                    .small_team_card_user_live_id(liveId)
                    .small_team_live_card_user_age(age ?: 0)
                    .small_team_live_card_recommend_id(recommendId).small_team_attribute(attribute).build()
                    .changeToJsonObject()
            )
        }
    }

    /**
     * Only the exact string "center" gives Position.CENTER; any other value, including null or
     * "Center", gives BOTTOM. The event goes straight to the service, so referEvent stays as it
     * was.
     */
    fun trackPopupExpose(popupType: String?, position: String?, popupRefer: String? = null) {
        AnalysisCore.getService(SensorsService::class.java)?.track(
            PopupExposeEvent().setExposeReferEvent(popupRefer).setPopupType(popupType)
                .setPosition(if (position == "center") Position.CENTER else Position.BOTTOM)
        )
    }

    /**
     * Same event as trackPopupExpose, with target_ID added when TextUtil.isEmpty is false for
     * targetId.
     */
    fun trackPopupExposeWithTarget(popupType: String?, position: String?, popupRefer: String?, targetId: String?) {
        val event = PopupExposeEvent().setExposeReferEvent(popupRefer).setPopupType(popupType)
            .setPosition(if (position == "center") Position.CENTER else Position.BOTTOM)
        if (!TextUtil.isEmpty(targetId)) {
            event.put("target_ID", targetId)
        }
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * referPage is read at call time and sent as the click's refer page on both paths.
     */
    fun trackSyriVelLiveClick(situationType: String?, roomId: String?, elementType: String?) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("small_team_live_click_operation")
                    .put("small_team_situation_type", situationType).put("small_team_room_ID", roomId)
                    .put("small_team_click_element_type", elementType).put("small_team_live_click_refer_page", referPage)
            )
        } else {
            trackJson(
                "small_team_live_click_operation",
                SyriVelLiveClickOperationModel.Builder().small_team_situation_type(situationType)
                    .small_team_room_ID(roomId).small_team_click_element_type(elementType)
                    .small_team_live_click_refer_page(referPage).build().changeToJsonObject()
            )
        }
    }

    /**
     * Same event as trackPopupExpose, with recom_id added when recomId is not empty.
     */
    fun trackPopupExposeWithRecomId(popupType: String?, position: String?, popupRefer: String?, recomId: String?) {
        val event = PopupExposeEvent().setExposeReferEvent(popupRefer).setPopupType(popupType)
            .setPosition(if (position == "center") Position.CENTER else Position.BOTTOM)
        if (!TextUtil.isEmpty(recomId)) {
            event.put("recom_id", recomId)
        }
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * Starts a MethodTimer keyed by the event name. getEventCount ends it and returns the elapsed
     * milliseconds, so the pair measures time rather than counting. A second start before the end
     * keeps the first start time.
     */
    fun increaseEventCount(event: String) {
        MethodTimer.startTiming(event)
    }

    fun trackCdnPullFirstFrame(duration: Int, cdnType: String) {
        // Nothing is sent for 0 or less. The new path sends any positive duration. The legacy path
        // leaves cdn_duration out at 5000 or more but still sends the event with cdn_type. The
        // event name is on skipReferEventList, so referEvent does not move.
        if (duration > 0) {
            if (isOldSensorRemoved()) {
                AnalysisCore.getService(SensorsService::class.java)?.track(
                    BaseEvent("android_from_start_pull_to_cdn_first_frame", false)
                        .put("cdn_duration", duration).put("cdn_type", cdnType)
                )
            } else {
                val json = JSONObject()
                if (!CommonUtil.isNull(duration) && duration > 0 && duration < 5000) {
                    json.put("cdn_duration", duration)
                }
                if (!CommonUtil.isEmpty(cdnType)) {
                    json.put("cdn_type", cdnType)
                }
                trackJson("android_from_start_pull_to_cdn_first_frame", json)
            }
        }
    }

    /**
     * Same rules as trackCdnPullFirstFrame under click_to_cdn_duration: 6200 ms is sent by the new
     * path but left out of the legacy JSON.
     */
    fun trackClickToCdnFirstFrame(duration: Int, cdnType: String) {
        if (duration > 0) {
            if (isOldSensorRemoved()) {
                AnalysisCore.getService(SensorsService::class.java)?.track(
                    BaseEvent("android_from_click_to_cdn_first_frame", false)
                        .put("click_to_cdn_duration", duration).put("cdn_type", cdnType)
                )
            } else {
                val json = JSONObject()
                if (!CommonUtil.isNull(duration) && duration > 0 && duration < 5000) {
                    json.put("click_to_cdn_duration", duration)
                }
                if (!CommonUtil.isEmpty(cdnType)) {
                    json.put("cdn_type", cdnType)
                }
                trackJson("android_from_click_to_cdn_first_frame", json)
            }
        }
    }

    @JvmOverloads
    fun trackPopupClick(
        popupType: String?,
        position: String?,
        buttonContent: String? = null,
        commodityPrice: String? = null
    ) {
        val event = PopupClickEvent().setPopupType(popupType)
            .setPosition(if (position == "center") Position.CENTER else Position.BOTTOM)
        event.put("common_refer_event", referEvent)
        if (!TextUtil.isEmpty(buttonContent)) {
            event.put("common_popup_button_content", buttonContent)
        }
        if (!TextUtil.isEmpty(commodityPrice)) {
            event.put("commodity_price", commodityPrice)
        }
        event.put("\$title", getCurrentPageTitle())
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * rtc_type, picked by isTencent, is sent whatever the duration. join_to_rtc_duration is kept
     * only below 5000 on the legacy path.
     */
    fun trackClickToRtcFirstFrame(duration: Int, isTencent: Boolean) {
        if (duration > 0) {
            if (isOldSensorRemoved()) {
                AnalysisCore.getService(SensorsService::class.java)?.track(
                    BaseEvent("android_from_click_to_rtc_first_frame", false)
                        .put("join_to_rtc_duration", duration).put("rtc_type", if (!isTencent) "agora" else "tencent")
                )
            } else {
                val json = JSONObject()
                if (!CommonUtil.isNull(duration) && duration > 0 && duration < 5000) {
                    json.put("join_to_rtc_duration", duration)
                }
                json.put("rtc_type", if (!isTencent) "agora" else "tencent")
                trackJson("android_from_click_to_rtc_first_frame", json)
            }
        }
    }

    /**
     * With no model, buildProperties returns an empty object, so trackJson sends only its own
     * defaults: $is_first_time, $title and code_tag.
     */
    fun trackEvent(event: String) {
        trackModelEvent(event, null)
    }

    /**
     * Ends the MethodTimer for the key and returns the elapsed milliseconds, or 0 when none was
     * running. A second call for the same key returns 0.
     */
    fun getEventCount(event: String): Int {
        return MethodTimer.endTiming(event)
    }

    /**
     * Only gift_sent_success gets gift_sent_is_onface, added after buildProperties. With a null
     * model the value is null, which JSONObject.put treats as removing the key. Any exception is
     * printed and the event is not sent.
     */
    fun trackModelEvent(event: String, model: SensorsModel?) {
        try {
            val json = buildProperties(model)
            if (event == "gift_sent_success") {
                json.put("gift_sent_is_onface", model?.gift_sent_is_onface)
            }
            trackJson(event, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * enterReferEvent defaults to referEvent as read at each call. For six escaped source labels,
     * the room's refer page is that refer event itself; for any other value it is referPage.
     */
    fun trackEnterLiveRoom(
        roomType: String?,
        roomId: String?,
        expId: String?,
        recomId: String?,
        isPopup: String? = "\u975e\u5f39\u7a97",
        enterReferEvent: String? = referEvent,
        result: Boolean? = null
    ) {
        // The stored preference picks between two escaped user_status labels: false gives the
        // first and true the second.
        val showNobleVip = PrefUtil.getBoolean(null, "pref_key_show_noble_vip", false)
        // 接待、召回类来源直接作为来源页，其余取上一个页面
        val enterReferPage = when (enterReferEvent) {
            "\u8bed\u97f3\u4e2a\u64ad\u4ea4\u53cb\u63a5\u5f85",
            "\u7f8e\u5973\u804a\u5929\u63a5\u5f85",
            "\u6b22\u8fce\u5927r\u53ec\u56de",
            "\u6b22\u8fce\u76f8\u4eb2\u53ec\u56de",
            "\u624d\u827a\u4e92\u52a8\u63a5\u5f85",
            "\u805a\u4f1a\u63a5\u5f85" -> enterReferEvent
            else -> referPage
        }
        // An empty isPopup falls back to the same escaped default, and empty exp and recom ids
        // become empty strings. result is used only on the new path and is sent as false when
        // null.
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("enter_live_room").put("enter_live_room_type", roomType)
                    .put("enter_live_room_id", roomId).put("enter_live_room_refer_page", enterReferPage)
                    .put("enter_live_room_is_pupup", if (!CommonUtil.isEmpty(isPopup)) isPopup else "\u975e\u5f39\u7a97")
                    .put("exp_id", if (CommonUtil.isEmpty(expId)) "" else expId)
                    .put("recom_id", if (!CommonUtil.isEmpty(recomId)) recomId else "")
                    .put("enter_live_room_refer_event", enterReferEvent)
                    .put("enter_live_room_result", result ?: false)
                    .put("user_status", if (!showNobleVip) "\u5728\u7ebf" else "\u9690\u8eab")
            )
        } else {
            trackJson(
                "enter_live_room",
                EnterLiveRoomModel.Builder().enter_live_room_type(roomType).enter_live_room_id(roomId)
                    .enter_live_room_refer_page(enterReferPage)
                    .enter_live_room_is_pupup(if (!CommonUtil.isEmpty(isPopup)) isPopup else "\u975e\u5f39\u7a97")
                    .exp_id(if (CommonUtil.isEmpty(expId)) "" else expId)
                    .recom_id(if (!CommonUtil.isEmpty(recomId)) recomId else "")
                    .enter_live_room_refer_event(enterReferEvent)
                    .user_status(if (!showNobleVip) "\u5728\u7ebf" else "\u9690\u8eab").build().changeToJsonObject()
            )
        }
    }

    /**
     * Null properties send nothing here, whereas trackJson given null still sends the event with
     * no properties and moves referEvent.
     */
    fun trackJsonIfPresent(event: String, properties: JSONObject?) {
        if (properties != null) {
            trackJson(event, properties)
        }
    }

    /**
     * Sends a GoingBackEvent straight to the service; the back, exit and trackDefaultEvent aliases
     * further down all end here.
     */
    fun trackGoingBack() {
        AnalysisCore.getService(SensorsService::class.java)?.track(GoingBackEvent())
    }

    /**
     * Both paths read referPage and referEvent at call time for the fail event's refer page and
     * refer event.
     */
    fun trackEnterLiveRoomFail(roomType: String?, roomId: String?, reason: String?, source: String?) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("enter_live_room_fail").put("enter_live_room_fail_type", roomType)
                    .put("enter_live_room_fail_id", roomId).put("enter_live_room_fail_refer_page", referPage)
                    .put("enter_live_room_fail_reason", reason).put("enter_live_room_fail_source", source)
                    .put("enter_live_room_fail_refer_event", referEvent)
            )
        } else {
            trackJson(
                "enter_live_room_fail",
                SensorsJsonObject.build().put("enter_live_room_fail_type", roomType)
                    .put("enter_live_room_fail_id", roomId).put("enter_live_room_fail_refer_page", referPage)
                    .put("enter_live_room_fail_reason", reason).put("enter_live_room_fail_source", source)
                    .put("enter_live_room_fail_refer_event", referEvent)
            )
        }
    }

    /**
     * Takes the service path whatever isOldSensorRemoved says; isSystem picks one of two escaped
     * content-type labels.
     */
    fun trackOnlineNotification(type: String, isSystem: Boolean) {
        val contentType = if (isSystem) "\u7cfb\u7edf\u901a\u77e5" else "\u79c1\u804a"
        val event = BaseEvent("online_notification")
        event.put("online_notification_action_type", type)
        event.put("online_notification_content_type", contentType)
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * Milliseconds become seconds with two decimals: 4567 gives 4.57, and 0 or less sends nothing.
     * Title, refer page and refer event come from the local fields and are added only when not
     * empty. The event is on skipReferEventList, so referEvent stays as it was.
     */
    fun trackScreenStayDuration(duration: Int) {
        if (duration > 0) {
            val json = JSONObject()
            val seconds = formatDuration(duration, SECOND_MILLIS)
            if (!CommonUtil.isNull(seconds)) {
                if (seconds!! > 0.0f) {
                    json.put("duration", seconds)
                }
            }
            if (!CommonUtil.isEmpty(currentTitle)) {
                json.put("\$title", currentTitle)
            }
            if (!CommonUtil.isEmpty(referPage)) {
                json.put("common_refer_page", referPage)
            }
            if (!CommonUtil.isEmpty(referEvent)) {
                json.put("common_refer_event", referEvent)
            }
            trackJson("screen_stay_duration", json)
        }
    }

    /**
     * granted picks one of two escaped status labels. The model goes through buildProperties and
     * trackJson, so system_authority also becomes the refer event.
     */
    fun trackSystemAuthority(permissionType: String, granted: Boolean) {
        val status = if (granted) "\u5141\u8bb8" else "\u7981\u6b62"
        trackModelEvent(
            "system_authority",
            SensorsModel().system_authority_type(permissionType).system_authority_status(status)
        )
    }

    fun trackFriendFootageCard(
        operationType: String?,
        userId: String?,
        age: Int?,
        location: String?,
        roomType: String?,
        roomStatus: String?,
        roomId: String?,
        reason: String?,
        cupidId: String?,
        guestId: String?,
        recomId: String?,
        expId: String?,
        userStatus: String? = null
    ) {
        // A null age is sent as 0; userStatus defaults to null.
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("friend_footage_card_operation")
                    .put("friend_footage_card_operation_type", operationType).put("friend_footage_card_user_id", userId)
                    .put("friend_footage_card_user_age", age ?: 0)
                    .put("friend_footage_card_user_location", location).put("friend_footage_card_room_type", roomType)
                    .put("friend_footage_card_room_status", roomStatus).put("friend_footage_card_room_ID", roomId)
                    .put("friend_footage_card_reason", reason).put("friend_footage_card_cupid_id", cupidId)
                    .put("friend_footage_card_guest_id", guestId).put("friend_footage_card_recomid", recomId)
                    .put("friend_footage_card_exp_id", expId).put("user_status", userStatus)
            )
        } else {
            trackJson(
                "friend_footage_card_operation",
                FriendFootageCardOperationModel.Builder().friend_footage_card_operation_type(operationType)
                    .friend_footage_card_user_id(userId)
                    .friend_footage_card_user_age(age ?: 0)
                    .friend_footage_card_user_location(location).friend_footage_card_room_type(roomType)
                    .friend_footage_card_room_status(roomStatus).friend_footage_card_room_ID(roomId)
                    .friend_footage_card_reason(reason).friend_footage_card_cupid_id(cupidId)
                    .friend_footage_card_guest_id(guestId).friend_footage_card_recomid(recomId)
                    .friend_footage_card_exp_id(expId).user_status(userStatus).build().changeToJsonObject()
            )
        }
    }

    /**
     * Each device id is added only when not empty, and $title is set here from currentTitle before
     * trackJson. The event name is on skipReferEventList, so referEvent does not move.
     */
    fun trackMarketRegister(error: String?, imei: String?, oaid: String?, androidId: String?) {
        val json = JSONObject()
        if (!CommonUtil.isEmpty(error)) {
            json.put("android_market_register_error", error)
        }
        if (!CommonUtil.isEmpty(imei)) {
            json.put("android_market_register_imei", imei)
        }
        if (!CommonUtil.isEmpty(oaid)) {
            json.put("android_market_register_oaid", oaid)
        }
        if (!CommonUtil.isEmpty(androidId)) {
            json.put("android_market_register_androidid", androidId)
        }
        json.put("\$title", currentTitle)
        trackJson("android_market_register", json)
    }

    /**
     * Same rules as trackClickToRtcFirstFrame under the key rtc_duration: no event for 0 or less,
     * and the legacy path drops the duration at 5000 or more but keeps rtc_type.
     */
    fun trackJoinToRtcFirstFrame(duration: Int, isTencent: Boolean) {
        if (duration > 0) {
            if (isOldSensorRemoved()) {
                AnalysisCore.getService(SensorsService::class.java)?.track(
                    BaseEvent("android_from_start_join_to_rtc_first_frame", false)
                        .put("rtc_duration", duration).put("rtc_type", if (!isTencent) "agora" else "tencent")
                )
            } else {
                val json = JSONObject()
                if (!CommonUtil.isNull(duration) && duration > 0 && duration < 5000) {
                    json.put("rtc_duration", duration)
                }
                json.put("rtc_type", if (!isTencent) "agora" else "tencent")
                trackJson("android_from_start_join_to_rtc_first_frame", json)
            }
        }
    }

    /**
     * Reads the title held in the service's page properties, not the local currentTitle. The
     * result is null when getService or getPageProperties gives null.
     */
    fun getCurrentPageTitle(): String? {
        return AnalysisCore.getService(SensorsService::class.java)?.getPageProperties()?.currentTitle
    }

    /**
     * 配置下发关闭旧埋点时，统一走新的埋点服务
     */
    fun isOldSensorRemoved(): Boolean {
        // Only the exact value 1 selects the new path; a null config or any other value keeps the
        // legacy path.
        val config = v3Config
        return config != null && config.remove_old_sensor == 1
    }

    /**
     * roomId and roomType default to null; trackPanelExpose passes all four values.
     */
    fun trackLiveSpecificElementExpose(name: String?, targetUserId: String?, roomId: String? = null, roomType: String? = null) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("Live_specific_element_expose")
                    .put("Live_specific_element_expose_name", name).put("Live_element_expose_target_user_ID", targetUserId)
                    .put("Live_element_expose_room_ID", roomId).put("Live_element_expose_room_type", roomType)
            )
        } else {
            trackJson(
                "Live_specific_element_expose",
                LiveSpecificElementExposeModel.Builder().Live_specific_element_expose_name(name)
                    .Live_element_expose_target_user_ID(targetUserId).Live_element_expose_room_ID(roomId)
                    .Live_element_expose_room_type(roomType).build().changeToJsonObject()
            )
        }
    }

    /**
     * Acts only when the analytics core is enabled; otherwise the delivery key is dropped, not
     * kept for later. A later call for the same eventKey replaces the stored key.
     */
    fun reportDelivery(eventKey: String, deliveryKey: String) {
        if (AnalysisCore.config.isEnabled) {
            AnalysisCore.configure(RecommendKeyUpdater(eventKey, deliveryKey))
        }
    }

    /**
     * 初始化神策弹窗
     */
    fun initFocusPopup(context: Context) {
        Logger.info(
            TAG,
            "initSFConfigOptions-\u521d\u59cb\u5316\u795e\u7b56\u5f39\u7a97 :: initedSFConfigOptions = $initedSFConfigOptions"
        )
        // The flag is set only after startWithConfigOptions returns, so an exception there leaves
        // it false and a later call tries again.
        if (initedSFConfigOptions) {
            return
        }
        SensorsFocusAPI.startWithConfigOptions(
            context,
            SFConfigOptions(focusApiUrl).setPopupListener(object : PopupListener {
                override fun onPopupLoadSuccess(planId: String?) {
                }

                override fun onPopupLoadFailed(planId: String?, errorCode: Int, errorMessage: String?) {
                }

                // Opens the action model's value for any click, without the OPEN_LINK check that
                // PopupHandler makes. A null model passes null, which openPopupLink ignores. The
                // other callbacks do nothing.
                override fun onPopupClick(planId: String?, actionModel: SensorsFocusActionModel?) {
                    openPopupLink(actionModel?.value)
                }

                override fun onPopupClose(planId: String?) {
                }
            })
        )
        initedSFConfigOptions = true
    }

    /**
     * The options call disableDataCollect, so the SDK starts without collecting. The
     * enableDataCollect block is handed to PrivacyGuard.runWhenAgreed and runs when that guard
     * allows.
     */
    fun init(context: Context) {
        val serverUrl = if (AppBuildConfig.IS_PUBLISH) releaseServerUrl else debugServerUrl
        val options = SAConfigOptions(serverUrl)
        options.setAutoTrackEventType(7).enableJavaScriptBridge(true).disableDataCollect()
        if (PatchManager.isPatchVersion()) {
            // In a patch build, the patch's version becomes the version name, or the fixed
            // code_tag string when no patch info is found. A normal build sets no version name
            // here.
            val version = PatchManager.getPatchInfo()?.patch_version ?: "app-7.7.448"
            Logger.verbose(TAG, "initSensors :: currentVersion is patch : version = $version")
            options.setAppVersionName(version)
        } else {
            Logger.verbose(TAG, "initSensors :: current version is normal, using android version")
        }
        SensorsDataAPI.startWithConfigOptions(context, options)
        // 同意隐私协议后再开启数据采集
        PrivacyGuard.runWhenAgreed("enableDataCollect") {
            SensorsDataAPI.sharedInstance().enableDataCollect()
        }
        // Resetting the flag lets a repeated init start the focus popup SDK again. When
        // AppMode.isRestricted is true, it is not started at all.
        initedSFConfigOptions = false
        if (!AppMode.isRestricted()) {
            initFocusPopup(context)
        }
        // From here on, each page-properties change in the service overwrites the local title,
        // refer page, refer event, module and sub-page fields. The four H5 fields are left alone.
        AnalysisCore.getService(SensorsService::class.java)?.setOnPagePropertiesChanged {
            currentTitle = it.currentTitle
            referPage = it.lastTitle
            referEvent = it.lastEvent
            currentModule = it.module
            referModule = it.referModule
            currentSubPage = it.subPage
            referSubPage = it.referSubPage
        }
    }

    /**
     * A null model still sends live_card_operation, with null fields, age 0 and is_with_distiance
     * false. heterosexual_guest_id and recom_id reach only the new path, and when the service is
     * null that path sends nothing.
     */
    fun trackLiveCard(model: LiveCardModel?) {
        if (isOldSensorRemoved()) {
            val service = AnalysisCore.getService(SensorsService::class.java)
            if (service != null) {
                val event = BaseEvent("live_card_operation")
                    .put("recommend_type", model?.recommend_type)
                    .put("live_card_operation_type", model?.live_card_operation_type)
                    .put("live_card_user_id", model?.live_card_user_id)
                    .put("live_card_cupid_id", model?.live_card_cupid_id)
                    .put("live_card_city", model?.live_card_city)
                    .put("live_card_live_type", model?.live_card_live_type)
                    .put("card_user_live_id", model?.card_user_live_id)
                service.track(
                    event.put("live_card_user_age", model?.live_card_user_age ?: 0)
                        .put("live_card_noncestr", model?.live_card_noncestr)
                        .put("live_card_recomid", model?.live_card_recomid)
                        .put("live_card_exp_id", model?.live_card_exp_id)
                        .put("is_with_distiance", model?.is_with_distiance ?: false)
                        .put("common_refer_event", model?.common_refer_event)
                        .put("common_refer_page", model?.common_refer_page)
                        .put("lable_type", model?.lable_type)
                        .put("live_card_status", model?.live_card_status)
                        .put("live_type", model?.live_type)
                        .put("heterosexual_guest_id", model?.heterosexual_guest_id)
                        .put("recom_id", model?.recom_id)
                        .put("\$title", model?.title)
                )
            }
        } else {
            val builder = LiveCardOperationModel.Builder()
                .recommend_type(model?.recommend_type)
                .live_card_operation_type(model?.live_card_operation_type)
                .live_card_user_id(model?.live_card_user_id)
                .live_card_cupid_id(model?.live_card_cupid_id)
                .live_card_city(model?.live_card_city)
                .live_card_live_type(model?.live_card_live_type)
                .card_user_live_id(model?.card_user_live_id)
            trackJson(
                "live_card_operation",
                builder.live_card_user_age(model?.live_card_user_age ?: 0)
                    .live_card_noncestr(model?.live_card_noncestr)
                    .live_card_recomid(model?.live_card_recomid)
                    .live_card_exp_id(model?.live_card_exp_id)
                    .is_with_distiance(model?.is_with_distiance ?: false)
                    .common_refer_event(model?.common_refer_event)
                    .common_refer_page(model?.common_refer_page)
                    .lable_type(model?.lable_type)
                    .live_card_status(model?.live_card_status)
                    .live_type(model?.live_type).title(model?.title)
                    .build().changeToJsonObject()
            )
        }
    }

    /**
     * Super properties are registered before the id check, so they are set even when the member id
     * is empty. SDK login and the MemberIdUpdater run only for a non-empty id, and the updater
     * only when the analytics core is enabled.
     */
    fun login(context: Context) {
        registerSuperProperties(context)
        val member = ExtCurrentMember.mine(context)
        if (!CommonUtil.isEmpty(member.id)) {
            SensorsDataAPI.sharedInstance().login(member.id)
            if (AnalysisCore.config.isEnabled) {
                AnalysisCore.configure(MemberIdUpdater(member))
            }
        }
    }

    /**
     * userId and guestList reach only the new path. There guest_list goes as JSON array text, or
     * as an empty string when the list is null. referPage is read at call time on both paths.
     */
    fun trackMakingFriendsCard(
        operationType: String?,
        liveType: String?,
        cupidId: String?,
        headcount: Int?,
        liveId: String?,
        recommendId: String?,
        recomId: String?,
        title: String? = null,
        userId: String? = null,
        guestList: ArrayList<String>? = null
    ) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("making_friends_card_operation")
                    .put("making_friends_card_operation_type", operationType).put("making_friends_card_live_type", liveType)
                    .put("making_friends_card_cupid_id", cupidId)
                    .put("making_friends_card_headcount", headcount ?: 0)
                    .put("making_friends_card_live_id", liveId).put("making_friends_card_recommend_id", recommendId)
                    .put("making_friends_card_user_id", userId)
                    .put("guest_list", if (guestList != null) JSONArray(guestList).toString() else "")
                    .put("recom_id", recomId)
                    .put("common_refer_page", referPage).put("\$title", title)
            )
        } else {
            trackJson(
                "making_friends_card_operation",
                MakingFriendsCardOperationModel.Builder().making_friends_card_operation_type(operationType)
                    .making_friends_card_live_type(liveType).making_friends_card_cupid_id(cupidId)
                    .making_friends_card_headcount(headcount ?: 0)
                    .making_friends_card_live_id(liveId).making_friends_card_recommend_id(recommendId)
                    .recom_id(recomId).common_refer_page(referPage).title(title).build().changeToJsonObject()
            )
        }
    }

    /**
     * age defaults to -1 and is sent as is; only null becomes 0. multiViews defaults to -1 and the
     * current state to an empty string. operationType is sent as like_me_card_operation_type, and
     * many aliases below reuse this event for other cards.
     */
    fun trackMsgModuleCard(
        operationType: String?,
        userId: String?,
        age: Int? = -1,
        location: String? = null,
        recommendId: String? = null,
        expId: String? = null,
        micStatus: String? = null,
        pushType: String? = null,
        multiViews: Int = -1,
        recommend_user_card_current_state: String = ""
    ) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("msg_module_card_operation")
                    .put("like_me_card_operation_type", operationType).put("msg_module_card_user_id", userId)
                    .put("msg_module_card_user_age", age ?: 0)
                    .put("msg_module_card_user_location", location).put("msg_module_card_recommend_id", recommendId)
                    .put("msg_module_card_exp_id", expId).put("msg_module_card_mic_status", micStatus)
                    .put("like_me_push_type", pushType).put("multi_views", multiViews)
                    .put("recommend_user_card_current_state", recommend_user_card_current_state)
            )
        } else {
            trackJson(
                "msg_module_card_operation",
                MsgModuleCardOperationModel.Builder().like_me_card_operation_type(operationType)
                    .msg_module_card_user_id(userId)
                    .msg_module_card_user_age(age ?: 0)
                    .msg_module_card_user_location(location).msg_module_card_recommend_id(recommendId)
                    .msg_module_card_exp_id(expId).msg_module_card_mic_status(micStatus).like_me_push_type(pushType)
                    .multi_views(multiViews)
                    .recommend_user_card_current_state(recommend_user_card_current_state).build()
                    .changeToJsonObject()
            )
        }
    }

    /**
     * A null duration is sent as 0.0 on the new path and handed to the legacy builder as is.
     * referEvent and referPage are read at call time.
     */
    fun trackMutualScreenStayDuration(
        duration: Double?,
        title: String?,
        type: String?,
        targetUserId: String?,
        targetMomentId: String?,
        recommendId: String?
    ) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("mutual_screen_stay_duration")
                    .put("mutual_screen_duration", duration ?: 0.0)
                    .put("mutual_screen_title", title).put("mutual_screen_type", type)
                    .put("mutual_screen_target_user_id", targetUserId).put("mutual_screen_target_moment_id", targetMomentId)
                    .put("mutual_screen_recommend_id", recommendId).put("common_refer_event", referEvent)
                    .put("mutual_screen_refer_page", referPage)
            )
        } else {
            trackJson(
                "mutual_screen_stay_duration",
                MutualMomentScreenViewModel.Builder().mutual_screen_duration(duration).mutual_screen_title(title)
                    .mutual_screen_type(type).mutual_screen_target_user_id(targetUserId)
                    .mutual_screen_target_moment_id(targetMomentId).mutual_screen_recommend_id(recommendId)
                    .common_refer_event(referEvent).mutual_screen_refer_page(referPage).build()
                    .changeToJsonObject()
            )
        }
    }

    /**
     * 弹窗点击跳转：站内协议走路由，https 链接走 webview
     */
    fun openPopupLink(url: String?) {
        try {
            if (url != null && !CommonUtil.isEmpty(url)) {
                val activity = ActivityStack.getTopActivity()
                if (ActivityUtil.isAlive(activity)) {
                    if (url.startsWith("app://")) {
                        val mainActivity = ActivityStack.findActivity(MainActivity::class.java)
                        if (ActivityUtil.isAlive(mainActivity)) {
                            SchemeIntentModule(mainActivity).parseUri(Uri.parse(url))
                        }
                    } else if (url.startsWith("https:")) {
                        val intent = Intent(activity, DetailWebViewActivity::class.java)
                        intent.putExtra("url", url)
                        activity?.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Sends only the title through trackJson, so referEvent becomes phone_system_setting.
     */
    fun trackPhoneSystemSetting(title: String?) {
        trackJson("phone_system_setting", AppElementExposeModel.Builder().title(title).build().changeToJsonObject())
    }

    /**
     * videoConfirmed and tagList reach only the new path. A null age or isVip is sent as 0 or
     * false on both paths.
     */
    fun trackRecommendUserCard(
        operationType: String?,
        userId: String?,
        currentState: String?,
        location: String?,
        liveType: String?,
        liveId: String?,
        age: Int?,
        isVip: Boolean?,
        recommendId: String?,
        distance: String?,
        noncestr: String?,
        expId: String?,
        videoConfirmed: Boolean = false,
        tagList: List<String>? = null
    ) {
        if (isOldSensorRemoved()) {
            AnalysisCore.getService(SensorsService::class.java)?.track(
                BaseEvent("recommend_user_card_operation")
                    .put("recommend_user_card_operation_type", operationType).put("recommend_user_card_user_id", userId)
                    .put("recommend_user_card_current_state", currentState)
                    .put("recommend_user_card_current_location", location)
                    .put("recommend_user_card_live_type", liveType).put("recommend_user_card_live_id", liveId)
                    .put("recommend_user_card_user_age", age ?: 0)
                    .put("card_user_vip", isVip ?: false)
                    .put("recommend_user_card_recommend_id", recommendId).put("recommend_user_card_distance", distance)
                    .put("recommend_user_card_noncestr", noncestr).put("recommend_user_card_exp_id", expId)
                    .put("recommend_user_card_video_confirmed", videoConfirmed)
                    .put("recommend_user_card_tag_list", JSONArray(tagList))
            )
        } else {
            trackJson(
                "recommend_user_card_operation",
                RecommendUserCardOperationModel.Builder().recommend_user_card_operation_type(operationType)
                    .recommend_user_card_user_id(userId).recommend_user_card_current_state(currentState)
                    .recommend_user_card_current_location(location).recommend_user_card_live_type(liveType)
                    .recommend_user_card_live_id(liveId)
                    .recommend_user_card_user_age(age ?: 0)
                    .card_user_vip(isVip ?: false).recommend_user_card_recommend_id(recommendId)
                    .recommend_user_card_distance(distance).recommend_user_card_noncestr(noncestr)
                    .recommend_user_card_exp_id(expId).build().changeToJsonObject()
            )
        }
    }

    /**
     * Sends a ClickEvent with only the element. trackPageClick adds a title, and the WithExtra and
     * WithType variants add an extra and a click_type.
     */
    fun trackClick(element: String?) {
        AnalysisCore.getService(SensorsService::class.java)?.track(ClickEvent(element))
    }

    /**
     * 公共属性：版本、渠道、用户类型（0 未知，1 注册一天内，2 老用户）
     */
    fun registerSuperProperties(context: Context) {
        try {
            val properties = JSONObject()
            properties.put("code_tag", "app-7.7.448")
            properties.put("channel", ChannelManager.getInstance().getChannel())
            val bean = ExtCurrentMember.mine(context)
            // register_at is read as seconds and scaled to milliseconds; within 86400000 ms, one
            // day, the type is 1. For example, now at 200000 s with register_at 150000 gives a
            // 50000 s gap, so the type is 1. A null member or an empty register_at gives 0.
            var userType = 2
            if (bean != null && !CommonUtil.isEmpty(bean.register_at)) {
                val time = Date().time
                if (time - NumberUtil.parseLongOrDefault(bean.register_at ?: "") * 1000L <= 86400000L) {
                    userType = 1
                }
            } else {
                userType = 0
            }
            properties.put("daltavia_user_type", userType)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The title is passed as the second ClickEvent argument, after the element.
     */
    fun trackPageClick(title: String?, element: String?) {
        AnalysisCore.getService(SensorsService::class.java)?.track(ClickEvent(element, title))
    }

    /**
     * Clears all four module and sub-page fields locally and pushes the empty values to the
     * service in one update.
     */
    fun resetModules() {
        currentModule = ""
        referModule = ""
        currentSubPage = ""
        referSubPage = ""
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.module = currentModule
            it.referModule = referModule
            it.subPage = currentSubPage
            it.referSubPage = referSubPage
        }
    }

    /**
     * Like trackPageClick, with a third ClickEvent argument for the extra.
     */
    fun trackPageClickWithExtra(title: String?, element: String?, extra: String?) {
        AnalysisCore.getService(SensorsService::class.java)?.track(ClickEvent(element, title, extra))
    }

    /**
     * Legacy send path, and it changes the caller's object. $is_first_time is set to true on each
     * call with properties, while $title and code_tag are added only when absent, from
     * currentTitle and the fixed tag. The same object then goes to the AnalyticsService and, when
     * present, the secondary service. Null properties still send the bare event.
     */
    fun trackJson(event: String?, properties: JSONObject?) {
        try {
            properties?.put("\$is_first_time", true)
            if (properties != null && !properties.has("\$title")) {
                properties.put("\$title", currentTitle)
            }
            if (properties != null && !properties.has("code_tag")) {
                properties.put("code_tag", "app-7.7.448")
            }
            Logger.debug(TAG, "sensorstrackEvent :: event = $event   jsonObject = $properties")
            // Unless the name is on skipReferEventList, referEvent becomes this event before
            // sending, so the next event's refer is this one. A null name is not on the list and
            // sets referEvent to null.
            if (!skipReferEventList.contains(event)) {
                updateReferEvent(event)
            }
            AnalysisCore.getService(SensorsService::class.java)?.track(BaseEvent(event).setProperties(properties))
            AnalysisCore.getService(SecondaryService::class.java)?.track(BaseEvent(event).setProperties(properties))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds click_type to the same event that trackPageClickWithExtra sends.
     */
    fun trackPageClickWithType(title: String?, element: String?, extra: String?, clickType: String?) {
        val event = ClickEvent(element, title, extra)
        event.put("click_type", clickType)
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * Position is fixed at "center". Through buildProperties, an empty button content or popup
     * type is left out.
     */
    fun trackCommonPopupClick(buttonContent: String?, popupType: String?) {
        trackModelEvent(
            "common_popup_click",
            SensorsModel.build().common_popup_button_content(buttonContent).common_popup_position("center")
                .common_popup_type(popupType)
        )
    }

    /**
     * Sends a page view only for UCropActivity; any other activity, or null, sends nothing.
     */
    fun trackCropPageView(activity: Activity?) {
        if (activity is UCropActivity) {
            AnalysisCore.getService(SensorsService::class.java)
                ?.track(PageViewEvent("\u4e0a\u4f20\u5934\u50cf\u88c1\u526a\u9875"))
        }
    }

    /**
     * Shifts the current module into referModule before storing the new one. A then B leaves
     * current B and refer A; the same value twice makes both equal.
     */
    fun updateModule(module: String?) {
        referModule = currentModule
        currentModule = module
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.module = currentModule
            it.referModule = referModule
        }
    }

    /**
     * Skips the event when the title equals currentTitle. It does not change currentTitle itself,
     * so updatePageTitle decides what counts as a repeat.
     */
    fun trackPageView(title: String?) {
        trackPageViewWithCheck(title, true)
    }

    /**
     * Shifts the current title into referPage, stores the new one and pushes both to the service.
     * Titles A then B give current B and refer A; repeating B makes both B.
     */
    fun updatePageTitle(title: String?) {
        referPage = currentTitle
        currentTitle = title
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.currentTitle = currentTitle
            it.lastTitle = referPage
        }
    }

    /**
     * With skipSame false, the view is sent on every call. With it true, a title equal to
     * currentTitle is skipped, including when both are null.
     */
    fun trackPageViewWithCheck(title: String?, skipSame: Boolean) {
        if (skipSame && currentTitle == title) {
            return
        }
        AnalysisCore.getService(SensorsService::class.java)?.track(PageViewEvent(title))
    }

    /**
     * Same shift as updateModule, for sub-pages: the old current sub-page becomes referSubPage.
     */
    fun updateSubPage(subPage: String?) {
        referSubPage = currentSubPage
        currentSubPage = subPage
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.subPage = currentSubPage
            it.referSubPage = referSubPage
        }
    }

    fun trackElementExpose(element: String?) {
        AnalysisCore.getService(SensorsService::class.java)?.track(ElementExposeEvent(element))
    }

    /**
     * Sets only referModule and leaves currentModule unchanged, unlike updateModule.
     */
    fun updateReferModule(module: String?) {
        referModule = module
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.referModule = referModule
        }
    }

    fun trackPageElementExpose(title: String?, element: String?) {
        AnalysisCore.getService(SensorsService::class.java)?.track(ElementExposeEvent(element, title))
    }

    /**
     * Sets only referSubPage and leaves currentSubPage unchanged.
     */
    fun updateReferSubPage(subPage: String?) {
        referSubPage = subPage
        AnalysisCore.getService(SensorsService::class.java)?.updatePageProperties(false) {
            it.referSubPage = referSubPage
        }
    }

    @JvmStatic
    fun trackSensorsEvent(eventName: String, sensorsModel: SensorsModel?) = trackModelEvent(eventName, sensorsModel)

    /**
     * Two track overloads: one takes a model with a null default, the other a JSON object. In
     * Kotlin, track(name) alone resolves to the model form, which sends only trackJson's defaults.
     */
    @JvmStatic
    fun track(event: String, model: SensorsModel? = null) = trackModelEvent(event, model)

    @JvmStatic
    fun track(event: String, properties: JSONObject?) = trackJson(event, properties)

    /**
     * Entry point used by EventLogger.commit.
     */
    @JvmStatic
    fun trackJsonEvent(event: String?, properties: JSONObject?) = trackJson(event, properties)

    /**
     * Title first, then element, as trackPageClick expects.
     */
    @JvmStatic
    fun trackViewWithTitle(title: String?, element: String?) = trackPageClick(title, element)

    @JvmStatic
    fun trackViewEvent(element: String?) = trackClick(element)

    @JvmStatic
    fun trackAppEvent(element: String?) = trackClick(element)

    @JvmStatic
    fun trackPage(title: String?) = trackPageView(title)

    /**
     * Sends the GoingBackEvent, the same as trackGoingBack.
     */
    @JvmStatic
    fun trackDefaultEvent() = trackGoingBack()

    /**
     * A click on a button of a common popup.
     */
    @JvmStatic
    fun trackClickEvent(popupType: String?, position: String?, buttonContent: String?) = trackModelEvent(
        "common_popup_click",
        SensorsModel.build().common_popup_type(popupType).common_popup_position(position).common_popup_button_content(buttonContent)
    )

    /**
     * getCurrentPageName, getCurrentPage and currentPageName read the service's title, while
     * getCurrentReferPage and currentReferPage read the local referPage.
     */
    @JvmStatic
    fun getCurrentPageName(): String? = getCurrentPageTitle()

    @JvmStatic
    fun getCurrentPage(): String? = getCurrentPageTitle()

    @get:JvmName("currentPageNameValue")
    val currentPageName: String?
        get() = getCurrentPageTitle()

    @JvmStatic
    fun getCurrentReferPage(): String? = referPage

    @get:JvmName("currentReferPageValue")
    val currentReferPage: String?
        get() = referPage

    @JvmStatic
    fun getCurrentReferEvent(): String? = referEvent

    @get:JvmName("currentReferEventValue")
    val currentReferEvent: String?
        get() = referEvent

    /**
     * Returns the object itself, as instance, tracker and sensors do.
     */
    @JvmStatic
    fun getInstance(): SensorsTracker = this

    val tracker: SensorsTracker
        get() = this

    val sensors: SensorsTracker
        get() = this

    /**
     * Three trackEvent overloads: a nullable model, nullable JSON, and two non-null strings. The
     * two-string form goes to trackPageClick as title and element rather than sending an event
     * named by the first string.
     */
    fun trackEvent(event: String, model: SensorsModel?) = trackModelEvent(event, model)

    fun trackEvent(event: String, properties: JSONObject?) = trackJson(event, properties)

    @JvmStatic
    fun trackEventOnly(event: String) = trackEvent(event)

    @JvmStatic
    fun trackEventWithEventName(event: String) = trackEvent(event)

    fun trackClick(title: String?, element: String?) = trackPageClick(title, element)

    /**
     * With two String arguments this overload is chosen, so trackEvent("a", "b") is a page click
     * with title a.
     */
    fun trackEvent(title: String, element: String) = trackPageClick(title, element)

    fun trackAppClick(title: String?, element: String?) = trackPageClick(title, element)

    fun trackButtonClick(title: String?, element: String?) = trackPageClick(title, element)

    fun trackEventWithTarget(title: String?, element: String?) = trackPageClick(title, element)

    /**
     * Both take title then element and send an element exposure; trackElementExpose with one
     * argument sends it without a title.
     */
    fun trackElement(title: String?, element: String?) = trackPageElementExpose(title, element)

    fun trackElementExpose(title: String?, element: String?) = trackPageElementExpose(title, element)

    /**
     * A click on a common popup; the button content may be left out.
     */
    fun trackClickWithTarget(popupType: String?, position: String?, buttonContent: String? = null, targetId: String? = null) =
        trackModelEvent(
            "common_popup_click",
            SensorsModel.build().common_popup_type(popupType).common_popup_position(position)
                .common_popup_button_content(buttonContent).target_ID(targetId)
        )

    /**
     * Delegates to trackPopupClick, which adds referEvent and the service's title as well as the
     * price.
     */
    fun trackClickEventWithValue(popupType: String?, position: String?, buttonContent: String?, commodityPrice: String?) =
        trackPopupClick(popupType, position, buttonContent, commodityPrice)

    /**
     * Same event as trackPopupExpose, with commodity_price added when not empty.
     */
    fun trackPopupExposeWithValue(popupType: String?, position: String?, popupRefer: String?, commodityPrice: String?) {
        val event = PopupExposeEvent().setExposeReferEvent(popupRefer).setPopupType(popupType)
            .setPosition(if (position == "center") Position.CENTER else Position.BOTTOM)
        if (!TextUtil.isEmpty(commodityPrice)) {
            event.put("commodity_price", commodityPrice)
        }
        AnalysisCore.getService(SensorsService::class.java)?.track(event)
    }

    /**
     * Sends common_popup_expose through buildProperties and trackJson, not the PopupExposeEvent
     * that trackPopupExpose sends.
     */
    fun trackDialogExpose(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    /**
     * Passes all four values, including the room id and type that trackLiveSpecificElementExpose
     * leaves null by default.
     */
    fun trackPanelExpose(name: String?, targetUserId: String?, roomId: String?, roomType: String?) =
        trackLiveSpecificElementExpose(name, targetUserId, roomId, roomType)

    /**
     * module is passed as the page title, although it comes after the element in this parameter
     * list.
     */
    fun trackElementClick(element: String?, module: String?) = trackPageClick(module, element)

    fun trackCdnClickFirstFrame(duration: Int, cdnType: String) = trackClickToCdnFirstFrame(duration, cdnType)

    /**
     * Sends common_popup_click with no button content.
     */
    fun trackClickType(popupType: String?, position: String?) = trackClickEvent(popupType, position, null)

    /**
     * recomId goes into the model's recom_id, which buildProperties sends whenever it is not null,
     * even when empty.
     */
    fun trackClickWithRecom(popupType: String?, position: String?, buttonContent: String? = null, recomId: String? = null) =
        trackModelEvent(
            "common_popup_click",
            SensorsModel.build().common_popup_type(popupType).common_popup_position(position)
                .common_popup_button_content(buttonContent).recom_id(recomId)
        )

    /**
     * A common popup shown at position ("center" or "bottom").
     */
    fun trackCommonPopup(popupType: String?, position: String?) = trackModelEvent(
        "common_popup_expose",
        SensorsModel.build().common_popup_type(popupType).common_popup_position(position)
    )

    /**
     * The six aliases from here down all send common_popup_expose through trackCommonPopup.
     */
    fun trackPopup(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    fun trackPopupShow(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    fun trackPopupWindow(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    fun trackPageEvent(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    fun trackExposure(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    fun trackPopupExposeWithButton(popupType: String?, position: String?) = trackCommonPopup(popupType, position)

    /**
     * With a position the name is a popup type; without one it is an element on the current page.
     */
    fun trackExposeEvent(name: String?, position: String? = null) =
        if (position == null) trackElementExpose(name) else trackCommonPopup(name, position)

    /**
     * With no position the name is treated as an element on the current page; with one, as a popup
     * type.
     */
    fun trackExpose(name: String?, position: String? = null) = trackExposeEvent(name, position)

    /**
     * Both setters move the old local title into referPage, as updatePageTitle does.
     */
    fun setCurrentPage(title: String?) = updatePageTitle(title)

    fun setCurrentPageTitle(title: String?) = updatePageTitle(title)

    /**
     * These four read the service's title, not the local currentTitle. getPageName(String) below
     * is a different overload that ends a timer.
     */
    fun currentPage(): String? = getCurrentPageTitle()

    fun currentPageTitle(): String? = getCurrentPageTitle()

    fun referPageTitle(): String? = referPage

    fun getPageName(): String? = getCurrentPageTitle()

    /**
     * Returns the local sub-page, not a title.
     */
    fun getCurrentTabName(): String? = currentSubPage

    /**
     * From a push, skipSame is false, so the view is sent even for the current title; otherwise a
     * repeat is skipped.
     */
    fun trackPageIfChanged(title: String?, isFromPush: Boolean) = trackPageViewWithCheck(title, !isFromPush)

    fun trackPageShow(title: String?) = trackPageView(title)

    fun trackPageEnter(title: String?) = trackPageView(title)

    /**
     * The start aliases from here to startTimer all begin a MethodTimer keyed by their argument; a
     * getEventCount alias with the same key ends it.
     */
    fun trackPageStart(title: String) = increaseEventCount(title)

    fun trackScreenAppear(title: String) = increaseEventCount(title)

    fun updateTriggerView(element: String?) = updateReferEvent(element)

    fun pageStart(title: String) = increaseEventCount(title)

    fun startPage(title: String) = increaseEventCount(title)

    fun markPageStart(title: String) = increaseEventCount(title)

    fun startPageTimer(title: String) = increaseEventCount(title)

    fun startTimer(event: String) = increaseEventCount(event)

    /**
     * Ends the timer and discards the elapsed time; MethodTimer still logs it.
     */
    fun removeTimer(event: String) {
        MethodTimer.endTiming(event)
    }

    /**
     * Although named as getters, these end the timer for the key, so a second call with the same
     * key returns 0.
     */
    fun getElapsedTime(event: String): Int = getEventCount(event)

    /**
     * Returns the elapsed milliseconds as an Int; the no-argument getPageName above returns the
     * page title instead.
     */
    fun getPageName(title: String): Int = getEventCount(title)

    fun buildPageViewTitle(title: String): Int = getEventCount(title)

    fun buildPageParams(title: String): Int = getEventCount(title)

    fun buildStayDurationEvent(title: String): Int = getEventCount(title)

    fun getScreenStayInfo(title: String): Int = getEventCount(title)

    /**
     * These three forward a duration in milliseconds to trackScreenStayDuration, which sends
     * seconds.
     */
    fun trackPageEnd(duration: Int) = trackScreenStayDuration(duration)

    fun endPage(duration: Int) = trackScreenStayDuration(duration)

    fun trackPageClose(duration: Int) = trackScreenStayDuration(duration)

    /**
     * All the back and exit aliases down to onPageExit send the same GoingBackEvent.
     */
    @JvmStatic
    fun trackBackPressed() = trackGoingBack()

    @JvmStatic
    fun trackBackClick() = trackGoingBack()

    fun trackBack() = trackGoingBack()

    fun trackPageBack() = trackGoingBack()

    fun trackClickBack() = trackGoingBack()

    fun trackPageExit() = trackGoingBack()

    fun onPageExit() = trackGoingBack()

    /**
     * Same as login: it registers super properties and logs the member in.
     */
    fun initSensorsUser(context: Context) = login(context)

    /**
     * Takes a page title and an element but reports nothing.
     */
    fun doNothing(title: String?, element: String?) {}

    /**
     * Reading asks the service for its title. Writing runs updatePageTitle, which shifts the old
     * local title into referPage and pushes both.
     */
    @get:JvmName("currentPageValue")
    @set:JvmName("setCurrentPageValue")
    var currentPage: String?
        get() = getCurrentPageTitle()
        set(value) = updatePageTitle(value)

    /**
     * Local sub-page, the same value getCurrentTabName returns.
     */
    @get:JvmName("currentTabNameValue")
    val currentTabName: String?
        get() = currentSubPage

    /**
     * mCurrentPageId and mCurrentPageRef are plain views of pageId and referPageId; writes go
     * straight to those fields.
     */
    var mCurrentPageId: String?
        get() = pageId
        set(value) {
            pageId = value
        }

    var mCurrentPageRef: String?
        get() = referPageId
        set(value) {
            referPageId = value
        }

    val currentPageUrl: String?
        get() = pageUrl

    val currentPageId: String?
        get() = pageId

    /**
     * These four setters store one value each. Unlike updatePageTitle, they do not shift the old
     * value into a refer field or notify the service.
     */
    fun updatePageUrl(url: String?) {
        pageUrl = url
    }

    fun updatePageId(id: String?) {
        pageId = id
    }

    fun updateReferPageUrl(url: String?) {
        referPageUrl = url
    }

    fun updateReferPageId(id: String?) {
        referPageId = id
    }

    /**
     * Both return the argument unchanged.
     */
    fun pageName(title: String?): String? = title

    fun getPageInfo(title: String?): String? = title

    fun setPageInfo(title: String?) = updatePageTitle(title)

    /**
     * Clears the page id and URL pair of the current and the refer page.
     */
    fun resetPageInfo() {
        // Only the local fields change; DataStoreClearer blanks the matching DataStore fields.
        pageId = ""
        referPageId = ""
        pageUrl = ""
        referPageUrl = ""
    }

    /**
     * The room id is stored in pageId, the same field that updatePageId and mCurrentPageId write.
     */
    fun setRoomId(roomId: String?) {
        pageId = roomId
    }

    /**
     * referPage is set locally only, while the event goes through updateReferEvent and is also
     * pushed to the service.
     */
    fun setSource(page: String?, event: String?) {
        referPage = page
        updateReferEvent(event)
    }

    fun getCommonRefer(): String? = referEvent

    /**
     * Ends the page's timer, reports its stay and returns the title for the page view.
     */
    fun endPageTimer(title: String): String {
        // If no timer ran for the title, the duration is 0 and trackScreenStayDuration sends
        // nothing; the title is returned either way.
        trackScreenStayDuration(getEventCount(title))
        return title
    }

    fun createPageLeaveEvent(title: String): Int = getEventCount(title)

    fun trackPageLeave(duration: Int) = trackScreenStayDuration(duration)

    /**
     * Long milliseconds are narrowed with toInt. A value past Int.MAX_VALUE wraps, and a negative
     * result sends nothing.
     */
    fun reportPageDuration(duration: Long) = trackScreenStayDuration(duration.toInt())

    fun recordBrowseDuration(duration: Long) = trackScreenStayDuration(duration.toInt())

    /**
     * Starts a timer keyed by the position string; getPlayDuration with the same string ends it
     * and returns the milliseconds.
     */
    fun setPosition(position: String) = increaseEventCount(position)

    fun getPlayDuration(position: String): Int = getEventCount(position)

    /**
     * Both forward unchanged to the first-frame methods above.
     */
    fun trackRtcFromClick(duration: Int, isTencent: Boolean) = trackClickToRtcFirstFrame(duration, isTencent)

    fun trackRtcFromJoin(duration: Int, isTencent: Boolean) = trackJoinToRtcFirstFrame(duration, isTencent)

    /**
     * Sends the PopupExposeEvent with no refer event.
     */
    fun trackPopupElement(popupType: String?, position: String?) = trackPopupExpose(popupType, position)

    /**
     * These three forward any event name and model to trackModelEvent.
     */
    fun trackMutual(event: String, model: SensorsModel?) = trackModelEvent(event, model)

    fun trackMutualClickEvent(event: String, model: SensorsModel?) = trackModelEvent(event, model)

    fun mutualClickTemplate(event: String, model: SensorsModel?) = trackModelEvent(event, model)

    /**
     * Both leave attribute at its null default.
     */
    fun trackSyriVelEvent(
        operationType: String?, userRole: String?, userId: String?, headcount: String?, city: String?,
        liveId: String?, age: Int?, recommendId: String?
    ) = trackSyriVelLiveCard(operationType, userRole, userId, headcount, city, liveId, age, recommendId)

    fun trackSyriVelExpose(
        operationType: String?, userRole: String?, userId: String?, headcount: String?, city: String?,
        liveId: String?, age: Int?, recommendId: String?
    ) = trackSyriVelLiveCard(operationType, userRole, userId, headcount, city, liveId, age, recommendId)

    /**
     * These three leave title, userId and guestList at their null defaults.
     */
    fun trackLiveRoomEvent(
        operationType: String?, liveType: String?, cupidId: String?, headcount: Int?, liveId: String?,
        recommendId: String?, recomId: String?
    ) = trackMakingFriendsCard(operationType, liveType, cupidId, headcount, liveId, recommendId, recomId)

    fun trackLiveRoomExpose(
        operationType: String?, liveType: String?, cupidId: String?, headcount: Int?, liveId: String?,
        recommendId: String?, recomId: String?
    ) = trackMakingFriendsCard(operationType, liveType, cupidId, headcount, liveId, recommendId, recomId)

    fun trackLiveRoomClick(
        operationType: String?, liveType: String?, cupidId: String?, headcount: Int?, liveId: String?,
        recommendId: String?, recomId: String?
    ) = trackMakingFriendsCard(operationType, liveType, cupidId, headcount, liveId, recommendId, recomId)

    /**
     * The operation type is a fixed escaped label, and cupid id and headcount are null, so
     * headcount is sent as 0. expId fills the recommendId slot and goes out as
     * making_friends_card_recommend_id.
     */
    fun trackLiveExpose(liveType: String?, liveId: String?, expId: String?, recomId: String?, title: String?) =
        trackMakingFriendsCard("\u66dd\u5149", liveType, null, null, liveId, expId, recomId, title)

    /**
     * The defaults match trackEnterLiveRoom's. result is not passed, so the new path sends false.
     */
    fun trackEnterRoom(
        roomType: String?, roomId: String?, expId: String? = null, recomId: String? = null,
        isPopup: String? = "\u975e\u5f39\u7a97", enterReferEvent: String? = referEvent
    ) = trackEnterLiveRoom(roomType, roomId, expId, recomId, isPopup, enterReferEvent)

    fun trackEnterSyriVel(roomType: String?, roomId: String?, expId: String?, recomId: String?) =
        trackEnterLiveRoom(roomType, roomId, expId, recomId)

    /**
     * Forwards only type, id, reason and source; the same holds for trackJoinFailed and
     * trackApplyEvent.
     */
    fun trackJoinFailure(roomType: String?, roomId: String?, expId: String?, recomId: String?, reason: String?, source: String?) =
        trackEnterLiveRoomFail(roomType, roomId, reason, source)

    fun trackJoinFailed(roomType: String?, roomId: String?, expId: String?, recomId: String?, reason: String?, source: String?) =
        trackEnterLiveRoomFail(roomType, roomId, reason, source)

    fun trackApplyEvent(roomType: String?, roomId: String?, expId: String?, recomId: String?, reason: String?, source: String?) =
        trackEnterLiveRoomFail(roomType, roomId, reason, source)

    /**
     * A null state becomes an empty string; every other argument maps to the same position in
     * trackMsgModuleCard.
     */
    fun trackSayHiExpose(
        operationType: String?, userId: String?, age: Int?, location: String?, recommendId: String?, expId: String?,
        micStatus: String?, pushType: String?, multiViews: Int, state: String?
    ) = trackMsgModuleCard(operationType, userId, age, location, recommendId, expId, micStatus, pushType, multiViews, state ?: "")

    /**
     * onlineState wins over status, and both null give an empty state. expId, mic status and push
     * type keep their defaults.
     */
    fun trackMemberExpose(
        operationType: String?, userId: String?, age: Int?, location: String?, recommendId: String? = null,
        onlineState: String? = null, status: String? = null
    ) = trackMsgModuleCard(operationType, userId, age, location, recommendId, recommend_user_card_current_state = onlineState ?: status ?: "")

    fun trackMemberEvent(
        operationType: String?, userId: String?, age: Int?, location: String?, recommendId: String? = null,
        expId: String? = null, onlineState: String? = null
    ) = trackMsgModuleCard(operationType, userId, age, location, recommendId, expId, recommend_user_card_current_state = onlineState ?: "")

    fun trackMemberOperation(
        operationType: String?, userId: String?, age: Int?, location: String?, recommendId: String?, expId: String?,
        micStatus: String?, liveStatus: String? = null
    ) = trackMsgModuleCard(operationType, userId, age, location, recommendId, expId, micStatus, recommend_user_card_current_state = liveStatus ?: "")

    /**
     * referEventName is sent as like_me_push_type and the online state as the current state. Mic
     * status and multi views keep their defaults.
     */
    fun trackVisitorCard(
        eventName: String?, elementId: String?, elementAge: Int?, elementLocation: String?, recomId: String?,
        expId: String?, referEventName: String?, sensorOnlineState: String?
    ) = trackMsgModuleCard(eventName, elementId, elementAge, elementLocation, recomId, expId, pushType = referEventName,
        recommend_user_card_current_state = sensorOnlineState ?: "")

    /**
     * Arguments go to msg_module_card keys by position: target_info_sort as the recommend id,
     * active_object as the exp id, active_object_behaviour as the mic status and refer_page as the
     * current state.
     */
    fun trackFollowEvent(
        eventName: String?, target_user_id: String?, target_age: Int?, target_location: String?, target_info_sort: String?,
        active_object: String?, active_object_behaviour: String?, refer_page: String?
    ) = trackMsgModuleCard(eventName, target_user_id, target_age, target_location, target_info_sort, active_object,
        active_object_behaviour, recommend_user_card_current_state = refer_page ?: "")

    /**
     * Only the operation type, user id and state are given. age stays at its default of -1 and is
     * sent as -1.
     */
    fun trackElementEvent(operationType: String?, userId: String?, onlineState: String?) =
        trackMsgModuleCard(operationType, userId, recommend_user_card_current_state = onlineState ?: "")

    /**
     * mic goes to micStatus and mutualActionType to pushType; expId and the recommend id stay
     * null.
     */
    fun trackMutualClick(
        event: String?, id: String?, age: Int?, city: String?, mic: String?, mutualActionType: String?, state: String?
    ) = trackMsgModuleCard(event, id, age, city, micStatus = mic, pushType = mutualActionType,
        recommend_user_card_current_state = state ?: "")

    /**
     * mutual_object_type is fixed to moment, and referPage is sent as mutual_click_refer_page.
     * momentType goes in as element_content, which buildProperties sends under both
     * $element_content and element_content.
     */
    private fun momentClick(action: String?, title: String?, momentId: String?, momentType: String?, isSuccess: Boolean?) =
        trackModelEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type(action).title(title).mutual_object_ID(momentId)
                .mutual_object_type("moment").element_content(momentType).mutual_click_is_success(isSuccess)
                .mutual_click_refer_page(referPage)
        )

    fun trackMomentComment(action: String?, title: String?, momentId: String?, momentType: String?, isSuccess: Boolean?) =
        momentClick(action, title, momentId, momentType, isSuccess)

    fun trackMomentOperation(action: String?, title: String?, momentId: String?, momentType: String?, isSuccess: Boolean?) =
        momentClick(action, title, momentId, momentType, isSuccess)

    fun trackComment(action: String?, title: String?, momentId: String?, momentType: String?, isSuccess: Boolean?) =
        momentClick(action, title, momentId, momentType, isSuccess)

    fun trackMomentInteraction(action: String?, title: String?, momentId: String?, momentType: String?, isSuccess: Boolean?) =
        momentClick(action, title, momentId, momentType, isSuccess)

    /**
     * Passes a fixed escaped action label and a null success flag. In this signature momentType
     * comes before momentId, the reverse of momentClick.
     */
    fun trackMomentLike(title: String?, momentType: String?, momentId: String?) =
        momentClick("\u70b9\u8d5e", title, momentId, momentType, null)

    /**
     * The click type is fixed to like, and element goes out under both $element_content and
     * element_content.
     */
    fun trackLike(title: String?, element: String?) = trackModelEvent(
        "mutual_click_template",
        SensorsModel.build().mutual_click_type("like").title(title).element_content(element)
            .mutual_click_refer_page(referPage)
    )

    /**
     * Sends the same like click as trackLike.
     */
    fun trackSource(title: String?, element: String?) = trackLike(title, element)

    fun trackMomentBrowse(
        duration: Double?, title: String?, type: String?, targetUserId: String?, targetMomentId: String?, recommendId: String?
    ) = trackMutualScreenStayDuration(duration, title, type, targetUserId, targetMomentId, recommendId)

    /**
     * Builds the JSON here: the title comes from the service, is_over is added and a null duration
     * is sent as 0.0. It goes through trackJson, so referEvent becomes
     * mutual_screen_stay_duration.
     */
    fun trackMomentBrowse(type: String?, isOver: Boolean?, duration: Double?) = trackJson(
        "mutual_screen_stay_duration",
        SensorsJsonObject.build().put("mutual_screen_duration", duration ?: 0.0).put("mutual_screen_title", getCurrentPageTitle())
            .put("mutual_screen_type", type).put("is_over", isOver).put("common_refer_event", referEvent)
            .put("mutual_screen_refer_page", referPage)
    )

    /**
     * Both forward unchanged to trackMutualScreenStayDuration, like the six-argument
     * trackMomentBrowse.
     */
    fun trackBrowseDuration(
        duration: Double?, title: String?, type: String?, targetUserId: String?, targetMomentId: String?, recommendId: String?
    ) = trackMutualScreenStayDuration(duration, title, type, targetUserId, targetMomentId, recommendId)

    fun trackVideoDuration(
        duration: Double?, title: String?, type: String?, targetUserId: String?, targetMomentId: String?, recommendId: String?
    ) = trackMutualScreenStayDuration(duration, title, type, targetUserId, targetMomentId, recommendId)
}
