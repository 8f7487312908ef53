/*
 * Backs the member detail dialog of a live room. Each public method forwards its arguments to one
 * call on a shared SyriVelRequests instance, or, for blessed bags, to a new RalnoLinRepository.
 * The callback then posts the reply into one MutableLiveData field that the dialog observes. Every
 * field has exactly one writer, and the call fixes that pairing, not matching names, so a caller
 * of updateFollowState must watch linkMicEnabled. No state is kept between calls, and replies
 * arrive asynchronously with no set order between them.
 */
package com.daltavia.ui.live.video.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralnolin.RalnoLinRepository
import app.live.SyriVelRequests
import com.daltavia.model.live.RoomRole
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelInfo
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.MemberInfoExt

class LiveMemberDetailDialogViewModel : ViewModel() {

    /**
     * One repository serves every call except loadBlessedBags and lives as long as this ViewModel.
     */
    private val repository = SyriVelRequests()

    /**
     * Each field is updated with postValue, so a background callback can set it and the value is
     * delivered on the main thread. Two replies posted before delivery collapse into the last one.
     */
    val selfRole = MutableLiveData<RoomRole>()

    val memberRole = MutableLiveData<RoomRole>()

    val microphoneForbidden = MutableLiveData<Boolean>()

    val silenced = MutableLiveData<Boolean>()

    val blocked = MutableLiveData<Boolean>()

    val kickResult = MutableLiveData<ApiResult>()

    val reasonCode = MutableLiveData<Int>()

    val followed = MutableLiveData<Boolean>()

    /**
     * This field is declared var, like adminGranted and ralnoLin. Assigning a new MutableLiveData
     * would leave observers of the old instance receiving nothing.
     */
    var extInfo = MutableLiveData<ExtInfoBean>()

    val inviteResult = MutableLiveData<ApiResult>()

    val syriVelInfo = MutableLiveData<SyriVelInfo>()

    val memberInfo = MutableLiveData<MemberInfoExt>()

    val syriVel = MutableLiveData<SyriVel>()

    val linkMicEnabled = MutableLiveData<Boolean>()

    val raiseHand = MutableLiveData<Boolean>()

    val bannedChat = MutableLiveData<Boolean>()

    val videoEnabled = MutableLiveData<Boolean>()

    val joinedTeam = MutableLiveData<SyriVel>()

    var adminGranted = MutableLiveData<Boolean>()

    var ralnoLin = MutableLiveData<RalnoLinBean>()


    fun loadMemberInfo(roomId: String?, ownerId: String?, memberId: String?) {
        // The third and fourth arguments are always passed as null, and the reply goes to
        // memberInfo.
        repository.getMemberInfo(roomId, ownerId, null, null, memberId) { memberInfo.postValue(it) }
    }

    fun queryMicrophoneForbidden(memberId: String?, description: String?) {
        // The getRoomRole reply is posted to adminGranted. microphoneForbidden is written only by
        // updateRoomSpeak.
        repository.getRoomRole(memberId, description) { adminGranted.postValue(it) }
    }

    fun loadSyriVelInfo(roomId: String?) {
        repository.getSyriVelInfo(roomId) { syriVelInfo.postValue(it) }
    }

    fun submitInvite(targetId: String?, roomId: String?) {
        repository.elopeSyriVel(targetId, roomId) { inviteResult.postValue(it) }
    }

    fun updateFollowState(roomId: String?, memberId: String?) {
        // The inviteSyriVel reply lands in linkMicEnabled, while followed is set only by
        // queryFollowed.
        repository.inviteSyriVel(roomId, memberId) { linkMicEnabled.postValue(it) }
    }

    fun reportMember(targetId: String?, roomId: String?, queryMap: HashMap<String, Any>) {
        repository.reportUser(targetId, roomId, queryMap) { reasonCode.postValue(it) }
    }

    fun kickMember(memberId: String?) {
        repository.enableKick(memberId) { kickResult.postValue(it) }
    }

    fun updateMicrophone(roomId: String?, memberId: String?, mute: Int) {
        // The muteSyriVelMic reply is posted to videoEnabled, and the mute flag is passed through
        // unchanged.
        repository.muteSyriVelMic(roomId, memberId, mute) { videoEnabled.postValue(it) }
    }

    fun muteChat(targetId: String?, description: String?) {
        repository.removeFromSyriVel(targetId, description) { bannedChat.postValue(it) }
    }

    fun updateVideo(roomId: String?, memberId: String?, gag: Int) {
        repository.gagFromVideoRoom(roomId, memberId, gag) { silenced.postValue(it) }
    }

    fun updateAdmin(roomId: String?, memberId: String?, gag: Int) {
        repository.gagMember(roomId, memberId, gag) { blocked.postValue(it) }
    }

    fun updateRoomSpeak(roomId: String?, memberId: String?, gag: Int, gaged: String?) {
        repository.unGagMember(roomId, memberId, gag, gaged) { microphoneForbidden.postValue(it) }
    }

    fun changeRole(roomId: String?, memberId: String?, memberIdd: String?, roomRole: String?) {
        repository.setRole2(roomId, memberId, memberIdd, roomRole) { memberRole.postValue(it) }
    }

    fun performAction(roomId: String?, memberId: String?, action: String) {
        repository.setSubLeadAction(roomId, memberId, action) { raiseHand.postValue(it) }
    }

    fun updateVideoRole(roomId: String?, memberId: String?, sessionId: String?, videoRole: String?) {
        repository.setVideoRole(roomId, memberId, sessionId, videoRole) { selfRole.postValue(it) }
    }

    fun joinSyriVel(roomId: String?, memberId: String?, s: Int) {
        repository.switchSyriVelType(roomId, memberId, s) { joinedTeam.postValue(it) }
    }

    /**
     * Only the first bag of the reply is published; an empty or null list leaves ralnoLin
     * unchanged, so observers keep any earlier value.
     */
    fun loadBlessedBags(roomId: String?, memberIds: ArrayList<String>?) {
        // A new RalnoLinRepository is built on each call instead of reusing repository, and the
        // first three arguments are always null.
        RalnoLinRepository().requestBosomFriendsBlessedBags(null, null, null, roomId, memberIds) {
            if ((it?.size ?: 0) > 0) {
                val bean = it?.get(0)
                ralnoLin.postValue(bean)
            }
        }
    }

    fun loadSyriVel(roomId: String?) {
        repository.exitSyriVelMic2(roomId) { syriVel.postValue(it) }
    }

    fun queryFollowed(roomId: String?, memberId: String?, targetId: String?) {
        repository.sendFreeFriendGift(roomId, memberId, targetId) { followed.postValue(it) }
    }

    fun loadExtInfo(roomId: String?, targetId: String?, memberId: String?, status: Int) {
        repository.getExtInfo(roomId, targetId, memberId, status) { extInfo.postValue(it) }
    }
}
