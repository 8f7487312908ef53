/*
 * Declares a request-status refresh and a lookup returning nullable SingleTeamInfo.
 */
package live.room.view

import com.daltavia.ui.me.bean.SingleTeamInfo

interface TeamView {

    fun refreshRequestStatus(requestCount: Int, model: String)

    fun getSingleTeam(): SingleTeamInfo?
}
