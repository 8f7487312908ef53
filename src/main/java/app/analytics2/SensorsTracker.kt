package app.analytics2

import app.analytics3.AnalyticsSdk
import app.store.DataStore
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.sf.ui.listener.PopupListener
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel
import com.daltavia.ui.me.bean.CurrentMember
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Copies every DataStore title, URL and event into SensorsTracker in one step.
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
        // The log is built after the assignments, so each "from" value already equals the "to"
        // value.
        SensorsTracker.TAG.logWarning(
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
 * Writes the tracker's refer and current page ids back into the store, the reverse direction of
 * DataStoreLogger.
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
 * Copies the tracker's refer page and page title into the store's last and current titles.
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
 * Despite its name, only the last H5 URL is written; currentH5Url stays untouched.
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
 * Only lastH5Title is written here; currentH5Title keeps its earlier value.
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
 * Writes both the refer and current page URLs into the store.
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
 * Only lastEvent changes; no title is touched.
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
 * Stateless function object turning data collection on in the shared SDK instance.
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
 * Resets only H5 titles and URLs to empty; lastTitle, currentTitle and lastEvent keep their
 * values.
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
 * Only the click callback acts; the other callbacks just log.
 */
class PopupHandler : PopupListener {
    override fun onPopupClose(onPopupClose: String?) {
        SensorsTracker.TAG.logWarning("onPopupClose ")
    }

    override fun onPopupClick(popupId: String?, p1: SensorsFocusActionModel?) {
        SensorsTracker.TAG.logWarning("onPopupClick  p1 = ${p1?.value}   ${p1?.extra}")
        // Comparing to OPEN_LINK rules out null, so p1 is smart-cast and p1.value may be read
        // without a null check.
        if (p1 == SensorsFocusActionModel.OPEN_LINK) {
            SensorsTracker.openLink(p1.value)
        }
    }

    override fun onPopupLoadSuccess(popupId: String?) {
        SensorsTracker.TAG.logWarning("onPopupLoadSuccess ")
    }

    override fun onPopupLoadFailed(popupId: String?, code: Int, msg: String?) {
        SensorsTracker.TAG.logWarning("onPopupLoadFailed ")
    }
}

/**
 * The member is captured at construction, so the id set is the one held then, not the id at invoke
 * time.
 */
class MemberIdUpdater(private val member: CurrentMember) : (AnalyticsSdk.SdkConfig) -> Unit {
    override fun invoke(config: AnalyticsSdk.SdkConfig) {
        applyMemberId(config)
    }

    private fun applyMemberId(config: AnalyticsSdk.SdkConfig) {
        config.setUserId(member.id)
    }
}

/**
 * Replaces any earlier delivery key for this event; the logs show the old and new values around
 * the write.
 */
class RecommendKeyUpdater(
    private val eventName: String,
    private val deliveryKey: String
) : (AnalyticsSdk.SdkConfig) -> Unit {
    override fun invoke(config: AnalyticsSdk.SdkConfig) {
        applyRecommend(config)
    }

    private fun applyRecommend(config: AnalyticsSdk.SdkConfig) {
        SensorsTracker.TAG.logVerbose("recommendKeyMap: oldEventName= $eventName ,deliveryKey = ${config.recommendKeyMap[eventName]}")
        config.recommendKeyMap[eventName] = deliveryKey
        SensorsTracker.TAG.logVerbose("recommendKeyMap: refresh newEventName= $eventName ,deliveryKey = ${config.recommendKeyMap[eventName]}")
    }
}
