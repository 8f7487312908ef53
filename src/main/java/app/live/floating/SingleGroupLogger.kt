package app.live.floating

import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService

/**
 * Keeps the single-group level of the last upgrade click, so the payment that follows can tell a
 * renewal (level 3, a paid member) from joining.
 */
object SingleGroupLogger {

    /** 0 = paid group not open, 1 = open but not a member, 2 = free member, 3 = paid member */
    @Volatile
    private var level = 0

    @JvmStatic
    fun getLevel(): Int = level

    fun trackMembershipEvent(clickStatus: Int, position: Int, isSelf: Boolean) {
        level = clickStatus
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
            ClickEvent(if (clickStatus == 3) "续费金牌单身团" else "加入金牌单身团")
                .put("group_status", clickStatus)
                .put("position", position)
                .put("is_self", isSelf)
        )
    }
}
