/*
 * Defines the contract a live room host implements so that room logic can act through it. The host
 * supplies a LiveVideoManager, a Context and some state queries, and receives calls that carry
 * room data such as VideoRoom, CustomMsg, Gift or V2Member. Most methods are abstract. A few at
 * the end have empty default bodies, so implementers can ignore those calls. Default argument
 * values are declared here, and Kotlin forbids overrides from redeclaring them, so these defaults
 * apply to every call made through this type.
 */
package app.obtenix

import android.app.Dialog
import android.content.Context
import app.live.LiveVideoManager
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.bean.PeachOnlineMsg
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.video.bean.BoostCupidBestBean
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.CupidTopic
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.bean.LiveblindDataMission
import com.daltavia.ui.live.video.bean.NewYearChallengeBean
import com.daltavia.ui.live.video.bean.TacitNextQuestion
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.entity.WebContainerPopWin

interface LiveRoomCallbacks {
    /**
     * The return type is non-null, so implementers must have a manager ready whenever room logic
     * asks for one.
     */
    fun getLiveVideoManager(): LiveVideoManager

    fun getContext(): Context

    fun isReleaseFragment(): Boolean

    fun stopLiveAndResetView()

    fun refreshData(videoRoom: VideoRoom?)

    /**
     * Because defaults live on the interface, finishActivity() called through it always passes
     * toast = true unless the caller sets it.
     */
    fun finishActivity(toast: Boolean = true)

    fun leaveVideoRoom()

    fun closeRoom()

    fun liveFinished()

    fun updateRoomVisibility(room: VideoRoom?, unvisible: Boolean)

    fun trackDialogExpose(title: String)

    /**
     * A call with only element and content sends recomId as null.
     */
    fun clickEvent(element: String, content: String, recomId: String? = null)

    fun setTextLoadingVisibility(videoRoom: VideoRoom?, text: String?, visibility: Int)

    fun showVoiceDialog(customMsg: CustomMsg)

    fun showCommonUserEnterView(customMsg: CustomMsg)

    /**
     * The default position "center" matches commonPopupClick, so expose and click calls that omit
     * it report the same position.
     */
    fun commonPopupExpose(type: String,position:String="center")

    fun updateWreath(gift: Gift?, receiver: String?)

    fun showGiftEffect(customMsg: CustomMsg, changeGift: Boolean)

    fun showCustomSuperGiftEffect(gift: Gift?)

    fun notifyContributionSetChanged(contributionSet: LiveContribution)

    fun refreshContribution(contributions: List<LiveContribution>)

    fun refreshStageVideoView(room: VideoRoom?)

    fun refreshVideoBannerList(videoBannerModel: VideoBannerModel?)

    fun showBirthdayIcon(customMsg: CustomMsg)

    fun showWreathBirthdayIcon(room: VideoRoom?)

    fun showTaskView(b: LiveblindDataMission)

    fun showMatchMakerToBe(type: String)

    fun showStopMatchmaker()

    /**
     * showStopLiveView(room) is the same as passing isStop = false and an empty text.
     */
    fun showStopLiveView(videoRoom: VideoRoom?, isStop: Boolean = false, text: String = "")

    fun showToast(msg: String?)

    fun setLiveTimer(start: Boolean)

    fun refreshLyricView(minutes: Int)

    fun setLiveMemberText(position: Int, id: String, gender: Int)

    /**
     * The result is nullable, so callers must handle a position that has no text.
     */
    fun getLiveMemberText(position: Int): String?

    fun refreshKtvView()

    fun onRoomInfoUpdate(msg: CustomMsg?)

    fun changeCDNPull(customMsg: CustomMsg?)

    fun changeCDNPush(customMsg: CustomMsg?)

    fun showCardOnMic(id: String?)

    /**
     * This overload takes a possibly null id. The no-argument resetStageItem below is a separate
     * method that every implementer must also provide.
     */
    fun resetStageItem(id: String?)

    fun resetStageItem()

    fun showTrafficCardBubble(cardReason: String?)

    fun updateRelationLine(msg: CustomMsg?)

    fun registerImObserver(add: Boolean)

    fun updateManager(add: Boolean)

    fun getGiftViewIsVisible(): Boolean

    /**
     * commonPopupClick(type, url) sends position "center" and leftTxt null.
     */
    fun commonPopupClick(type: String, jumpUrl: String,position: String="center", leftTxt: String? = null)

    fun showInviteText(position: Int, roomMember: VideoRoom)

    fun refreshSingleTeamInfo()

    fun refreshExperienceCards(experienceCards: Int, isRefresh: Boolean)

    fun setChannelBreakTheRule(content: BreakTheRoleMsg)

    fun showFemaleDurationDialog(customMsg: CustomMsg?)

    fun initAddTimeUsingRoses(roomBan: VideoRoom?, status: Int)

    fun getExperienceCards(): Int

    /**
     * This overload and the next one take different arguments. Only this one carries a status and
     * accepts a null message.
     */
    fun showErrorMsgLayout(errMsg: String?, status: Int)

    fun showErrorMsgLayout(errMsg: String)

    /**
     * liveId is 0 when omitted.
     */
    fun showFloatErrorMsgLayout(text: String, liveId: Int = 0)

    fun hideErrorMsgLayout()

    fun showFakeRecommendUser(msg: CustomMsg?)

    fun getStopLiveRoomMatchMaker(mBean: LiveblindDataMission?)

