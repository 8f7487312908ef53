/*
 * Shows a bottom-sheet card about one target member inside several kinds of live room, and sends
 * the card's buttons on to follow, friend, gift, mic, mute, kick and report actions. The caller
 * sets up the fragment with setMember, and can also call setModel, setSource, setSyriVelInfo and
 * configABButton or pass an arguments Bundle from one of the companion builders, before showing
 * it. onCreateView runs initData, initView, initListener and initViewModel once, in that order.
 * initData turns the arguments into mSource, mRoomId and the viewer's role flags, and every later
 * step branches on those. Server results come back as LiveData on LiveMemberDetailDialogViewModel
 * or through request callbacks, and most of them end by dismissing the card. Actions the room
 * itself must carry out go out through callBack, or through onClickSyriVelListener when mSource is
 * "small_team".
 */
package com.daltavia.ui.live.video.widget.view

import abtest.ABTestHelper
import app.analytics2.RoomTypeTracker
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import callback.ApiCallback
import gift.apm.PageNameHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getButtonText
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.view.ChooseSweetheartDialog
import com.daltavia.ui.live.base.view.GuestInfoDialog
import com.daltavia.ui.live.blessed_bag.RalnoLinManage
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomLoadingButton
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.logging.Logger
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.message.ConversationHelper
import app.report.ReportManager
import app.util.ToastUtils
import com.daltavia.common.utils.ActivityUtils
import app.account.FollowHelper
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import cache.CacheStore
import com.daltavia.common.utils.FileUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.NobleVipClientBean
import app.live.floating.GravityIconUtils
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import android.widget.TextView
import app.AppUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.gift.widget.SendGiftsView.GiftMode
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import app.common2.ToastUtil
import app.misc.VideoInviteManager
import app.room.RoomKind
import android.content.Intent
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import app.live2.SendGiftParamHelper
import java.net.URLEncoder
import app.talnotro.LiveRoomLauncher
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import android.util.TypedValue
import android.view.ViewGroup
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.live.RoomRole
import com.daltavia.common.utils.DensityUtils
import app.util5.ImageLoader
import app.moment.core.EventTracker
import androidx.lifecycle.ViewModelProvider
import app.util5.LiveRoomHelper
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.ui.login.bean.KickoutEvent
import text.isNullOrBlankLiteral
import androidx.coordinatorlayout.widget.CoordinatorLayout
import api.ApiManager
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import permission.CameraPermission
import permission.RecordAudioPermission
import permission2.PermissionModule
import app.popup.PopupWindows
import app.live.gift.LivePresenter
import com.daltavia.model.ext.isCurrentBlindGuest
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.message.bean.v1.ConversationId
import brirovia.cache.BriroViaCache
import java.lang.ref.WeakReference
import app.statistics.PageTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.MemberGiftWall
import com.daltavia.ui.live.video.bean.Peach
import app.image.GlideImageLoader
import java.text.DecimalFormat
import me.daltavia.R
import app.relation.config.RelationConfigHelper
import app.web.url.H5UrlConfig
import app.event2.ClickEvent
import java.util.HashMap
import app.logging.Logger as AppLogger
import api.callback.async
import app.apm.ApmSdk
import track.mutual.MutualClickTemplate
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.inAudioMic
import com.daltavia.model.ext.inAudienceAudioMic
import com.daltavia.model.ext.inAudienceNormalMic
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import app.live2.LiveLoggerHolder
import app.logging.Logger2.defaultLogger as LogUtil
import events.RalnoLinUpdateEvent as RalnoLinEvent
import app.pklive.room.isHostOnMic
import app.pklive.room.isSeatTwoUserInHall
import app.pklive.room.isMicSeatUser
import app.pklive.room.findMember
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isGuestOnMicSeat
import app.pklive.room.canUserSpeak
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getMemberIdOrEmpty
import app.pklive.room.getUserRoleLabel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
/**
 * All card state lives in mutable fields that callers set before show(). onCreateView reads these
 * fields, so changing them after the view is built has no effect on views that are already filled
 * in.
 */
class LiveMemberDetailDialog : BottomSheetDialogFragment() {
    private val TAG: String = LiveMemberDetailDialog::class.java.simpleName

    // 数据相关
    var callBack: ActionCallback<Any, Any>? = null
    /**
     * Used in place of callBack when mSource is "small_team". Gift, follow, add-friend, member and
     * team events for small teams are delivered here.
     */
    var onClickSyriVelListener: MemberActionListener? = null
    /**
     * Last bosom-friend relation taken from the memberInfo result. Its category is passed on when
     * the escalation page is opened.
     */
    private var mBosomFriend: FriendRelationshipBean? = null
    /**
     * The RalnoLinBean shown last. setRalnoLin compares a new untreated count against this one to
     * decide whether to play the pulse animation, then replaces it.
     */
    private var ralnoLin: RalnoLinBean? = null
    /**
     * Loaded from GlobalConfigHolder in initData, next to v3Config.
     */
    private var configuration: ConfigurationModel? = null
    /**
     * 赠送礼物礼物使用到的信息
     */
    var mGiftPanelH5Bean: GiftPanelH5Bean? = null

    // ui相关
    private var mBinding: DialogLiveMemberDetailBinding? = null
    /**
     * Behavior of the BottomSheetDialog. It is captured in onCreateDialog and used in onStart to
     * expand or collapse the sheet.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Text colour set through configABButton. While it is null, refreshABButton leaves the @
     * button's colour as laid out.
     */
    private var mABTextColor: Int? = null

    // common
    private var reportModule: ReportManager? = null
    /**
     * Added as a lifecycle observer in initData. Its countdown starts when member info brings a
     * blessed bag, and its timer is cancelled in onDestroy.
     */
    var ralnoLinManage: RalnoLinManage = RalnoLinManage()
    /**
     * Created in initData. getRelationship returns early while this is still null, and so does
     * postFollow's request.
     */
    private var relationshipButtonManager: FollowHelper? = null

    /**
     * The plain child dialogs are kept in fields so that a second tap while one is showing is
     * ignored. The two KTV dialogs are instead built once and reused, with their text reset on
     * every show.
     */
    private var guestInfoDialog: GuestInfoDialog? = null
    private var exitMicDialog: CustomTextHintDialog? = null
    private var offStageDialog: CustomTextDialog? = null
    private var kickOutDialog: CustomTextDialog? = null
    private var kickOutKTVDialog: CustomNoTitleDialog? = null
    private var exitKTVMicDialog: CustomNoTitleDialog? = null
    private var chooseSweetheartDialog: ChooseSweetheartDialog? = null

    /**
     * Defaults to TEAM_VIDEO. The two recommend modes change the friend button label, the profile
     * source page and the friend-request source. openPopupMenu offers its role and mute items only
     * in TEAM_VIDEO.
     */
    private var mModel = DetailMode.TEAM_VIDEO
    /**
     * A/B 按钮是否可用
     */
    private var mABButtonEnable = true

    /**
     * The signed-in member, set in initData. Many checks compare its id with mTargetId to tell
     * whether the card shows the viewer themself.
     */
    @JvmField
    var currentMember: CurrentMember? = null

    @JvmField
    var mTargetMember: V2Member? = null

    /**
     * Id of the member the card is about, set by setMember. If it is blank, initViewModel
     * dismisses the card and starts no loads.
     */
    @JvmField
    var mTargetId: String? = null

    /**
     * Comes from live info, from the seven room, or from the team's small_team_id in
     * setSyriVelInfo. Whichever of these is written last wins.
     */
    @JvmField
    var mRoomId: String? = null

    /**
     * Snapshot built by createVideoRoomArgs or createPkRoomArgs. Every flag keeps the value it had
     * when the Bundle was made and is not refreshed while the card is open.
     */
    @JvmField
    var mLiveInfo: LiveMemberDetailUI? = null
    /**
     * Read from the seven-room arguments in initData, only when mSource is already "seven_room".
     */
    private var mSevenRoom: Room? = null
    private var mPageFrom: String? = null
    private var syriVel: SyriVel? = null
    /**
     * Holds "set" or "cancel" from the team sub-leader menu item, so the raiseHand observer can
     * pick the matching toast.
     */
    private var mActionST = ""
    private var isMePresenter = false // 当前用户是否是 主持人
    private var isPresenterSevenRoom = false // 主持人是否是社区直播间的主持人
    private var isMeManager = false // 当前用户是否是 管理员
    private var isGag = false // 麦位是否被禁麦
    /**
     * Set by setSyriVelInfo. The values 0, 1 and 2 select the role labels used in tracking; any
     * other value gives an empty label.
     */
    private var showScene = 0 // 小队玩法使用
    /**
     * Created in initViewModel. Methods that run before that use ?. and quietly do nothing.
     */
    var mViewModel: LiveMemberDetailDialogViewModel? = null
    @JvmField
    var v3Config: V3Configuration? = null
    /**
     * One of the SOURCE_ constants, or empty when nothing has set it. Almost every branch in the
     * card depends on this value.
     */
    private var mSource = ""
    /**
     * Gift page type read from the seven-room arguments in initData.
     */
    private var sceneType: GiftPageType? = null

    /**
     * Checks a small-team mic toggle before sending it. A target missing from can_speak counts as
     * closed, so the request opens the mic (type 1); otherwise it closes it (type 0). Opening is
     * refused while a song is playing for a live member who is not a current singer. Closing is
     * refused in music mode for a target who is a game player. With no syriVel, can_speak is
     * missing, so the target counts as closed, nothing is refused, and the open request still
     * needs mRoomId.
     */
    private fun checkSwitchSyriVelMic() {
        val isSinging = !StringUtils.isEmpty(syriVel?.ktv?.program?.id) // 是否在K歌
        val isLiveMember = syriVel?.getSTLiveMemberWithId(mTargetMember?.id) != null // 是否是会员
        val isTargetSinger = syriVel?.isSingerById(mTargetMember?.id) ?: false // 是否是麦上轮唱模式演唱者
        val isTargetPlayer = syriVel?.isPlayerById(mTargetMember?.id) ?: false // 是否是玩游戏的用户
        Logger.logDebug(TAG, "checkSwitchSyriVelMic :: isSinging = $isSinging, isLiveMember = $isLiveMember, isTargetSinger = $isTargetSinger, isTargetPlayer = $isTargetPlayer")
        // 若在K歌中，限制用户打开自己的麦
        val isCloseMic = !(syriVel?.can_speak?.contains(mTargetMember?.id) ?: false)
        // Each refusal shows its own toast and returns before any request is sent.
        if (isCloseMic && isSinging && isLiveMember && !isTargetSinger) {
            ToastUtils.toastNow(R.string.live_group_toast_limit_open_mic)
            return
        } else if (!isCloseMic && (syriVel?.checkMode(SyriVel.MUSIC_MODE) == true) && isTargetPlayer) {
            // 若在玩游戏中，限制用户关闭其他会员的麦
            ToastUtils.toastNow(R.string.live_group_toast_limit_close_target_mic)
            return
        }
        // switchSyriVelMic still needs mRoomId from setSyriVelInfo, and stops with a toast without
        // it.
        switchSyriVelMic(if (isCloseMic) 1 else 0)
    }

