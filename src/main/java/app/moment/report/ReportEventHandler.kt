/*
 * Reports a MomentCardEvent to recom/report. handleEvent gathers the event name, the current
 * member id and the event properties, logs them, and posts them as MomentReportData through a
 * MomentReportApi built on each call. Success logs the response status and message, and failure
 * logs the throwable.
 */
package app.moment.report

import app.account.AccountInfoManager
import com.daltavia.core.account.bean.BaseMemberBean
import app.analytics3.AnalyticsSdk
import com.daltavia.business.moment.report.MomentReportData
import app.logging.Logger2
import app.event2.MomentCardEvent
import netasync.AsyncHelper
import network.ApiClientManager
import app.util.CommonModule

class ReportEventHandler : EventHandler {

    private val tag: String = ReportEventHandler::class.java.simpleName

    override fun handleEvent(event: MomentCardEvent) {

        // A missing name or member id becomes an empty string, so MomentReportData gets non-null
        // values.
        val eventKey = event.name.orEmpty()
        val uid = AccountInfoManager.getMemberInfoAs(BaseMemberBean::class.java).id.orEmpty()
        val data = event.properties.toString()

        Logger2.debug(tag, "report:: eventKey=$eventKey, uid=$uid, data=$data")

        // The User-Agent is the package name plus -android, e.g. com.example.app-android.
        AsyncHelper.async(
            createReportApi().reportMoment(
                CommonModule.getContext().packageName + "-android",
                MomentReportData(eventKey, uid, data)
            )
        ) {
            onSuccess { _, response ->
                val body = response.body()
                Logger2.info(tag, "recommendReport code=${body?.status}, msg=${body?.msg}")
            }
            onFailure { _, throwable ->
                Logger2.error(tag, "recommendReport $throwable")
            }
        }
    }

    /**
     * Uses the BASIC client type, unlike EventPoster's null client type.
     */
    fun createReportApi() = ApiClientManager.createService(
        baseUrl = AnalyticsSdk.config.baseUrl,
        clientType = ApiClientManager.ClientType.BASIC,
        MomentReportApi::class.java
    )
}