    fun blindGiftBroadcast(customMsg: CustomMsg?)

    fun yearChallengeBean(yearChallengeBean: NewYearChallengeBean?)

    fun boostCupidBestAssistant(boostCupidBestBean: BoostCupidBestBean?)

    fun boostCupidBoardChange(boostCupidDetailBean: BoostCupidDetailBean?)

    fun showExperienceCardRemind(message: CustomMsg?)

    fun showNofavorView(message: CustomMsg?)

    fun resetNoAuthDialog()

    fun changeAudienceAvatar(state: String, avatar: String)

    fun initSingleRoseBtn(gift: Gift?)

    fun closePresenter()

    fun showCountDown(type: Int)

    fun showStopLiveRemindVideoRoom(status: Int, member: V2Member?, liveStatus: LiveStatus?)

    fun showSpeakerEffect(websocket: String?)

    fun guestSourceOnMic(message: CustomMsg?)

    /**
     * isReredirect defaults to false; the other two arguments must always be given.
     */
    fun setGuestBackground(room: VideoRoom?, isRefresh: Boolean, isReredirect: Boolean = false)

    fun getGravityUp(msg: CustomMsg?)

    fun getGravityProgress(msg: CustomMsg?)

    fun showFloatVideo()

    fun showGuardenEnterView(message: CustomMsg?)

    fun showChallengeGiftEffect(url: String)

    fun setOnlineMember(onLineCount: Int, videoRoom: VideoRoom)

    fun isShowFlow(isVisible: Boolean)

    fun showRelationMaleToPrivate(message: CustomMsg?)

    fun setToPrivateBtnBg(isVisibility: Boolean)

    fun showRelationFeedBack(friendRelationshipBean: BosomFriendBean?)

    fun initializeOnce(nimAccId: String)

    fun showAudioToPrivateDialog(message: CustomMsg?)

    fun showPublicToPrivateDialog(message: CustomMsg?)

    fun showRelationBindDialog(friendRelationshipBean: BosomFriendBean?)

    fun leaveAgoraChannel()

    fun joinAgoraChannel()

    /**
     * The empty default body means an implementer that does not override this drops chat messages
     * without any error.
     */
    fun addChatMessage(msg: MessageBean<CustomMsg>) {}

    /**
     * Defaults are an empty someOne and a null msg, so showBottomConsumeDesc(false) needs no
     * message.
     */
    fun showBottomConsumeDesc(show: Boolean, someOne: String = "", msg: CustomMsg? = null)

    fun addRelationMessage(customMsg: CustomMsg) {}

    fun setBottomComsumeDesc(msg: CustomMsg)

    fun failTacitQuest(text: String?, isBroadcast: Boolean)

    fun setLayoutListener()

    fun checkLiveSOSView(status: Int, videoRoom: VideoRoom)

    fun showPvCount()

    fun showShareBtn()

    fun joinNimChatRoom(join: Boolean)

    fun addToDialogSet(dialog: Dialog)

    /**
     * members may be null, so every implementation has to accept a missing map.
     */
    fun refreshAuidioMic(members: HashMap<String, V2Member>?)

    fun refreshMic(videoRoom: VideoRoom, id: String?, position: Int)

    fun refreshAudienceAuidioMic()

    fun nextTacitQuest(questionInfo: TacitNextQuestion?, isBroadcast: Boolean)

    fun finalTacitQuest(questionInfo: TacitNextQuestion?, isBroadcast: Boolean)

    fun startSvgaRalnoLin()

    fun showSingleTeamMemberOnline(msg: PeachOnlineMsg?)

    fun showUploadAvatarDialog()

    /**
     * This is the only event method here that returns a value. roseCount arrives as a String, so
     * any parsing into a number is left to the implementer.
     */
    fun refreshMyRoseCounts(roseCount: String): Boolean

    /**
     * doing packs three values into one Triple: two Strings and a Long, read by position as first,
     * second and third.
     */
    fun getBaseTrafficCard(doing: Triple<String, String, Long>)

    /**
     * status is a nullable Int, so implementers must handle a call without one.
     */
    fun getTrafficCard(type: String, id: String, status: Int?)

    fun hideCardOnMic()

    fun setTrafficCardCountdown(countdownTime: Long?)

    fun refreshCupidTopic(mTacitTopicInfo: CupidTopic?)

    fun getTrafficCardCountdown(countdownTime: Long?)

    fun setTrafficCardStop()

    fun showUpdateDayAndWeek(msg: CustomMsg?)

    fun showCupidDialog()

    fun showLuckyBoxCrossView(msg: CustomMsg?)

    fun showMysteryBoxCrossView(msg: CustomMsg?)

    /**
     * nimRobot is false when omitted.
     */
    fun showTopEffect(msg: CustomMsg?, nimRobot: Boolean = false)

    fun showPaidSingleTeamOnMicSvga(supportRose: Int)

    /**
     * This method and every one after it has an empty default body, so implementers override only
     * the ones they need and the rest do nothing.
     */
    fun showFreeAddFriendSvga(customMsg: CustomMsg) {}

    fun audioInvitationDialog() {}

    fun lotterBoxBroadcast(mdata: CustomMsg?) {}

    fun showAskGiftDialog(){}

    fun showDelayOtherOfflineToast() {}

    fun showPresenterEmptyPlay(webContainerPopWin: WebContainerPopWin?){}



}
