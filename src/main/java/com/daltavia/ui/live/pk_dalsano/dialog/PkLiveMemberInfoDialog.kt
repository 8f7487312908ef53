/*
 * Shows a bottom-sheet profile card for one member of a PK live room, with actions that depend on
 * whether the viewer is the room's presenter, a manager, or the member themself. The host calls
 * setMember and then show. onViewCreated works out who the viewer is, init wires the fixed
 * buttons, and initView fills the card from the V2Member and starts async loads (relationship,
 * mute state, guest stats, team info) that later patch the same views. Most actions go back to the
 * host through callBack.onAction, or through pkLiveRepository, FollowHelper or Retrofit calls
 * whose callbacks first check that the activity or dialog is still alive.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import network.ApiClientManager

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventRefreshRelation
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getButtonText
import app.pklive.room.getRoomTitle
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.base.view.CustomPromptBubbleView
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.group.model.SyriVelInfo
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.adapter.ItemGiftWallAdapter
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.GiftWallBean
import com.daltavia.ui.live.video.widget.view.VideoGiftWallDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.LiveCardRelationStatusView
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import com.daltavia.ui.message.fragment.RemarksFragment
import com.daltavia.view.common.CustomAvatarWithRole
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.Loading
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import abtest.ABTestHelper
import app.analytics3.AnalyticsSdk
import api.ApiManager
import gift.apm.PageNameHolder
import callback.ApiCallback
import app.AppUtils
import brirovia.cache.BriroViaCache
import app.event2.ClickEvent
import app.live.floating.GravityIconUtils
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.GlobalConfigHolder
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logWarning
import app.image.GlideImageLoader as ImageUtils
import app.misc.VideoInviteManager
import app.talnotro.LiveRoomLauncher
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import me.daltavia.R
import app.message.ConversationHelper
import api.ApiService
import org.greenrobot.eventbus.EventBus
import app.pklive.room.canUserSpeak
import app.pklive.room.findMember
import app.pklive.room.getMemberIdOrEmpty
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getUserRoleLabel
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isAudioHallMode
import app.pklive.room.isHostOnMic
import app.pklive.room.isMicSeatUser
import app.pklive.room.isSeatTwoUserInHall
import app.popup.PopupWindows
import app.account.FollowHelper
import app.report.ReportManager
import app.pklive.repository.PkLiveRequests
import api.callback.enqueueWithBaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.sensors.AnalyticsService
import app.statistics.PageTracker
import text.TextUtil
import app.common2.ToastUtil
import track.mutual.MutualClickTemplate
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Bottom-sheet fragment that is also the click listener for its own buttons, so onClick dispatches
 * on view id. isMeManager comes from the caller and is never recomputed here, while the presenter
 * flag is derived from the room in onViewCreated. The context, room and callback are held for the
 * fragment's whole life and are used from async callbacks that may run after the card has closed.
 */
