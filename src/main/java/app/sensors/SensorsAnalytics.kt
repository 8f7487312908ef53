/*
 * Puts the Sensors Analytics SDK, and optionally Sensors Focus popups, behind AnalyticsService.
 * isSupported starts the SDK once in full compat mode and re-enables collection on later calls;
 * startup registers global super properties and logs in the configured member. Each event given to
 * bindCallback first updates the shared DataStore (last event, current and previous title). It is
 * then sent either as an install event, or as a common event that validateEvent fills with title
 * and referrer properties from that store. Most entry points return early in a non-main process
 * unless multi-process is enabled, and popup listener events are forwarded to popupCallback.
 */
package app.sensors

import android.content.Context
import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.analytics3.getServerUrl
import app.analytics3.logger
import app.event2.InstallEvent
import app.option.CompatMode
import app.store.DataStore
import elderen.isMainProcess
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.sf.core.SFConfigOptions
import com.sensorsdata.sf.core.SensorsFocusAPI
import com.sensorsdata.sf.ui.listener.PopupListener
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel
import org.json.JSONObject
import text.isNullOrBlankLiteral

class SensorsAnalytics : AnalyticsService {

    private val logTag = SensorsAnalytics::class.java.simpleName
    /**
     * Called with the current store whenever an update asks to notify; only one listener is kept,
     * and a later set replaces it.
     */
    private var dataStoreListener: ((dataStore: DataStore) -> Unit)? = null
    /**
     * Set only after initializeSensorsSdk succeeds, so a missing server url leaves it false and
     * the next isSupported call tries startup again.
     */
    private var sensorsInitialized = false
    /**
     * Replaced when the private updateDataStore overload gets a non-null store, and mutated in
     * place by the lambda overload.
     */
    private var dataStore = DataStore()

    /**
     * Read on each popup event; while null, popup events are only logged.
     */
    var popupCallback: PopupCallback? = null

    /**
     * Returns false only for a skipped process or a null context. The Boolean from
     * initializeSensorsSdk is not checked, so compat mode and a failed startup both still return
     * true.
     */
    override fun isSupported(context: Context?): Boolean {
        logger.info(logTag, "initialize()")

        if (!AnalyticsSdk.config.isMultiProcessEnabled && !isMainProcess(context)) {
            logger.verbose(
                logTag,
                "initialize :: multi-process is disabled, skip non-main process"
            )
            return false
        }

        if (context == null) {
            logger.error(logTag, "initialize :: failed : context is null")
            return false
        }

        if (AnalyticsSdk.config.compatMode == CompatMode.FULL) {

            /* 初始化基础SDK */
            logger.info(logTag, "initialize :: running in full mode")
            if (!sensorsInitialized) {
                initializeSensorsSdk(context)
            } else {
                // Later calls only turn collection back on for the already started SDK, which
                // pairs with the disableDataCollect option of initializeSensorsSdk.
                SensorsDataAPI.sharedInstance().enableDataCollect()
            }

            /* 初始化弹框管理 */
            if (AnalyticsSdk.config.sensorsFocusEnabled) {
                // Runs on every full-mode call when enabled, independent of sensorsInitialized and
                // of whether SDK startup succeeded.
                initializeSensorsFocus(context)
            }
        } else {
            logger.info(logTag, "initialize :: running is compat mode, skip sensors init")
        }
        return true
    }

    override fun setDataStoreListener(listener: (DataStore) -> Unit) {
        this.dataStoreListener = listener
    }

    /**
     * Builds the super properties attached to later events; initializeSensorsSdk calls it right
     * after the SDK starts.
     */
    override fun release() {
        if (!AnalyticsSdk.config.isMultiProcessEnabled && !isMainProcess(AnalyticsSdk.appContext)) {
            logger.info(
                logTag,
                "setGlobalProperties :: multi-process is disabled, skip non-main process"
            )
            return
        }

        val globalProperties = JSONObject()
        val codeTag = AnalyticsSdk.config.codeTag
        // code_tag and channel are added only when non-blank, while daltavia_user_type is always
        // sent.
        if (!codeTag.isNullOrBlankLiteral()) {
            globalProperties.put("code_tag", codeTag)
        }
        val channel = AnalyticsSdk.config.channel
        if (!channel.isNullOrBlankLiteral()) {
            globalProperties.put("channel", channel)
        }
        globalProperties.put("daltavia_user_type", AnalyticsSdk.config.daltaviaUserType)
        SensorsDataAPI.sharedInstance().registerSuperProperties(globalProperties)
    }

