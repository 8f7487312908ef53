/*
 * Declares the callbacks a live-room component receives about the stage, speakers, avatars,
 * managers, messages, member lists and request status. Only setListener, setPresenter,
 * refreshStage and showSpeakerEffect must be implemented. Every later member has an empty default
 * body, so an implementer overrides only the events it handles.
 */
package live.room.view

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.me.bean.V2Member

interface LiveRoomCallbacks {

    /**
     * Accepts any number of values of any type and returns LiveRoomCallbacks, so setListener and
     * setPresenter calls can be chained.
     */
    fun <T : Any?> setListener(vararg t: T): LiveRoomCallbacks

    fun <T : Any?> setPresenter(vararg t: T): LiveRoomCallbacks

    fun refreshStage()

    fun showSpeakerEffect(userId: String?)

    /**
     * From here on, each member has an empty default body, so calling it on an implementation that
     * does not override it does nothing.
     */
    fun refreshAvatarEffect(activeMembers: HashMap<String, V2Member>?) {}

    fun refreshManager(managerMembers: List<V2Member>) {}

    fun showMagicEmoji(magicName: String?, id: String?) {}

    fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {}

    fun doChatRoomMsg(customMsg: CustomMsg, im: MessageBean<CustomMsg>) {}

    fun setTextLoadingVisibility(room: PkLiveRoom?, key: String?, visibility: Int) {}

    fun clearContribution() {}

    fun refreshStrictVideoMembers(model: StrictLiveMembersModel?) {}

    fun refreshRequestStatus(requestCount: Int, requestMicMode: String) {}

    fun refreshAddFriendBtn(presenterId: String?) {}

    fun onBreakRuleStateChange(isActive: Boolean) {}

    fun resetVideoStageItem(memberId: String?) {}

    fun stopLiveAndResetView() {}
}