class PkLiveMemberInfoDialog(
    private val mContext: Context,
    internal val videoRoom: PkLiveRoom?,
    private val isMeManager: Boolean,
    internal val callBack: ActionCallback<Any?, Any?>?
) : BottomSheetDialogFragment(), View.OnClickListener {
    private var configuration: ConfigurationModel? = null
    private var currentMember: CurrentMember? = null
    /**
     * Read from preferences in setGiftWallView. False means the gift-wall hint bubble has never
     * been shown, so it is shown once on another member's card and the preference is written at
     * once.
     */
    private var hasShowTips = false
    /**
     * Mute state of the target, filled asynchronously by getGagStatus for presenters and managers
     * only. It stays false until that request answers. It decides the popup label, whether
     * choosing the item mutes (after picking a duration) or unmutes (duration 0), and the wording
     * of the toast in markChatRoomTempMute.
     */
    private var isGag = false

    /**
     * 当前用户是不是房主
     */
    private var isMePresenter = false
    /**
     * Optional text color for the @ button, applied by refreshABButton. While it is null the
     * button keeps the color from its layout.
     */
    private var mABTextColor: Int? = null
    /**
     * Captured in onCreateDialog so that onStart can lock the sheet expanded and not hideable
     * after sizing it to the content.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Latest close-friend relation with another member, stored by getRelationship. The relation
     * button's click handler reads it: a top-level relation does nothing, a missing category opens
     * the bind screen, and an existing category opens the upgrade screen.
     */
    var mBosomFriend: FriendRelationshipBean? = null
    /**
     * Profile shown on the card, set by setMember. It is also the payload passed with every
     * callBack.onAction and the source of the ids used for navigation and analytics.
     */
    internal var member: V2Member? = null
    /**
     * Kept so that showOffStageDialog refuses to open a second confirmation while one is still on
     * screen.
     */
    private var offStageDialog: CustomTextDialog? = null
    private var pageFrom: String? = null
    /**
     * Id of the member the card describes. The class compares it with currentMember.id throughout
     * to tell the viewer's own card from someone else's, and with room data to find where the
     * target sits.
     */
    internal var targetId: String? = null
    internal val checkList = ArrayList<String>()
    private var v3Config: V3Configuration? = null

    internal val TAG = PkLiveMemberInfoDialog::class.java.simpleName

    private val MANAGER: String = "manager"
    private val NORMAL: String = "normal"
    private val CANCEL: String = "cancel"

    /**
     * Used only by the prostitution report button handled in onClick.
     */
    private val reportModule: ReportManager = ReportManager(mContext)

    /**
     * Wraps the follow, relationship-fetch and super-like requests. Each anonymous NoOpCallback
     * below overrides only the hook it needs and still returns the superclass result, so the
     * helper's default handling keeps running.
     */
    private val relationshipButtonManager: FollowHelper = FollowHelper(mContext)
    /**
     * Applied to the @ button's clickable flag by refreshABButton. It starts true, which leaves
     * the button clickable.
     */
    private var mABButtonEnable: Boolean = true
    /**
     * Bound to the looper of the thread that creates the fragment. It only carries the delayed
     * task that hides the gift-wall bubble, and onDestroy clears its queue so that task cannot run
     * after the fragment is destroyed.
     */
    private var handler: Handler? = Handler()

    /**
     * Room-level requests: mute status, mute toggling, admin role changes and the check that runs
     * before a kick-out. Their lambdas receive either a Boolean result or run as the go-ahead.
     */
    private val pkLiveRepository = PkLiveRequests(mContext)

    /**
     * Only presenters and managers get a mute item, so only they ask for the target's mute state.
     * The answer overwrites isGag whenever it arrives; if the menu opens first, it shows the mute
     * label.
     */
    private fun getGagStatus() {
        if (isMePresenter || isMeManager) {
            pkLiveRepository.checkGagStatus(videoRoom?.room_id, targetId) { isGag = it }
        }

    }

    /**
     * Fetches the viewer's relationship with the target. The result sets the main button's label
     * and the close-friend and friend-wall entries. The true argument is passed through to
     * FollowHelper unchanged.
     */
    private fun getRelationship() {
        relationshipButtonManager.fetchRelationship(
            targetId,
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    btnFollow: CustomLoadingButton?,
                    followType: Int
                ): Boolean {
                    // The callback can arrive after the card's view is gone; returning the default
                    // result here keeps every requireView call below from running on a destroyed
                    // card.
                    if (view == null) return super.onRelationResolved(relationshipStatus, btnFollow, followType)
                    if (relationshipStatus != null) {
                        val v = currentMember?.permission?.gong_hui ?: false
                        val mode = videoRoom?.mode
                        // Guild permission plus room mode 111 or 112 is the same rule initView
                        // uses for its provisional label, so the provisional and final labels
                        // agree.
                        val canShowFreeAddFriend =
                            (v && (mode == "111" || mode == "112"))
                        // The last argument asks for presenter wording only when the viewer is the
                        // presenter and the V3 config sets presenter_free_add_friend to 1.
                        val string = relationshipStatus.getButtonText(mContext,
                            true,
                            member,
                            false,
                            if (isMePresenter &&
                                v3Config?.presenter_free_add_friend == 1)
                                true else false
                        )

                        // The literals after ?: apply only if the fragment has lost its context.
                        // In that case the comparison below is against the same wording.
                        var secondaryString = context?.getString(cn.iyidui.R.string.daltavia_detail_send_gift_add_friend) ?: "送礼物加好友"
                        var finalString = string
                        // Only the send-gift-to-add-friend label can be swapped. A guild member in
                        // mode 111 or 112 gets the free-add-friend label instead, and any other
                        // label is kept as the relation returned it.
                        if (string == secondaryString) {
                            finalString = if (canShowFreeAddFriend) context?.getString(cn.iyidui.R.string.daltavia_detail_free_add_friend) ?: "免费加好友" else context?.getString(cn.iyidui.R.string.daltavia_detail_send_gift_add_friend) ?: "送礼物加好友"
                        }

                        // While the fragment is below RESUMED the button is left alone, so the
                        // provisional label and handler from initView stay in place.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            setFollowButton(
                                finalString,
                                relationshipStatus
                            )
                        }
                        // Own card: there is no close-friend button to offer, and the friend wall
                        // follows only the bosom feature switch.
                        if (currentMember?.id == targetId) {
                            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                                View.GONE
                            if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
                                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                                    View.GONE
                            }
                        } else {
                            // Another member's card: the bosom relation is remembered for the
                            // relation button's click handler before any view is touched.
                            mBosomFriend = relationshipStatus.bosom_friend
                            // 绑挚友
                            if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
                                // When the feature is on, the host on mic never shows a
                                // close-friend button. Anyone else gets the button rendered by
                                // setFriendRelation, and the friend wall is shown either way.
                                if (videoRoom?.isHostOnMic(member?.id) == true) {
                                    requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                                        View.GONE
                                } else {
                                    setFriendRelation(relationshipStatus.bosom_friend)
                                }
                                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                                    View.GONE
                                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        // No relationship returned: only the close-friend button is hidden, and
                        // the friend wall keeps the visibility setDetail gave it.
                        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                            View.GONE
                    }
                    return super.onRelationResolved(relationshipStatus, btnFollow, followType);
                }
            },
            true
        )
    }

    /**
     * Analytics role label for the target. The room's own member id yields the first label, any
     * other id found among the room's members yields the second, and everyone else yields the
     * third. The result is spliced into element_content strings for chat, gift, gift-wall and
     * guard clicks.
     */
    private fun getSensorContent(): String {
        return if (TextUtils.equals(
                targetId,
                videoRoom?.getMemberIdOrEmpty()
            )
        ) "红娘" else if (videoRoom?.findMember(
                targetId
            ) != null
        ) "嘉宾" else "观众"
    }

    /**
     * Loads the target's team summary. A successful response passes the info to showSyriVelInfo,
     * while failure and error both pass null, which hides the team row.
     */
    private fun getSyriVelInfo() {
        val call =
            ApiClientManager.getService(ApiService::class.java).getTeamSimpleInfo(targetId)
        call.enqueueWithBaseResponse(false) {
            onResponse { _, info -> showSyriVelInfo(info) }
            onFailure { _, _ -> showSyriVelInfo(null) }
            onError { _, _ -> showSyriVelInfo(null) }
        }
    }

    /**
     * Registers this fragment as the listener for the buttons that are always present. Buttons
     * whose visibility depends on roles (end mic, mic toggles, report, more) are wired later in
     * refreshView, and only when they are shown.
     */
    private fun init() {
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.daltavia_dialog_manage_gift).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.daltavia_dialog_manage_close)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_guard).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.daltavia_dialog_manage_vip).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_buy)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_update)
            .setOnClickListener(this)
    }

    /**
     * 初始化用户等级标识
     */
    private fun initGravityLevel() {
        // A missing gravity or level becomes -1, which hides the badge. Any level from 0 up shows
        // the level icon and text; for example, level 3 gives LV.3.
        val level = member?.gravity?.level ?: -1
        if (level >= 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_gravity_level)?.setImageResource(
                GravityIconUtils
                    .getGravityLevelIcon(member?.gravity?.level)
            )
            requireView().findViewById<TextView>(R.id.tv_gravity_leve)?.text =
                "LV.${member?.gravity?.level}"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.GONE
        }
    }


    /**
     * True only for a non-empty id equal to the room's member id. A room without a member, or an
     * empty id, makes the viewer a non-presenter.
     */
    private fun isPresenter(id: String?): Boolean {
        return !StringUtils.isEmptyString(id) && videoRoom?.member != null && id == videoRoom?.member?.id
    }

    /**
     * 踢出房间
     */
    fun kitout() {
        // The pronoun in the confirmation title follows the target's gender flag; a null member
        // counts as not female.
        val str = if (member?.isFemale == true) "她" else "他"
        // Configured kick-out duration in seconds. A missing config gives 0, which keeps the
        // default description.
        val kickOutTime: Long =
            v3Config?.common_room_config?.kickOutTime ?: 0

        var kickOutTimeDesc: String

        kickOutTimeDesc = "踢出时间默认3小时"
        // Only audio-hall rooms with a positive configured duration get a computed description;
        // every other room shows the default text. For example, 45 stays 45 seconds, 1800 becomes
        // 30 minutes, and 5400 becomes 1 hour 30 minutes, because hours = 5400/3600 = 1 and
        // minutes = (5400 - 3600)/60 = 30.
        if (videoRoom?.isAudioHallMode() == true && kickOutTime > 0) {
            kickOutTimeDesc = run {

                // The bounds are inclusive: exactly 60 is still given in seconds, and exactly 3600
                // is given as 60 minutes, not 1 hour.
                if (kickOutTime <= 60) {
                    "踢出时间默认${kickOutTime}秒"
                } else if (kickOutTime <= 3600) {
                    "踢出时间默认${kickOutTime / 60}分钟"
                } else {
                    val hours = kickOutTime / 3600
                    val minutes = (kickOutTime - 3600 * hours) / 60
                    "踢出时间默认${hours}小时${minutes}分钟"
                }
            }
        }

        CustomTextHintDialog(mContext).setTitleText("确定将${str}踢出房间吗？").setContentText(kickOutTimeDesc)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // Without a chat room id or target id there is no one to address, so
                    // confirming does nothing and the card stays open.
                    if (videoRoom == null || StringUtils.isEmptyString(videoRoom?.chat_room_id) || StringUtils.isEmptyString(
                            targetId
                        )
                    ) {
                        return
                    }
                    // The kick is delivered as an IM message to the chat room carrying a fixed
                    // reason. Success shows a toast and closes the card through kitoutResult;
                    // failure closes the card without a toast.
                    val map = HashMap<String?, Any?>()
                    map["reason"] = "违规"
                    LiveRoomHelper.sendImMessage(
                        videoRoom?.chat_room_id,
                        targetId,
                        map,
                        object : app.callback.Callback<Unit> {
                            override fun onSuccess(result: Unit) = kitoutResult("已踢出")
                            override fun onFailed(code: Int) = dismiss()
                        })
                }
            }).show()
    }

    /**
     * Does nothing when the hosting activity is no longer valid, because the IM callback may
     * arrive after the user has left the room.
     */
    fun kitoutResult(result: String?) {
        if (!ActivityUtils.isActivityValid(mContext)) {
            return
        }
        ToastUtil.showText(result)
        dismiss()
    }

    /**
     * 禁言关闭弹窗
     */
    internal fun markChatRoomTempMute(mutedMemberId: String?, shouldDismiss: Boolean, duration: Int) {
        // The duration is in seconds. The popup passes 0 to lift an existing mute and the
        // GagDialog choice to apply a new one. The progress indicator stays up until the answer
        // arrives.
        if (videoRoom == null || StringUtils.isEmptyString(mutedMemberId)) {
            return
        }
        requireView().findViewById<Loading>(R.id.progressBar)?.show()
        // The toast wording uses isGag as it was before the request: false means the member has
        // just been muted, true means the mute has been lifted. isGag itself is not changed here,
        // and a failed request shows no toast.
        pkLiveRepository.queryRoomRole(videoRoom?.room_id,mutedMemberId,duration) {
            if (!ActivityUtils.isActivityValid(mContext)) {
                return@queryRoomRole
            }
            if (it) {
                ToastUtil.showText(if (!isGag) "已禁言" else "已取消禁言")
            }
            // The view may already be gone when the answer arrives, so this lookup goes through
            // the nullable view rather than requireView.
            view?.findViewById<Loading>(R.id.progressBar)?.hide()
            // The popup always passes true, so the card closes after every answer, whether the
            // request succeeded or not.
            if (shouldDismiss) {
                dismiss()
            }
        }
    }

    private fun openPopupMenu() {
        // status is only written to the log line below. The menu items are derived separately from
        // the same admin check.
        val status: RoomRole.Status = if (videoRoom?.isAdminOfRoom(targetId) == true) {
            RoomRole.Status.CANCEL
        } else {
            RoomRole.Status.NORMAL
        }
        logWarning(TAG, "openPopupMenu :: status = $status")
        /**
         * 显示弹窗
         */
        val models = ArrayList<PopupMenuModel>()
        // A host-on-mic target gets only the report item. Otherwise the presenter gets the admin
        // toggle, mute and kick-out. A manager who is not the presenter gets mute only when the
        // target is neither an admin nor the presenter. For example, a manager viewing an ordinary
        // audience member before isGag is known sees item 2 with the mute label, then item 4.
        if (videoRoom?.isHostOnMic(targetId) != true) {
            if (isMePresenter) {
                if (videoRoom?.isAdminOfRoom(targetId) == true) {
                    models.add(PopupMenuModel(1, "取消管理"))
                } else {
                    models.add(PopupMenuModel(1, "设置管理"))
                }
            }
            // The label reads isGag at the moment the menu opens, so a late answer from
            // getGagStatus does not relabel an open menu.
            val gagName = if (isGag) "取消禁言" else "禁言"
            if (isMePresenter) {
                models.add(PopupMenuModel(2, gagName))
            } else if (isMeManager && videoRoom?.isAdminOfRoom(targetId) != true && !isPresenter(
                    targetId
                )
            ) {
                models.add(PopupMenuModel(2, gagName))
            }
            if (isMePresenter) {
                models.add(PopupMenuModel(3, "踢出房间"))
            }
        }
        models.add(PopupMenuModel(4, "举报"))
        // The menu is 100dp wide and anchored below the more button. onClick skips its final
        // dismiss for that button, so the card stays open as the popup's anchor.
        PopupWindows.createMenuPopupWindow(mContext, models, DisplayUtils.dp2px(100f), object :
            PopupMenuListAdapter.PopupItemClickListener {
            override fun onItemClick(position: Int, model: PopupMenuModel?) {
                when (model?.itemId) {
                    1 -> {
                        // The admin check is repeated at click time: a current admin gets -1 to
                        // revoke the role, anyone else gets 1 to grant it.
                        val modifyStatus =
                            if (videoRoom?.isAdminOfRoom(targetId) == true) -1 else 1
                        setRole(modifyStatus)
                    }
                    // An existing mute is lifted at once with duration 0. A new mute first asks
                    // GagDialog for a length in seconds and only then sends the request.
                    2 -> {
                        if (isGag) {
                            markChatRoomTempMute(targetId, true, 0)
                        } else {
                            GagDialog(requireContext(), object : GagDialog.GagCallback { override fun onGagSelected(seconds: Int) = markChatRoomTempMute(targetId, true, seconds) }).show()
                        }
                    }
                    3 -> {
                        // Kick-out goes through verifyEnabled for the target first. The
                        // confirmation dialog opens only from its callback.
                        pkLiveRepository.verifyEnabled(this@PkLiveMemberInfoDialog.targetId) { kitout() }
                    }
                    4 -> {
                        // Opens the report center with scene code 2 and the room id, the same call
                        // onClick makes for viewers without management rights.
                        AppUtils.jumpToReportCenter(
                            context,
                            member,
                            "2",
                            videoRoom?.room_id
                        )
                    }
                }
            }
        }).showAsDropDown(requireView().findViewById<TextView>(R.id.moreManage), 0, 0)
    }


    internal fun postFollow(isFromLive: Boolean = false) {
        // The follow-status view is captured now and held weakly, so a late response neither keeps
        // the view alive nor reaches a destroyed view. requireView must succeed at call time.
        val viewRef: WeakReference<LiveCardRelationStatusView> =
            WeakReference(requireView().findViewById(R.id.lcrsv_follow))
        // isFromLive adds the follow_in_live source tag; otherwise the source is empty. The helper
        // reports the new status through onRelationResolved.
        relationshipButtonManager.postFollow(
            targetId,
            if (isFromLive) "follow_in_live" else "",
            PageTracker.PageSource.MEMBER_INFO_CARD,
            "",
            object : FollowHelper.NoOpCallback() {
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    btnFollow: CustomLoadingButton?,
                    followType: Int
                ): Boolean {
                    viewRef.get()?.updateOnlyFollowStatus(relationshipStatus)
                    return super.onRelationResolved(relationshipStatus, btnFollow, followType)
                }
            },
            ""
        )

        // The follow is also reported as a like-type mutual click, with the page name as title and
        // the target's online state.
        val sensorsTracker = SensorsTracker
        sensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(sensorsTracker.currentReferPage)
                .title(sensorsTracker.currentPageName)
                .element_content("关注")
                .mutual_object_ID(targetId)
                .mutual_object_status(
                    member?.getSensorsOnlineState()
                )
        )
    }

    private fun postSuperLike() {
        // Records the click source with the target's role label before the request, so it is
        // available to whatever consumes RoomTypeTracker's last value.
        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.value + videoRoom?.getUserRoleLabel(targetId))
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("点击")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .element_content("加好友/20玫瑰")
                .mutual_object_ID(targetId)
                .mutual_object_status(member?.onlineState)
        )
        // Friend request used when the main button's label matches none of the known labels. The
        // request source, scene, flag and count values are passed through to FollowHelper
        // unchanged.
        relationshipButtonManager.postSuperLike(
            targetId,
            "click_request_friend%page_live_video_room",
            "conversation",
            "0",
            1,
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(
                    resultCode: Int,
                    resultData: Any?,
                    followType: Int
                ): Boolean {
                    // Only an add-type request answered with the like code and a FriendRequest
                    // body opens the returned conversation and broadcasts EventRefreshRelation for
                    // the target. Any other result just falls through to the default handling.
                    if (followType == FollowHelper.addCode && resultCode == FollowHelper.likeCode && resultData != null) {
                        if (resultData is FriendRequest) {
                            val data = resultData
                            ConversationHelper.jumpToChat(context, data.conversation_id)
                            EventBus.getDefault()
                                .post(EventRefreshRelation(targetId))
                        }
                    }
                    return super.shouldProceed(resultCode, resultData, followType)
                }
            }

        )
    }

    /**
     * Applies mABTextColor (when it is set) and mABButtonEnable to the @ button. The outer null
     * check skips layouts that lack the button.
     */
    private fun refreshABButton() {
        if (requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at) != null) {
            mABTextColor?.let {
                requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at)
                    .setTextColor(it)
            }
            requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at).isClickable =
                mABButtonEnable
        }
    }

    private fun refreshView() {
        // The end-mic button appears in two cases: a presenter viewing another room member who is
        // not the host on mic, or a non-presenter viewing their own card while on a mic seat. Its
        // click opens the off-stage confirmation.
        if (((isMePresenter && currentMember?.id != targetId) && videoRoom?.findMember(targetId) != null && !videoRoom?.isHostOnMic(targetId)!!) ||
            (!isMePresenter && currentMember?.id == targetId && videoRoom?.isMicSeatUser(targetId) == true)
        ) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button)
                .setOnClickListener(this)
        }

        // Presenters viewing another member who is in the room's member list also get the
        // prostitution report button.
        if (isMePresenter && currentMember?.id != targetId) {
            if (videoRoom?.findMember(targetId) != null) {
                requireView().findViewById<TextView>(R.id.prostitutionButton).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.prostitutionButton)
                    .setOnClickListener(this)
            }
        }

        // Mic controls apply only to someone on a mic seat or on seat two in a hall. The presenter
        // gets the switch control for anyone there, the member gets the manage control on their
        // own card, and every other viewer sees neither.
        if (videoRoom?.isMicSeatUser(targetId) == true || videoRoom?.isSeatTwoUserInHall(
                targetId
            ) == true
        ) {
            // The label reads close-mic while canUserSpeak is true and open-mic otherwise, so it
            // names the action the tap will request.
            if (isMePresenter) {
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).text =
                    if (videoRoom?.canUserSpeak(targetId)!!) "关麦" else "开麦"
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic)
                    .setOnClickListener(this)
            } else {
                if (targetId == currentMember?.id) {
                    requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).text =
                        if (videoRoom?.canUserSpeak(targetId)!!) "关麦" else "开麦"
                    requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                        .setOnClickListener(this)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)?.visibility =
                        View.GONE
                }
            }

        } else {
            requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)?.visibility =
                View.GONE
        }

        // On another member's card the more button is shown. For viewers without presenter or
        // manager rights its text is blanked here, and setDetail, which initView calls afterwards,
        // sets the report label.
        if (currentMember!!.id != targetId) {
            requireView().findViewById<TextView>(R.id.moreManage).visibility = View.VISIBLE
            if (!isMePresenter && !isMeManager) {
                requireView().findViewById<TextView>(R.id.moreManage).text = ""
            }
            requireView().findViewById<TextView>(R.id.moreManage).setOnClickListener(this)
        } else {
            // On one's own card, chatting, inviting and the bottom action row do not apply, so
            // they are hidden. The wreath buy and update buttons are shown instead, and an
            // exposure event is sent.
            requireView().findViewById<TextView>(R.id.moreManage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live).visibility = View.GONE
            requireView().findViewById<View>(R.id.daltavia_dialog_manage_divider).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.daltavia_dialog_manage_bottom_layout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_buy).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_update).visibility =
                View.VISIBLE
            SensorsTracker.trackAppEvent("购买花环")
        }

        // The noble image and icon load only when the privilege name resolves to an icon with a
        // non-empty live_info_url. Otherwise both keep their layout defaults.
        NobleVipClientBean.obtainNobleVipIcon(member?.member_privilege?.name, context)?.let {
            if (!StringUtils.isEmptyString(it.live_info_url)) {
                ImageLoader.getInstance().loadUrl(
                    mContext, requireView().findViewById<ImageView>(
                        R.id.noble_image
                    ), it.live_info_url
                )
                requireView().findViewById<ImageView>(R.id.noble_icon)?.visibility = View.VISIBLE
                ImageLoader.getInstance().loadUrl(
                    mContext,
                    requireView().findViewById<ImageView>(R.id.noble_icon),
                    it.info_icon
                )
            }
        }

        // The medal badge needs both a medal URL on the member and the new-year-challenge medal
        // switch in the V3 config. initView loads that config before calling this method.
        if (!StringUtils.isEmptyString(member?.extend_brand?.medal) && v3Config?.new_year_challenge?.medal == true) {
            requireView().findViewById<ImageView>(R.id.iv_luck_star)?.visibility = View.VISIBLE
            mContext?.let {
                ImageLoader.getInstance().loadUrl(
                    it, requireView().findViewById(R.id.iv_luck_star),
                    member?.extend_brand?.medal
                )
            }
        }
    }

    private fun requestFreeAddFriend() {
        if (StringUtils.isEmptyString(videoRoom?.room_id)) {
            return
        }
        // Sends a free friend request as a single FreeFriendRequest gift, only when there is a
        // room id and the V3 config sets presenter_free_add_friend to 1. With either missing,
        // nothing is sent and nothing is shown.
        if (v3Config != null && v3Config?.presenter_free_add_friend == 1) {
            BriroViaCache.instance.cacheBriroVia(
                "/gift/",
                BriroViaModel().page("3_free")
            )
            ApiManager.getInstance().sendGift(
                1, targetId, "FreeFriendRequest", videoRoom?.room_id ?: "1",
                1, "", 0, 0L, videoRoom?.recom_id
            )
                .enqueue(object : Callback<GiftConsumeRecord> {
                    // The caller dismisses the card straight after this request starts, so failure
                    // handling reads the current context and checks the activity before showing
                    // the network error.
                    override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                        val context = context
                        if (!ActivityUtils.isActivityValid(context)) {
                            return
                        }
                        ApiManager.showNetworkError(context, "请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<GiftConsumeRecord>,
                        response: Response<GiftConsumeRecord>
                    ) {
                        // Success only forwards FREE_ADD_FRIEND to the host and touches no views,
                        // so it still works after the card has closed. A successful status with an
                        // empty body does nothing, and only a non-success status shows the failure
                        // toast.
                        if (response.isSuccessful) {
                            val record = response.body()
                            record?.let {
                                callBack?.onAction(DialogButtonType.FREE_ADD_FRIEND, null, member, 0)
                            }
                        } else {
                            ToastUtil.showText("申请好友失败")
                        }
                    }
                })
        }
    }

    private fun setDetail(data: V2Member?, pageFrom: String?) {
        if (data == null) {
            return
        }
        // For viewers without management rights, matchmaker targets get the report-violation label
        // and everyone else gets the plain report label.
        if (!isMePresenter && !isMeManager) {
            requireView().findViewById<TextView>(R.id.moreManage).text =
                if (data.is_matchmaker) "举报违规" else "举报"
        }
        // 头像 头像框
        if (!StringUtils.isEmptyString(data.avatar_url)) {
            requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                .setAvatar(data.avatar_url)
        }
        // The member's decorate is applied first. When it is empty, the sweetheart and guardian
        // brand sources fall back to bundled rings, and any other source leaves no ring.
        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
            .setAvatarRole(data.brand?.decorate)
        if (StringUtils.isEmptyString(data.brand?.decorate)) {
            if (MemberBrand.Source.SWEETHEART == data.brand?.source) {
                requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                    .setAvatarRole(cn.iyidui.R.drawable.daltavia_img_sweethearts_avatar_ring)
            } else if (MemberBrand.Source.GUARDIAN == data.brand?.source) {
                requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                    .setAvatarRole(cn.iyidui.R.drawable.daltavia_img_guard_avatar_ring)
            }
        }
        if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.visibility =
                View.GONE
        }
        // An animated frame is used only when its SVGA file already exists locally under the gift
        // download directory. Otherwise the static ring from above stays.
        if (!StringUtils.isEmptyString(data.brand?.svga_name)) {
            FileUtils.getLocalFilePath(
                mContext,
                "${GiftDownloadManager.svgaDirName}/${data.brand?.svga_name}"
            )
                ?.let { filePath ->
                    if (!StringUtils.isEmptyString(filePath)) {
                        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                            .setStartSvgIcon(filePath, data.brand?.decorate)
                    }
                }
        }
        // 知己
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.setOnClickListener(
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // A top-level relation does nothing on click; setFriendRelation has also
                    // disabled the button for that case. Otherwise the click is logged with the
                    // room title as page, then the bind screen opens when there is no category
                    // yet, or the upgrade screen for an existing category. Both paths close the
                    // card.
                    if (mBosomFriend?.is_top_friend_level != true) {
                        (AnalyticsSdk.getService(AnalyticsService::class.java))?.let {
                            val dotpage = if (videoRoom != null) {
                                videoRoom?.let { room ->
                                    room.getRoomTitle()
                                }
                            } else {
                                ""
                            }

                            it.bindCallback(
                                ClickEvent(
                                    "绑挚友",
                                    dotpage
                                )
                            )
                        }
                        if (mBosomFriend?.category == null) {
                            RelationshipActivity.launch(
                                activity, data.id,
                                videoRoom?.mode,
                                videoRoom?.room_id
                            )
                            dismiss()
                        } else {
                            RelationshipEscalationActivity.startActivityRelationshipEscalationActivity(
                                context,
                                data.id,
                                mBosomFriend?.category,
                                videoRoom?.mode,
                                videoRoom?.room_id
                            )
                            dismiss()
                        }
                    }
                }
            }
        )

        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)
            ?.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // The friend wall and the avatar both open the member detail page with
                    // pageFrom and the room's ids, and only when the card belongs to a room.
                    if (videoRoom != null) {
                        AppNavigator.openMemberDetailWithOptions(
                            context,
                            data.id,
                            pageFrom,
                            videoRoom?.room_id,
                            false,
                            videoRoom?.recom_id
                        )
                        dismiss()
                    }
                }
            })

        // The listener sits on the inner avatar image from the custom view's binding, so taps on
        // the ring area outside it do nothing.
        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)?.binding?.imgAvatar?.setOnClickListener {
            if (videoRoom != null) {
                AppNavigator.openMemberDetailWithOptions(
                    context,
                    data.id,
                    pageFrom,
                    videoRoom?.room_id,
                    false,
                    videoRoom?.recom_id
                )
                dismiss()

                // The same three-way role label as getSensorContent, computed inline for the
                // avatar analytics event.
                val roleLabel: String = if (TextUtils.equals(
                        targetId,
                        videoRoom!!.getMemberIdOrEmpty()
                    )
                ) "红娘" else if (videoRoom?.findMember(targetId) != null) "嘉宾" else "观众"
                val sensorsTracker = SensorsTracker
                sensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(sensorsTracker.currentReferPage)
                        .element_content("头像_${roleLabel}资料卡")
                        .mutual_object_ID(targetId)
                        .mutual_object_status(data.onlineState)
                )
            }
        }
        // Captured so the gift-wall click uses this fragment's manager and target id. The gift
        // wall opens on top with a height percent of 0.78, and the card stays open under it.
        val dialog = this@PkLiveMemberInfoDialog
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_gift_wall)
            .setOnClickListener {
                // When the fragment is detached the manager is null, and the click then does
                // nothing, including the analytics event.
                val fragmentManager = dialog.fragmentManager
                fragmentManager?.let {
                    val fragment = VideoGiftWallDialog(dialog.targetId, pageFrom)
                    fragment.setHeightPercent(0.78f)
                    fragment.show(it, "showVideoGiftWallDialog")
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().element_content("礼物墙")
                            .mutual_object_ID(dialog.targetId)
                    )
                }
            }

        // VIP members get the VIP icon and the red name color; everyone else gets a hidden icon
        // and black text.
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_name).text =
            if (StringUtils.isEmptyString(data.nickname)) "" else data.nickname
        requireView().findViewById<ImageView>(R.id.daltavia_dialog_manage_vip).visibility =
            if (data.vip) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_name).setTextColor(
            ContextCompat.getColor(
                mContext,
                if (data.vip) cn.iyidui.R.color.mi_text_red_color else cn.iyidui.R.color.mi_text_black_color
            )
        )
        // The certification icon appears only for matchmakers. Within that case the teaching and
        // trump flags take precedence over the gendered matchmaker icons, and sex 0 picks the male
        // variants.
        if (data.is_matchmaker) {
            requireView().findViewById<ImageView>(R.id.authIcon).setImageResource(
                when {
                    data.is_teach -> cn.iyidui.R.drawable.icon_dialog_live_member_cupid3
                    data.is_trump -> cn.iyidui.R.drawable.icon_dialog_live_member_cupid3
                    data.is_matchmaker -> if (data.sex == 0) cn.iyidui.R.drawable.daltavia_img_male_cupid2 else cn.iyidui.R.drawable.daltavia_img_female_cupid2
                    else -> if (data.sex == 0) cn.iyidui.R.drawable.daltavia_img_small_team_male_cupid else cn.iyidui.R.drawable.daltavia_img_small_team_female_cupid
                }
            )
            requireView().findViewById<ImageView>(R.id.authIcon).visibility = View.VISIBLE
        }
        // sex 0 is treated as male throughout, with a blue background and the male icon. Any other
        // value gets pink and the female icon.
        requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_sex_layout)
            .setNormalBackgroundColor(
                if (data.sex == 0) ContextCompat.getColor(
                    requireContext(),
                    cn.iyidui.R.color.blue_color3
                ) else ContextCompat.getColor(requireContext(), cn.iyidui.R.color.pink_color)
            )
        // The talent-guest mark shows when either the guest or the union flag is true; null counts
        // as false.
        requireView().findViewById<ImageView>(R.id.iv_talent_guest).visibility =
            if ((data.guest == true || data.union == true)) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.daltavia_dialog_manage_sex)
            .setImageResource(
                if (data.sex == 0) cn.iyidui.R.drawable.daltavia_icon_sex_male else cn.iyidui.R.drawable.daltavia_icon_sex_female
            )
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_age).text =
            data.age.toString()
        // A height of 0 hides the field. Any other value is shown with a cm suffix; for example,
        // 170 becomes 170cm.
        if (data.height == 0) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_height).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_height).text =
                data.height.toString() + "cm"
        }
        // An empty location hides the whole province block. A location longer than 7 characters is
        // cut to its first 7 followed by an ellipsis.
        var province = data.locationWithCity
        if (StringUtils.isEmptyString(province)) {
            requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_province_layout).visibility =
                View.GONE
        } else {
            requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_province_layout).visibility =
                View.VISIBLE
            if ((province?.length ?: 0) > 7) {
                province = province?.substring(0, 7) + "..."
            }
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_province).text =
                province
        }
        // An empty salary hides the field, and the empty text is still assigned below. Non-empty
        // salaries are shortened: text containing 000 but not 0000 has each 000 replaced by K, so
        // 3000-5000 becomes 3K-5K; text containing 0000 has each 0000 replaced by W, so
        // 10000-20000 becomes 1W-2W.
        var income = data.detail?.salary ?: ""
        if (StringUtils.isEmptyString(income)) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_income).visibility =
                View.GONE
        } else {
            if (income.contains("000") && !income.contains("0000")) {
                income = income.replace("000", "K")
            } else if (income.contains("0000")) {
                income = income.replace("0000", "W")
            }
        }

        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_income).text = income
        // The monologue shows only when it is non-empty and its status is 0. Any other status
        // hides it, as does an empty monologue.
        if (!StringUtils.isEmptyString(data.monologue) && data.monologue_status == 0) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).text =
                "交友心声： " + data.monologue
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).visibility =
                View.GONE
        }
    }

    private fun setFollowButton(
        btnText: String?,
        relationship: RelationshipStatus?
    ) {
        // The compact follow view appears only on another member's card, and only for users in
        // group B of this A/B test. Its click follows with the live source tag.
        if (currentMember?.id != member?.id && ABTestHelper.isInGroup(
                "f6c32fc922",
                "B"
            )
        ) {
            requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)
                .visibility = View.VISIBLE
            requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)
                .updateOnlyFollowStatus(
                    relationship
                )
            requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)
                .setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        postFollow(true)
                    }
                })
        } else {
            requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)
                .visibility = View.GONE
        }

        // The conversation id is null during the provisional call from initView, and is filled
        // once getRelationship passes the real relationship.
        val conversationId = relationship?.conversation_id

        // When the target is the host on mic and the viewer is not the presenter, the label is
        // replaced so the button leads to the target's live room.
        var fromGoTHerRoom = videoRoom?.isHostOnMic(member?.id) ?: false
        fromGoTHerRoom = fromGoTHerRoom && !isMePresenter
        var text = btnText
        if (fromGoTHerRoom) {
            text = "去TA直播间"
        }
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)?.text = text
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)
            ?.setOnClickListener {
                // The action is chosen by comparing the label with string resources, so the label
                // must come from those same resources. Any unmatched label, including
                // server-provided text, falls through to postSuperLike. Every branch ends with the
                // card dismissed.
                val fromSendMessage = text == mContext.getString(cn.iyidui.R.string.daltavia_detail_send_msg)
                val fromSendGift = text == mContext.getString(
                    cn.iyidui.R.string.daltavia_detail_send_gift_add_friend
                )
                val fromFreeAddFriend = text == mContext.getString(
                    cn.iyidui.R.string.daltavia_detail_free_add_friend
                )
                val fromFollow = text == mContext.getString(cn.iyidui.R.string.follow_text)
                if (fromSendMessage) {
                    ConversationHelper.jumpToChat(context, conversationId)
                    val sensorsTracker = SensorsTracker
                    sensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(sensorsTracker.currentReferPage)
                            .element_content("发消息_${getSensorContent()}资料卡")
                            .mutual_object_ID(targetId)
                            .mutual_object_status(member?.onlineState)
                    )
                } else if (fromSendGift) {
                    // The send-gift-to-add-friend label is handed to the host as GIVE_GIFT_CHAT
                    // with the label text. Analytics are sent only when there is a room.
                    callBack?.onAction(
                        DialogButtonType.GIVE_GIFT_CHAT,
                        text,
                        member,
                        0
                    )

                    videoRoom?.let {
                        val sensorsTracker = SensorsTracker

                        sensorsTracker.trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_object_type("member")
                                .element_content("送礼物加好友_${getSensorContent()}资料卡")
                                .mutual_object_ID(targetId)
                                .mutual_click_refer_page(sensorsTracker.currentReferPage)
                                .mutual_object_status(
                                    member?.onlineState
                                )
                        )
                    }
                } else if (fromFreeAddFriend) {
                    requestFreeAddFriend()

                    val sensorsTracker = SensorsTracker
                    // Free-add-friend analytics use just two labels, room member or audience, with
                    // no separate label for the presenter.
                    val roleLabel: String =
                        if ((videoRoom != null && videoRoom?.findMember(
                                targetId
                            ) != null)
                        ) "嘉宾" else "观众"
                    sensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("免费加好友_${roleLabel}资料卡")
                            .mutual_object_ID(targetId)
                            .mutual_click_refer_page(sensorsTracker.currentReferPage)
                            .mutual_object_status(
                                member?.onlineState
                            )
                    )
                } else if (fromFollow) {
                    // Only users in group B tag this follow as coming from the live room.
                    postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"))
                } else if (text == "去TA直播间") {
                    // A viewer who is in this room's member list is told they are on mic and stays
                    // in the room. Anyone else enters the target's live scene, and the room's own
                    // mode is used when the target has no scene type.
                    val roomMember = videoRoom?.findMember(currentMember?.id)
                    roomMember?.let {
                        ToastUtil.showText("正在连麦中，不能进入其他直播间")
                    } ?: run {
                        LiveRoomLauncher.enterRoom(
                            context,
                            member?.live_status?.scene_id,
                            member?.live_status?.scene_type?.value ?: videoRoom?.mode
                        )
                    }
                } else {
                    postSuperLike()
                }
                dismiss()
            }
    }

    private fun setFriendRelation(friendRelation: FriendRelationshipBean?) {
        if (friendRelation != null) {
            // Top level: the button shows the current level plus category and is disabled. Below
            // top level, a missing category shows the bind label, and an existing one shows an
            // upgrade label built from the next level name and the category name.
            when (friendRelation.is_top_friend_level) {
                true -> {
                    requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.isEnabled =
                        false
                    requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.text =
                        "${friendRelation.friend_level_name}${friendRelation.category_name}"
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                        View.VISIBLE

                    // A null category means no close-friend relation exists yet; this matches the
                    // click handler in setDetail, which then opens the bind screen.
                    if (friendRelation.category == null) {
                        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.text =
                            "绑挚友"
                    } else {
                        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.text =
                            "升级到${friendRelation.next_friend_level_name}${friendRelation.category_name}"
                    }
                    SensorsTracker.trackLiveSpecificElementExpose(
                        "绑挚友", null,
                        if (videoRoom != null) videoRoom?.room_id else "",
                        if (videoRoom != null) videoRoom?.let { it.getRoomTitle() } else ""
                    )
                }
            }
        } else {
            // No relation object at all is treated like having no category: the bind label is
            // shown and the exposure is recorded with the room id and title.
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.text = "绑挚友"
            SensorsTracker.trackLiveSpecificElementExpose(
                "绑挚友", null,
                if (videoRoom != null) videoRoom?.room_id else "",
                if (videoRoom != null) videoRoom?.let { it.getRoomTitle() } else ""
            )
        }
    }

    private fun setGiftWallView() {
        // A member flag of false skips the wall entirely; a null flag still builds it.
        if (member?.flag == false) {
            return
        }
        hasShowTips = PrefUtils.getBooleanWithDefault(context, "show_gift_wall_tips", false)

        requireView().findViewById<HorizontalScrollView>(R.id.gift_wall_sv)?.visibility = View.VISIBLE
        // A 10-column grid inside a horizontal scroll view puts all ten slots in one row.
        val layoutManager = GridLayoutManager(context, 10)
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)?.layoutManager = layoutManager
        // The list is padded with empty beans up to 10 slots: 3 received gifts gain 7 blanks, and
        // none gains 10. Ten or more are left as they are, so index 0 below always exists.
        val recyclerViewDatas = ArrayList<GiftWallBean>(10)
        member?.receive_gift_list?.let { recyclerViewDatas.addAll(it) }
        if (recyclerViewDatas.size < 10) {
            for (i in 0..9) {
                recyclerViewDatas.add(GiftWallBean())
                if (recyclerViewDatas.size >= 10) break
            }
        }
        val adapter = context?.let { ItemGiftWallAdapter(it, recyclerViewDatas) }

        val spacing = DisplayUtils.dp2px(8F)
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)
            ?.addItemDecoration(GridDividerItemDecoration(spacing, 0, 0, 0))
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)?.adapter = adapter

        // The bubble shows on others' cards only while hasShowTips is false. The preference is
        // committed immediately, so later cards skip the hint.
        if (currentMember?.id != targetId) {
            if (!hasShowTips) {
                val imageBubble =
                    requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
                imageBubble?.visibility = View.VISIBLE
                PrefUtils.saveBoolean("show_gift_wall_tips", true)
                PrefUtils.commit()
            }
        }

        // Hides the bubble 5 seconds after setup, whether or not it was shown. onDestroy removes
        // the task if the fragment is destroyed first.
        handler?.postDelayed({
            val imageBubble =
                requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
            imageBubble?.visibility = View.GONE
        }, 5000)

        // An empty first slot means the wall has no gifts yet, so the hint states the minimum gift
        // for getting on it. Otherwise the hint explains replacing a slot with a pricier gift.
        val gift = recyclerViewDatas[0].gift
        val iconUrl = gift?.icon_url
        if (StringUtils.isEmptyString(iconUrl)) {
            requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
                .setContentText("点击送出不低于52玫瑰的礼物即可上墙")
        } else {
            requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
                .setContentText("点击送出高于该礼物单价的礼物,可将对方位置替换")
        }

        // Tapping any slot hides the hint. With a pageFrom set, it also records the click source
        // and APM page, asks the host for the gift panel and closes the card; without pageFrom the
        // tap only hides the hint.
        adapter?.setOnItemClickListener(object : ItemGiftWallAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility =
                    View.GONE
                if (!StringUtils.isEmptyString(pageFrom)) {
                    RoomTypeTracker.setLastValue(
                        RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_WALL.value + videoRoom?.getUserRoleLabel(
                            member?.id
                        )
                    )
                    PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_GIFT_WALL.value
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("礼物墙_${getSensorContent()}资料卡")
                            .mutual_object_ID(targetId)
                            .mutual_click_refer_page(
                                SensorsTracker.currentReferPage
                            )
                            .mutual_object_status(member?.onlineState)
                    )
                    callBack?.onAction(DialogButtonType.GIVE_GIFT, null, member, 0)
                    dismiss()
                }
            }
        })

        // Scrolling the wall hides the hint. Returning false lets the scroll view still handle the
        // touch.
        requireView().findViewById<HorizontalScrollView>(R.id.gift_wall_sv)
            ?.setOnTouchListener { _, event ->
                if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                    requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)?.visibility =
                        View.GONE
                }
                false
            }
    }

    private fun setGuestData(info: ExtInfoBean?) {
        // Fills the guest panel that only matchmakers request: roses sent, public hours and
        // private hours. Each tile reuses the same title, content and unit sub-views.
        requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_guest)
            ?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_live_manage_guest)

        requireView().findViewById<View>(R.id.layout_rose)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_rose)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        requireView().findViewById<View>(R.id.layout_rose)
            ?.findViewById<TextView>(R.id.tv_title)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_rose_bg)
        requireView().findViewById<View>(R.id.layout_rose)
            ?.findViewById<TextView>(R.id.tv_title)?.text = "送出玫瑰"
        // Counts from 10000 up are shown in units of ten thousand with one decimal; for example,
        // 12345 becomes 1.2 with the ten-thousand unit. Smaller counts are truncated to a whole
        // number, so 987.6 becomes 987.
        if ((info?.send_gift_count ?: 0f) >= 10000) {
            requireView().findViewById<View>(R.id.layout_rose)
                ?.findViewById<TextView>(R.id.tv_content)?.let {
                    val df = DecimalFormat("#0.0")
                    it.text = df.format((info?.send_gift_count ?: 0f) / 10000).toString()
                }
            requireView().findViewById<View>(R.id.layout_rose)
                ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "万支+"
        } else {
            requireView().findViewById<View>(R.id.layout_rose)
                ?.findViewById<TextView>(R.id.tv_content)?.let {
                    it.text = (info?.send_gift_count ?: 0f).toLong().toString()
                }
            requireView().findViewById<View>(R.id.layout_rose)
                ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "支+"
        }

        requireView().findViewById<View>(R.id.layout_public_time)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_title)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_public_bg)
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_title)?.text = "公开时长"
        // An empty hour string shows 0 in both the public and the private tile.
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_content)?.text = if(StringUtils.isEmptyString(info?.public_hours)) "0" else info?.public_hours
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"

        requireView().findViewById<View>(R.id.layout_private_time)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_title)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_private_bg)
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_title)?.text = "专属时长"
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_content)?.text = if(!StringUtils.isEmptyString(info?.private_hours)
        ) info?.private_hours else "0"
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"


    }

    internal fun setRole(modifyStatus: Int) {
        // The popup passes 1 to grant the admin role and -1 to revoke it. Both room and member
        // must be present, or nothing is sent.
        if (videoRoom == null || member == null) {
            return
        }
        requireView().findViewById<Loading>(R.id.progressBar)?.show()
        pkLiveRepository.setRoomPolicy(
            videoRoom?.room_id,
            videoRoom?.mode,
            modifyStatus,
            targetId
        ) {
            // The progress indicator is hidden on any answer, but only success shows a toast and
            // closes the card, so a failed request leaves the card open for another try.
            if (!ActivityUtils.isActivityValid(mContext)) {
                return@setRoomPolicy
            }
            view?.findViewById<Loading>(R.id.progressBar)?.hide()
            if (it) {
                ToastUtil.showText("设置成功")
                if (isDialogShowing()) {
                    dismiss()
                }
            }

        }


    }

    private fun showOffStageDialog() {
        // Confirms taking the target off the mic. onClick does not dismiss for the end-mic button,
        // so the card stays open under this confirmation.
        if (offStageDialog != null && offStageDialog?.isShowing!!) {
            return
        }
        offStageDialog = CustomTextDialog(
            mContext,
            object : CustomTextDialog.NoOpCallback() {
                override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                    // On confirm the card closes first, and then the host receives END with the
                    // member.
                    if (isDialogShowing()) {
                        dismiss()
                    }
                    callBack!!.onAction(DialogButtonType.END, null, member, 0)
                }
            }
        )
        offStageDialog?.show()
        // The text differs for one's own card and for another member's card, and it is set after
        // show.
        offStageDialog?.setContentText(if (currentMember?.id == targetId) "确定下麦吗？" else "确定将嘉宾下麦？")
    }

    override fun dismiss() {
        // The dismiss listener is cleared before closing, so closing the dialog does not report
        // back through it.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        // The fragment is removed with a state-loss-tolerant commit, so dismiss can run from async
        // callbacks after the activity has saved state. When neither dialog nor fragment is
        // active, it does nothing.
        if (isAdded) {
            val beginTransaction = requireFragmentManager().beginTransaction()
            beginTransaction.remove(this)
            beginTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * 加载嘉宾数据
     */
    fun initGuest() {
        // Guest stats are fetched only when the viewer is a matchmaker looking at someone else,
        // requesting type 2 for the room and live ids.
        if (currentMember?.isMatchmaker == true && currentMember?.id?.equals(targetId) != true) {
            ApiManager.getInstance().getMemberExtInfoByRoom(
                targetId,
                videoRoom?.room_id,
                videoRoom?.live_id,
                2
            ).enqueue(object : Callback<ExtInfoBean> {
                override fun onFailure(call: Call<ExtInfoBean>, t: Throwable) {
                    // Each callback first checks isDialogShowing before touching views. The guest
                    // panel is then hidden on failure, a non-success status, a null body or a
                    // non-zero code, and filled by setGuestData otherwise.
                    if (!isDialogShowing()) {
                        return
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility =
                        View.GONE
                }

                override fun onResponse(
                    call: Call<ExtInfoBean>,
                    response: Response<ExtInfoBean>
                ) {
                    if (!isDialogShowing()) {
                        return
                    }
                    if (response.isSuccessful) {
                        val info = response.body()
                        if (info != null && info.code == 0) {
                            setGuestData(info)
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility =
                            View.GONE
                    }
                }
            })
        }
    }

    fun initView() {
        // The chat button is restyled before the guard below, so it looks the same even when there
        // is no room or target and nothing else is filled in.
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)
            .setBackgroundResource(cn.iyidui.R.drawable.daltavia_selector_large_btn)
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).layoutParams.width =
            DisplayUtils.dp2px(220f)
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)
            .setTextColor(ContextCompat.getColor(mContext, cn.iyidui.R.color.dark_black_text_color))
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        if (videoRoom == null || StringUtils.isEmptyString(targetId)) {
            return
        }

        // The V3 config must load before refreshView and setFollowButton run, since the medal
        // badge and the free-add-friend rules read it.
        v3Config = PrefUtils.getV3Configuration(context)
        refreshView()
        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
            .setAvatarBackground(cn.iyidui.R.drawable.video_room_avatar_circle_ring)
        // When the target is the host on mic, the bottom action row is hidden. A presenter viewing
        // it also gets the button row made invisible but kept 20dp high as spacing.
        if (videoRoom!!.isHostOnMic(targetId)) {
            if (isMePresenter) {
                requireView().findViewById<LinearLayout>(R.id.btnLayout)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.btnLayout)
                    ?.layoutParams?.height = DisplayUtils.dp2px(20f)
            }
            requireView().findViewById<LinearLayout>(R.id.daltavia_dialog_manage_bottom_layout).visibility =
                View.GONE
        }
        // setDetail runs after refreshView because both write the more button's label; running
        // last gives viewers without rights the report wording.
        setDetail(member, pageFrom)
        // 公会成员且房间模式为 111 或 112 时显示免费加好友
        val isGonghui =
            currentMember?.permission?.gong_hui == true && (videoRoom?.mode == "111" || videoRoom?.mode == "112")
        if (isGonghui) {
            setFollowButton(mContext.getString(cn.iyidui.R.string.daltavia_detail_free_add_friend), null)
        } else {
            setFollowButton(mContext.getString(cn.iyidui.R.string.daltavia_detail_send_gift_add_friend), null)
        }
        // The provisional label set above is replaced when getRelationship answers. The remaining
        // loads each write their own views when their answers arrive.
        getRelationship()
        getGagStatus()
        setMatchMakerRemarksBtn()
        setGiftWallView()
        initGuest()
        initGravityLevel()
        getSyriVelInfo()
    }

    fun isDialogShowing(): Boolean {
        // False when the dialog has not been created. Otherwise it is true while the dialog is
        // showing or the fragment is still added.
        val dialog = dialog ?: return false
        return dialog.isShowing || isAdded
    }

    override fun onClick(v: View) {
        // Except for the more button and the end-mic button, every click ends by closing the card,
        // including clicks whose branch did nothing, such as gift or @ without pageFrom.
        when (v.id) {
            cn.iyidui.R.id.daltavia_dialog_manage_gift -> {
                // from 送礼物按钮
                if (!StringUtils.isEmptyString(pageFrom)) {
                    // The gift panel is requested only when the card knows its pageFrom, and the
                    // click source and APM page are recorded with it.
                    callBack!!.onAction(DialogButtonType.GIVE_GIFT, null, member, 0)
                    RoomTypeTracker.setLastValue(
                        RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.value + videoRoom?.getUserRoleLabel(
                            member?.id
                        )
                    )
                    PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(
                                SensorsTracker.currentReferPage
                            ).element_content("送TA礼物_" + getSensorContent() + "资料卡")
                            .mutual_object_ID(member?.id).mutual_object_status(
                                member?.onlineState
                            )
                    )
                }
            }
            cn.iyidui.R.id.moreManage -> {
                // Presenters and managers get the management popup. Everyone else goes straight to
                // the report center, and because this button skips the final dismiss, the card
                // stays open.
                if (isMePresenter || isMeManager) {
                    openPopupMenu()
                } else {
                    AppUtils.jumpToReportCenter(
                        mContext,
                        member,
                        "2",
                        videoRoom?.room_id
                    )
                }
            }
            cn.iyidui.R.id.daltavia_dialog_manage_live -> {
                // The invite is refused with a toast when allIsCupidOrSameSex holds for the target
                // and the viewer. Otherwise it is sent only when there is a room and a pageFrom,
                // with LoadingCallback showing progress.
                if (member != null) {
                    if (member!!.allIsCupidOrSameSex(
                            context, ExtCurrentMember.mine(
                                context
                            )
                        )
                    ) {
                        ToastUtil.showResId(cn.iyidui.R.string.daltavia_live_toast_member_detail)
                        return
                    }
                    if (videoRoom != null && !StringUtils.isEmptyString(pageFrom)) {
                        VideoInviteManager(context, pageFrom)
                            .inviteWithPermission(member, null, "team", videoRoom?.room_id, LoadingCallback())
                    }
                }
            }
            cn.iyidui.R.id.tv_dialog_manage_mic, cn.iyidui.R.id.tv_dialog_switch_mic -> {
                // The label reflects the current state: close-mic while the target can speak,
                // open-mic otherwise. Toggling oneself logs an active event, while toggling
                // someone else logs a mutual click on the target.
                val micStatus = if (videoRoom?.canUserSpeak(targetId) == true) "闭麦" else "开麦"
                if (currentMember?.id == targetId) {
                    (AnalyticsSdk.getService(AnalyticsService::class.java))?.run {
                        bindCallback(ClickEvent("主动$micStatus"))
                    }
                } else {
                    (AnalyticsSdk.getService(AnalyticsService::class.java))?.run {
                        bindCallback(
                            MutualClickTemplate(
                                targetId,
                                "member",
                                elementContent = "红娘${micStatus}用户",
                                objectMicStatus = "sound"
                            )
                        )
                    }
                }
                // The switch itself is performed by the host on SWITCH_MIC. This card only reports
                // the request and then closes.
                callBack?.onAction(
                    DialogButtonType.SWITCH_MIC,
                    null,
                    member,
                    0
                )
            }

            cn.iyidui.R.id.prostitutionButton -> {
                // The report is filed against the target with fixed scene and reason values.
                reportModule.showReportProstitutionDialog(targetId, "VideoInvite", "0", "三方视频涉黄",null)
            }

            cn.iyidui.R.id.daltavia_dialog_manage_guard -> {
                member?.let {
                    // Opens the target's gift detail page with the room's PK style value and ids,
                    // then logs the guard-list click with the role label.
                    AppNavigator.openGiftDetailWithScene(
                        mContext,
                        it.id,
                        videoRoom?.getPkRoomStyle()?.value,
                        videoRoom?.room_id,
                        videoRoom?.recom_id
                    )
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(
                                SensorsTracker.currentReferPage
                            )
                            .element_content("守护榜_${getSensorContent()}资料卡")
                            .mutual_object_ID(member?.id)
                            .mutual_object_status(
                                member?.onlineState
                            )
                    )
                }
            }
            cn.iyidui.R.id.daltavia_dialog_manage_at -> {
                if (!StringUtils.isEmptyString(pageFrom)) {
                    // The @ action is forwarded only when pageFrom is set; the card closes in
                    // either case.
                    callBack!!.onAction(DialogButtonType.AT, null, member, 0)
                }
            }
            cn.iyidui.R.id.daltavia_dialog_manage_vip -> {
                // Opens the VIP purchase page with the PK room info-card VIP flag index as the
                // launch source.
                AppNavigator.gotoBuyVipWithLaunch(
                    context,
                    null,
                    RoomTypeTracker.ClickEvent.CLICK_PK_ROOM_INFO_CARD_VIP_FLAG.index
                )

                val sensorsTracker = SensorsTracker
                sensorsTracker.trackViewWithTitle(sensorsTracker.currentPageName, "vip标识")
            }
            cn.iyidui.R.id.daltavia_dialog_manage_wreaths_buy -> {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member").element_content("购买花环")
                )
                // Both wreath buttons appear only on one's own card. They send the host the wreath
                // description string with either the buy type or the update type.
                callBack?.onAction(
                    DialogButtonType.GIVE_GIFT_WREATH,
                    mContext.getString(cn.iyidui.R.string.video_member_manage_wreath_des), member, 0
                )
            }
            cn.iyidui.R.id.daltavia_dialog_manage_wreaths_update -> {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build().mutual_click_type("点击")
                        .mutual_object_type("member").element_content("更新花环")
                )
                callBack?.onAction(
                    DialogButtonType.GIVE_GIFT_WREATH_UPDATE,
                    mContext.getString(cn.iyidui.R.string.video_member_manage_wreath_des), member, 0
                )
            }
            cn.iyidui.R.id.daltavia_dialog_manage_button -> {
                showOffStageDialog()
            }
            cn.iyidui.R.id.text_remarks -> {
                RemarksFragment.start(mContext, targetId)
            }
            else -> {}
        }
        // The more button keeps the card open as the anchor for its popup, and the end-mic button
        // keeps it open under the off-stage confirmation, which closes the card itself on confirm.
        if (v.id != cn.iyidui.R.id.moreManage && v.id != cn.iyidui.R.id.daltavia_dialog_manage_button) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet uses the living-room bottom style and closes on outside taps. Its behavior is
        // captured here for onStart.
        val dialog = BottomSheetDialog(mContext, cn.iyidui.R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(cn.iyidui.R.layout.daltavia_live_dialog_manage_view, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending bubble-hiding task so it cannot run after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog
        // design_bottom_sheet is the Material container that holds this fragment's view. Without
        // it, nothing is resized.
        val frameLayout = dialog?.window?.findViewById<FrameLayout>(cn.iyidui.R.id.design_bottom_sheet)
        frameLayout?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            // Measuring with 0, 0 uses unspecified specs, so the sheet gets the content's full
            // natural height rather than the default peek height.
            view?.measure(0, 0)
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            it.layoutParams = layoutParams
            // Not hideable and expanded means the sheet opens fully and cannot be dragged away; it
            // closes through outside taps or dismiss.
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The viewer and the presenter flag are resolved before init and initView, because every
        // visibility rule compares them with targetId and the room.
        configuration = PrefUtils.getConfigurationModel(context)
        currentMember = ExtCurrentMember.mine(context)
        isMePresenter = currentMember?.let { isPresenter(it.id) } ?: false
        logWarning(
            TAG,
            "onCreate :: isMePresenter = $isMePresenter, isMeManager = $isMeManager"
        )
        init()
        initView()
        refreshABButton()
    }

    fun setMember(targetId: String?, pageFrom: String?, member: V2Member) {
        // Must be called before show, since onViewCreated reads these values to build the card.
        // pageFrom also gates the gift, @, invite and gift-wall actions.
        this.pageFrom = pageFrom
        this.targetId = targetId
        this.member = member
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Closes this card first in case it is still showing. It is then added only if it is not
        // yet added and has no dialog, with a commit that tolerates state loss.
        dismiss()
        if (!isAdded && dialog == null) {
            val beginTransaction = manager.beginTransaction()
            beginTransaction.add(this, tag)
            beginTransaction.commitAllowingStateLoss()
        }
    }

    fun showSyriVelInfo(info: SyriVelInfo?) {
        // Null hides the team row. Otherwise the row shows the cover as a circle and the team name
        // with line breaks removed.
        if (info != null) {
            requireView().findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility = View.VISIBLE
            ImageUtils.loadImage(requireView().findViewById<ImageView>(R.id.iv_team_avatar), info.team_cover, isCircle = true)
            requireView().findViewById<TextView>(R.id.tv_small_team_name)?.text = info.team_name?.replace("\n", "") ?: ""
            // An empty count shows 0, and the team and family roles are appended only when
            // present, each after a separator. For example, a count of 12 with only a team role
            // gives 12, the people unit, the separator and that role.
            requireView().findViewById<TextView>(R.id.tv_team_content)?.text = ((if (StringUtils.isEmptyObject(info.total_count)) 0 else info.total_count).toString() +
                    "人" +
                    (if (StringUtils.isEmptyString(info.team_role)) "" else " | " + info.team_role) +
                    (if (StringUtils.isEmptyString(info.family_role)) "" else " | " + info.family_role))
            // The my-team tag shows only when the card describes the viewer; otherwise the text is
            // cleared.
            requireView().findViewById<TextView>(R.id.tv_my_team)?.text = (if (member?.id != null && member?.id == ExtCurrentMember.mine(
                    context
                ).id) "我的小队" else "")
            val id = info.id
            // A tap opens the team page only when the team id is non-empty and the fragment still
            // has a context.
            requireView().findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.setOnClickListener {
                if (!TextUtil.isEmpty(id) && context != null) {
                    LiveRoomHelper.startSyriVel(context!!, id, "")
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility = View.GONE
        }
    }

    private fun setMatchMakerRemarksBtn() {
    }

    // 邀请请求的加载状态回调
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onError(error: String) {}
        /**
         * When the invite request finishes, the progress indicator set in onStart is hidden and
         * the card is closed if it is still showing.
         */
        override fun onFinish() {
            requireView().findViewById<Loading>(R.id.progressBar)?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onSuccess(result: Any) {}
        /**
         * Runs when the invite request begins and shows the same progress indicator the room
         * requests use.
         */
        override fun onStart() {
            requireView().findViewById<Loading>(R.id.progressBar)?.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