    override fun login(memberId: String?) {
        // A blank or literal-null member id is skipped; otherwise the given id is sent.
        if (!memberId.isNullOrBlankLiteral()) {
            SensorsDataAPI.sharedInstance().login(memberId.orEmpty())
            logger.info(
                logTag,
                "login :: login success, member id = $memberId"
            )
        } else {
            logger.info(
                logTag,
                "login :: login skipped, member id is empty"
            )
        }
    }

    /**
     * Falls back to an empty string when the SDK reports no distinct id.
     */
    override val distinctId: String
        get() = SensorsDataAPI.sharedInstance().distinctId.orEmpty()

    override fun updateDataStore(notify: Boolean, init: DataStore.() -> Unit) {
        // The block mutates the current store before the process check in the overload below, so
        // in a skipped process the store still changes but no listener is notified.
        dataStore.run(block = init)
        updateDataStore(notify, dataStore)
    }

    /**
     * Returns the live instance held in the field, so changes made by a caller affect later
     * events.
     */
    override fun getDataStore(): DataStore {
        return dataStore
    }

    override fun bindCallback(event: BaseEvent?) {
        if (!AnalyticsSdk.config.isMultiProcessEnabled && !isMainProcess(AnalyticsSdk.appContext)) {
            logger.info(
                logTag,
                "track :: multi-process is disabled, skip non-main process"
            )
            return
        }

        if (event != null) {
            // The store is updated before tracking so validateEvent reads titles that already
            // include this event.
            updateDataStore(event)
            // Install events skip validateEvent and carry only the channel property, not their own
            // properties.
            if (event is InstallEvent) {
                trackInstallEvent(event)
            } else {
                trackCommonEvent(event)
            }
        } else {
            logger.error(logTag, "TRACK_SENSORS :: event is null or not valid, name = $event")
        }
    }

    /**
     * A null store keeps the current one but still notifies when notify is true.
     */
    private fun updateDataStore(notify: Boolean, store: DataStore?) {
        if (!AnalyticsSdk.config.isMultiProcessEnabled && !isMainProcess(AnalyticsSdk.appContext)) {
            logger.info(logTag, "updateDataStore :: multi-process is disabled, skip non-main process")
            return
        }

        store?.also { dataStore = it }
        if (notify) {
            dataStoreListener?.invoke(dataStore)
        }
    }

    private fun updateDataStore(event: BaseEvent) {
        // Uses the interface default notify = true, so the listener fires on every tracked event.
        updateDataStore {
            val eventName = event.name
            // Only pre-events with a non-blank name become lastEvent.
            if (event.isPreEvent && !eventName.isNullOrBlank()) {
                lastEvent = eventName
            }
            // optString yields an empty string for a missing key, and the blank check then skips
            // the title update.
            val title = event.properties.optString("\$title")
            if (!title.isNullOrBlank() && event.isNeedUpdateTitle) {
                // Only these two event names shift titles. Example: an AppPageView with $title
                // "Home" while currentTitle is "Feed" makes lastTitle "Feed" and currentTitle
                // "Home". validateEvent then adds common_refer_page "Feed" and keeps the event's
                // own $title.
                if (event.name == "AppPageView" || event.name == "common_popup_expose") {
                    lastTitle = currentTitle
                    currentTitle = title
                }
            }
        }
    }


