/*
 * Declares the callbacks a live-room screen must provide so that room logic can push changes to
 * it. Most methods are one-way notifications: chat messages, mic and member changes, KTV and music
 * state, PK progress, gift and entry effects, dialogs and loading state. A few return views, such
 * as the gift icon, the SVGA image view, the mic view and text views, so the caller can work on
 * them directly. Parameters mostly carry CustomMsg or model beans decoded from room messages.
 */
package app.live.view

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.ChallengeDetail
import com.daltavia.ui.live.group.model.PrivateSyriVel
import com.daltavia.ui.live.group.model.RoleEnterMessage
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.love_video.event.EventGravityGif
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.webview.entity.CommonWebEntity

import java.util.ArrayList

interface LiveRoomView {

    fun startRalnoLinSvga()

    fun showWarningDialog(message: String?)

    fun notifyChatListChanged(bean: MessageBean<CustomMsg>?)

    fun notifyTitleViewChanged()

    fun notifyTrumpTaskButtonChanged()

    fun notifySyriVelRankChanged()

    fun notifyLiveMemberChanged()

    fun notifyVolumeChanged(volume: Int)

    fun notifyKTVViewChanged()

    fun notifyKsongApplyResult(type: String, song_id: String?)

    fun notifyRedPacketViewChanged()

    fun setStatusBarColor(syriVel: SyriVel?)

    fun notifyMusicStateChanged(musicState: Int)

    fun setLoadingVisibility(visibility: Int)

    fun setGiftButtonSVGA(started: Boolean)

    fun showCustomSuperEffect(gift: Gift?)

    fun showGuardianAngelEffect(customMsg: CustomMsg)

    fun enterChatRoom(customMsg: CustomMsg?)

    fun refreshLyricView(position: Int)

    fun showGiftEffect(customMsg: CustomMsg?)

    fun updateWreath(from: String?)

    fun showChallengeGiftEffect(customMsg: CustomMsg)

    /**
     * The member id is paired with a flag, so one method reports both going offline and coming
     * back.
     */
    fun notifyUserOffline(memberId: String, offline: Boolean)

    /**
     * Receives the ids of the members currently speaking.
     */
    fun notifyUserSpeakChanged(speakId: ArrayList<String>)

    fun notifyGroupHonorRankUpgrade(memberId: String?, honorRank: Int?)

    fun notifyGroupLikeRankUpgrade(memberId: String?, likeRank: Int?)

    fun notifyKTVSelectedCount(selectedListSize: Int)

    fun showRoleUserEnterEffect(roleEnter: RoleEnterMessage?)

    /**
     * The parameter is nullable and defaults to false, so a call with no argument passes false.
     */
    fun notifyPKReadyViewChanged(outside: Boolean? = false)

    fun notifyPKScoreViewChanged()

    fun showRoomBanner(body: VideoBannerModel)

    fun showInviteDialog(member: STLiveMember?)

    fun notifyJoinSTViewChanged(isJoin: Boolean)

    fun showGravityDialogProgress(customMsg: CustomMsg)

    fun showGravityDialog(customMsg: CustomMsg)

    fun notifyPKMatchResult(type: String)

    fun upDataRotaryBoxProgress(customMsg: CustomMsg)

    fun upDataBlindBoxProgress(customMsg: CustomMsg)

    fun showLuckboxCrossView(customMsg: CustomMsg)

    /**
     * The second flag defaults to false, so callers may pass only the string.
     */
    fun notifySingleMemberStatus(isAdmin: String, isAdmin1: Boolean = false)

    fun notifyMusicViewChanged(isVisible: Boolean)

    fun notifyApplyCountsChanged(applyCount: Int)

    fun enterPrivateChatRoom(it: PrivateSyriVel?)

    /**
     * Defaults to the non-PK case when no argument is given.
     */
    fun notifyMemberListChanged(isPk: Boolean = false)

    /**
     * The background may come from a URL or a Bitmap. Both are nullable, so an implementation must
     * handle either being absent.
     */
    fun notifyBackgroundChanged(url: String?, resId: Bitmap?)

    fun notifyChallengeSteamViewsChanged(cud: ChallengeDetail?)

    /**
     * May return null, so callers have to check before using the view.
     */
    fun giftIcon(): View?

    fun exitChatRoom(isExit: Boolean, inMe: Boolean)

    fun showEnterRelation(customMsg: CustomMsg)

    fun upDataChatListChanged(bean: MessageBean<CustomMsg>?)

    /**
     * Sets the loading text and visibility, then returns the TextView so the caller can adjust it
     * further.
     */
    fun setLoadingText(text: String?, isShow: Boolean): TextView

    fun svgaImageView(): CustomSVGAImageView?

    fun showRelationFeedBack(relationFeedBack: BosomFriendBean)

    fun showRelationBindDialog(relationFeedBack: BosomFriendBean)

    fun updateRelationLine(customMsg: CustomMsg)

    fun micView(): LiveGroupMicView

    fun effectGuide(): TextView

    fun notifyApplyMicChanged(applyMic: Boolean)

    fun eventGif(event: EventGravityGif)

    fun showH5Dialog(entity: CommonWebEntity?)

    fun showGravityLevel(customMsg: CustomMsg)

    fun setPermissionResult(z: Boolean)
}