    /**
     * Picks the action by comparing the button's current label with string resources, so the label
     * set in setFollowButton decides what happens. targetId here is the conversation id captured
     * there, and that is what jumpToChat receives. A label matching none of the four resources
     * falls through to a paid friend request. The card is dismissed after every branch, including
     * the follow branch.
     */
    private fun clickAddFriend(text: String?, targetId: String?) {
        if (text == getString(R.string.daltavia_detail_send_msg)) {
            ConversationHelper.jumpToChat(context, targetId)

            // Only small-team cards set the tracker source before leaving for chat.
            if (mSource == SOURCE_SMALL_TEAM) {
                SensorsTracker.setSource("小队直播间", "小队直播间")
            }

            // 发消息
            mutualClickTemplate("发消息_${getLiveRoleSensor()}")
        } else if (text == getString(R.string.daltavia_detail_send_gift_add_friend)) {
            if (mSource == SOURCE_SMALL_TEAM) {
                // The tracker value is the click event prefix followed directly by the target's
                // pay role, with no separator; a null syriVel appends the text "null".
                RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.value + syriVel?.getSensorsPayEventRole(mTargetId))
                // Records the APM page name before the listener opens the gift panel for the
                // target.
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value
                onClickSyriVelListener?.onClickGift(mTargetMember, "sendgift")
            } else {
                // Other rooms hand the gift request back to the host through callBack with
                // GIVE_GIFT_CHAT and the label text.
                callBack?.onAction(DialogButtonType.GIVE_GIFT_CHAT, text, mTargetMember, 0)
            }

            // 送礼物加好友
            mutualClickTemplate("送礼物加好友_${getLiveRoleSensor()}")
        } else if (text == getString(R.string.follow_text)) {
            // isFromLive is true only for viewers in group B of that experiment. postFollow then
            // sends "follow_in_live" as its source instead of an empty string.
            postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"))
        } else if (text == getString(R.string.daltavia_detail_free_add_friend)) {
            // A request goes out only when requestFreeAddFriend's room-id and config checks pass.
            // The tracking event below is sent either way.
            requestFreeAddFriend()
            // 免费加好友
            mutualClickTemplate("免费加好友_${getLiveRoleSensor()}")
        } else {
            // Any other label, including a custom one from getButtonText, becomes a paid friend
            // request.
            postSuperLike()
        }
        dismiss()
    }

    /**
     * Takes the target off a small-team mic. The id sent is the id of the target's live-member
     * entry in syriVel, not mTargetId. With checkId true, a target who is not a live member stops
     * with a toast. kickOutSyriVel passes false, so its kick goes ahead even when the target has
     * no mic entry and the load gets a null id.
     */
    private fun exitSyriVelMic(checkId: Boolean = true) {
        val micId = syriVel?.getSTLiveMemberWithId(mTargetId)?.id
        Logger.logDebug(TAG, "exitSyriVelMic :: micId = $micId")
        if (checkId && StringUtils.isEmpty(micId)) {
            ToastUtils.toastNow(R.string.live_group_toast_no_uid)
            return
        }

        mViewModel?.loadSyriVel(micId)
        // Closes the card only while it still exists, so a call from a child dialog after the card
        // closed does nothing more.
        if (isDialogShowing()) dismiss()
    }

    /**
     * Request callback that shows the card's loading view while a call runs. On finish it hides
     * the view and closes the card, whether the call succeeded or failed; the success and error
     * bodies are empty. It is passed to VideoInviteManager for the date invite.
     */
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            mBinding?.loadingW0?.show()
        }

        override fun onFinish() {
            mBinding?.loadingW0?.hide()
            if (isDialogShowing()) dismiss()
        }

        override fun onSuccess(t: Any) {}

        override fun onError(error: String) {}
    }

    /**
     * Only a presenter or a manager looking at a PK-room card asks whether the target's mic is
     * forbidden; every other case returns without a request. openPopupMenuPK labels its mute item
     * from isGag, which the adminGranted observer updates.
     */
    private fun getGagStatus() {
        if (mSource != SOURCE_PK_ROOM || (!isMePresenter && !isMeManager)) {
            return
        }
        mViewModel?.queryMicrophoneForbidden(mRoomId, mTargetId)
    }

    /**
     * Builds the tracking label "role + 资料卡" from the source and the target's place in the room.
     * Example: in a video room where the target is on stage, is not the matchmaker and equals
     * maleId, the result is "男嘉宾资料卡". In a seven room, seat 0 gives "主持人资料卡" and seat 3 gives
     * "3号嘉宾资料卡". An unknown source gives just "资料卡".
     */
    private fun getLiveRoleSensor(): String {
        val role = when {
            mSource == SOURCE_VIDEO_ROOM -> {
                when {
                    // containsTarget was worked out from all stage member ids when the video-room
                    // Bundle was built.
                    mLiveInfo?.containsTarget != true -> "观众"
                    mLiveInfo?.matchmakerId != mTargetId -> (if (mLiveInfo?.maleId == mTargetId) "男" else "女") + "嘉宾"
                    else -> "红娘"
                }
            }
            // For PK rooms, being in the room at all makes the target a guest unless they are the
            // matchmaker.
            mSource == SOURCE_PK_ROOM -> {
                when {
                    mLiveInfo?.inVideoRoom != true -> "观众"
                    mLiveInfo?.matchmakerId == mTargetId -> "红娘"
                    else -> "嘉宾"
                }
            }
            mSource == SOURCE_SMALL_TEAM -> {
                // showScene comes from setSyriVelInfo. A value outside 0 to 2 leaves the role
                // empty.
                when (showScene) {
                    0 -> "麦下"
                    1 -> "麦上"
                    2 -> "观众"
                    else -> ""
                }
            }
            mSource == SOURCE_SEVEN_ROOM -> {
                when {
                    // A null seat does not equal 0, so it falls to the guest label and is printed
                    // as "null".
                    mSevenRoom?.getStageMemberSeat(mTargetId) == 0 -> "主持人"
                    else -> "${mSevenRoom?.getStageMemberSeat(mTargetId)}号嘉宾"
                }
            }
            else -> ""
        }
        return "${role}资料卡"
    }

    /**
     * Fetches the follow/friend relation and then relabels the friend buttons through
     * setFollowButton. Nothing is requested before the binding exists and initData has created
     * relationshipButtonManager. The label is applied only while the fragment is at least RESUMED.
     * A result that arrives later keeps the default paid add-friend label set in initView.
     */
    private fun getRelationship() {
        if (mBinding == null || relationshipButtonManager == null) {
            return
        }
        relationshipButtonManager?.fetchRelationship(mTargetId, object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    relationshipButton: CustomLoadingButton?,
                    requestCode: Int
                ): Boolean {
                    if (relationshipStatus != null && ActivityUtils.isValid(context)) {
                        val permissionBean = currentMember?.permission
                        // Guild permission (gong_hui) together with mode "111" or "112" in live
                        // info turns on the free friend label below.
                        val isPermission = currentMember != null && permissionBean != null && permissionBean.gong_hui

                        val isSpecialMode = if (isPermission) {
                            mLiveInfo?.mMode == "111" || mLiveInfo?.mMode == "112"
                        } else {
                            false
                        }

                        // Small-team cards ask for the plain label. Other cards pass the recommend
                        // mode, and also whether a presenter has free add-friend turned on in the
                        // V3 config.
                        var text = if (mSource == SOURCE_SMALL_TEAM) {
                            relationshipStatus.getButtonText(requireContext(), false, mTargetMember, false)
                        } else {
                            relationshipStatus.getButtonText(
                                requireContext(),
                                mModel != DetailMode.RECOMMEND_MEMBER && DetailMode.RECOMMEND_HOOK_MEMBER != mModel,
                                mTargetMember,
                                mModel == DetailMode.RECOMMEND_MEMBER || DetailMode.RECOMMEND_HOOK_MEMBER == mModel,
                                isMePresenter && (v3Config?.presenter_free_add_friend == 1))
                        }

                        // If the resolved label is the paid add-friend text, special mode swaps it
                        // for the free label. Without a context, the literal strings are compared
                        // and used instead of the resources.
                        if (text == (context?.getString(R.string.daltavia_detail_send_gift_add_friend)
                                ?: "送礼物加好友")) {
                            text = if (isSpecialMode) context?.getString(R.string.daltavia_detail_free_add_friend)
                                ?: "免费加好友" else context?.getString(R.string.daltavia_detail_send_gift_add_friend)
                                ?: "送礼物加好友"
                        }

                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            setFollowButton(text, relationshipStatus)
                        }
                    }
                    return super.onRelationResolved(relationshipStatus, relationshipButton, requestCode)
                }
        }, true)
    }

    /**
     * Maps the source to a gift room type. PK rooms use the value stored in live info, which can
     * be null. Any unknown source, including an empty one, falls back to the video-room type.
     */
    private fun getSceneType(mSource: String?): String? {
        when (mSource) {
            SOURCE_VIDEO_ROOM -> return GiftRoomType.VideoRoom.value
            SOURCE_SEVEN_ROOM -> return GiftRoomType.Audio.value
            SOURCE_PK_ROOM -> return mLiveInfo?.giftSceneType
            SOURCE_SMALL_TEAM -> return GiftRoomType.SyriVel.value
        }
        return GiftRoomType.VideoRoom.value
    }

    /**
     * Keys and builders for the arguments Bundle. The builders write the key strings as literals,
     * which match the ARGUMENTS_ constants that initData reads back.
     */
    companion object {
        /**
         * NORMAL is sent with setRole when a menu offers to make someone a manager, and CANCEL
         * when it offers to remove that role.
         */
        const val CANCEL = "cancel"

        const val MANAGER = "manager" // 管理
        const val NORMAL = "normal" // 正常

        //来自哪里
        const val SOURCE_VIDEO_ROOM = "video_room" // 视频房详情页
        /**
         * Source values; mSource is compared against these strings, and also against equal
         * literals, across the class.
         */
        const val SOURCE_PK_ROOM = "pk_room" // PK房详情页
        const val SOURCE_SMALL_TEAM = "small_team" // 小队详情页
        const val SOURCE_SEVEN_ROOM = "seven_room" // 七人房详情页

        // arguments key
        const val ARGUMENTS_LIVE_INFO = "arguments_live_info"
        const val ARGUMENTS_SEVEN_ROOM = "arguments_seven_room"
        const val ARGUMENTS_SEVEN_ROOM_MANAGER = "arguments_seven_room_manager"
        const val ARGUMENTS_SEVEN_ROOM_SCENE_TYPE = "arguments_seven_scene_type"
        /**
         * Has the same value as SOURCE_SMALL_TEAM, so listeners that compare mSource against
         * either constant match the same cards.
         */
        private const val KEY_TEAM_SMALL_TEAM = "small_team"
        /**
         * Page name passed when a profile is opened from a small-team card.
         */
        internal const val KEY_TEAM_SMALL_TEAM_ROOM = "small_team_room"
    /**
     * Runs after layout, from onStart's post, so measuredHeight is known. The sheet is made
     * non-hideable, its peek height is set to the card's measured height, and its container
     * background is made transparent. Each cast stops silently if the view is not inside a
     * CoordinatorLayout with a BottomSheetBehavior; a view not yet measured gives peek height 0.
     */
    private fun adjustBottomSheet(dialog: LiveMemberDetailDialog) {
      dialog.view?.parent?.let { parent ->
        (parent as? View)?.let { sheetView ->
          (sheetView.layoutParams as? CoordinatorLayout.LayoutParams)?.let { layoutParams ->
            (layoutParams.behavior as? BottomSheetBehavior<*>)?.let { behavior ->
              behavior.setHideable(false)
              behavior.setPeekHeight(dialog.view?.measuredHeight ?: 0)
            }
          }
          sheetView.setBackgroundColor(Color.TRANSPARENT)
        }
      }
    }
        /**
         * 创建七星直播间 arguments
         * @param room 七星详情
         * @param isManager 当前用户是否为管理
         * @param sceneType 礼物场景类型
         */
        fun createSevenRoomArgs(room: Room?, isManager: Boolean, sceneType: GiftPageType? = null): Bundle {
            return Bundle().apply {
                // These keys are read only when mSource is "seven_room". The Bundle carries no
                // live info, so the caller must also set the source.
                putSerializable("arguments_seven_room", room)
                putBoolean("arguments_seven_room_manager", isManager)
                putSerializable("arguments_seven_scene_type", sceneType)
            }
        }
        /**
         * 创建视频房 arguments
         * @param room 视频房
         * @param targetId 详情用户
         * @param isManager 当前用户是否为管理
         */
        fun createVideoRoomArgs(room: VideoRoom?, targetId: String?, isManager: Boolean): Bundle {
            // Each flag is worked out for targetId when the Bundle is built. With a null room,
            // every "!= null" and "?: false" flag becomes false and the ids stay null.
            return Bundle().apply {
                putParcelable(
                    "arguments_live_info",
                    LiveMemberDetailUI().apply {
                        // isPresenter here means the target is the room's host member. The
                        // viewer's own presenter flag is derived separately in initData, from
                        // matchmakerId.
                        isPresenter = targetId == room?.member?.member_id
                        roomId = room?.room_id
                        sensorsRole = room?.getSensorsRole(targetId)
                        matchmakerId = room?.member?.member_id
                        matchmakerIdM = room?.member?.m_id
                        maleId = room?.getMaleId()
                        femaleId = room?.getFemaleId()
                        // These presence checks turn the room's lookups into booleans; the
                        // looked-up entries are not kept.
                        inVideoInvite = room?.inVideoInvide(targetId) != null
                        inAudioMicAudienceTrue = room?.inAudioMic(targetId) != null
                        inAudioMicAudienceFalse = room?.inAudioMic(targetId, false) != null
                        inviteMale = room?.invite_male
                        inviteFemale = room?.invite_female
                        memberCanSpeak = room?.memberCanSpeak(targetId) ?: false
                        hasAudienceAudioMicPermission = room?.hasAudienceAudioMicPermission() ?: false
                        inAudienceAudioMic = room?.inAudienceAudioMic(targetId) != null
                        isMeManager = isManager
                        inAudienceNormalMic = room?.inAudienceNormalMic(targetId) != null
                        inVideoRoom = room?.inVideoRoom(targetId) != null
                        chat_room_id = room?.chat_room_id
                        getdotPage = room?.getdotPage()
                        recomId = room?.recom_id
                        // A missing stage list leaves containsTarget false, which
                        // getLiveRoleSensor reports as audience.
                        containsTarget = room?.getStageAllMemberIds()?.contains(targetId) ?: false
                        unvisible = room?.unvisible ?: false
                        elope_flag = room?.elope_flag ?: 0
                        // mSource travels inside the snapshot, and initData copies it to the
                        // fragment.
                        mSource = "video_room"
                        giftSceneType = GiftRoomType.VideoRoom.value
                    }
                )
            }
        }
        /**
         * 创建Pk直播间 arguments
         * @param room Pk直播间
         * @param targetId 详情用户
         * @param isManager 当前用户是否为管理
         */
        fun createPkRoomArgs(room: PkLiveRoom?, targetId: String?, isManager: Boolean): Bundle {
            // Every field is set only inside room?.let, so a null room gives a LiveMemberDetailUI
            // with only its default values.
            return Bundle().apply {
                putParcelable(
                    "arguments_live_info",
                    LiveMemberDetailUI().apply {
                        room?.let {
                            isMeManager = isManager
                            roomId = it.room_id
                            isPresenter = targetId == it.member?.id
                            // isPkMember marks a PK host on mic. For such targets
                            // initOperationView and openPopupMenuPK reduce the card to visiting
                            // their room and reporting.
                            isPkMember = it.isHostOnMic(targetId)
                            mMode = it.mode
                            live_id = it.live_id
                            sensorsRole = it.getUserRoleLabel(targetId)
                            inVideoRoom = it.findMember(targetId) != null
                            inSmallAudioMic = it.isMicSeatUser(targetId)
                            inBossMic = it.isSeatTwoUserInHall(targetId)
                            memberCanSpeak = it.canUserSpeak(targetId)
                            getdotPage = it.getdotPage()
                            // Checks whether the viewer, not the target, is a room member.
                            // onVisitRoomClick uses this to refuse leaving for another room.
                            inVideoRoomMe = it.findMember(ExtCurrentMember.uid()) != null
                            matchmakerId = it.getMemberIdOrEmpty()
                            recomId = it.recom_id
                            giftSceneType = it.getPkRoomStyle().value
                            // this.isManager is the target's admin flag, separate from
                            // isMeManager, which is the viewer's.
                            this.isManager = it.isAdminOfRoom(targetId)
                            isAudioHallMode = it.isAudioHallMode()
                            chat_room_id = it.chat_room_id
                            isNormalMicSpeaker = it.isGuestOnMicSeat(targetId)
                            mSource = "pk_room"
                        }
                    }
                )
            }
        }
    }

    /**
     * Host callbacks used when mSource is "small_team". The boolean passed to onClickFollow and
     * onClickAddFriend is true after a successful request and false for the chat or gift
     * follow-ups.
     */
    interface MemberActionListener {
        fun onClickFollow(targetMember: V2Member?, flag: Boolean)// 关注
        fun onClickAddFriend(v2Member: V2Member?, isPost: Boolean)// 加好友
        fun onClickGift(v2Member: V2Member?, callBack: String?, giftMode: SendGiftsView.GiftMode? = null)// 单纯发礼物
        fun onSyriVelClick(syriVel: SyriVel?)// 小队邀请
        fun onClickSyriVelExit(syriVel: SyriVel?)// 下麦
        fun onClickMember(v2Member: V2Member?)// 资料卡
    }

    /**
     * The two recommend modes are handled alike everywhere in this class. Menus and the role label
     * check TEAM_VIDEO directly.
     */
    enum class DetailMode {
        VIDEO, TEAM_VIDEO, RECOMMEND_MEMBER, RECOMMEND_HOOK_MEMBER;
    }

    /**
     * Opens the profile page from a seven-room card. The page name follows the room mode, checked
     * in the order VIDEO, SEVEN_BLIND_DATE, AUDIO_BLIND_DATE, with the love-room page as the
     * fallback. withExtraFlag is true from the friend-wall entry and false from the avatar.
     */
    private fun gotoMemberDetailBySeven(withExtraFlag: Boolean = false) {
        val sensorsPageName = when {
            mSevenRoom?.isCurrentMode(Room.Mode.VIDEO) == true -> "page_audio_seven_live"
            mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> "page_audio_seven_blind_date"
            mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> "page_audio_blind_date"
            else -> "page_live_love_room"
        }

        // The element id stays the same for every room mode.
        val fromElementId = "click_member_detail%page_live_love_room"

        AppNavigator.openMemberDetailWithExtraAndRelation(
            context,
            mTargetMember?.id,
            sensorsPageName,
            fromElementId,
            mTargetMember,
            mRoomId ?: "",
            withExtraFlag
        )

    }

    /**
     * Must run before initView. It loads config and the signed-in member, builds the helpers, and
     * turns the arguments into mRoomId, mSource and the viewer's role flags.
     */
    private fun initData() {
        configuration = GlobalConfigHolder.getConfig()
        v3Config = GlobalConfigHolder.getV3Config()
        currentMember = ExtCurrentMember.mine(requireContext())
        relationshipButtonManager = FollowHelper(requireContext())
        reportModule = ReportManager(requireContext())
        // The blessed-bag manager follows this fragment's lifecycle from here on.
        lifecycle.addObserver(ralnoLinManage)

        // Live info, when present, overwrites any mSource and mRoomId set earlier by setSource or
        // setSyriVelInfo.
        mLiveInfo = arguments?.getParcelable("arguments_live_info")
        mLiveInfo?.let {
            mRoomId = it.roomId
            mSource = it.mSource
            isMeManager = it.isMeManager
            // The viewer counts as presenter when they are the room's matchmaker.
            isMePresenter = it.matchmakerId == currentMember?.id
        }


        // Seven-room arguments carry no live info, so this branch runs only when mSource was
        // already "seven_room", for example through setSource before showing.
        if (mSource == "seven_room") {
            mSevenRoom = arguments?.getSerializable("arguments_seven_room") as? Room
            mSevenRoom?.let {
                mRoomId = it.room_id
                // isPresenterSevenRoom marks the target as the room presenter, while isMePresenter
                // marks the viewer.
                isPresenterSevenRoom = mTargetId == it.presenter.id
                isMePresenter = currentMember?.id == it.presenter.id
            }
            // A missing key reads as false, so the viewer is treated as a non-manager.
            isMeManager = arguments?.getBoolean("arguments_seven_room_manager") ?: false
            sceneType = arguments?.getSerializable("arguments_seven_scene_type") as? GiftPageType
        }
    }

    /**
     * Fills the profile header from the target member: avatar and frame, name colour, level, noble
     * and role badges, sex and age, location, height, salary and monologue. tagNum counts the tags
     * already shown, and height and salary appear only while fewer than six (avatarBoxNum * 3) are
     * visible. Example: level, noble icon, matchmaker icon, VIP, age and location add up to six,
     * so height and salary are hidden. Returns early if there is no binding or member.
     */
    private fun initDetail(member: V2Member?, alias: String?) {
        val binding = mBinding ?: return
        val targetMember = member ?: return

        if (!StringUtils.isEmptyString(targetMember.avatar_url)) {
            binding.avatarH0.setAvatar(targetMember.avatar_url)
        }
        // The brand frame is set first. The sweetheart or guardian ring replaces it only when that
        // frame is empty.
        binding.avatarH0.setAvatarRole(targetMember.brand?.decorate) // 头像框

        if (StringUtils.isEmptyString(targetMember.brand?.decorate)) {
            if (MemberBrand.Source.SWEETHEART == targetMember.brand?.source) {
                binding.avatarH0.setAvatarRole(cn.iyidui.R.drawable.daltavia_img_sweethearts_avatar_ring)
            } else if (MemberBrand.Source.GUARDIAN == targetMember.brand?.source) {
                binding.avatarH0.setAvatarRole(cn.iyidui.R.drawable.daltavia_img_guard_avatar_ring)
            }
        }

        // 铭牌，点亮闪光的svga
        if (!StringUtils.isEmptyString(targetMember.brand?.svga_name)) {
            // The shine effect is started only when the returned local path is non-empty.
            val svgaPath = FileUtils.getLocalFilePath(
                context,
                GiftDownloadManager.svgaDirName + "/" + targetMember.brand?.svga_name
            )
            if (!StringUtils.isEmptyString(svgaPath)) {
                binding.avatarH0.setStartSvgIcon(svgaPath, targetMember.brand?.decorate)
            }
        }

        // 昵称
        binding.textT0.text = targetMember.nickname ?: ""
        // VIP targets get the red name colour; everyone else gets black.
        binding.textT0.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (targetMember.vip) cn.iyidui.R.color.mi_text_red_color else cn.iyidui.R.color.mi_text_black_color
            )
        )

        val avatarBoxNum = 2
        var tagNum = 0

        // The level is read from mTargetMember rather than from the member parameter. A missing
        // level counts as -1 and hides the badge.
        val gravityLevel = mTargetMember?.gravity?.level ?: -1
        if (gravityLevel > 0) {
            binding.relativeZ0.visibility = View.VISIBLE
            binding.imageZ.setImageResource(
                GravityIconUtils.getIconGravityLevelIcon(
                    mTargetMember?.gravity?.level
                )
            )
            binding.textD0.text = "LV." + mTargetMember?.gravity?.level
            tagNum += 1
        } else {
            binding.relativeZ0?.visibility = View.GONE
        }

        // 贵族头像框
        val nobleVipClientBean = NobleVipClientBean.obtainNobleVipIcon(
            mTargetMember?.member_privilege?.name, context
        )

        // Only the three named noble tiers map to a badge. Any other name gives 0, which leaves
        // imageT0 as laid out and adds no tag.
        val vipRoleId = when (nobleVipClientBean?.cn_name) {
            "黄金老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_gold_friend
            }
            "铂金老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_platinum_friend
            }
            "钻石老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_diamond_friend
            }
            else -> {
                0
            }
        }
        if (vipRoleId > 0) {
            binding.imageT0.visibility = View.VISIBLE
            binding.imageT0.setImageResource(vipRoleId)
            tagNum += 1
        }

        // 媒婆图标
        if (targetMember.is_matchmaker) {
            // Teach and trump matchmakers share one icon. Other matchmakers get one of two icons
            // chosen by sex, with 0 picking the first.
            when {
                targetMember.is_teach -> {
                    binding.imageV.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
                }
                targetMember.is_trump -> {
                    binding.imageV.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
                }
                targetMember.is_matchmaker -> {
                    if (targetMember.sex == 0) {
                        binding.imageV.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid2)
                    } else {
                        binding.imageV.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid1)
                    }
                }
                else -> {
                    if (targetMember.sex == 0) {
                        binding.imageV.setImageResource(cn.iyidui.R.drawable.daltavia_img_small_team_male_cupid)
                    } else {
                        binding.imageV.setImageResource(cn.iyidui.R.drawable.daltavia_img_small_team_female_cupid)
                    }
                }
            }

            binding.imageV.visibility = View.VISIBLE
            binding.imageB.visibility = View.GONE
            tagNum += 1
        } else {
            // Non-matchmakers show this badge only when marked guest or union, and only then is it
            // counted.
            binding.imageB.visibility = if (targetMember.guest == true || targetMember.union == true) {
                tagNum += 1
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        binding.imageY0.visibility = if (targetMember.vip) {
            tagNum += 1
            View.VISIBLE
        } else {
            View.GONE
        }

        // Sex 0 gets the blue pill and the male icon; every other value gets the pink pill and the
        // female icon.
        binding.stateLinearX0.setNormalBackgroundColor(
            when {
                targetMember.sex == 0 -> Color.parseColor("#59ACFF")
                else -> Color.parseColor("#FF72D0")
            }
        )

        binding.stateLinearX0.setPressedBackgroundColor(
            when {
                targetMember.sex == 0 -> Color.parseColor("#59ACFF")
                else -> Color.parseColor("#FF72D0")
            }
        )

        binding.imageW0.setImageResource(
            when {
                targetMember.sex == 0 -> cn.iyidui.R.drawable.icon_dialog_live_member_sex_male
                else -> cn.iyidui.R.drawable.icon_dialog_live_member_sex_female
            }
        )

        binding.textF0.text = targetMember.age.toString()
        // Age is always shown and always counted.
        tagNum += 1

        // 地区
        var locationStr = targetMember.locationWithCity
        if (StringUtils.isEmptyString(locationStr)) {
            binding.stateLinearV0.visibility = View.GONE
        } else {
            tagNum += 1
            binding.stateLinearV0.visibility = View.VISIBLE
            // Locations longer than seven characters are cut to seven plus "...", so a
            // nine-character city shows its first seven characters and an ellipsis.
            binding.textU0.text = if ((locationStr?.length ?: 0) > 7) {
                locationStr = locationStr?.substring(0, 7) + "..."
                locationStr
            } else {
                locationStr
            }
        }


        // 身高
        if (targetMember.height != 0 && tagNum < avatarBoxNum * 3) {
            tagNum += 1
            binding.stateTextP0.text = "" + targetMember.height + "cm"
        } else {
            binding.stateTextP0.visibility = View.GONE
        }

        // 月薪
        var monthSalary = targetMember.detail?.salary ?: ""
        // Matchmakers, guests and union members never show salary, whatever the tag count.
        if (StringUtils.isEmptyString(monthSalary) || targetMember.is_matchmaker) {
            binding.textQ0.visibility = View.GONE
        } else if (targetMember.guest == true || targetMember.union == true) {
            binding.textQ0.visibility = View.GONE
        } else if (tagNum < avatarBoxNum * 3) {
            // The salary text is shortened: "20000" contains "0000" and becomes "2W", while "8000"
            // and "15000" contain only "000" and become "8K" and "15K". Every occurrence is
            // replaced.
            if ((!monthSalary.contains("0000")) && monthSalary.contains("000")) {
                monthSalary = monthSalary.replace("000", "K")
            } else if (monthSalary.contains("0000")) {
                monthSalary = monthSalary.replace("0000", "W")
            }
        } else {
            binding.textQ0.visibility = View.GONE
        }

        binding.textQ0.text = monthSalary
        // The monologue shows only when it is non-empty and its status is 0.
        if (!StringUtils.isEmptyString(targetMember.monologue) && targetMember.monologue_status == 0) {
            binding.textC1.visibility = View.VISIBLE
            binding.textC1.text = "交友心声： ${targetMember.monologue}"
        } else {
            binding.textC1.visibility = View.GONE
        }
    }

    /**
     * Shows the elope button only when the room flag is 1, the viewer is not the presenter, the
     * target is someone else of a different sex, and the target is in the video room but is not
     * its matchmaker.
     */
    private fun initElopeBtn() {
        val binding = mBinding ?: return

        // 私奔按钮：自己不是主持人，对方是异性且不是主持人，并且在视频房内
        //私奔按钮 必须是 配置开关打开状态 局内私奔生效
        if ((mLiveInfo?.elope_flag == 1) && !isMePresenter) {
            if (currentMember?.id != mTargetMember?.id && (currentMember?.sex != mTargetMember?.sex)) {
                if ((mLiveInfo?.inVideoRoom == true) && (mLiveInfo?.matchmakerId != mTargetMember?.id)) {
                    binding.stateTextC.visibility = View.VISIBLE

                    val ELOPE_TEXT_SIZE_DEFAULT = 9
                    // Only male viewers get the priced two-line label; others keep the layout's
                    // default text.
                    if (currentMember?.isMale == true) {

                        // A missing config price falls back to 20, giving "私奔\n20玫瑰/分钟". The spans
                        // start at index 2, just after the first two characters, so the newline
                        // and price line get normal style at 9dp.
                        var elopeText = "私奔\n" + (v3Config?.elope_video_config?.video_price
                                ?: 20) + "玫瑰/分钟"
                        val spBean = SpannableString(elopeText)
                        spBean.setSpan(
                            StyleSpan(Typeface.NORMAL),
                            2,
                            elopeText.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spBean.setSpan(
                            AbsoluteSizeSpan(
                                ELOPE_TEXT_SIZE_DEFAULT, true
                            ),
                            2,
                            elopeText.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        binding.stateTextC.text = spBean
                        // The whole label is 10sp; the span above makes the price line smaller
                        // than the first line.
                        binding.stateTextC.textSize = 10F
                    }

                    //私奔按钮展示气泡
                    val showElopeMark = CacheStore.cache
                        .getBoolean("live_member_detail_show_elope_${currentMember?.id}", false)
                    // The hint bubble shows once per viewer id, because the cache key is written
                    // the first time it appears.
                    if (!showElopeMark) {
                        binding.textD.visibility = View.VISIBLE
                        CacheStore.cache
                            .putBoolean("live_member_detail_show_elope_${currentMember?.id}", true)
                    }
                }
            }
        }
    }

    /**
     * Only a matchmaker looking at another member in a PK or video room loads the guest stats.
     * sourceType is 2 for PK rooms and 1 for video rooms. The result arrives in the extInfo
     * observer, which fills or hides the stats row.
     */
    private fun initGuest() {
        if (currentMember?.isMatchmaker == true && currentMember?.id?.equals(mTargetId) != true && (mSource == "pk_room" || mSource == "video_room")) {
            var sourceType = 1
            when (mSource) {
                "pk_room" -> {
                    sourceType = 2
                }
                "video_room" -> {
                    sourceType = 1
                }
                else -> {
                    sourceType = 0
                }
            }
            mViewModel?.loadExtInfo(mTargetId, mRoomId, mLiveInfo?.live_id, sourceType)
        }
    }

    /**
     * Wires every tappable view. The nested listener classes keep a reference to the card and read
     * its fields when tapped, so they see the values current at that moment rather than at wiring
     * time.
     */
    private fun initListener() {
        mBinding?.run {
            // The root closes the card. The two no-op listeners below consume taps on the card's
            // body, so those taps do not reach the root.
            root.setOnClickListener { onDismissClick(this@LiveMemberDetailDialog).onClick(it) }
            relativeR0.setOnClickListener { onNoopClickFirst().onClick(it) }
            stateLinearQ0.setOnClickListener { onNoopClickSecond().onClick(it) }
            stateTextJ0.setOnClickListener { onOffStageClick(this@LiveMemberDetailDialog).onClick(it) }
            stateTextX0.setOnClickListener { onReportClick(this@LiveMemberDetailDialog).onClick(it) }
            // Small-team cards go through checkSwitchSyriVelMic; others notify the host through
            // switchMic. The tracking label uses the button's current text, which
            // initOperationView set to an open or close label.
            stateTextC0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    checkSwitchSyriVelMic()
                } else {
                    switchMic()
                }
                mutualClickTemplate("${stateTextC0.text}_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextB0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    checkSwitchSyriVelMic()
                } else {
                    switchMic()
                }
                mutualClickTemplate("${stateTextB0.text}_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The more-menu depends on the source. Video rooms and unknown sources get the default
            // menu.
            imageS0.setOnClickListener {
                when (mSource) {
                    "seven_room" -> openPopupMenuSeven()
                    "pk_room" -> openPopupMenuPK()
                    KEY_TEAM_SMALL_TEAM -> openPopupMenuSyriVel()
                    else -> openPopupMenu()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextY0.setOnClickListener {
                AppUtils.jumpToReportCenter(context, mTargetMember, "2", mRoomId)
                mutualClickTemplate("举报_${getLiveRoleSensor()}")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // NoDoubleClickListener keeps a double tap from opening the escalation page twice. PK
            // rooms pass their mode as the room type, and unknown sources pass an empty one.
            stateTextF0.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    val type = when (mSource) {
                        "video_room" -> RoomKind.MATCHING_ROOM.code
                        "pk_room" -> mLiveInfo?.mMode
                        KEY_TEAM_SMALL_TEAM -> RoomKind.SMALL_TEAM.code
                        else -> ""
                    }
                    RelationshipEscalationActivity.startActivityRelationshipEscalationActivity(context, mTargetMember?.id, mBosomFriend?.category, type, mRoomId)
                    mutualClickTemplate("挚友升级_${getLiveRoleSensor()}")
                    dismiss()
                }
            })
            // Same routing as the avatar below, but it passes an extra true flag and leaves the
            // card open.
            stateConstraintG0.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    when {
                        mSource == KEY_TEAM_SMALL_TEAM -> {
                            AppNavigator.openMemberDetailWithRelation(
                                context,
                                mTargetMember?.id,
                                KEY_TEAM_SMALL_TEAM_ROOM,
                                null,
                                mTargetMember,
                                true
                            )
                        }
                        mSource == "seven_room" -> {
                            gotoMemberDetailBySeven(true)
                        }
                        else -> {
                            val sourcePage = when {
                                DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                                DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                                else -> mPageFrom
                            }
                            // fromChat is true only in the recommend modes, and only when the
                            // friend button label contains the chat text.
                            val fromChat = textK0.text?.toString()?.contains(getString(R.string.daltavia_dialog_manage_chat)) == true
                                    && (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel)
                            AppNavigator.openMemberDetailWithOptions(
                                context, mTargetMember?.id, sourcePage, mRoomId, fromChat,
                                mLiveInfo?.recomId, mLiveInfo?.matchmakerIdM, true
                            )
                        }
                    }
                    mutualClickTemplate("挚友墙_${getLiveRoleSensor()}")
                }
            })
            avatarH0.binding.imgAvatar.setOnClickListener {
                when {
                    mSource == KEY_TEAM_SMALL_TEAM -> {
                        AppNavigator.openMemberDetailWithRelation(
                            context,
                            mTargetMember?.id,
                            KEY_TEAM_SMALL_TEAM_ROOM,
                            null,
                            mTargetMember
                        )
                    }
                    mSource == "seven_room" -> {
                        gotoMemberDetailBySeven()
                    }
                    else -> {
                        val sourcePage = when {
                            DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                            DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                            else -> mPageFrom
                        }
                        val fromChat = textK0.text?.toString()?.contains(getString(R.string.daltavia_dialog_manage_chat)) == true
                                && (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel)
                        AppNavigator.openMemberDetailWithOptions(
                            context,
                            mTargetMember?.id,
                            sourcePage,
                            mRoomId,
                            fromChat,
                            mLiveInfo?.recomId,
                            mLiveInfo?.matchmakerIdM
                        )
                    }
                }
                mutualClickTemplate("头像_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateConstraintI0.setOnClickListener {
                // Without a fragment manager nothing opens, but the click is still tracked below.
                fragmentManager?.also {
                    val sourcePage = when {
                        DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                        DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                        else -> when (mSource) {
                            // Seven rooms name the page by room mode, in the same order as
                            // gotoMemberDetailBySeven.
                            KEY_TEAM_SMALL_TEAM -> KEY_TEAM_SMALL_TEAM_ROOM
                            "seven_room" -> when {
                                mSevenRoom?.isCurrentMode(Room.Mode.VIDEO) == true -> "page_audio_seven_live"
                                mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> "page_audio_seven_blind_date"
                                mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> "page_audio_blind_date"
                                else -> "page_live_love_room"
                            }
                            else -> mPageFrom
                        }
                    }
                    // The gift wall opens at 78% of the screen height.
                    val fragment: BaseBottomDialogFragment = VideoGiftWallDialog(mTargetId, sourcePage)
                    fragment.setHeightPercent(0.78f)
                    fragment.show(it, "showVideoGiftWallDialog")
                    mutualClickTemplate("礼物墙_${getLiveRoleSensor()}")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextC.setOnClickListener {
                inviteElope()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Small-team cards read the label of the view with id daltavia_dialog_manage_live, and
            // view!! needs the view to exist. The exit-mic label leads to a confirm dialog, the
            // KTV one when in KTV mode for someone else. Any other label sends a mic invite.
            textS0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    val text = view!!.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_manage_live).text.toString()
                    if (text == getString(R.string.live_group_dialog_exit_mic)) {
                        val checkSevenKTVModeFlag = syriVel?.checkMode(SyriVel.KTV_MODE) == true
                        if (checkSevenKTVModeFlag && currentMember?.id != mTargetId) {
                            showExitKTVMicDialog()
                        } else {
                            showExitMicDialog()
                        }
                        mutualClickTemplate("下麦_${getLiveRoleSensor()}")
                    } else {
                        inviteSyriVelMic()
                        mutualClickTemplate("邀请上麦_${getLiveRoleSensor()}")
                    }
                } else {
                    mTargetMember?.run {
                        // currentMember!! needs a signed-in member here. When allIsCupidOrSameSex
                        // returns true, the invite is refused with a toast.
                        if (!allIsCupidOrSameSex(context, currentMember!!)) {
                            // Seven rooms send "room"; every other source sends "team".
                            val intimacyFlag = when (mSource) {
                                "seven_room" -> "room"
                                else -> "team"
                            }
                            VideoInviteManager(this@LiveMemberDetailDialog.context, mPageFrom)
                                .inviteWithPermission(
                                    this@run,
                                    null,
                                    intimacyFlag,
                                    mRoomId,
                                    LoadingCallback()
                                )
                        } else {
                            ToastUtil.showResId(R.string.daltavia_live_toast_member_detail)
                        }
                    }
                    mutualClickTemplate("邀请相亲_${getLiveRoleSensor()}")
                }
                // The card closes right after the invite is started, without waiting for the
                // callback.
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The remaining buttons use the named listener classes below, each holding a reference
            // to this card.
            linearN0.setOnClickListener { onSendGiftClick(this@LiveMemberDetailDialog).onClick(it) }
            textG0.setOnClickListener { onAtClick(this@LiveMemberDetailDialog).onClick(it) }
            imageL0.setOnClickListener { onCancelClick(this@LiveMemberDetailDialog).onClick(it) }
            stateLinearO0.setOnClickListener { onGuardRankClick(this@LiveMemberDetailDialog).onClick(it) }
            imageY0.setOnClickListener { onVipFlagClick(this@LiveMemberDetailDialog).onClick(it) }
            textZ0.setOnClickListener { onVisitRoomClick(this@LiveMemberDetailDialog, this@run).onClick(it) }
            textA1.setOnClickListener { onBuyWreathClick(this@LiveMemberDetailDialog).onClick(it) }
            textB1.setOnClickListener { onUpdateWreathClick(this@LiveMemberDetailDialog).onClick(it) }
            stateTextO.setOnClickListener { onBindFriendClick(this@LiveMemberDetailDialog).onClick(it) }
            stateTextK0.setOnClickListener { onGuestInfoClick(this@LiveMemberDetailDialog).onClick(it) }
        }
    }

    //去打赏
    private class onSendGiftClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Gift button. Small teams go through onClickSyriVelListener and record the target's pay
         * role from syriVel. Other rooms send GIVE_GIFT to callBack and record the role saved in
         * live info. A null syriVel or live info makes the string concatenation append "null".
         */
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                RoomTypeTracker.setLastValue(
                    RoomTypeTracker.ClickEvent.INFO_CARD_GIFT
                        .value + if (f.syriVel != null) f.syriVel!!.getSensorsPayEventRole(f.mTargetId) else null
                )
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value)
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickGift(f.mTargetMember, "sendgift")
                }
            } else {
                val callBack: ActionCallback<Any, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(DialogButtonType.GIVE_GIFT, null, f.mTargetMember, 0)
                }
                RoomTypeTracker.setLastValue(
                    RoomTypeTracker.ClickEvent.INFO_CARD_GIFT
                        .value + if (f.mLiveInfo != null) f.mLiveInfo!!.sensorsRole else null
                )
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value)
            }
            f.mutualClickTemplate("送TA礼物_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //@
    private class onAtClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * The @ button. Small teams open the member through the listener; other rooms send AT to
         * the host. Its colour and whether it can be clicked come from configABButton through
         * refreshABButton.
         */
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickMember(f.mTargetMember)
                }
            } else {
                val callBack: ActionCallback<Any, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(DialogButtonType.AT, null, f.mTargetMember, 0)
                }
            }
            f.dismiss()
            f.mutualClickTemplate("@TA_" + f.getLiveRoleSensor())
        }
    }

    //取消
    private class onCancelClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.dismiss()
        }
    }

    //去守护榜
    private class onGuardRankClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Opens the gift ranking for the target. Small teams pass their team id; other rooms pass
         * the live info's scene type, the room id and the recommend id.
         */
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                AppNavigator.openGiftDetailWithScene(
                    f.requireContext(),
                    f.mTargetId,
                    GiftRoomType.SyriVel.value,
                    if (f.syriVel != null) f.syriVel!!.small_team_id else null
                )
            } else {
                AppNavigator.openGiftDetailWithScene(
                    f.requireContext(),
                    f.mTargetId,
                    if (f.mLiveInfo != null) f.mLiveInfo!!.giftSceneType else null,
                    f.mRoomId,
                    if (f.mLiveInfo != null) f.mLiveInfo!!.recomId else null
                )
            }
            f.mutualClickTemplate("守护榜_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //vip标识
    private class onVipFlagClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // Picks the tracking event for the VIP purchase by room. In seven rooms, audio blind
            // date and sweetheart modes share one event, seven blind date has its own, and any
            // other mode uses the fallback. Unknown sources pass an empty string.
            val vipSensorsEvent: String? = when (f.mSource) {
                "video_room" -> RoomTypeTracker.ClickEvent.CLICK_THREE_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "seven_room" -> if (f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) || f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(
                        Room.Mode.SWEET_HEART
                    )
                ) RoomTypeTracker.ClickEvent.CLICK_AUDIO_ROOM_INFO_CARD_VIP_FLAG
                    .value else if (f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) RoomTypeTracker.ClickEvent.CLICK_SEVEN_ROOM_INFO_CARD_VIP_FLAG
                    .value else RoomTypeTracker.ClickEvent.CLICK_ANGLE_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "pk_room" -> RoomTypeTracker.ClickEvent.CLICK_PK_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "small_team" -> RoomTypeTracker.ClickEvent.CLICK_SMALL_TEAM_CARD_INFO_VIP_FLAG
                    .value
                else -> ""
            }
            // The purchase page opens for every source; only the tracking event differs.
            AppNavigator.gotoBuyVipWithLaunch(f.context, null, vipSensorsEvent)
            SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "vip标识")
        }
    }

    //去直播间
    private class onVisitRoomClick internal constructor(private val mFragment: LiveMemberDetailDialog, binding: DialogLiveMemberDetailBinding) :
        View.OnClickListener {
        /**
         * Keeps the binding so onClick can read the button label at tap time.
         */
        private val binding: DialogLiveMemberDetailBinding

        init {
            this.binding = binding
        }

        /**
         * Acts only when the label is "去TA直播间", which initOperationView sets for PK hosts on mic.
         * A viewer already inside this room gets a toast instead of leaving. Otherwise the
         * target's scene id and type are used, with the PK mode as the fallback type. The card
         * always closes.
         */
        override fun onClick(v: View) {
            if (binding.textZ0.text == "去TA直播间") {
                if (mFragment.mLiveInfo != null && mFragment.mLiveInfo!!.inVideoRoomMe) {
                    ToastUtil.showText("正在连麦中，不能进入其他直播间")
                } else {
                    LiveRoomLauncher.enterRoom(
                        mFragment.context,
                        if (mFragment.mTargetMember != null && mFragment.mTargetMember!!.live_status != null) mFragment.mTargetMember!!.live_status?.scene_id else null,
                        mFragment.mTargetMember?.live_status?.scene_type?.value ?: mFragment.mLiveInfo?.mMode
                    )
                }
            }
            mFragment.dismiss()
        }
    }

    //购买花环
    private class onBuyWreathClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Small teams open the gift panel in AVATAR mode. Other rooms send GIVE_GIFT_WREATH to the
         * host, with the wreath description as text. The card closes with
         * dismissAllowingStateLoss.
         */
        override fun onClick(v: View) {
            val model: SensorsModel = SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content("购买花环")
            SensorsTracker.trackSensorsEvent("mutual_click_template", model)
            if (f.mSource == "small_team") {
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickGift(f.mTargetMember, "sendgift", SendGiftsView.GiftMode.AVATAR)
                }
            } else {
                val callBack: ActionCallback<Any, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(
                        DialogButtonType.GIVE_GIFT_WREATH,
                        f.getString(R.string.video_member_manage_wreath_des),
                        f.mTargetMember,
                        0
                    )
                }
            }
            f.dismissAllowingStateLoss()
        }
    }

    //更新花环
    private class onUpdateWreathClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Opens the H5 gift panel for the stored mGiftPanelH5Bean. The page, box category,
         * recommend id and situation all come from SendGiftParamHelper, and are sent to
         * DetailWebViewActivity together with the bean. Without a bean, only the card closes.
         */
        override fun onClick(v: View) {
            val model: SensorsModel = SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content("更新花环")
            SensorsTracker.trackSensorsEvent("mutual_click_template", model)
            if (f.mGiftPanelH5Bean != null) {
                val sourcePageEnum: String = f.mGiftPanelH5Bean!!.mSceneViewType.pageName
                val page: String? = SendGiftParamHelper.getSourcePage(sourcePageEnum, null)
                val pageEnum: String = f.mGiftPanelH5Bean!!.mSceneViewType.pageName
                val category: String? =
                    SendGiftParamHelper.getBoxCategoryValue(pageEnum, f.mGiftPanelH5Bean!!.mBoxCategory)
                val recomId: String? = SendGiftParamHelper.getRecommendId(f.mGiftPanelH5Bean!!.scene)
                // The situation goes into the URL, so it is encoded with UTF-8 first.
                val situation: String = URLEncoder.encode(
                    SendGiftParamHelper.getSituation(f.mGiftPanelH5Bean!!.mBoxCategory),
                    "utf-8"
                )
                val giftPanelUrl: String? = AppNavigator.buildSkinH5Url(
                    page ?: "",
                    f.mGiftPanelH5Bean!!.mSceneId,
                    category ?: "",
                    recomId ?: "",
                    situation
                )
                val intent = Intent(f.context, DetailWebViewActivity::class.java)
                intent.putExtra("webpage_title_type", -1)
                intent.putExtra("url", giftPanelUrl)
                intent.putExtra("h5_gift_panel_param", f.mGiftPanelH5Bean)
                f.startActivity(intent)
            }
            f.dismissAllowingStateLoss()
        }
    }

    //绑定挚友
    private class onBindFriendClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Reports the click, then opens the relationship page. The room kind is the matching-room
         * code for video rooms, the PK mode for PK rooms, the small-team code for teams, and empty
         * otherwise.
         */
        override fun onClick(v: View) {
            val doPage: String =
                if (f.mSource == "small_team") "小队" else f.mLiveInfo?.getdotPage ?: ""
            val analyticsService: AnalyticsService? = AnalyticsSdk.getService(AnalyticsService::class.java)
            analyticsService?.bindCallback(ClickEvent("绑挚友", doPage))
            val roomKind: String? = when (f.mSource) {
                "video_room" -> RoomKind.MATCHING_ROOM.code
                "pk_room" -> if (f.mLiveInfo != null) f.mLiveInfo!!.mMode else null
                "small_team" -> RoomKind.SMALL_TEAM.code
                else -> ""
            }
            RelationshipActivity.Companion.launch(f.context, f.mTargetId, roomKind, f.mRoomId)
            f.mutualClickTemplate("绑定挚友_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //嘉宾个人信息
    private class onGuestInfoClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.showGuestInfoDialog()
        }
    }

    //关闭弹窗
    private class onDismissClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.dismiss()
        }
    }

    //点击不做处理
    private class onNoopClickFirst internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    //点击不做处理
    private class onNoopClickSecond internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    //下麦
    private class onOffStageClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Off-mic button. Small teams pick the KTV or plain exit dialog, the KTV one only when
         * someone else is the target. Seven rooms and other rooms each get their own confirm
         * dialog.
         */
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                if (f.syriVel != null && f.syriVel!!.checkMode(SyriVel.Companion.KTV_MODE) && f.currentMember?.id != f.mTargetId
                ) {
                    f.showExitKTVMicDialog()
                } else {
                    f.showExitMicDialog()
                }
                SensorsTracker.trackViewWithTitle("小队直播间", "下麦")
            } else if (f.mSource == "seven_room") {
                f.showOffStageDialogSeven()
            } else {
                f.showOffStageDialog()
            }
        }
    }

    //举报
    private class onReportClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        /**
         * Report flow. videoInviteId defaults to "0". In video rooms the male invite is checked
         * first, then the female one. In seven rooms, a living member whose id equals the target
         * sets it to that id.
         */
        override fun onClick(v: View) {
            var videoInviteId = "0"
            if (f.mSource == "video_room") {
                val inviteMale: VideoInvite? = f.mLiveInfo?.getInviteMale(f.mTargetId)
                if (inviteMale != null) {
                    videoInviteId = inviteMale.video_invite_id
                } else {
                    val inviteFemale: VideoInvite? = f.mLiveInfo?.getInviteFemale(f.mTargetId)
                    if (inviteFemale != null) {
                        videoInviteId = inviteFemale.video_invite_id
                    }
                }
            } else if (f.mSource == "seven_room" && f.mSevenRoom != null && f.mSevenRoom!!.living_members != null) {
                for (member in f.mSevenRoom!!.living_members.values) {
                    if (member.id == f.mTargetId) {
                        videoInviteId = member.id
                    }
                }
            }
            // Seven rooms report as a room live member; every other source reports as a video
            // invite.
            val reportSource: String =
                if (f.mSource == "seven_room") "RoomsLiveMember" else "VideoInvite"
            if (f.mSource == "seven_room") {
            }
            // Nothing is shown if reportModule was never created, but the card still closes.
            if (f.reportModule != null) {
                f.reportModule?.showReportProstitutionDialog(
                    f.mTargetId,
                    reportSource,
                    videoInviteId,
                    "三方视频涉黄",
                    null
                )
            }
            f.dismiss()
        }
    }

    /**
     * Decides which action buttons the card shows, from the source, the viewer's role and the
     * target's state. Matchmaker viewers get the linearX group; others get linearI0 plus a divider
     * and extra top margin. Later blocks can override earlier ones, so the order of these blocks
     * decides the final visibility. The self-card block and the seven-room menu rule come last.
     */
    private fun initOperationView() {
        val binding = mBinding ?: return
        if (currentMember?.isMatchmaker == true) {
            binding.linearX.visibility = View.VISIBLE
            binding.linearI0.visibility = View.GONE
            binding.viewN.visibility = View.GONE
        } else {
            binding.linearX.visibility = View.GONE
            binding.linearI0.visibility = View.VISIBLE
            binding.viewN.visibility = View.VISIBLE
            val layoutParams = binding.manageActionsLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Non-matchmakers get a 10dp gap above the management actions.
            layoutParams.topMargin = DensityUtils.dp(10)
        }
        // Video rooms: the presenter sees an invite or off-audience target, or the viewer sees
        // themself on an audience-false mic.
        val hasInvite =
            (mLiveInfo?.inVideoInvite == true || mLiveInfo?.inAudioMicAudienceFalse == true) && isMePresenter
        val stateAudienceFalseAndMe =
            mLiveInfo?.inAudioMicAudienceFalse == true && currentMember?.id == mTargetId
        // PK rooms: the presenter sees another room member who is not a PK host, or the viewer
        // sees themself on a small mic.
        val stateLink = if (isMePresenter) {
            currentMember?.id != mTargetId && mLiveInfo?.inVideoRoom == true && mLiveInfo?.isPkMember != true
        } else {
            currentMember?.id == mTargetId && mLiveInfo?.inSmallAudioMic == true
        }
        // Needs currentMember to be non-null. A null syriVel gives no live member, so stateST is
        // false.
        val stMember = syriVel?.getSTLiveMemberWithId(currentMember!!.id)
        val stateST = currentMember?.id == mTargetId && stMember != null
        val stageMember = mSevenRoom?.getStageMember(mTargetId)
        val seven = stageMember != null && isMePresenter
        // liveLink shows the invite/mic button textS0, using the condition that belongs to the
        // current source.
        val liveLink =
            (hasInvite || stateAudienceFalseAndMe) && mSource == "video_room" || stateLink && mSource == "pk_room" || stateST && mSource == "small_team" || seven && mSource == "seven_room"
        if (liveLink) {
            binding.textS0.visibility = View.VISIBLE
            if (mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true) {
                binding.textS0.visibility = View.VISIBLE
            } else if (mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true) {
                binding.textS0.visibility = View.VISIBLE
            }
            // Multi-video seven rooms also show the off-stage button.
            if (mSevenRoom?.isMoreVideoMode() == true) {
                binding.stateTextJ0.visibility = View.VISIBLE
            }
        }
        // The off-stage button shows for a video-room presenter when the target is invited or on
        // an audience audio mic. It also shows for a PK-room presenter looking at another member
        // inside the room.
        val canStageLink =
            (mLiveInfo?.inVideoInvite == true || mLiveInfo?.inAudioMicAudienceTrue == true) && mSource == "video_room" && isMePresenter || (isMePresenter && !(mTargetId == currentMember?.id) && mLiveInfo?.inVideoRoom == true && mSource == "pk_room")
        if (canStageLink) {
            binding.stateTextJ0.visibility = View.VISIBLE
        }
        val audioMicAudienceFalse = mLiveInfo?.inAudioMicAudienceFalse == true
        val audioMic =
            (mLiveInfo?.inSmallAudioMic == true || mLiveInfo?.inBossMic == true) && mSource == "pk_room"
        // stateCommon is true in a small team when a leader looks at anyone but a leader, or a
        // sub-leader looks at someone who is neither leader nor manager.
        val stateCommon =
            (syriVel?.checkRole(SyriVel.LEADER) == true && mTargetMember?.checkRole(RoomRole.Role.LEADER) != true || syriVel?.checkRole(
                SyriVel.SUB_LEADER
            ) == true && mTargetMember?.checkRole(RoomRole.Role.LEADER) != true && mTargetMember?.checkRole(
                RoomRole.Role.MANAGER
            ) != true) && mSource == "small_team"
        // Mic switch. The presenter gets stateTextB0. A viewer looking at themself, or a team
        // leader looking at an on-mic member, gets stateTextC0. The label is a close label when
        // the member can speak now and an open label otherwise.
        if (audioMicAudienceFalse && mSource == "video_room" || audioMic || stateCommon) {
            val mic = syriVel?.getSTLiveMemberWithId(mTargetMember?.id) != null
            var canSpeak = false
            if (isMePresenter) {
                canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.stateTextB0.text = if (canSpeak) "关麦" else "开麦"
                binding.stateTextB0.visibility = View.VISIBLE
            } else {
                if (mTargetId == currentMember?.id) {
                    canSpeak = mLiveInfo?.memberCanSpeak == true
                    binding.stateTextC0.text = if (canSpeak) "关麦" else "开麦"
                    binding.stateTextC0.visibility = View.VISIBLE
                } else if (syriVel?.checkRole(SyriVel.LEADER) == true && mTargetMember?.checkRole(
                        RoomRole.Role.LEADER
                    ) != true && mic
                ) {
                    // For team leaders the state comes from syriVel's can_speak list, not from
                    // live info.
                    canSpeak = syriVel?.can_speak?.contains(mTargetMember?.id) == true
                    binding.stateTextC0.text = if (canSpeak) "闭麦" else "开麦"
                    binding.stateTextC0.visibility = View.VISIBLE
                } else {
                    binding.stateTextB0.visibility = View.GONE
                    binding.stateTextC0.visibility = View.GONE
                }
            }
            // In small teams the main button switches between exit-mic and invite depending on
            // whether the target is a live member, and the matchmaker-style layout is forced.
            if (mSource == "small_team") {
                binding.textS0.setText(if (mic) R.string.live_group_dialog_exit_mic else R.string.live_group_dialog_invite)
                binding.textS0.visibility = View.VISIBLE
                binding.linearX.visibility = View.VISIBLE
                binding.linearI0.visibility = View.GONE
                binding.viewN.visibility = View.GONE
            }
        } else {
            // Without stage or team rules, the audience-mic permission decides. The button shows
            // for presenters, managers or the viewer themself on an audience audio mic, for the
            // viewer on an audience normal mic, or for the viewer outside the video room.
            if (mLiveInfo?.hasAudienceAudioMicPermission == true && mLiveInfo?.inAudienceAudioMic == true && (isMePresenter || isMeManager || mTargetId == currentMember?.id)) {
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.stateTextC0.text = if (canSpeak) "关麦" else "开麦"
                binding.stateTextC0.visibility = View.VISIBLE
            } else if (mLiveInfo?.hasAudienceAudioMicPermission == true && mLiveInfo?.inAudienceNormalMic == true && mTargetId == currentMember?.id) {
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.stateTextC0.text = if (canSpeak) "关麦" else "开麦"
                binding.stateTextC0.visibility = View.VISIBLE
            } else if (mLiveInfo?.hasAudienceAudioMicPermission == true && mTargetId == currentMember?.id && mLiveInfo?.inVideoRoom != true) {//是自己才显示
                val canSpeak = mLiveInfo?.memberCanSpeak == true
                binding.stateTextC0.text = if (canSpeak) "关麦" else "开麦"
                binding.stateTextC0.visibility = View.VISIBLE
            } else {
                binding.stateTextB0.visibility = View.GONE
                binding.stateTextC0.visibility = View.GONE
            }
        }
        // A viewer's own card hides report, menu and management and shows the wreath buy and
        // update buttons. textS0 stays only in video rooms, and only for a viewer on an
        // audience-false mic.
        if (mTargetId == currentMember?.id) {
            binding.imageS0.visibility = View.GONE
            binding.stateTextY0.visibility = View.GONE
            binding.imageS0.visibility = View.GONE
            if (mSource != "video_room") binding.textS0.visibility = View.GONE
            binding.manageActionsLayout.visibility = View.GONE
            binding.extraActionsLayout.visibility = View.GONE
            if (mSource == "video_room") {
                if (!audioMicAudienceFalse) {
                    binding.textS0.visibility = View.GONE
                }
            }
            if (mSource == "seven_room") {
                binding.textS0.visibility = View.GONE
                binding.stateTextJ0.visibility = View.GONE
                binding.textS0.visibility = View.GONE
            }
            binding.textA1.visibility = View.VISIBLE
            binding.textB1.visibility = View.VISIBLE
            binding.viewM0.visibility = View.VISIBLE
            binding.linearX.visibility = View.VISIBLE
            // An app event is recorded each time a self card is built.
            SensorsTracker.trackAppEvent("购买花环")
        } else {
            // Presenters, managers and small-team viewers get the more-menu; everyone else gets a
            // plain report button.
            if (isMePresenter || isMeManager || mSource == "small_team") {
                binding.stateTextY0.visibility = View.GONE
                binding.imageS0.visibility = View.VISIBLE
            } else {
                binding.stateTextY0.text = "举报"
                binding.stateTextY0.visibility = View.VISIBLE
                binding.imageS0.visibility = View.GONE
            }
            binding.stateTextY0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // For a PK host on mic, non-presenters get only the visit-room button, and the
            // presenter gets none of the extra or manage layouts.
            if (mLiveInfo?.isPkMember == true) {
                if (!isMePresenter) {
                    binding.linearX.visibility = View.VISIBLE
                    binding.viewM0.visibility = View.VISIBLE
                    binding.textZ0.visibility = View.VISIBLE
                    binding.textZ0.text = "去TA直播间"
                    binding.imageS0.visibility = View.GONE
                    binding.textS0.visibility = View.GONE
                } else {
                    binding.linearX.visibility = View.GONE
                    binding.viewM0.visibility = View.INVISIBLE
                }
                binding.extraActionsLayout.visibility = View.GONE
                binding.manageActionsLayout.visibility = View.GONE
            }
            if (mSource == "pk_room") {
                binding.textS0.visibility = View.GONE
            }
        }
        // Seven rooms override the menu visibility: the presenter always sees it, and room admins
        // see it only on other members.
        if (mSource == "seven_room") {
            val show =
                isMePresenter || currentMember?.is_room_admin == true && currentMember?.id != mTargetId
            if (show) {
                binding.imageS0.visibility = View.VISIBLE
            } else {
                binding.imageS0.visibility = View.GONE
            }
        }

        // The medal shows only when the target has one and the V3 config turns it on.
        if (!StringUtils.isEmpty(mTargetMember?.extend_brand?.medal) && v3Config?.new_year_challenge?.medal == true) {
            binding.imageA.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                binding.imageA, mTargetMember?.extend_brand?.medal
            )
        }
        binding.avatarH0.setAvatarBackground(R.drawable.video_room_avatar_circle_ring)
    }

    /**
     * setFollowButton shows the paid add-friend label first, and getRelationship replaces it when
     * the relation arrives. Every step needs the binding and the fields set by initData.
     */
    private fun initView() {
        initOperationView()
        initDetail(mTargetMember, mPageFrom)
        setFollowButton(getString(R.string.daltavia_detail_send_gift_add_friend), null)
        getRelationship()
        initElopeBtn()
        refreshABButton()
    }

    /**
     * Creates a ViewModel scoped to this fragment, starts the loads and registers observers tied
     * to the fragment's lifecycle. A blank target id dismisses the card and registers nothing.
     */
    private fun initViewModel() {
        mViewModel =
            ViewModelProvider(this).get(LiveMemberDetailDialogViewModel::class.java)
        mViewModel?.apply {
                when {
                    mTargetId.isNullOrBlankLiteral() -> {
                        dismiss()
                    }

                    else -> {
                        // Video rooms pass their source and matchmaker id; other rooms pass empty
                        // strings.
                        loadMemberInfo(
                            mTargetId,
                            if (mSource == "video_room") "video_room" else "",
                            if (mSource == "video_room") mLiveInfo?.matchmakerId else ""
                        )

                        loadSyriVelInfo(mTargetId)

                        // initGuest and getGagStatus each check their own conditions and may send
                        // no request.
                        initGuest()

                        getGagStatus()

                        // selfRole and memberRole are handled the same way: a non-null result
                        // shows a toast, closes the card and passes the result to the host as
                        // ADMIN_SETTING.
                        selfRole.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText("设置成功")
                                dismiss()
                                callBack?.onAction(DialogButtonType.ADMIN_SETTING, this, mTargetMember, 0)
                            }
                        }

                        memberRole.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText("设置成功")
                                dismiss()
                                callBack?.onAction(DialogButtonType.ADMIN_SETTING, this, mTargetMember, 0)
                            }
                        }

                        // Only a true result shows a toast and closes the card; false just hides
                        // the loading view.
                        microphoneForbidden.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            if (it) {
                                ToastUtil.showText("设置成功")
                                if (isDialogShowing()) {
                                    dismiss()
                                }
                            }
                        }

                        // Both mute results close the card even when the value is null. When a
                        // value is present, the toast says whether the target is now muted or
                        // unmuted.
                        silenced.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText(
                                    if (this) "已禁言" else "已取消禁言"
                                )
                            }
                            dismiss()
                        }

                        blocked.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText(
                                    if (this) "已禁言" else "已取消禁言"
                                )
                            }
                            dismiss()
                        }

                        // enable 1 lets the kick go ahead through a confirm dialog; any other
                        // value shows the server's message.
                        kickResult.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                if (enable == 1) {
                                    kitout()
                                } else {
                                    ToastUtil.showText(msg)
                                }
                            }
                        }

                        // Kick outcome: null means the request failed, 0 means success, and 404
                        // means the guest had already left. Every non-zero code closes the card.
                        reasonCode.observe(this@LiveMemberDetailDialog) {
                            if (it == null) {
                                kitoutResult("请求失败")
                                return@observe
                            }
                            if (it == 0) {
                                logWarning(TAG, "onSuccess")
                                kitoutResult("已踢出")
                                // 踢出并下麦
                                if (mLiveInfo?.inAudioMicAudienceTrue == true) {
                                    callBack?.onAction(DialogButtonType.END, null, mTargetMember, 0)
                                }
                                SensorsTracker.trackJsonEvent(
                                    "kickout_room_success",
                                    SensorsJsonObject.build()
                                        .put(
                                            "kickout_room_type",
                                            KickoutEvent.THREE_VIDEO_ROOM
                                        )
                                        .put("kickout_room_id", mRoomId)
                                        .put("kickout_nim_room_id", mLiveInfo?.chat_room_id)
                                        .put("kickout_room_member", mTargetId)
                                        .put("kickout_room_time", System.currentTimeMillis())
                                )
                            } else {
                                logWarning(TAG, "onFailed:$it")
                                if (it == 404) {
                                    ToastUtil.showTextDefault("该嘉宾已离开房间")
                                }
                                dismiss()
                            }
                        }

                        // A null result shows a failure toast. true asks the host to handle
                        // FREE_ADD_FRIEND; false shows a toast that the friend request failed.
                        followed.observe(this@LiveMemberDetailDialog) { result ->
                            if (result == null) {
                                ToastUtil.showText("请求失败")
                                return@observe
                            }
                            if (result) {
                                callBack?.onAction(
                                    DialogButtonType.FREE_ADD_FRIEND,
                                    null,
                                    mTargetMember,
                                    0
                                )
                            } else {
                                ToastUtil.showText("申请好友失败")
                            }
                        }

                        // The stats are filled only while the card is still showing. A null bean
                        // or a non-zero code hides the stats row.
                        extInfo.observe(this@LiveMemberDetailDialog) { extInfoBean ->
                            if (isDialogShowing()) {
                                if (extInfoBean != null) {
                                    if (extInfoBean.code == 0) {
                                        setGuestData(extInfoBean)
                                    } else {
                                        mBinding?.relativeA0?.visibility = View.GONE
                                    }
                                } else {
                                    mBinding?.relativeA0?.visibility = View.GONE
                                }
                            }
                        }

                        inviteResult.observe(this@LiveMemberDetailDialog) {
                        }

                        // Shows the target's team name and role, adding " | role" only when a role
                        // exists, and makes the row open that team. On the viewer's own card the
                        // row title reads "我的小队".
                        syriVelInfo.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                mBinding?.stateConstraintM0?.visibility = View.VISIBLE
                                mBinding?.textN0?.text = "${it.team_name}"
                                mBinding?.textP0?.text =
                                    if (StringUtils.isEmptyString(it.team_role)) "" else " | ${it.team_role}"
                                mBinding?.stateConstraintM0?.setOnClickListener { view ->
                                    LiveRoomHelper.startSyriVel(
                                        context,
                                        it.id,
                                        ""
                                    )
                                    mutualClickTemplate("TA的小队_${getLiveRoleSensor()}")
                                    dismiss()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                }
                                if (currentMember?.id == mTargetId) {
                                    mBinding?.textO0?.text = "我的小队"
                                }
                            } else {
                                mBinding?.stateConstraintM0?.visibility = View.GONE
                            }
                        }

                        // Member info is passed on to the friend relation, gift wall, peach sign
                        // and blessed-bag views, and each part is skipped when absent. Seven rooms
                        // skip the blessed bag and its countdown.
                        memberInfo.observe(this@LiveMemberDetailDialog) {
                            it?.run {
                                mBosomFriend = bosom_friend
                                mBosomFriend?.let { friend ->
                                    setFriendRelation(friend)
                                    mBinding?.textH0?.text = "共${friend.friend_total}名挚友"
                                }

                                gift_wall?.let { giftWall -> setGiftWallView(giftWall) }
                                peach?.let { peach ->
                                    setPeachView(peach)
                                }
                                blessed_bag?.let { ralnoLin ->
                                    if (mSource != "seven_room") {
                                        setRalnoLin(ralnoLin)
                                        // The countdown is started again on each member info
                                        // result, with a MemberRefreshCallback that holds this
                                        // card.
                                        ralnoLinManage.startCountdown(MemberRefreshCallback(this@LiveMemberDetailDialog))
                                    }
                                }
                            }
                        }

                        // A team result is passed to the host's onSyriVelClick when non-null.
                        syriVel.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                onClickSyriVelListener?.onSyriVelClick(this)
                            }
                        }

                        // Shows a toast only on success, but closes the card in every case while
                        // it is showing.
                        linkMicEnabled.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(R.string.live_group_toast_invite_success)
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        // mActionST, set by the sub-leader menu item, picks the cancel or set
                        // toast.
                        raiseHand.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(
                                    if ("cancel" == mActionST) R.string.live_group_toast_cancel_success
                                    else R.string.live_group_toast_set_success
                                )
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        bannedChat.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(R.string.live_group_toast_remove_success)
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        joinedTeam.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                onClickSyriVelListener?.onClickSyriVelExit(this)
                            }
                        }

                        // adminGranted feeds isGag, which labels the PK menu's mute item. A null
                        // value keeps the last one.
                        adminGranted.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                isGag = it
                            }
                        }

                        ralnoLin.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                setRalnoLin(it)
                            }
                        }
                    }
                }
            }
    }

  /**
   * Same shape as LoadingCallback: the loading view shows on start, and on finish it is hidden and
   * the card closes. Success and error are not handled.
   */
  inner class DismissCallback : ApiCallback<Any> {
    override fun onFinish() {
      mBinding?.loadingW0?.hide()
      if (isDialogShowing()) dismiss()
    }

    override fun onStart() {
      mBinding?.loadingW0?.show()
    }

    override fun onError(error: String) {
    }

    override fun onSuccess(result: Any) {
    }
  }

  /**
   * Checks the room id, which is the small_team_id, and the target id; each failure shows its own
   * toast. Then it asks the ViewModel to invite the target.
   */
  private fun inviteSyriVelMic() {
    if (StringUtils.isEmptyString(mRoomId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(mTargetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    mViewModel?.updateFollowState(mRoomId, mTargetId)
  }

  /**
   * The team menu sends mode 0 to lift a mute. Each call also adds one more observer on
   * videoEnabled for this fragment's lifetime.
   */
  fun muteSyriVelAudio(targetId: String?, mode: Int) {
    if (StringUtils.isEmptyString(mRoomId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(targetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    mViewModel?.updateMicrophone(mRoomId, mTargetId, mode)
    mViewModel?.videoEnabled?.observe(
      this,
      MuteResultHandler(mode, this@LiveMemberDetailDialog)
    )
  }

  /**
   * chatRoomType carries the mute length picked in GagDialog, or 0 when a mute is lifted. Video
   * rooms and PK rooms use different ViewModel calls, and the loading view shows first.
   */
  fun markChatRoomTempMute(targetId: String?, isGag: Boolean, chatRoomType: Int) {
    if (StringUtils.isEmptyString(mTargetId)) {
      return
    }
    mBinding?.loadingW0?.show()
    when (mSource) {
      "video_room" -> mViewModel?.updateVideo(mRoomId, targetId, chatRoomType)
      "pk_room" -> mViewModel?.updateAdmin(mRoomId, targetId, chatRoomType)
    }
  }

  /**
   * Kicks a member from the team's chat room. The target is first taken off the mic without the
   * live-member check, then the kick request is sent with a "违规" reason and the member id. The
   * card is dismissed right away, without waiting for the result.
   */
  fun kickOutSyriVel() {
    if (StringUtils.isEmptyString(syriVel?.chat_room_id)) {
      ToastUtils.showResId(R.string.live_group_toast_no_id)
      return
    }
    if (StringUtils.isEmptyString(mTargetId)) {
      ToastUtils.showResId(R.string.live_group_toast_no_uid)
      return
    }
    exitSyriVelMic(false)
    val params = HashMap<String?, Any?>()
    params["reason"] = "违规"
    // The emptiness check above means mTargetId is not null here.
    params["member_id"] = mTargetId!!
    ChatRoomRequests.kickMember(
      syriVel!!.chat_room_id,
      mTargetId,
      params,
      object : Callback<Unit> {
        override fun onSuccess(result: Unit) {
          ToastUtils.showResId(R.string.live_group_toast_kickout_success)
          SensorsTracker.instance.trackJsonEvent(
            "kickout_room_success",
            SensorsJsonObject.build()
              .put("kickout_room_type", KickoutEvent.SMALL_TEAM_ROOM)
              .put("kickout_room_id", mRoomId)
              .put("kickout_nim_room_id", syriVel?.chat_room_id)
              .put("kickout_room_member", mTargetId)
              .put("kickout_room_time", System.currentTimeMillis())
          )
        }

        override fun onError() {
          super.onError()
        }

        // Code 403 gets the limit message; other codes are shown with the helper's error text.
        override fun onFailed(code: Int) {
          ToastUtils.showText(
            if (code == 403) context?.getString(R.string.live_group_toast_kickout_limit) else context?.getString(
              R.string.live_group_toast_kickout_fail,
              LiveRoomHelper.getErrorMessage(code)
            )
          )
        }

        override fun onException(throwable: Throwable?) {
          val msg = throwable?.message
          // An exception whose message contains "对象不存在" is reported as already kicked; anything
          // else is shown as a network error.
          if (throwable != null && msg != null && msg.contains("对象不存在")) {
            ToastUtils.showResId(R.string.live_group_toast_has_kickout)
          } else {
            ApiManager.showNetworkError(context, "请求失败", throwable)
          }
        }
      })
    if (isDialogShowing()) dismiss()
  }

  /**
   * Asks for camera and record-audio permission and sends the elope invite only from onGranted.
   * The click is tracked right away, before any permission is granted.
   */
  private fun inviteElope() {
    PermissionModule.getLogger().requestModulePermissions(
      requireContext(),
      arrayOf(
        CameraPermission.CameraLivePermission,
        RecordAudioPermission.RecordAudioLivePermission
      ),

      object : app.permission5.PermissionCallback() {

        override fun onGranted(permissions: MutableList<String>?): Boolean {
          mViewModel?.submitInvite(mTargetMember?.id, mRoomId)
          return super.onGranted(permissions)
        }

      })
    mutualClickTemplate("私奔_${getLiveRoleSensor()}")
  }

  /**
   * Sends one click event about the target, with the given element label, the current refer page
   * and the target's online state.
   */
  private fun mutualClickTemplate(elementMark: String) {
    SensorsTracker.instance.trackSensorsEvent(
      "mutual_click_template", SensorsModel.build()
        .mutual_click_type("点击")
        .mutual_object_type("member")
        .mutual_click_refer_page(SensorsTracker.instance.currentReferPage)
        .element_content(elementMark)
        .mutual_object_ID(mTargetId)
        .mutual_object_status(mTargetMember?.onlineState)
    )
  }

  /**
   * Skips both the toast and the dismiss when the context is no longer valid.
   */
  private fun kitoutResult(msg: String?) {
    if (!ActivityUtils.isContextValid(context)) return
    ToastUtils.showText(msg)
    dismiss()
  }

  /**
   * 踢人操作弹窗
   */
  private fun kitout() {
    // Confirm dialog before a kick. The positive button needs a non-blank chat room id and a
    // target id, and sends the report with a "违规" reason. The negative button does nothing.
    CustomTextHintDialog(requireContext()).setTitleText("确定踢出房间吗？")
      .setOnClickListener(object : CustomTextHintDialog.ClickListener {
        override fun onPositiveClick(dialog: CustomTextHintDialog) {
          if (isNullOrBlankLiteral(mLiveInfo?.chat_room_id)
            || StringUtils.isEmptyString(mTargetId)
          ) return
          val params: HashMap<String, Any> = HashMap()
          params["reason"] = "违规"
          mViewModel?.reportMember(mLiveInfo?.chat_room_id, mTargetId, params)
        }

        override fun onNegativeClick(dialog: CustomTextHintDialog) {

        }

      }).show()
  }

  /**
   * Default more-menu, used for video rooms and unknown sources. roleStatus is CANCEL when the
   * target is a video-room manager, so the admin item offers removal and sends CANCEL; otherwise
   * it offers to set the role and sends NORMAL. The report item is always present.
   */
  private fun openPopupMenu() {
    val roleStatus = if (mTargetMember?.is_video_room_manager == true) {
      RoomRole.Status.CANCEL
    } else {
      RoomRole.Status.NORMAL
    }
    logWarning(TAG, "openPopupMenu :: status = $roleStatus")

    val popMenuList = ArrayList<PopupMenuModel>()
    val isGaged = mTargetMember?.video_room_role?.is_gag
    val gagStatusName = if (isGaged == true) "取消禁言" else "禁言"
    // Menu item ids: 1 = admin, 2 = gag, 3 = kick out, 4 = report
    if (isMePresenter && mModel == DetailMode.TEAM_VIDEO) {
      popMenuList.add(
        PopupMenuModel(
          1,
          if (roleStatus == RoomRole.Status.NORMAL) "设为管理" else "取消管理"
        )
      )
      popMenuList.add(PopupMenuModel(2, gagStatusName))
    } else if (mLiveInfo?.isPresenter != true && isMeManager && mModel == DetailMode.TEAM_VIDEO && roleStatus != RoomRole.Status.CANCEL) {
      popMenuList.add(PopupMenuModel(2, gagStatusName))
    }
    if (isMePresenter) {
      popMenuList
        .add(PopupMenuModel(3, "踢出房间"))
    }
    popMenuList.add(PopupMenuModel(4, "举报"))

    val mPopupWindow =
      PopupWindows.createMenuPopupWindow(
        context = requireContext(),
        itemList = popMenuList,
        width = DisplayUtils.dp2px(100f),
        listener = object : PopupMenuListAdapter.PopupItemClickListener {
          override fun onItemClick(position: Int, model: PopupMenuModel?) {
            when (model?.itemId) {
              1 ->
                setRole("manager", if (roleStatus != RoomRole.Status.CANCEL) NORMAL else CANCEL)

              // A muted target is unmuted at once; otherwise GagDialog asks for the mute length
              // first.
              2 ->
                if (mTargetMember?.video_room_role?.is_gag == true) {
                  markChatRoomTempMute(mTargetId, true, 0)
                } else {
                  GagDialog(
                    requireContext(),
                    ChatRoomTempMuteListener(this@LiveMemberDetailDialog)
                  ).show()
                }

              // The kick first checks with the server, and kickResult decides whether the confirm
              // dialog opens.
              3 ->
                mViewModel?.kickMember(mTargetId)

              4 -> {
                AppUtils.jumpToReportCenter(
                  context, mTargetMember,
                  "2", mRoomId
                )
              }
            }
          }
        })
    // The menu drops down from the more-icon.
    mPopupWindow.showAsDropDown(mBinding?.imageS0, 0, 0)
  }

    /**
     * PK more-menu. A target who is a PK host on mic gets only the report item. For other targets
     * the presenter can switch the manager role, mute and kick, while a manager who is not the
     * presenter can only mute. The mute label follows isGag.
     */
    private fun openPopupMenuPK() {
        val status = if (mLiveInfo?.isManager == true) RoomRole.Status.CANCEL else RoomRole.Status.NORMAL
        Logger.logDebug(TAG, "openPopupMenu :: status = $status")

        val menuModelList = ArrayList<PopupMenuModel>()

        if (mLiveInfo?.isPkMember != true) {
            if (isMePresenter) {
                if (mLiveInfo?.isManager == true) {
                    menuModelList.add(PopupMenuModel(1, "取消管理"))
                } else {
                    menuModelList.add(PopupMenuModel(1, "设置管理"))
                }
            }

            val gagStr = if (isGag) {
                "取消禁言"
            } else {
                "禁言"
            }

            if (isMePresenter) {
                menuModelList.add(PopupMenuModel(2, gagStr))
            } else {
                // A manager who is not the presenter may mute only targets that are neither
                // managers nor presenters.
                if (isMeManager) {
                    if (mLiveInfo?.isManager != true && mLiveInfo?.isPresenter != true) {
                        menuModelList.add(PopupMenuModel(2, gagStr))
                    }
                }
            }

            if (isMePresenter) {
                menuModelList.add(PopupMenuModel(3, "踢出房间"))
            }
        }

        menuModelList.add(PopupMenuModel(4, "举报"))

        val popupWindow = PopupWindows.createMenuPopupWindow(
            requireContext(),
            menuModelList,
            DensityUtils.dp2px(100f),
            object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, itemModel: PopupMenuModel?) {
                    when (itemModel?.itemId) {
                        1 -> {
                            // -1 removes the manager role and 1 grants it.
                            setPkRole(if (mLiveInfo?.isManager == true) -1 else 1)
                        }
                        2 -> {
                            if (isGag) {
                                // 取消禁言
                                markChatRoomTempMute(mTargetId, true, 0)
                            } else {
                                // Ask for the mute duration, then mute the target
                                val gagDialog = GagDialog(requireContext(), object : GagDialog.GagCallback {
                                    override fun onGagSelected(time: Int) {
                                        // time is the chosen mute length, and false marks a new
                                        // mute.
                                        markChatRoomTempMute(mTargetId, false, time)
                                    }
                                })
                                gagDialog.show()
                            }
                        }
                        3 -> {
                            mViewModel?.kickMember(mTargetId)
                        }
                        4 -> {
                            AppUtils.jumpToReportCenter(getContext(), mTargetMember, "2", mRoomId)
                        }
                        else -> {}
                    }
                }
            }
        )

        popupWindow.showAsDropDown(mBinding?.imageS0, 0, 0)
    }

    /**
     * Seven-room menu. The presenter on their own card gets only sync. On others the presenter
     * gets the manager switch, mute, report and kick, and in multi-video train mode also the check
     * item. The sweetheart item is added too in sweetheart mode when the room is not multi-video,
     * the target has no sweetheart, the viewer is a matchmaker and the target is a blind guest.
     * Non-presenters see only report for admins or the presenter, and mute plus report for
     * everyone else.
     */
    private fun openPopupMenuSeven() {
        val status = if (mTargetMember?.isAdmin() == true) RoomRole.Status.CANCEL else RoomRole.Status.NORMAL
        Logger.logDebug(TAG, "openPopupMenu :: status = $status")

        val menuModelList = ArrayList<PopupMenuModel>()
        val gagStr = if (mTargetMember?.manager?.is_gag == true) {
            "取消禁言"
        } else {
            "禁言"
        }

        if (isMePresenter && currentMember?.id == mTargetId) {
            menuModelList.add(PopupMenuModel(1, "同步状态"))
        } else if (isMePresenter) {
            menuModelList.add(PopupMenuModel(2, if (status == RoomRole.Status.CANCEL) "取消管理" else "设为管理"))
            if (mSevenRoom != null && mSevenRoom?.isCurrentBlindGuest(mTargetId ?: "") == true) {
                if (mSevenRoom?.isMoreVideoMode() != true
                    && mTargetMember?.hasSweetheart() != true
                    && mSevenRoom?.mode == Room.Mode.SWEET_HEART.name
                    && currentMember?.isMatchmaker == true
                ) {
                    menuModelList.add(PopupMenuModel(3, "情侣关系"))
                }
            }
            menuModelList.add(PopupMenuModel(4, gagStr))
            menuModelList.add(PopupMenuModel(5, "举报"))

            if (mSevenRoom?.isMoreVideoMode() == true && mSevenRoom?.mode == Room.Mode.SEVEN_PEOPLE_TRAIN.name) {
                if (mTargetMember?.is_checking == true) {
                    menuModelList.add(PopupMenuModel(7, "考核结束"))
                } else {
                    menuModelList.add(PopupMenuModel(7, "考核"))
                }
            }
        } else if (status == RoomRole.Status.CANCEL || isPresenterSevenRoom) {
            menuModelList.add(PopupMenuModel(5, "举报"))
        } else {
            menuModelList.add(PopupMenuModel(4, gagStr))
            menuModelList.add(PopupMenuModel(5, "举报"))
        }

        if (isMePresenter && currentMember?.id != mTargetId) {
            menuModelList.add(PopupMenuModel(8, "踢出房间"))
        }

        val popupWindow = PopupWindows.createMenuPopupWindow(
            requireContext(),
            menuModelList,
            DensityUtils.dp2px(100f),
            object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, itemModel: PopupMenuModel?) {
                    // itemModel!! expects the adapter to pass a model for every item.
                    when (itemModel!!.itemId) {
                        1 -> {
                            callBack?.onAction(DialogButtonType.ROOM_SYNC, null, mTargetMember, 0)
                        }
                        2 -> {
                            val role = if (status == RoomRole.Status.CANCEL) CANCEL else NORMAL
                            setRole("manager", role)
                        }
                        3 -> {
                            showChooseSweetheartDialog()
                        }
                        4 -> {
                            // Passes 1 when the target is muted now and 0 otherwise, then closes
                            // the card.
                            callBack?.onAction(DialogButtonType.BANNED, null, mTargetMember, if (mTargetMember?.manager?.is_gag == true) 1 else 0)
                            dismiss()
                        }
                        5 -> {
                            callBack?.onAction(DialogButtonType.REPORT, null, mTargetMember, 0)
                        }
                        6 -> {
                            LivePresenter.getInstance().requestRoomActionWithTarget(context, mTargetId, mRoomId)
                        }
                        7 -> {
                            // A target under check has it ended; otherwise the test list opens.
                            // The card closes either way.
                            if (mTargetMember?.is_checking == true) {
                                LivePresenter.getInstance().requestRoomAction(context, mTargetId)
                            } else {
                                LivePresenter.getInstance().loadApprenticeTestList(context, mTargetId)
                            }
                            dismiss() // 关闭Dialog
                        }
                        8 -> {
                            mViewModel?.kickMember(mTargetId)
                        }
                        else -> {
                        }
                    }
                }
            }
        )

        popupWindow.showAsDropDown(mBinding?.imageS0, 0, 0)
    }

    // 请求开始时显示加载，结束后隐藏加载并关闭弹窗
    inner class LoadingDismissCallback : ApiCallback<Any> {
        override fun onFinish() {
            mBinding?.loadingW0?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onStart() {
            mBinding?.loadingW0?.show()
        }

        override fun onError(error: String) {
        }

        override fun onSuccess(obj: Any) {
        }
    }

    /**
     * Team menu built from the viewer's and target's team roles. Leaders can set or cancel
     * sub-leaders, and can remove sub-leaders or common members; sub-leaders can remove common
     * members. Mute and kick go to leaders for any non-leader, and to sub-leaders for targets who
     * are neither leader nor sub-leader.
     */
    private fun openPopupMenuSyriVel() {
        val menuList = arrayListOf<PopupMenuModel>()
        // With no syriVel, both of my roles are false. A null target makes all target roles
        // false. Either way only the report item (5) is offered.
        val isMeLeader = syriVel?.checkRole(SyriVel.LEADER) ?: false
        val isMeSubLeader = syriVel?.checkRole(SyriVel.SUB_LEADER) ?: false
        val isUserLeader = mTargetMember?.checkRole(RoomRole.Role.LEADER) ?: false
        val isUserSubLeader = mTargetMember?.checkRole(RoomRole.Role.MANAGER) ?: false
        val isUserCommon = mTargetMember?.checkRole(RoomRole.Role.COMMON) ?: false
        logWarning(TAG, "openPopupMenu :: isMeLeader = $isMeLeader, isMeSubLeader = $isMeSubLeader, isUserLeader = $isUserLeader, isUserSubLeader = $isUserSubLeader, isUserCommon = $isUserCommon")

        // 设置或取消副队长
        val setSubLeaderStr = when {
            // Empty for leaders and any other role. Item 1 is then not added, because it needs a
            // sub-leader or a common target.
            isUserSubLeader -> getString(R.string.live_group_dialog_cancel_sub_leader)
            isUserCommon -> getString(R.string.live_group_dialog_set_sub_leader)
            else -> ""
        }
        // 队长：副队的管理权限
        if (isMeLeader && (isUserSubLeader || isUserCommon)) {
            menuList.add(PopupMenuModel(1, setSubLeaderStr))
        }
        // 队长：副队，移除队员
        if ((isMeLeader && (isUserSubLeader || isUserCommon)) || (isMeSubLeader && isUserCommon)) {
            val str = getString(R.string.live_group_dialog_remove_member)
            menuList.add(PopupMenuModel(2, str))
        }
        val sendSecond = mTargetMember?.manager?.is_gag == true
        val gagStr = if (sendSecond) {
            getString(R.string.live_group_dialog_cancel_gag)
        } else {
            getString(R.string.live_group_dialog_gag)
        }
        // 队长：对队员管理权限，除自己不能操作
        // 副队：普通用户的管理权限
        if ((isMeLeader && !isUserLeader) || (isMeSubLeader && !isUserLeader && !isUserSubLeader)) {
            val str = getString(R.string.live_group_dialog_kick_out)
            menuList.add(PopupMenuModel(3, gagStr))
            menuList.add(PopupMenuModel(4, str))
        }

        menuList.add(PopupMenuModel(5, "举报"))

        val popupMenu =
            PopupWindows.createMenuPopupWindow(requireContext(), menuList, DisplayUtils.dp2px(100f), object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, menuModel: PopupMenuModel?) {
                    when (menuModel?.itemId) {
                        1 -> {
                            // 管理员
                            mActionST = if (getString(R.string.live_group_dialog_cancel_sub_leader) == setSubLeaderStr)
                                "cancel" else
                                "set"
                            setSubLeader(mActionST)
                        }
                        2 -> {
                            // 移除到观众席
                            removeToSyriVel()
                        }
                        3 -> {
                            if (getString(R.string.live_group_dialog_cancel_gag) == gagStr)
                                muteSyriVelAudio(mTargetId, 0) else
                                GagDialog(requireContext(), SyriVelMuteListener(this@LiveMemberDetailDialog)).show()
                        }
                        4 -> {
                            // The KTV dialog is used only in KTV mode and only for a target who is
                            // a live member.
                            val isMuteChat = syriVel?.getSTLiveMemberWithId(mTargetId) != null
                            val isKTV = syriVel?.checkMode(SyriVel.KTV_MODE) == true
                            if (isKTV && isMuteChat)
                                showKickOutKTVDialog() else
                                showKickOutDialog()
                        }
                        5 -> {
                            AppUtils.jumpToReportCenter(context, mTargetMember, "2", mRoomId)
                            // The report tracking label follows showScene 0, 1 or 2; any other
                            // value sends an empty label.
                            val sensorsRole: String = when (showScene) {
                                0 -> "举报_麦下资料卡"
                                1 -> "举报_麦上资料卡"
                                2 -> "举报_观众资料卡"
                                else -> ""
                            }
                            // 神策 埋点
                            SensorsTracker.trackSensorsEvent("mutual_click_template",
                                SensorsModel.build()
                                    .mutual_click_type("举报")
                                    .mutual_object_type("member")
                                    .mutual_object_ID(mTargetMember?.id)
                                    .mutual_object_status(mTargetMember?.onlineState)
                                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                    .element_content(sensorsRole)
                                    .title("小队直播间"))
                        }
                    }
                }
            })
        popupMenu.showAsDropDown(mBinding?.imageS0, 0, 0)
    }

    /**
     * Sends a follow request. The relation view is held weakly, so the callback updates it only if
     * it still exists. On success, small teams jump to chat when a ConversationId comes back and
     * notify the listener; other rooms update the relation view. The last argument is "room_3zs"
     * when unvisible is true and "room_3xq" otherwise. A plain "关注" event is tracked on every
     * call.
     */
    internal fun postFollow(isFromLive: Boolean = false) {
        val team = WeakReference(mBinding?.relationStatusView)
        relationshipButtonManager?.postFollow(mTargetId,
            if (isFromLive) "follow_in_live" else "",
            if (mSource == "small_team") PageTracker.PageSource.SMALL_TEAM_ROOM else PageTracker.PageSource.MEMBER_INFO_CARD, "",
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(type: Int, obj: Any?, style: Int): Boolean {
                    if (style == FollowHelper.codes.otherCode) {
                        when (type) {
                            FollowHelper.codes.likeCode -> {
                                if (mSource == "small_team") {
                                    (obj as? ConversationId)?.let { ConversationHelper.jumpToChat(context, it.id) } //关注成功，自动进入聊天页面
                                    onClickSyriVelListener?.onClickFollow(mTargetMember, true)
                                } else {
                                    team.get()?.onPostFollowSuccess()
                                }
                                mutualClickTemplate("关注_${getLiveRoleSensor()}")
                            }
                            FollowHelper.codes.chatCode -> onClickSyriVelListener?.onClickFollow(mTargetMember, false)
                            FollowHelper.codes.giftCode -> onClickSyriVelListener?.onClickFollow(mTargetMember, false)
                        }
                    }
                    return super.shouldProceed(type, obj, style)
                }
            }, if (mLiveInfo?.unvisible == true) "room_3zs" else "room_3xq")
        mutualClickTemplate("关注")
    }

    /**
     * Paid friend request. The tracker value is the add-friend prefix followed by the team pay
     * role or the live-info role. referPage becomes "click_request_friend%small_team_room" for
     * teams and "click_request_friend%page_live_video_room" otherwise. Recommend modes send the
     * async video-room source with the room id as recomId; all other modes send "conversation" and
     * "0".
     */
    private fun postSuperLike() {
        RoomTypeTracker.setLastValue("${RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.value}${if (mSource == "small_team") syriVel?.getSensorsPayEventRole(mTargetId) else mLiveInfo?.sensorsRole}")//加好友方式
        mutualClickTemplate("加好友/20玫瑰")

        if (mSource == "small_team") {
            PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_ADD_FRIEND.value
        }

        val referPage = StringBuilder("click_request_friend%").append(
            if (mSource == "small_team") "small_team_room" else "page_live_video_room"
        ).toString()

        val source: String
        val recomId: String?
        if (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel) {
            source = FriendRequest.Source.VIDEO_ROOM_ASYNC.type
            recomId = mRoomId
        } else {
            source = "conversation"
            recomId = "0"
        }

        relationshipButtonManager?.postSuperLike(mTargetId, referPage, source, recomId, 1, object : FollowHelper.NoOpCallback() {
            override fun shouldProceed(type: Int, obj: Any?, style: Int): Boolean {
                if (style == FollowHelper.codes.addCode) {
                    when (type) {
                        FollowHelper.codes.likeCode -> {
                            // A FriendRequest result opens its conversation. Teams then notify the
                            // listener, and other rooms post EventRefreshRelation for the target.
                            if (obj is FriendRequest) {
                                ConversationHelper.jumpToChat(context, obj.conversation_id)
                                if (mSource == "small_team")
                                    onClickSyriVelListener?.onClickAddFriend(mTargetMember, true) else
                                    EventBusManager.post(EventRefreshRelation(mTargetId))
                            }
                        }
                        FollowHelper.codes.chatCode -> onClickSyriVelListener?.onClickAddFriend(mTargetMember, false)
                        FollowHelper.codes.giftCode -> onClickSyriVelListener?.onClickAddFriend(mTargetMember, false)
                    }
                }
                return super.shouldProceed(type, obj, style)
            }
        })
    }

    /**
     * Applies configABButton's values to the @ button. It runs in initView, so values set before
     * the view is built take effect then.
     */
    private fun refreshABButton() {
        // 设置ab测试颜色
        mABTextColor?.let { mBinding?.textG0?.setTextColor(it) }
        // 设置ab测试点击事件
        mBinding?.textG0?.isClickable = mABButtonEnable
    }

    /**
     * 移动至观众席
     */
    private fun removeToSyriVel() {
        // The room id here is the small_team_id set by setSyriVelInfo.
        val auth = mRoomId
        if (StringUtils.isEmptyString(auth)) {
            ToastUtil.showToast(R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(mTargetId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        mViewModel?.muteChat(auth, mTargetId)
    }

    /**
     * 免费添加好友入口
     */
    private fun requestFreeAddFriend() {
        // 免费申请添加好友，请求是否可以免费申请好友
        if (!StringUtils.isEmptyString(mRoomId) && v3Config?.presenter_free_add_friend == 1) {
            // 上报打点
            BriroViaCache.getInstance().cacheBriroVia("/gift/", BriroViaModel().page("3_free"))
            // 查询好友关系
            mViewModel?.queryFollowed(mTargetId, mRoomId, mLiveInfo?.recomId)
        }
    }

    /**
     * Shows the blessed-bag count, progress, description and click targets, then stores the bean
     * in this.ralnoLin for the next comparison. The count pulses (scale 0.9 to 1.3 to 1.0, twice,
     * over 1300 ms) only when the new count is higher than the stored one, for example 2 then 3.
     * The first call has nothing stored and never animates.
     */
    private fun setRalnoLin(ralnoLin: RalnoLinBean) {
        val binding = mBinding
        if (binding != null) {
            // A count equal to NO_BLESSED_BAG_CONTENT shows the start icon and "0" instead of the
            // number.
            if (ralnoLin.untreated_blessed_bag_count == RalnoLinBean.NO_BLESSED_BAG_CONTENT) {
                binding.imageY.setImageResource(cn.iyidui.R.drawable.lucky_bag_start_icon)
                binding.stateTextU0.text = "0"
            } else {
                binding.imageY.setImageResource(cn.iyidui.R.drawable.lucky_bag_finish_icon)
                binding.stateTextU0.text = ralnoLin.untreated_blessed_bag_count.toString()
                //剩余福袋个数增加时展示动画
                this.ralnoLin?.let {
                    if (ralnoLin.untreated_blessed_bag_count > it.untreated_blessed_bag_count) {
                        val animatorSet = AnimatorSet()
                        val scaleX = ObjectAnimator.ofFloat(binding.stateTextU0, "scaleX", 0.9f, 1.3f, 1.0f, 0.9f, 1.3f, 1.0f)
                        val scaleY = ObjectAnimator.ofFloat(binding.stateTextU0, "scaleY", 0.9f, 1.3f, 1.0f, 0.9f, 1.3f, 1.0f)
                        animatorSet.play(scaleX).with(scaleY)
                        animatorSet.duration = 1300
                        animatorSet.start()
                    }
                }
            }
            binding.stateTextU0.visibility = View.VISIBLE
            binding.progressV0.visibility = View.VISIBLE
            binding.imageY.visibility = View.VISIBLE
            binding.constraintL0.visibility = View.VISIBLE

            // The progress bar takes the integer part of blessed_bag_minute_scale.
            binding.progressV0.progress = ralnoLin.blessed_bag_minute_scale.toInt()
            binding.textE0.text = ralnoLin.relation_desc
            binding.viewE0.setOnClickListener {
                startActivity(Intent(context, QuickPayWebViewActivity::class.java).putExtra("url",
                    H5UrlConfig.blessBagRuleUrl))
                SensorsTracker.instance.apply {
                    trackViewWithTitle(currentPageName, "福袋奖池_资料卡")
                }
            }
            binding.imageY.setOnClickListener(
                RalnoLinClickListener(
                    ralnoLin,
                    this
                )
            )
        }
        // The bean is stored even when there is no binding, so the next comparison uses it.
        this.ralnoLin = ralnoLin
    }

    /**
     * Relabels both friend buttons and the follow view. The follow view appears only on another
     * member's card, and only for viewers in group B of the experiment. The click handlers capture
     * followTip and the conversation id now, so clickAddFriend acts on the label set here.
     */
    private fun setFollowButton(
        followTip: String?,
        followData: RelationshipStatus?
    ) {
        val binding = mBinding ?: return
        if (currentMember?.id != mTargetMember?.id &&
                ABTestHelper.isInGroup("f6c32fc922", "B")) {
            // 关注
            binding.relationStatusView.run {
                visibility = View.VISIBLE
                updateOnlyFollowStatus(followData)
                // 关注点击
                setOnClickListener(FollowButtonClickListener(followData, this@LiveMemberDetailDialog))
            }
        } else {
            binding.relationStatusView.visibility = View.GONE
        }
        val conversationID = followData?.conversation_id
        binding.textK.text = followTip
        binding.textK.setOnClickListener {
            clickAddFriend(followTip, conversationID)
        }
        binding.textK0.text = followTip
        binding.textK0.setOnClickListener {
            clickAddFriend(followTip, conversationID)
        }
    }

    /**
     * Shows either the bond level (category above 0) or the intimacy score. The bind button
     * appears on other members' cards when the bosom module is on, except for PK hosts and in
     * seven rooms. Levels 1 to 4 get their own colours and any other level is white. An exposure
     * event is sent on every call, even without a binding.
     */
    private fun setFriendRelation(friendRelationshipBean: FriendRelationshipBean) {
        val binding = mBinding
        if (binding != null) {
            if (currentMember?.id != mTargetId && GlobalConfigHolder.getV3ModuleConfig().isBosomEnable() && mLiveInfo?.isPkMember != true && mSource != "seven_room") {
                binding.stateTextO.visibility = View.VISIBLE
            } else {
                binding.stateTextO.visibility = View.GONE
            }
            if ((friendRelationshipBean.category ?: 0) > 0) {
                binding.linearT.visibility = View.GONE
                binding.textU.visibility = View.VISIBLE
                binding.textU.text = friendRelationshipBean.friend_level_name.toString()
                val levelColor = when (friendRelationshipBean.friend_level) {
                    1 -> "#A295D6"
                    2 -> "#B0A2B9"
                    3 -> "#F5B243"
                    4 -> "#E0925D"
                    else -> "#FFFFFF"
                }
                binding.textU.setTextColor(Color.parseColor(levelColor))
                // The upgrade button hides once the top friend level is reached, and is labelled
                // with the category name or "挚友".
                binding.stateTextF0.visibility = if (friendRelationshipBean.is_top_friend_level == true) View.GONE else View.VISIBLE
                binding.stateTextF0.text =
                    "${friendRelationshipBean.category_name ?: "挚友"}升级"
                binding.linearT.visibility = View.GONE
                var leftIcon =
                    RelationConfigHelper.getCompleteLeftLine(friendRelationshipBean.category,
                            friendRelationshipBean.is_high_friend_level)
                if (leftIcon > 0) {
                    binding.imageYy.setImageResource(leftIcon)
                }
                val config = RelationConfigHelper.getRelationMemberDetailBtnBgConfig(friendRelationshipBean.category, friendRelationshipBean.friend_level)
                if (config != null && config.relationShipBtnBg > 0) {
                    binding.textU.setBackgroundResource(config.relationShipBtnBg)
                }
            } else {
                binding.textU.visibility = View.GONE
                binding.stateTextF0.visibility = View.GONE
                binding.linearT.visibility = View.VISIBLE
                binding.linearT.visibility = View.VISIBLE
                binding.textS.text = friendRelationshipBean.intimacy_score.toString()
                // Scores above 300 also show the free-friend text.
                if (friendRelationshipBean.intimacy_score > 300) {
                    binding.textR.visibility = View.VISIBLE
                    binding.textP.visibility = View.VISIBLE
                    binding.textP.text = friendRelationshipBean.free_friend_content
                }
                binding.imageYy.visibility = View.VISIBLE
            }
            binding.textE0.text = friendRelationshipBean.intimacy_content
            binding.textE0.isSelected = true
            // Screens at least 1440 px wide use 13sp for these texts.
            if ((resources.displayMetrics?.widthPixels ?: 0) >= 1440) {
                binding.textE0.textSize = 13f
                binding.textS.textSize = 13f
                binding.textQ.textSize = 13f
                binding.textP.textSize = 13f
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.imageW, currentMember?.avatar_url, isCircle = true)
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.imageZz, mTargetMember?.avatar_url, isCircle = true)
        }

        SensorsTracker.instance.trackLiveSpecificElementExpose("绑挚友", null, mLiveInfo?.roomId ?: "", mLiveInfo?.getdotPage ?: "")
    }

    // 点亮礼物墙
    private fun setGiftWallView(wall: MemberGiftWall) {
        // Missing counts show as 0, for example "已点亮0/0".
        mBinding?.textJ0?.text =
            "已点亮${wall.gift_wall_on ?: 0}/${wall.gift_wall_total ?: 0}"
    }

    /**
     * Fills three stat tiles from the guest's extra info. The rose count switches to units of ten
     * thousand at 10000: 12345 shows "1.2" with "万支+", while 9999.6 is cut to "9999" with "支+".
     * Empty hour values show "0".
     */
    private fun setGuestData(guestData: ExtInfoBean?) {
        val binding = mBinding ?: return
        binding.relativeA0.visibility = View.VISIBLE
        binding.relativeA0.setBackgroundResource(cn.iyidui.R.drawable.daltavia_live_manage_guest)
        binding.viewG.visibility = View.VISIBLE
        binding.viewG.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.viewG.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_rose_bg)
        binding.viewG.findViewById<TextView>(R.id.tv_title)?.text = "送出玫瑰"
        val count = guestData?.send_gift_count ?: 0f
        if (count >= 10000f) {
            binding.viewG.findViewById<TextView>(R.id.tv_content)
                ?.text = DecimalFormat("#0.0").format(count / 10000)
            binding.viewG.findViewById<TextView>(R.id.tv_content_unit)?.text = "万支+"
        } else {
            binding.viewG.findViewById<TextView>(R.id.tv_content)?.text = count.toLong().toString()
            binding.viewG.findViewById<TextView>(R.id.tv_content_unit)?.text = "支+"
        }

        binding.viewF.visibility = View.VISIBLE
        binding.viewF.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.viewF.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_public_bg)
        binding.viewF.findViewById<TextView>(R.id.tv_title)?.text = "公开时长"
        binding.viewF.findViewById<TextView>(R.id.tv_content)?.text =
            if (StringUtils.isEmptyString(guestData?.public_hours)) "0" else guestData?.public_hours
        binding.viewF.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"

        binding.viewE.visibility = View.VISIBLE
        binding.viewE.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.viewE.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_private_bg)
        binding.viewE.findViewById<TextView>(R.id.tv_title)?.text = "专属时长"
        binding.viewE.findViewById<TextView>(R.id.tv_content)?.text =
            if (StringUtils.isEmptyString(guestData?.private_hours)) "0" else guestData?.private_hours
        binding.viewE.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"
    }

    /**
     * Both peach views start hidden. A gray peach shows in viewH, and only to the target themself
     * or the room's matchmaker. A non-gray peach shows in viewI to everyone. Both open the sign
     * page for the target.
     */
    private fun setPeachView(bean: Peach) {
        val binding = mBinding ?: return
        binding.viewH?.visibility = View.GONE
        binding.viewI?.visibility = View.GONE
        if (bean.is_gray != true || currentMember?.id == mTargetMember?.id || currentMember?.id == mLiveInfo?.matchmakerId) {
            if (bean.is_gray == true) {
                binding.viewH?.visibility = View.VISIBLE
                binding.viewI?.visibility = View.GONE

                binding.viewH?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                    bean.sign_days.toString()
                binding.viewH?.findViewById<TextView>(R.id.tv_team_name)?.text =
                    bean.content ?: ""
                binding.viewH?.setOnClickListener {
                    skipPeachSignPage(mTargetMember)
                }
            } else {
                binding.viewH?.visibility = View.GONE
                binding.viewI?.visibility = View.VISIBLE

                binding.viewI?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                    bean.sign_days.toString()
                binding.viewI?.findViewById<TextView>(R.id.tv_team_name)?.text =
                    bean.content ?: ""
                binding.viewI?.setOnClickListener {
                    skipPeachSignPage(mTargetMember)
                }
            }
        }
    }

    // pk角色切换
    private fun setPkRole(role: Int) {
        // Without a target member no request is made. Otherwise the loading view shows and the PK
        // role update is sent with the room mode.
        if (mTargetMember == null) {
            return
        }
        mBinding?.loadingW0?.show()
        mViewModel?.updateRoomSpeak(mRoomId, mLiveInfo?.mMode, role, mTargetId)
    }

    /**
     * Seven rooms use changeRole and other rooms use updateVideoRole. The loading view shows
     * first, and a null target skips everything.
     */
    private fun setRole(role: String?, status: String) {
        if (mTargetMember == null) return
        AppLogger.logWarning(
            TAG,
            "setRole :: room_id = $mRoomId" +
                    "member_id = " + mTargetMember?.id
                    + "role = " + role +
                    ", status = " + status
        )
        if (mBinding != null) mBinding?.loadingW0?.show()
        if (mSource == "seven_room") {
            mViewModel?.changeRole(
                mRoomId,
                mTargetMember?.id,
                role,
                status
            )
        } else {
            mViewModel?.updateVideoRole(mRoomId, mTargetMember?.id, role, status)
        }
    }

    /**
     * role is "set" or "cancel" from the team menu. A missing room id or target id stops with a
     * toast.
     */
    private fun setSubLeader(role: String?) {
        if (StringUtils.isEmptyString(mRoomId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(mTargetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        mViewModel?.performAction(mRoomId, mTargetId, role ?: "")
    }

    /**
     * A sweetheart dialog that is already showing is kept; otherwise a new one is created for the
     * current seven room.
     */
    private fun showChooseSweetheartDialog() {
        if (chooseSweetheartDialog != null && chooseSweetheartDialog!!.isShowing) return
        chooseSweetheartDialog = ChooseSweetheartDialog(context, mSevenRoom)
        chooseSweetheartDialog?.show()
    }

    /**
     * The KTV exit dialog is created once and reused, and its text is reset on every show. When
     * the target is a singer, the warning names the song in 《》 if a title exists, or uses an empty
     * name otherwise.
     */
    private fun showExitKTVMicDialog() {
        if (exitKTVMicDialog == null) {
            exitKTVMicDialog = CustomNoTitleDialog(
                requireContext(), CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        exitSyriVelMic()
                    }

                    override fun onNegativeClick() {}
                })
        }
        exitKTVMicDialog?.show()
        val isSinger = syriVel?.isSingerById(mTargetId) ?: false
        AppLogger.logWarning(TAG, "showExitKTVMicDialog :: isSinger = $isSinger")
        var content: String = getString(R.string.live_group_dialog_exit_ktv_mic_hint)
        if (isSinger) {
            var name = syriVel?.ktv?.program?.name ?: ""
            if (!StringUtils.isEmptyString(name)) name = "《$name》"
            content = getString(R.string.live_group_dialog_exit_ktv_mic_hint2, name)
        }
        exitKTVMicDialog?.setContent(content)
        exitKTVMicDialog?.setPositiveText(R.string.live_group_dialog_exit_ktv_mic)
        exitKTVMicDialog?.setPositiveColor(R.color.dialog_no_title_positive_red)
    }

    /**
     * The title differs when viewers take themselves off the mic versus another member. Confirming
     * calls exitSyriVelMic with the id check.
     */
    private fun showExitMicDialog() {
        if (exitMicDialog != null && exitMicDialog!!.isShowing) return

        var title = getString(R.string.live_group_dialog_exit_mic_content)
        if (currentMember?.id != mTargetId) title =
            getString(R.string.live_group_dialog_exit_mic_content2)
        exitMicDialog = CustomTextHintDialog(requireContext()).setTitleText(title)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    exitSyriVelMic()
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {

                }
            })
        exitMicDialog?.show()
    }

    /**
     * Shows the dialog first, then asks it to load the target and sets the room id.
     */
    private fun showGuestInfoDialog() {
        if (guestInfoDialog != null && guestInfoDialog!!.isShowing) return
        guestInfoDialog = GuestInfoDialog(requireContext())
        guestInfoDialog?.show()
        guestInfoDialog?.getMemberInfo(mTargetId)
        guestInfoDialog?.setRoomId(mRoomId)
    }

    /**
     * On confirm, the team kick goes straight to the API, and KickOutSyriVelCallback handles the
     * result.
     */
    private fun showKickOutDialog() {
        if (kickOutDialog != null && kickOutDialog!!.isShowing) return
        kickOutDialog = CustomTextDialog(
            requireContext(), object : CustomTextDialog.NoOpCallback() {
                override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                    ApiManager.getInstance().forceRoomOut(mTargetId, mRoomId)
                        .enqueue(KickOutSyriVelCallback(this@LiveMemberDetailDialog))
                }
            })
        kickOutDialog?.show()
        kickOutDialog?.setContentText(getString(R.string.live_group_dialog_kickout_content))
    }

    /**
     * Reused like the KTV exit dialog. Confirming runs kickOutSyriVel, which also takes the target
     * off the mic.
     */
    private fun showKickOutKTVDialog() {
        if (kickOutKTVDialog == null) {
            kickOutKTVDialog = CustomNoTitleDialog(
                requireContext(), CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        kickOutSyriVel()
                    }

                    override fun onNegativeClick() {}
                })
        }
        kickOutKTVDialog?.show()
        val isSinger = syriVel?.isSingerById(mTargetId) ?: false
        AppLogger.logWarning(TAG, "showKickOutKTVDialog :: isSinger = $isSinger")
        var content: String = getString(R.string.live_group_dialog_kickout_ktv_hint)
        if (isSinger) {
            var name = syriVel?.ktv?.program?.name ?: ""
            if (!StringUtils.isEmptyString(name)) name = "《$name》"
            content = getString(R.string.live_group_dialog_kickout_ktv_hint2, name)
        }
        kickOutKTVDialog?.setContent(content)
        kickOutKTVDialog?.setPositiveText(R.string.live_group_dialog_kickout_ktv)
        kickOutKTVDialog?.setPositiveColor(R.color.dialog_no_title_positive_red)
    }

    /**
     * Confirming closes the card first. When the target is on an audience audio mic, it tracks
     * either a presenter removal or a self removal, then sends END to the host. callBack!! needs
     * the host to have set callBack.
     */
    private fun showOffStageDialog() {
        if (offStageDialog?.isShowing == true) return
        offStageDialog = CustomTextDialog(requireContext(), object : CustomTextDialog.NoOpCallback() {
            override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                if (isDialogShowing()) {
                    dismiss()
                }
                if (mLiveInfo != null && true == mLiveInfo?.inAudioMicAudienceTrue) {
                    if (isMePresenter) {
                        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                            MutualClickTemplate(
                                mTargetId,
                                "member",
                                elementContent = "红娘下麦用户",
                                objectMicStatus = if (mLiveInfo?.inVideoInvite == true) "video"
                                else "sound"
                            )
                        )
                    } else {
                        AnalyticsSdk.getService(AnalyticsService::class.java)
                            ?.bindCallback(ClickEvent("主动下麦"))
                    }
                }
                callBack!!.onAction(
                    DialogButtonType.END,
                    null,
                    mTargetMember,
                    0
                )
            }
        })
        offStageDialog?.show()
        offStageDialog?.setContentText(
            if (currentMember?.id == mTargetId) "确定下麦吗？" else "确定将嘉宾下麦？"
        )
    }

    /**
     * The seven-room confirm records an APM entry tagged with the target id before sending END to
     * the host.
     */
    private fun showOffStageDialogSeven() {
        if (offStageDialog != null && offStageDialog!!.isShowing) return
        offStageDialog = CustomTextDialog(requireContext(), object : CustomTextDialog.NoOpCallback() {
            override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                if (isDialogShowing()) {
                    dismiss()
                }
                var params: MutableMap<String, String>? = null
                params = HashMap()
                params["tag"] = "LiveManageDialog"
                params["target_id"] = mTargetId ?: ""
                ApmSdk.getCache().record("/action/down_mic", params)
                callBack?.onAction(
                    DialogButtonType.END,
                    null,
                    mTargetMember,
                    0
                )
            }
        })

        offStageDialog?.show()
        offStageDialog?.setContentText("确定将嘉宾下麦？")
    }

    /**
     * Loads single-team info for the member in this room, with the matchmaker id. Success goes to
     * SingleTeamInfoCallback and errors go to a shared callback.
     */
    private fun skipPeachSignPage(member: V2Member?) {
        ApiManager.getInstance().getSingleTeamInfo(
            member?.id, mRoomId, mLiveInfo?.matchmakerId, "y"
        ).async {
            onSuccess(SingleTeamInfoCallback(this@LiveMemberDetailDialog, member))
            onError(SingleTeamInfoErrorCallback.sharedInstance)
        }
    }

    /**
     * Builds the sheet with the live dialog style, closable by tapping outside. The behavior is
     * kept for onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomLivingDialog).apply {
            setCanceledOnTouchOutside(true)
            mBehavior = behavior
        }
    }

    /**
     * Registers with EventBus here; the matching unregister is in onDestroyView, and
     * upDataRalnoLinEvent is delivered in between.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
    }

    /**
     * Builds the card once; later calls reuse the binding and skip the setup.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LiveLoggerHolder.getLogger().info("mydata", "createDetailDialog onCreateView")
        if (mBinding == null) {
            mBinding = DialogLiveMemberDetailBinding.inflate(inflater, container, false)
            // Without a target the card is dismissed, yet the setup below still runs, so each step
            // must cope with a null target.
            if (mTargetMember == null) {
                dismiss()
            }

            // initData must come before initView, and initViewModel comes last, after the views
            // and listeners are in place.
            initData()
            initView()
            initListener()
            initViewModel()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the blessed-bag countdown.
        ralnoLinManage.cancelTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.unregister(this)
    }

    /**
     * Makes the sheet wrap its content. After layout it sets the peek height, then expands the
     * sheet when the target can speak and collapses it otherwise.
     */
    override fun onStart() {
        super.onStart()
        val layoutParams = (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
            ?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        view?.post {
            adjustBottomSheet(this)
            // 根据接口结果判断高度
            if (mLiveInfo?.memberCanSpeak != null) {
                if (mLiveInfo?.memberCanSpeak == true) {
                    mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            } else {
                (layoutParams?.height ?: 0 > resources.displayMetrics.heightPixels / 2).apply {
                    mBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    /**
     * 设置mTargetId
     */
    fun setMember(targetId: String?, pageFrom: String?, member: V2Member?) {
        // Call before showing. onCreateView reads these values to build the card, and a null
        // member dismisses it.
        mPageFrom = pageFrom
        mTargetId = targetId
        mTargetMember = member
    }

    fun setModel(model: DetailMode) {
        // Call before showing; mModel changes the labels and the navigation.
        mModel = model
    }

    fun setSyriVelInfo(syriVel: SyriVel?, showScene: Int) {
        // Switches the card to small-team mode and uses the team id as the room id. Live info in
        // the arguments would overwrite both in initData.
        this.syriVel = syriVel
        this.showScene = showScene
        this.mSource = "small_team"
        mRoomId = syriVel?.small_team_id
    }

    fun setSource(source: String) {
        // Call before showing; live info in the arguments overrides this value.
        mSource = source
    }

    /**
     * 配置A/B按钮 (文字颜色，是否可点击)
     */
    fun configABButton(color: Int, enableClick: Boolean) {
        // Stored until refreshABButton applies it during initView.
        mABTextColor = color
        mABButtonEnable = enableClick
    }

    /**
     * True when a dialog exists and it is either showing or the fragment is still added, so a
     * dialog that is hidden but still attached counts as showing.
     */
    fun isDialogShowing(): Boolean = dialog != null && (dialog?.isShowing == true || isAdded)

    /**
     * Closes any earlier showing first, then adds the fragment only when it is not added and has
     * no dialog, committing with state loss allowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        if (!isAdded && dialog == null) {
            manager.beginTransaction().run {
                add(this@LiveMemberDetailDialog, tag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Clears the dialog's dismiss listener before closing it, so that listener does not fire.
     * Then, when the fragment is added, it is removed with a commit that allows state loss.
     */
    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            requireFragmentManager().beginTransaction().run {
                remove(this@LiveMemberDetailDialog)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Tracks the switch either as the viewer's own open or close, or as the presenter acting on a
     * guest on video or on sound. The actual switch is left to the host through SWITCH_MIC.
     */
    private fun switchMic() {
        val type = if (mLiveInfo?.memberCanSpeak == true) "闭麦" else "开麦"
        if (currentMember?.id == mTargetId) {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                ClickEvent("主动$type")
            )
        } else {
            val actionTarget = if (mLiveInfo?.inVideoInvite == true) {
                "video"
            } else {
                "sound"
            }
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                MutualClickTemplate(
                    objectId = mTargetId,
                    objectType = "member",
                    elementContent = "红娘${type}用户",
                    objectMicStatus = actionTarget
                )
            )
        }

        callBack?.onAction(DialogButtonType.SWITCH_MIC, null, mTargetMember, 0)
    }

    private fun switchSyriVelMic(type: Int) {
        // mRoomId is filled only by setSyriVelInfo, so this works only after that call.
        val small_team_id = mRoomId
        LogUtil.d(TAG, "switchSyriVelMic :: small_team_id = $small_team_id, type = $type")
        if (StringUtils.isEmptyString(small_team_id)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        // type is 1 to open and 0 to close, as chosen by checkSwitchSyriVelMic.
        mViewModel?.joinSyriVel(small_team_id, mTargetId, type)
    }

    /**
     * 刷新福袋信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDataRalnoLinEvent(event: RalnoLinEvent?) {
        // Runs on the main thread. Without a target id nothing is requested; otherwise the blessed
        // bags are reloaded for that one member.
        mTargetId?.let { user_id ->
            mViewModel?.loadBlessedBags("refresh", arrayListOf(user_id))
        }
    }
}