    private fun initializeSensorsFocus(context: Context) {
        logger.info(logTag, "initializeSensorsFocus()")
        // Uses config.serverUrl directly, while SDK startup uses getServerUrl().
        val serverUrl = AnalyticsSdk.config.serverUrl
        if (!serverUrl.isNullOrBlankLiteral()) {
            logger.info(logTag, "initializeSensorsFocus :: server url = $serverUrl")
            val config = SFConfigOptions(serverUrl).setPopupListener(object : PopupListener {
                override fun onPopupClick(planId: String?, actionModel: SensorsFocusActionModel?) {
                    logger.info(
                        logTag, "onPopupClick(planId = $planId" +
                                ", actionModel = [name=${actionModel?.name}, value=${actionModel?.extra}])"
                    )
                    // Each known action model maps to the PopupAction of the same name, with the
                    // model's name and extra passed as text. A null or any other model is only
                    // logged.
                    when (actionModel) {
                        SensorsFocusActionModel.OPEN_LINK -> popupCallback?.onPopupClick(
                            planId, PopupAction.OPEN_LINK,
                            actionModel.name, actionModel.extra.toString()
                        )
                        SensorsFocusActionModel.COPY -> popupCallback?.onPopupClick(
                            planId, PopupAction.COPY,
                            actionModel.name, actionModel.extra.toString()
                        )
                        SensorsFocusActionModel.CLOSE -> popupCallback?.onPopupClick(
                            planId, PopupAction.CLOSE,
                            actionModel.name, actionModel.extra.toString()
                        )
                        SensorsFocusActionModel.CUSTOMIZE -> popupCallback?.onPopupClick(
                            planId, PopupAction.CUSTOMIZE,
                            actionModel.name, actionModel.extra.toString()
                        )
                        else -> {}
                    }
                }

                override fun onPopupClose(planId: String?) {
                    logger.info(logTag, "onPopupClose(planId = $planId)")
                    popupCallback?.onPopupClose(planId)
                }

                override fun onPopupLoadFailed(planId: String?, errCode: Int, msg: String?) {
                    logger.info(logTag, "onPopupLoadFailed(planId = $planId, errorCode = $errCode, errorMessage = $msg)")
                    popupCallback?.onPopupLoadFailed(planId, errCode, msg)
                }

                override fun onPopupLoadSuccess(planId: String?) {
                    logger.info(logTag, "onPopupLoadSuccess(planId = $planId)")
                    popupCallback?.onPopupLoadSuccess(planId)
                }
            })
            SensorsFocusAPI.startWithConfigOptions(context, config)
        } else {
            logger.info(logTag, "initializeSensorsFocus :: server url is empty")
        }
    }

    /**
     * When disableDataCollect is true, the SDK starts with collection off until enableDataCollect
     * is called, as isSupported does on later calls.
     */
    private fun initializeSensorsSdk(context: Context, disableDataCollect: Boolean = false): Boolean {
        val serverUrl = AnalyticsSdk.config.getServerUrl()
        if (serverUrl != null && !serverUrl.isNullOrBlankLiteral()) {

            /* 设置服务器地址 */
            logger.info(logTag, "initializeSensorsSdk :: CONFIG : server_url = $serverUrl")
            val config = SAConfigOptions(serverUrl)

            /* 支持H5采集 */
            val h5Enabled = AnalyticsSdk.config.h5Enabled
            if (h5Enabled) {
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : enabled H5")
            }
            // The bridge flag is applied whether true or false; only the log line depends on it.
            config.enableJavaScriptBridge(h5Enabled)

            /* 支持Log输出 */
            val logEnabled = AnalyticsSdk.config.logEnabled
            if (logEnabled) {
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : enabled log")
            }
            config.enableLog(logEnabled)

            /* 配置自动事件 */
            if (AnalyticsSdk.config.autoTrackEnabled) {
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : enabled auto event [APP_CLICK, APP_START, APP_END]")
                // bit mask of the click, start and end auto events
                config.setAutoTrackEventType(7)
            }

            /* 配置Crash数据采集 */
            if (AnalyticsSdk.config.crashTrackEnabled) {
                config.enableTrackAppCrash()
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : enabled crash track")
            }

            /* 配置应用版本 */
            if (AnalyticsSdk.config.patchVersion) {
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : current version is Patch")
            }
            val appVersion = AnalyticsSdk.config.appVersion
            if (!appVersion.isNullOrBlank()) {
                logger.info(logTag, "initializeSensorsSdk :: CONFIG : use custom app version = $appVersion")
                // A blank app version leaves the SDK's own version name in place.
                config.setAppVersionName(appVersion)
            }

            if (disableDataCollect) {
                config.disableDataCollect()
            }

            SensorsDataAPI.startWithConfigOptions(context, config)
            // Super properties and login run after startWithConfigOptions, so they act on the
            // instance it configured. The initialized flag is set last, after all of them.
            release()
            login(AnalyticsSdk.config.memberId)
            logger.verbose(logTag, "initializeSensorsSdk :: distinctId = ${distinctId}")
            this.sensorsInitialized = true
            return true
        } else {
            logger.error(logTag, "initializeSensorsSdk :: server url is invalid")
            return false
        }
    }

