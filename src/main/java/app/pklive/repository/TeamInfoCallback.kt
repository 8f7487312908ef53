/*
 * Handles a Retrofit response for team info and notifies the caller only when the user lacks the
 * single group that applies. The applicable group depends on type. When the team is an open paid
 * group or a whitelist room, membership in either the paid or the free group suppresses the
 * notification.
 */
package app.pklive.repository

import com.daltavia.ui.me.bean.SingleTeamInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeamInfoCallback(
    private val type: String,
    private val onSuccess: ((SingleTeamInfo) -> Unit)?,
) : Callback<SingleTeamInfo> {
    override fun onResponse(call: Call<SingleTeamInfo>, response: Response<SingleTeamInfo>) {
        // Retrofit gives a null body for unsuccessful HTTP responses, so those end silently too.
        val teamInfo = response.body() ?: return
        // Notify only when the user is not yet in a matching single group
        if (teamInfo.isOpenPaidGroupOrInWhiteListRoom(type)) {
            if (!teamInfo.inPaidSingleGroup() && !teamInfo.inFreeSingleGroup()) {
                onSuccess?.invoke(teamInfo)
            }
        } else {
            // Otherwise only free-group membership suppresses the notification.
            if (!teamInfo.inFreeSingleGroup()) {
                onSuccess?.invoke(teamInfo)
            }
        }
    }

    override fun onFailure(call: Call<SingleTeamInfo>, throwable: Throwable) {
        // Failures are ignored
    }
}
