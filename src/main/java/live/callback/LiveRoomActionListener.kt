/*
 * Lists the actions a live room view hands to its host: invite, gift, detail and relation dialogs,
 * single-team clicks and refreshes, mic applications, countdown events and sharing. No method has
 * a body, so each implementer must supply all of them.
 */
package live.callback

import android.app.Dialog
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.SingleTeamInfo

interface LiveRoomActionListener {
    fun onClickOpenInviteDialog(type: Int)

    /**
     * flag defaults to false; overriding implementations inherit this default and may not declare
     * their own.
     */
    fun onClickOpenGiftView(member: LiveMember?, flag: Boolean = false)

    fun onClicksingleTeamMember(id: String?)

    fun onRefreshSingleTeamMember(list: SingleTeamInfo, flag: Boolean)

    fun onAddDialog(dialog: Dialog)

    /**
     * type defaults to 0 when callers omit it, and overrides cannot change that default.
     */
    fun onClickShowDetailDialog(id: String?, type: Int = 0)

    fun onClickBirthdayGif(gift: Gift?, member: LiveMember?)

    fun onClickMoreButton()

    fun onClickApplyAudioMic(id: String?)

    fun onClickUpgradeSingleTeam(type: Int)

    fun onClickListUpgradeSingleTeam(type: Int)

    fun showRalnoLinDialog()

    fun showRelationApplyDialog(bosomFriendBean: BosomFriendBean)

    fun onShowApplyToPrivateDialog(action: String, flag: Boolean)

    fun showCupidTopicAnim(count: Int, uids: List<String?>, isSelfCall: Boolean)

    fun onTrafficCardCountdownComplete()

    fun showOpenDataCardView(member: LiveMember?)

    fun joinSingleTeamSuccess()

    fun showTrafficCardCountdownDesc()

    fun shareMiniProgram()

    fun onclickLaughter()
}