    private fun trackCommonEvent(event: BaseEvent) {
        // Events with a null or blank name are dropped before any properties are added.
        if (event.name.isNullOrBlank()) {
            logger.warn(logTag, "trackCommonEvent :: event is empty")
            return
        }

        // Mutates the event's properties in place, so the tracked payload includes the filled
        // defaults.
        validateEvent(event)
        event.run {
            if (AnalyticsSdk.config.eventLogEnabled) {
                logger.info(logTag, "TRACK_SENSORS :: event = $name, props = $properties")
            }
            SensorsDataAPI.sharedInstance().track(name, properties)
        }
    }

    private fun trackInstallEvent(event: InstallEvent) {
        // Unlike trackCommonEvent, this check uses isNullOrBlankLiteral.
        if (!event.name.isNullOrBlankLiteral()) {
            val properties = JSONObject()
            // With org.json, putting a null channel leaves no channel key, so the payload may be
            // empty.
            properties.put("channel", AnalyticsSdk.config.channel)
            if (AnalyticsSdk.config.eventLogEnabled) {
                logger.info(logTag, "TRACK_SENSORS :: event = AppInstall(内置事件：App激活), props = $properties")
            }
            SensorsDataAPI.sharedInstance().trackInstallation(event.name, properties)
        } else {
            logger.infoPersist(logTag, "trackInstallEvent :: event name is null", true)
        }
    }

    /**
     * Fills each property only when the event lacks that key, so values set by the caller are
     * never overwritten.
     */
    private fun validateEvent(event: BaseEvent) {
        if (!event.properties.has("\$is_first_time")) {
            logger.verbose(logTag, "validateEvent :: event = ${event.name} : is_first_time(true)")
            // Events that do not say otherwise are marked as first-time.
            event.put("\$is_first_time", true)
        }

        dataStore.currentTitle.also {
            // The title comes from the store's currentTitle, which bindCallback may have just set
            // from this same event.
            if (!event.properties.has("\$title") && !it.isNullOrBlankLiteral()) {
                logger.verbose(logTag, "validateEvent :: event = ${event.name} : add title($it)")
                event.put("\$title", dataStore.currentTitle)
            }
        }

        var lastTitle = dataStore.lastTitle
        // The referrer page is the title that was current before the latest page view or popup
        // exposure.
        if (!event.properties.has("common_refer_page") && !lastTitle.isNullOrBlankLiteral()) {
            logger.verbose(logTag, "validateEvent :: event = ${event.name} : add refer title($lastTitle)")
            event.put("common_refer_page", lastTitle)
        }

        val lastEvent = dataStore.lastEvent
        // The referrer event is the store's lastEvent, which only pre-events set.
        if (!event.properties.has("common_refer_event") && !lastEvent.isNullOrBlankLiteral()) {
            logger.verbose(logTag, "validateEvent :: event = ${event.name} : add refer event($lastEvent))")
            event.put("common_refer_event", lastEvent)
        }
    }
}
