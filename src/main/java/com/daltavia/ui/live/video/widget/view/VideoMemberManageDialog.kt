/*
 * Shows a bottom-sheet profile card for one member of a video live room and turns its buttons into
 * room actions: follow, add friend, chat, gift, mic control, taking a guest off stage, mute,
 * manager role, kick, report, elope invite, wreaths and the gift wall. The host calls setMember
 * and setModel before show. onViewCreated then resolves the signed-in viewer, decides whether the
 * viewer is the presenter, wires click listeners and calls initView. initView fills the static
 * profile and starts several asynchronous requests (relationship, guest statistics, singles
 * nameplate) that patch the view when they return. Most actions are not carried out here but
 * handed to the host through callBack.onAction with a DialogButtonType, and most clicks end by
 * dismissing the card. View lookups go through requireView, so code that can run after the view is
 * gone checks view, dialog or activity validity first, as the network callbacks do.
 */
package com.daltavia.ui.live.video.widget.view

import abtest.ABTestHelper
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import api.ApiManager
import api.ApiService
import gift.apm.PageNameHolder
import app.AppUtils
import netasync.AsyncHelper
import network.AsyncRequestBuilder
import callback.ApiCallback
import app.im.chatroom.ChatRoomRequests
import app.event2.ClickEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.network.legacy.bean.ResponseWrapper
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
import com.daltavia.model.ext.getInviteFemale
import com.daltavia.model.ext.getInviteMale
import com.daltavia.model.ext.getMatchmakerId
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.inAudienceAudioMic
import com.daltavia.model.ext.inAudienceNormalMic
import com.daltavia.model.ext.inAudioMic
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.base.view.CustomPromptBubbleView
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVelInfo
import com.daltavia.ui.live.video.adapter.ItemGiftWallAdapter
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.GiftWallBean
import com.daltavia.ui.live.video.bean.MemberExtInfoBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.LiveCardRelationStatusView
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.CustomAvatarWithRole
import com.daltavia.view.common.CustomLoadingButton
import com.daltavia.view.common.Loading
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import app.message.ConversationHelper
import brirovia.cache.BriroViaCache
import app.live2.SendGiftParamHelper
import app.live.floating.GravityIconUtils
import app.util5.ImageUtils
import app.image.GlideImageLoader
import app.misc.VideoInviteManager
import me.daltavia.R
import app.permission.module.ModulePermission
import track.mutual.MutualClickTemplate
import network.ApiClientManager
import org.greenrobot.eventbus.EventBus
import permission.CameraPermission
import permission.RecordAudioPermission
import app.popup.PopupWindows
import app.account.FollowHelper
import app.report.ReportManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.room.RoomKind
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.statistics.PageTracker as FollowSource
import text.TextUtil
import app.common2.ToastUtil
import app.event.model.LifecycleCallback
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger2 as Logger
import app.util5.PrefUtils
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.text.DecimalFormat

/**
 * 点击页面弹出资料卡界面
 */
class VideoMemberManageDialog(
    val mContext: Context,
    val videoRoom: VideoRoom?,
    private val isMeManager: Boolean,
    val callBack: ActionCallback<Any, Any>?
) : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Selects page sources and button behaviour. RECOMMEND_MEMBER and RECOMMEND_HOOK_MEMBER change
     * the relationship button text flags, the friend-request source, the detail-page source string
     * and whether chat is allowed from the detail page. TEAM_VIDEO is the only mode in which the
     * popup menu can offer the manager and mute items. The model field starts as TEAM_VIDEO until
     * setModel changes it.
     */
    enum class DialogModel {
        VIDEO, TEAM_VIDEO, RECOMMEND_MEMBER, RECOMMEND_HOOK_MEMBER
    }

    /**
     * Log tag used by the debug lines in openPopupMenu, setRole and onViewCreated.
     */
    val TAG = VideoMemberManageDialog::class.java.simpleName
    /**
     * 15 * 60 gives 900 seconds; BANNED_TIME_STR on the next line holds the matching display text.
     */
    private val BANNED_TIME_SEC = 15 * 60L
    private val BANNED_TIME_STR = "15分钟"
    /**
     * Read from preferences in onViewCreated, before init and initView run.
     */
    private var configuration: ConfigurationModel? = null
    /**
     * Kept so showOffStageDialog can refuse to open a second confirmation while one is still
     * showing.
     */
    private var offStageDialog: CustomTextDialog? = null
    /**
     * Source page handed in by setMember. An empty value disables the @, gift, gift-wall and
     * live-invite actions, and the value is forwarded to detail pages, the gift wall dialog and
     * VideoInviteManager.
     */
    private var pageFrom: String? = null
    /**
     * Text color and clickability for the @ button. configABButton stores them and refreshABButton
     * reapplies them once the view exists; a null color leaves the layout's own color in place.
     */
    private var mABTextColor: Int? = null
    private var mABButtonEnable: Boolean = true
    /**
     * Profile of the viewed member, set by setMember. Most labels, analytics fields and callback
     * payloads read from it.
     */
    var member: V2Member? = null
    /**
     * True when the signed-in member is the room's presenter, as computed by isPresenter in
     * onViewCreated. It gates the off-stage, mic, report and popup-menu management options.
     */
    private var isMePresenter = false
    /**
     * Read throughout the relationship, page-source and menu logic; setModel must run before the
     * view is created for a new value to take effect.
     */
    private var model = DialogModel.TEAM_VIDEO
    /**
     * Loaded from preferences at the start of initView. It supplies the presenter free-add-friend
     * switch, the elope price and the medal switch, so code that reads it must run after initView
     * has started.
     */
    var v3Config: V3Configuration? = null
    /**
     * Id of the viewed member. Compared with currentMember.id to detect that the viewers opened
     * their own card, which hides chat, invite and management buttons and shows the wreath
     * buttons.
     */
    var targetId: String? = null
    /**
     * Signed-in member, resolved at the start of onViewCreated before any UI decision. refreshView
     * dereferences it with !!, so it must be non-null by then.
     */
    var currentMember: CurrentMember? = null
    /**
     * Captured in onCreateDialog and used in onStart to keep the sheet fully expanded and not
     * hideable by dragging.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Role and status strings sent by setRole. The popup menu always sends role MANAGER, with
     * status NORMAL to grant the role and CANCEL to revoke it.
     */
    private val MANAGER = "manager"
    private val NORMAL = "normal"
    private val CANCEL = "cancel"
    /**
     * Created with the constructor context; onClick uses it to open the prostitution-report dialog
     * for on-mic guests.
     */
    private val reportModule = ReportManager(mContext)
    /**
     * Shared by getRelationship, postFollow and postSuperLike for relationship lookups and follow
     * or friend requests on targetId.
     */
    private val relationshipButtonManager = FollowHelper(mContext)
    /**
     * Bosom-friend relation from the last relationship result. The relation button click set up in
     * setDetail reads it to choose between binding a new relation and escalating an existing one.
     */
    var mBosomFriend: FriendRelationshipBean? = null
    /**
     * Gift panel parameters for the wreath-update web page. When null, the update button only
     * tracks the click and dismisses.
     */
    var mGiftPanelH5Bean: GiftPanelH5Bean? = null
    /**
     * Whether the gift-wall tip was already shown on this device, read from preferences in
     * setGiftWallView.
     */
    private var hasShowTips = false
    /**
     * Runs the delayed hide of the gift-wall bubble; onDestroy removes all of its pending
     * callbacks.
     */
    private var handler: Handler? = Handler()

    /**
     * Asks FollowHelper for the relationship with targetId and, when the answer arrives, rewrites
     * the chat button, the follow view and the bosom-friend controls. The button text comes from
     * getButtonText: the second argument is true outside the recommend modes, the fourth is true
     * inside them, and the fifth is true only when the viewer is presenter and
     * presenter_free_add_friend is 1. Until this answer arrives the chat button keeps the
     * placeholder set by initView.
     */
    private fun getRelationship() {
        relationshipButtonManager.fetchRelationship(targetId, object :
            FollowHelper.NoOpCallback() {
            override fun onRelationResolved(
                status: RelationshipStatus?,
                button: CustomLoadingButton?,
                result: Int
            ): Boolean {
                if (status != null) {
                    val buttonText = status.getButtonText(mContext,
                        model != DialogModel.RECOMMEND_MEMBER
                                && DialogModel.RECOMMEND_HOOK_MEMBER != model,
                        member,
                        model == DialogModel.RECOMMEND_MEMBER
                                || DialogModel.RECOMMEND_HOOK_MEMBER == model,
                        isMePresenter && v3Config?.presenter_free_add_friend == 1
                    )
                    // The result can arrive after the card's view is destroyed; returning here
                    // keeps the requireView calls below from throwing.
                    if (this@VideoMemberManageDialog.view == null) {
                        return super.onRelationResolved(status, button, result)
                    }
                    // The follow and chat buttons are rewritten only while the fragment is
                    // resumed, so a result that lands while paused leaves the placeholder text and
                    // handler from initView.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        setFollowButton(buttonText, status)
                    }

                    val medianMember = currentMember
                    // Own card: the relation button is hidden and the friend wall is visible only
                    // when the bosom feature is enabled in the module config.
                    if (medianMember?.id == targetId) {
                        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                            View.GONE
                        val textView =
                            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)
                        if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
                            textView?.visibility = View.VISIBLE
                        } else {
                            textView?.visibility = View.GONE
                        }
                    } else {
                        // Stored before setFriendRelation runs so the relation click handler
                        // installed by setDetail sees the latest relation.
                        mBosomFriend = status.bosom_friend
                        if (GlobalConfigHolder.getV3ModuleConfig().isBosomEnable()) {
                            setFriendRelation(status.bosom_friend)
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
                    // A null status hides the relation button; the nullable view access is used
                    // because this branch never checked for a destroyed view.
                    this@VideoMemberManageDialog.view?.findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.visibility =
                        View.GONE
                }
                return super.onRelationResolved(status, button, result)
            }
        }, true)
    }

    /**
     * Registers this dialog as click listener for the buttons handled in onClick. Other buttons
     * get their listeners in setDetail, refreshView, setFollowButton and initElopeBtn. Called once
     * from onViewCreated, before initView.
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
        requireView().findViewById<View>(R.id.daltavia_view).setOnClickListener(this)
    }

    /**
     * Shows the elope invite only when all of these hold: the room's elope_flag is 1, the viewer
     * is not the presenter, the card is not the viewer's own, the two sexes differ, the target is
     * found in the video room and the target is not the presenter. If any check fails the layout
     * keeps its default visibility.
     */
    private fun initElopeBtn() {
        if (videoRoom?.elope_flag == 1 && !isMePresenter && currentMember?.id != member?.id &&
            currentMember?.sex != member?.sex && videoRoom?.inVideoRoom(member?.id) != null &&
            videoRoom?.presenterId != member?.id
        ) {
            requireView().findViewById<LinearLayout>(R.id.layout_elope)?.visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_elope)
                ?.setOnClickListener(this)

            // Male viewers see a price line built from v3Config's elope video price, falling back
            // to 20 when the config or the price is missing; for example a price of 30 gives
            // "（30玫瑰/分钟）". Female viewers see no price.
            if (currentMember?.isMale == true) {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_elope)?.text = "邀请她私奔"

                requireView().findViewById<TextView>(R.id.daltavia_dialog_elope_price)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.daltavia_dialog_elope_price)?.text = "（${
                    if (v3Config != null && v3Config?.elope_video_config != null) v3Config?.elope_video_config?.video_price
                        ?: 20 else 20
                }玫瑰/分钟）"

            } else {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_elope)?.text = "邀请他私奔"
                requireView().findViewById<TextView>(R.id.daltavia_dialog_elope_price)?.visibility =
                    View.GONE
            }
            // A matchmaker viewer loses the live-invite button when the elope invite is shown, and
            // the chat button is narrowed to 120dp to share the row.
            if (currentMember?.isMatchmaker == true) {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live)?.visibility =
                    View.GONE
            }

            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).layoutParams.width =
                DisplayUtils.dp2px(120F)
        }
    }

    /**
     * Fetches member ext info for the video_room scene and shows at most one of the two singles
     * nameplate layouts, grey or pink. Both layouts are hidden first on either outcome, so nothing
     * stale stays visible; nothing is shown on failure, a non-zero code or a missing peach object.
     */
    private fun initSinglesNameplate() {
        val call =
            ApiManager.getInstance().getMemberExtInfo(
                member?.id,
                "video_room",
                "",
                "",
                videoRoom?.presenterId
            )
        call.enqueue(object : Callback<ResponseWrapper<MemberExtInfoBean>> {
            override fun onFailure(call: Call<ResponseWrapper<MemberExtInfoBean>>, t: Throwable) {
                if (view == null) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_singles_team_grey)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layout_singles_team_pink)?.visibility =
                    View.GONE
            }

            override fun onResponse(
                call: Call<ResponseWrapper<MemberExtInfoBean>>,
                response: Response<ResponseWrapper<MemberExtInfoBean>>
            ) {
                if (view == null) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_singles_team_grey)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.layout_singles_team_pink)?.visibility =
                    View.GONE
                if (!response.isSuccessful || response.body()?.code != 0) {
                    return
                }
                if (response.body()?.data?.peach == null) {
                    return
                }
                // A grey plate is visible only to the member themself or to the presenter. For
                // example, with is_gray true and an audience member viewing someone else, the
                // method returns with both plates hidden.
                if (response.body()?.data?.peach?.is_gray == true && currentMember?.id != member?.id && currentMember?.id != videoRoom?.presenterId) {
                    return
                }
                // The grey and pink layouts share the child ids tv_sign_count and tv_team_name, so
                // each lookup is scoped to its parent layout. Sign days default to 0 and content
                // to an empty string; tapping either plate calls skipPeachSignPage.
                if (response.body()?.data?.peach?.is_gray == true) {
                    requireView().findViewById<View>(R.id.layout_singles_team_grey)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.layout_singles_team_pink)?.visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layout_singles_team_grey)
                        ?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                        (response.body()?.data?.peach?.sign_days ?: 0).toString()
                    requireView().findViewById<View>(R.id.layout_singles_team_grey)
                        ?.findViewById<TextView>(R.id.tv_team_name)?.text =
                        response.body()?.data?.peach?.content ?: ""

                    requireView().findViewById<View>(R.id.layout_singles_team_grey)
                        ?.setOnClickListener(View.OnClickListener { v: View? ->
                            skipPeachSignPage(member)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        })
                } else {
                    requireView().findViewById<View>(R.id.layout_singles_team_grey)?.visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layout_singles_team_pink)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.layout_singles_team_pink)
                        ?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                        (response.body()?.data?.peach?.sign_days ?: 0).toString()
                    requireView().findViewById<View>(R.id.layout_singles_team_pink)
                        ?.findViewById<TextView>(R.id.tv_team_name)?.text =
                        response.body()?.data?.peach?.content ?: ""

                    requireView().findViewById<View>(R.id.layout_singles_team_pink)
                        ?.setOnClickListener(View.OnClickListener { v: View? ->
                            skipPeachSignPage(member)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        })
                }
            }

        })
    }

    /**
     * Requests camera and record-audio permissions and sends the elope invite only from onGranted,
     * with the result handled by VideoMemberInviteCallback, which holds this dialog. The analytics
     * event is sent at once whatever the permission outcome, using the elope label text that
     * initElopeBtn set.
     */
    private fun inviteElope() {
        permission2.PermissionModule.getLogger().request(
            mContext,
            arrayOf(
                CameraPermission.CameraLivePermission,
                RecordAudioPermission.RecordAudioLivePermission
            ), object :
                app.permission5.PermissionCallback() {
                override fun onGranted(granted: List<String>): Boolean {
                    ApiClientManager.getService(ApiService::class.java)
                        .inviteElope(member?.id, videoRoom?.room_id).enqueue(
                            VideoMemberInviteCallback(this@VideoMemberManageDialog)
                        )
                    return super.onGranted(granted)
                }
            })
        SensorsTracker.let {
            it.trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(it.currentReferPage)
                    .element_content(
                        requireView().findViewById<TextView>(R.id.daltavia_dialog_elope)?.text?.toString()
                    )
                    .mutual_object_ID(member?.id)
                    .mutual_object_status(member?.onlineState)
            )
        }
    }

    /**
     * True only when id is non-empty and equals member_id of the room's member object; false when
     * the room or that member is missing. Used for isMePresenter and to keep managers from muting
     * the presenter in openPopupMenu.
     */
    private fun isPresenter(id: String?): Boolean {
        return !StringUtils.isEmptyString(id) && videoRoom != null && videoRoom?.member != null && id == videoRoom?.member!!.member_id
    }

    /**
     * 踢出房间
     */
    internal fun kitout() {
        // Asks for confirmation, then kicks targetId from the room's chat room with a reason map.
        // No request is sent when the room, chat_room_id or targetId is missing; the result
        // returns through KickoutCallback, and cancelling does nothing.
        CustomTextHintDialog(mContext).setTitleText("确定踢出房间吗？")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    if (videoRoom != null && !StringUtils.isEmptyString(videoRoom?.chat_room_id)
                        && !StringUtils.isEmptyString(targetId)
                    ) {
                        val map = HashMap<String?, Any?>()
                        map["reason"] = "违规"
                        ChatRoomRequests.kickMember(
                            videoRoom?.chat_room_id,
                            targetId,
                            map,
                            KickoutCallback(this@VideoMemberManageDialog)
                        )
                    }
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * 踢出结果回调
     */
    internal fun kitoutResult(message: String?) {
        // Result path for the kick: the message is dropped when the hosting activity is no longer
        // valid, otherwise it is toasted and the card closes.
        if (!ActivityUtils.isActivityValid(mContext)) {
            return
        }
        ToastUtil.showText(message)
        dismiss()
    }

    /**
     * 禁言或取消禁言
     */
    internal fun markChatRoomTempMute(sub: String?, dismiss: Boolean, banned: Int) {
        // Mutes or lifts a mute on sub through gagVideoRoomUser, passing banned as given; the
        // popup menu passes 0 to lift a mute. Nothing happens without a room or with an empty sub,
        // and the progress bar is shown until a response or failure arrives.
        if (videoRoom == null || StringUtils.isEmptyString(sub)) {
            return
        }
        requireView().findViewById<Loading>(R.id.progressBar)?.show()
        ApiManager.getInstance().gagVideoRoomUser(videoRoom!!.room_id, sub, banned)
            .enqueue(object : Callback<RoomRole> {
                override fun onResponse(call: Call<RoomRole>, response: Response<RoomRole>) {
                    if (!ActivityUtils.isActivityValid(mContext)) {
                        return
                    }
                    view?.findViewById<Loading>(R.id.progressBar)?.hide()
                    if (response.isSuccessful) {
                        // On success the toast follows the returned is_gag: true shows "已禁言",
                        // false "已取消禁言", and an empty body shows "成功". The dismiss flag is read
                        // only in onFailure, so a successful call leaves the card open.
                        ToastUtil.showText(if (response.body() != null) if (response.body()?.is_gag == true) "已禁言" else "已取消禁言" else "成功")
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<RoomRole>, t: Throwable) {
                    if (!ActivityUtils.isActivityValid(mContext)) {
                        return
                    }
                    view?.findViewById<Loading>(R.id.progressBar)?.hide()
                    ApiManager.showNetworkError(context, "请求失败", t)
                    if (dismiss) {
                        dismiss()
                    }
                }
            })
    }

    /**
     * 弹出管理菜单
     */
    private fun openPopupMenu() {
        // CANCEL here means the target is already a room manager, so the menu offers revoking the
        // role; NORMAL is used otherwise, including when member is null.
        val status = member?.let {
            if (it.is_video_room_manager) RoomRole.Status.CANCEL else RoomRole.Status.NORMAL
        } ?: RoomRole.Status.NORMAL
        Logger.debug(TAG, "openPopupMenu :: status = $status")
        // The mute label follows video_room_role.is_gag; a missing role is treated as not muted.
        val videoRole = member?.video_room_role?.let {
            if (it.is_gag) {
                "取消禁言"
            } else {
                "禁言"
            }
        } ?: "禁言"

        val dataList = ArrayList<PopupMenuModel>()
        // Item ids are 1 manager toggle, 2 mute toggle, 3 kick and 4 report. The presenter in
        // TEAM_VIDEO gets 1 and 2; a manager gets 2 only when the target is neither a manager nor
        // the presenter and the model is TEAM_VIDEO; the presenter in any model gets 3; everyone
        // gets 4. For example, a manager viewing a plain audience member in TEAM_VIDEO sees [2
        // mute, 4 report].
        if (isMePresenter && model == DialogModel.TEAM_VIDEO) {
            dataList.add(
                PopupMenuModel(
                    1,
                    if (status == RoomRole.Status.CANCEL) "取消管理" else "设为管理"
                )
            )
            dataList.add(PopupMenuModel(2, videoRole))
        } else if (status != RoomRole.Status.CANCEL && !(member != null && isPresenter(member?.id)) && isMeManager && model == DialogModel.TEAM_VIDEO) {
            dataList.add(PopupMenuModel(2, videoRole))
        }

        if (isMePresenter) {
            dataList.add(PopupMenuModel(3, "踢出房间"))
        }
        dataList.add(PopupMenuModel(4, "举报"))

        val popupWindow =
            PopupWindows.createMenuPopupWindow(
                mContext,
                dataList,
                DisplayUtils.dp2px(100F),
                object : PopupMenuListAdapter.PopupItemClickListener {
                    override fun onItemClick(position: Int, menuModel: PopupMenuModel?) {

                        // status was captured when the menu was built, so item 1 sends NORMAL to
                        // grant the role when the target was not a manager and CANCEL to revoke it
                        // when it was.
                        when (menuModel?.itemId) {
                            1 -> setRole(
                                MANAGER,
                                if (status != RoomRole.Status.CANCEL) NORMAL
                                else CANCEL
                            )
                            2 -> {
                                // A muted target is unmuted at once with banned 0 and
                                // dismiss-on-failure; otherwise GagDialog lets the user choose,
                                // and the choice comes back through MuteListener.
                                if (member?.video_room_role != null && member?.video_room_role?.is_gag == true) {
                                    markChatRoomTempMute(targetId, true, 0)
                                } else {
                                    GagDialog(
                                        requireContext(),
                                        MuteListener(this@VideoMemberManageDialog)
                                    ).show()
                                }
                            }
                            // Kicking from the menu goes through enableKick with MuteCallback, not
                            // through the confirmation in kitout.
                            3 -> {
                                // 踢出房间
                                ApiManager.getInstance().enableKick(targetId)
                                    .enqueue(MuteCallback(this@VideoMemberManageDialog))
                            }
                            // Report uses the same report-center jump as the moreManage button for
                            // non-managers, with type "2" and the room id.
                            4 -> AppUtils.jumpToReportCenter(
                                context,
                                member,
                                "2",
                                videoRoom?.room_id
                            )
                        }
                    }

                })

        // 展示PopupWindow
        popupWindow.showAsDropDown(requireView().findViewById<TextView>(R.id.moreManage), 0, 0)
    }

    /**
     * 点击关注
     */
    internal fun postFollow(isInLive: Boolean = false) {
        // The follow status view is held weakly, so FollowStatusListener does not keep it alive
        // after the card closes. The second argument is "follow_in_live" only when isInLive is
        // true, and the last argument is "room_3zs" for an unvisible room and "room_3xq"
        // otherwise.
        val weakRef: WeakReference<LiveCardRelationStatusView> =
            WeakReference(requireView().findViewById(R.id.lcrsv_follow))
        relationshipButtonManager.postFollow(targetId,
            if (isInLive) {
                "follow_in_live"
            } else {
                ""
            },
            FollowSource.PageSource.MEMBER_INFO_CARD, "", FollowStatusListener(weakRef),
            if (videoRoom?.unvisible == true) {
                "room_3zs"
            } else {
                "room_3xq"
            }
        )
        // The click is tracked as "like" with the current page name as title, separately from the
        // follow request's own outcome.
        SensorsTracker.let {
            it.trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_click_type("like")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(it.currentReferPage)
                    .title(it.currentPageName)
                    .element_content("关注")
                    .mutual_object_ID(targetId)
                    .mutual_object_status(member?.getSensorsOnlineState())
            )
        }
    }

    /**
     * 加好友或发起高级邀请
     */
    private fun postSuperLike() {
        // Sends a friend request to targetId. In the recommend modes the source is
        // VIDEO_ROOM_ASYNC with the room id; otherwise it is "conversation" with source id "0".
        // RoomTypeTracker's last value is set, with the target's room-role suffix, before the
        // request is made.
        val postFrom: String
        val sourceId: String?
        RoomTypeTracker.setLastValue(
            RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.value + videoRoom?.getSensorsRole(targetId)
        )
        SensorsTracker.let {
            it.trackSensorsEvent(
                "mutual_click_template", SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .mutual_click_refer_page(it.currentReferPage)
                    .element_content("加好友/20玫瑰")
                    .mutual_object_ID(targetId)
                    .mutual_object_status(member?.onlineState)
            )
        }
        if (model == DialogModel.RECOMMEND_MEMBER || DialogModel.RECOMMEND_HOOK_MEMBER == model) {
            postFrom = FriendRequest.Source.VIDEO_ROOM_ASYNC.type
            sourceId = videoRoom?.room_id
        } else {
            postFrom = "conversation"
            sourceId = "0"
        }
        relationshipButtonManager.postSuperLike(
            targetId,
            "click_request_friend%page_live_video_room",
            postFrom,
            sourceId,
            1,
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(status: Int, result: Any?, statusCode: Int): Boolean {
                    // Only a completed add whose result is a FriendRequest opens the chat for its
                    // conversation and posts EventRefreshRelation, so other screens reload their
                    // relation with targetId.
                    if (statusCode == FollowHelper.codes.addCode && status == FollowHelper.codes.likeCode && result != null && result is FriendRequest) {
                        ConversationHelper.jumpToChat(mContext, result.conversation_id)
                        EventBus.getDefault().post(EventRefreshRelation(targetId))
                    }
                    return super.shouldProceed(status, result, statusCode)
                }
            })
    }

    /**
     * 设置AB实验按钮的UI
     */
    private fun refreshABButton() {
        // Reapplies the values saved by configABButton once the view exists: the color only when
        // one was stored, clickability always, with a default of true.
        if (requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at) != null) {
            if (mABTextColor != null) {
                requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at)
                    .setTextColor(mABTextColor!!)
            }
            requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at).isClickable =
                mABButtonEnable
        }
    }

    /**
     * 设置UI
     */
    private fun refreshView() {
        // The off-stage button goes to the presenter when the target holds a video invite or sits
        // on the audio mic; the next check also shows it on the viewer's own card while on the
        // audio mic. Its click opens showOffStageDialog and is exempt from the automatic dismiss
        // in onClick.
        if ((videoRoom != null && videoRoom.inVideoInvide(targetId) != null) || videoRoom != null && videoRoom.inAudioMic(
                targetId,
                false
            ) != null
        ) {
            if (isMePresenter) {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button)
                    .setOnClickListener(this)
            }
        }
        if (videoRoom != null && videoRoom.inAudioMic(targetId, false) != null && currentMember?.id == targetId) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button)
                .setOnClickListener(this)
        }

        // The prostitution-report button is shown only to the presenter for targets with a video
        // invite or on the audio mic (checked here with inAudioMic's default second argument).
        if (videoRoom != null && videoRoom.inVideoInvide(targetId) != null ||
            videoRoom != null && videoRoom.inAudioMic(targetId) != null
        ) {

            if (isMePresenter) { // 麦上成员，房主查看时显示 prostitutionButton
                requireView().findViewById<TextView>(R.id.prostitutionButton).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.prostitutionButton)
                    .setOnClickListener(this)
            }
        }

        // Picks one mic toggle. On an audio-mic seat, the presenter gets switch_mic, the target on
        // their own card gets manage_mic, and anyone else gets neither. With audience audio-mic
        // permission, a target on an audience audio mic gives manage_mic to presenter, manager or
        // self. Self on an audience normal mic, or self not in the video room, also gets
        // manage_mic. Otherwise both are hidden. The label is "开麦" unless memberCanSpeak is true,
        // which gives "关麦".
        val liveMember = videoRoom?.inAudioMic(targetId, false)

        if (liveMember != null) {
            if (isMePresenter) {
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).text =
                    if (videoRoom?.memberCanSpeak(
                            targetId
                        ) != true
                    ) "开麦" else "关麦"
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic)
                    .setOnClickListener(this)

            } else if (targetId == currentMember?.id) {
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).text =
                    if (videoRoom?.memberCanSpeak(
                            targetId
                        ) != true
                    ) "开麦" else "关麦"
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                    ?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                    .setOnClickListener(this)

            } else {
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                    ?.visibility = View.GONE

            }
        } else if (videoRoom != null && videoRoom.hasAudienceAudioMicPermission() && videoRoom.inAudienceAudioMic(
                targetId
            ) != null) {
            if (isMePresenter || isMeManager || targetId == currentMember?.id) {
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).text =
                    if (videoRoom?.memberCanSpeak(
                            targetId
                        ) != true
                    ) "开麦" else "关麦"
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                    .setOnClickListener(this)
            } else {
                requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                    ?.visibility = View.GONE
            }
        } else if (videoRoom != null && videoRoom.hasAudienceAudioMicPermission() && videoRoom.inAudienceNormalMic(
                targetId
            ) != null && targetId == currentMember?.id) {
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).text =
                if (!videoRoom.memberCanSpeak(
                        targetId
                    )
                ) "开麦" else "关麦"
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                .setOnClickListener(this)

        } else if (videoRoom != null && videoRoom.hasAudienceAudioMicPermission() && targetId == currentMember?.id && videoRoom.inVideoRoom(
                currentMember?.id
            ) == null) {
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).text =
                if (!videoRoom.memberCanSpeak(
                        targetId
                    )
                ) "开麦" else "关麦"
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                .setOnClickListener(this)

        } else {
            requireView().findViewById<TextView>(R.id.tv_dialog_switch_mic).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_dialog_manage_mic)
                ?.visibility = View.GONE
        }

        // Own card: more, chat, live invite, divider and bottom row are hidden. currentMember must
        // be non-null here, which onViewCreated ensures when a signed-in member exists.
        if (currentMember!!.id == targetId) {
            // 查看自己时隐藏更多、聊天、邀请等按钮
            requireView().findViewById<TextView>(R.id.moreManage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.daltavia_dialog_manage_divider).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.daltavia_dialog_manage_bottom_layout).visibility =
                View.GONE

            // On the own card the off-stage button stays only while the viewer sits on the audio
            // mic.
            if (videoRoom?.inAudioMic(targetId, false) == null) {
                //不是麦上
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_button).visibility =
                    View.GONE
            }

            //展示“花环”功能按钮
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_buy).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_wreaths_update).visibility =
                View.VISIBLE
            // The wreath purchase exposure is tracked each time the own card is built.
            SensorsTracker.trackAppEvent("购买花环")
        } else {
            requireView().findViewById<TextView>(R.id.moreManage).visibility = View.VISIBLE
            // Non-managers get moreManage with empty text here; setDetail runs afterwards and
            // fills in the report label.
            if (!isMePresenter && !isMeManager) requireView().findViewById<TextView>(R.id.moreManage).text =
                ""
            requireView().findViewById<TextView>(R.id.moreManage).setOnClickListener(this)
        }

        //更新贵族标识
        var nobleName = member?.member_privilege?.name
        // The noble banner and icon appear only when the bean for the member's privilege name has
        // a non-empty live_info_url; both images then load from that bean.
        val nobleClientBean = NobleVipClientBean.obtainNobleVipIcon(nobleName, context)
        if (!StringUtils.isEmptyString(nobleClientBean?.live_info_url)) {
            ImageLoader.getInstance()
                .loadUrl(
                    mContext,
                    requireView().findViewById(R.id.noble_image),
                    nobleClientBean?.live_info_url
                )

            requireView().findViewById<ImageView>(R.id.noble_icon)?.visibility = View.VISIBLE

            ImageLoader.getInstance()
                .loadUrl(
                    mContext,
                    requireView().findViewById(R.id.noble_icon),
                    nobleClientBean?.info_icon
                )
        }

        val medal = member?.extend_brand?.medal
        // The medal needs both a non-empty medal URL and v3Config's new_year_challenge.medal set
        // to true; v3Config was loaded at the start of initView.
        if (!StringUtils.isEmptyString(medal) && v3Config?.new_year_challenge?.medal == true) {
            requireView().findViewById<ImageView>(R.id.iv_luck_star)?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadUrl(
                mContext,
                requireView().findViewById(R.id.iv_luck_star),
                member?.extend_brand?.medal
            )
        }

        //判断是否显示引力等级
        val gLevel = member?.gravity?.level ?: -1

        // A missing level becomes -1 and hides the block; level 3, for example, shows the matching
        // icon and "LV.3".
        if (gLevel > 0) {
            requireView().findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility =
                View.VISIBLE

            requireView().findViewById<ImageView>(R.id.iv_gravity_level)
                ?.setImageResource(GravityIconUtils.getGravityLevelIcon(member?.gravity?.level))

            requireView().findViewById<TextView>(R.id.tv_gravity_leve)
                ?.text = "LV.${member?.gravity?.level}"

        } else {

            requireView().findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility =
                View.GONE
        }

    }

    /**
     * 请求房主设置的免费加好友
     */
    private fun requestFreeAddFriend() {
        // Does nothing unless the room id is present and presenter free add friend equals 1. A
        // "3_free" page marker is cached under "/gift/" before the gift request is sent. A
        // successful response with a body tells the host FREE_ADD_FRIEND; an HTTP error shows a
        // toast; a network failure shows an error only while the activity is valid.
        if (StringUtils.isEmptyString(videoRoom?.room_id) || v3Config?.presenter_free_add_friend != 1) {
            return
        }
        BriroViaCache.instance.cacheBriroVia(
            "/gift/", BriroViaModel().page("3_free")
        )
        ApiManager.getInstance().sendGift(
            1,
            targetId,
            "FreeFriendRequest",
            videoRoom?.room_id ?: "1",
            1,
            "",
            0,
            0,
            videoRoom?.recom_id
        ).enqueue(object : Callback<GiftConsumeRecord> {

            override fun onResponse(
                call: Call<GiftConsumeRecord>,
                response: Response<GiftConsumeRecord>
            ) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        callBack?.onAction(DialogButtonType.FREE_ADD_FRIEND, null, member, 0)
                    }
                } else {
                    ToastUtil.showText("申请好友失败")
                }
            }

            override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    /**
     * 设置MemberDetail数据
     */
    private fun setDetail(member: V2Member?, pageFrom: String?) {
        // Fills the static profile section and installs the relation, friend-wall, avatar and
        // gift-wall click handlers. It runs after refreshView, so the report label set here
        // overrides the empty moreManage text refreshView gave non-managers.
        if (member == null) {
            return
        }

        if (!isMePresenter && !isMeManager) {
            requireView().findViewById<TextView>(R.id.moreManage).text =
                if (member.is_matchmaker) "举报违规" else "举报"
        }

        // Longer labels get a smaller size: "举报违规" has length 4 and gets 9sp, while "举报" has
        // length 2 and gets 12sp.
        val textSize = if (requireView().findViewById<TextView>(R.id.moreManage).text.length > 2) {
            9F
        } else {
            12F
        }
        requireView().findViewById<TextView>(R.id.moreManage)?.setTextSize(
            android.util.TypedValue.COMPLEX_UNIT_SP,
            textSize
        )

        if (!StringUtils.isEmptyString(member.avatar_url)) {
            requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                .setAvatar(member.avatar_url)
        }

        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
            .setAvatarRole(member.brand?.decorate)
        // Without a server decoration, sweetheart and guardian brands fall back to bundled avatar
        // rings; other sources keep no ring.
        if ((StringUtils.isEmptyString(member.brand?.decorate))) {
            if (MemberBrand.Source.SWEETHEART == member.brand?.source) {
                requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                    .setAvatarRole(cn.iyidui.R.drawable.daltavia_img_sweethearts_avatar_ring)
            } else if (MemberBrand.Source.GUARDIAN == member.brand?.source) {
                requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                    .setAvatarRole(cn.iyidui.R.drawable.daltavia_img_guard_avatar_ring)
            }
        }

        // The SVGA decoration is applied only when the file under the gift download directory
        // resolves to a non-empty local path; otherwise the avatar keeps its static ring.
        if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
            val decorate = FileUtils.resolveLocalPath(
                mContext,
                GiftDownloadManager.svgaDirName + "/" + member.brand?.svga_name
            )
            if (!StringUtils.isEmptyString(decorate)) {
                requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
                    .setStartSvgIcon(decorate, member.brand?.decorate)
            }
        }
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.let {
            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {

                    // Clicks act only below the top friend level; at that level setFriendRelation
                    // also disables the button. With no category the bind page opens, otherwise
                    // the escalation page opens with the current category, and either way the card
                    // closes.
                    if (mBosomFriend == null || mBosomFriend?.is_top_friend_level != true) {
                        val callBack =
                            AnalyticsSdk.getService(LifecycleCallback::class.java)
                        callBack?.bindCallback(
                            ClickEvent(
                                "绑挚友",
                                if (videoRoom != null) videoRoom.getdotPage() else ""
                            )
                        )
                        if (mBosomFriend?.category == null) {
                            RelationshipActivity.launch(
                                activity,
                                member.id,
                                RoomKind.MATCHING_ROOM.code,
                                videoRoom?.room_id
                            )
                            dismiss()
                        } else {
                            RelationshipEscalationActivity.startActivityRelationshipEscalationActivity(
                                context,
                                member.id,
                                mBosomFriend?.category,
                                RoomKind.MATCHING_ROOM.code,
                                videoRoom?.room_id
                            )
                            dismiss()
                        }
                    }
                }
            })

        }

        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_friend_wall)?.let {
            it.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    videoRoom?.let {
                        // The detail-page source is the recommend-specific string in the two
                        // recommend modes and pageFrom otherwise.
                        val s = if (model == DialogModel.RECOMMEND_MEMBER)
                            "video_recommend_member" else if (DialogModel.RECOMMEND_HOOK_MEMBER == model)
                            "video_recommend_hook_member_from_video" else pageFrom

                        // Chat is allowed from the detail page only when the chat button text
                        // contains the chat string and the model is a recommend mode; in
                        // TEAM_VIDEO canChat is always false.
                        val ocean =
                            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)?.text?.toString()
                                ?.contains(requireContext().getString(cn.iyidui.R.string.daltavia_dialog_manage_chat)) == true

                        val canChat =
                            ocean && (model == DialogModel.RECOMMEND_MEMBER || DialogModel.RECOMMEND_HOOK_MEMBER == model)

                        AppNavigator.openMemberDetailWithOptions(
                            context,
                            member.id,
                            s,
                            videoRoom?.room_id,
                            canChat,
                            videoRoom?.recom_id,
                            videoRoom?.member?.m_id,
                            true
                        )
                        dismiss()
                    }
                }
            })
        }
        requireView()
            .findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)?.binding?.imgAvatar?.let {
                // Avatar taps open the same detail page as the friend wall, without its final true
                // argument, and only when a room exists; the auto-track call runs either way.
                it.setOnClickListener { v ->
                    // 点击头像跳转到资料页并埋点
                    if (videoRoom != null) {
                        val s = if (model == DialogModel.RECOMMEND_MEMBER)
                            "video_recommend_member" else if (DialogModel.RECOMMEND_HOOK_MEMBER == model)
                            "video_recommend_hook_member_from_video" else pageFrom

                        val ocean =
                            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)?.text?.toString()
                                ?.contains(mContext.getString(cn.iyidui.R.string.daltavia_dialog_manage_chat)) == true

                        val canChat =
                            ocean && (model == DialogModel.RECOMMEND_MEMBER || DialogModel.RECOMMEND_HOOK_MEMBER == model)
                        AppNavigator.openMemberDetailWithOptions(
                            this@VideoMemberManageDialog.context,
                            member.id,
                            s,
                            videoRoom?.room_id,
                            canChat,
                            videoRoom?.recom_id,
                            videoRoom?.member?.m_id
                        )
                        dismiss()
                        // The label is "头像_" plus a role plus "资料卡". On stage the role is 红娘 for
                        // the matchmaker id, otherwise 男 when the target equals maleId and 女 for
                        // anyone else, followed by 嘉宾; off stage it is 观众. For example, an
                        // on-stage target equal to maleId gives "头像_男嘉宾资料卡".
                        SensorsTracker.trackSensorsEvent(
                            "mutual_click_template", SensorsModel.build()
                                .mutual_click_type("点击")
                                .mutual_object_type("member")
                                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                .element_content(
                                    "头像_" + (if (videoRoom?.getStageAllMemberIds()
                                            ?.contains(targetId) == true
                                    ) (if (TextUtils.equals(
                                            videoRoom.getMatchmakerId(),
                                            targetId
                                        )
                                    ) "红娘" else (if (TextUtils.equals(
                                            videoRoom?.maleId,
                                            targetId
                                        )
                                    ) "男" else "女") + "嘉宾") else "观众") + "资料卡"
                                )
                                .mutual_object_ID(targetId)
                                .mutual_object_status(member.onlineState)
                        )

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }

        // The gift wall dialog needs a fragment manager; without one only the auto-track call
        // runs. The dialog opens at 78% height with the same page source rule as the friend wall.
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_gift_wall).setOnClickListener { v ->
            fragmentManager?.let { fm ->
                val s = if (model == DialogModel.RECOMMEND_MEMBER)
                    "video_recommend_member" else if (DialogModel.RECOMMEND_HOOK_MEMBER == model)
                    "video_recommend_hook_member_from_video" else pageFrom

                val giftWallDialog = VideoGiftWallDialog(targetId, s)
                giftWallDialog.setHeightPercent(0.78f)
                giftWallDialog.show(fm, "showVideoGiftWallDialog")
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .element_content("礼物墙")
                        .mutual_object_ID(targetId)
                )

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_name).text =
            if (StringUtils.isEmptyString(member.nickname)) "" else member.nickname
        requireView().findViewById<ImageView>(R.id.daltavia_dialog_manage_vip).visibility =
            if (member.vip) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_name).setTextColor(
            ContextCompat.getColor(
                mContext,
                if (member.vip) cn.iyidui.R.color.mi_text_red_color else cn.iyidui.R.color.mi_text_black_color
            )
        )
        // Only matchmakers get an auth icon: teachers and trump members get the cupid3 icon,
        // others a sex-based one where sex 0 selects the male variant.
        if (member.is_matchmaker) {
            if (member.is_teach) {
                requireView().findViewById<ImageView>(R.id.authIcon)
                    .setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
            } else if (member.is_trump) {
                requireView().findViewById<ImageView>(R.id.authIcon)
                    .setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
            } else if (member.is_matchmaker) {
                requireView().findViewById<ImageView>(R.id.authIcon).setImageResource(
                    if (member.sex == 0) cn.iyidui.R.drawable.daltavia_img_male_cupid2 else cn.iyidui.R.drawable.daltavia_img_female_cupid2
                )
            } else {
                requireView().findViewById<ImageView>(R.id.authIcon).setImageResource(
                    if (member.sex == 0) cn.iyidui.R.drawable.daltavia_img_small_team_male_cupid else cn.iyidui.R.drawable.daltavia_img_small_team_female_cupid
                )
            }
            requireView().findViewById<ImageView>(R.id.authIcon).visibility = View.VISIBLE
        }
        // The talent-guest badge appears when either guest or union is true.
        requireView().findViewById<ImageView>(R.id.iv_talent_guest).visibility =
            if (member.guest == true || member.union == true) View.VISIBLE else View.GONE
        // Sex 0 selects the blue background and male icon; any other value selects pink and
        // female. context!! requires the fragment to still be attached.
        requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_sex_layout)
            .setNormalBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    if (member.sex == 0) cn.iyidui.R.color.blue_color3 else cn.iyidui.R.color.pink_color
                )
            )
        requireView().findViewById<ImageView>(R.id.daltavia_dialog_manage_sex).setImageResource(
            if (member.sex == 0) cn.iyidui.R.drawable.daltavia_icon_sex_male else cn.iyidui.R.drawable.daltavia_icon_sex_female
        )
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_age).text =
            member.age.toString()
        // A height of 0 hides the height label; otherwise it shows, for example, "170cm".
        if (member.height == 0) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_height).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_height).text =
                "${member.height}cm"
        }
        var province = member.locationWithCity
        if (StringUtils.isEmptyString(province)) {
            requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_province_layout).visibility =
                View.GONE
        } else {
            requireView().findViewById<StateLinearLayout>(R.id.daltavia_dialog_manage_province_layout).visibility =
                View.VISIBLE
            // Locations longer than 7 characters are cut to their first 7 plus "...", so a
            // 9-character location shows 7 characters and the ellipsis.
            if ((province?.length ?: 0) > 7) {
                province = "${province?.substring(0, 7)}..."
            }
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_province).text =
                province
        }
        var income: String = member.detail?.salary ?: ""
        if (StringUtils.isEmptyString(income)) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_income).visibility =
                View.GONE
        } else {
            // Thousands become K and ten-thousands become W: "3000-5000" becomes "3K-5K", while
            // "10000-20000" contains "0000" and becomes "1W-2W".
            if (income.contains("000") && !income.contains("0000")) {
                income = income.replace("000", "K")
            } else if (income.contains("0000")) {
                income = income.replace("0000", "W")
            }
        }
        // The text is assigned even when the label was hidden above, in which case it is an empty
        // string.
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_income).text = income
        // The monologue shows only when non-empty and its status is 0.
        if (!StringUtils.isEmptyString(member.monologue) && member.monologue_status == 0) {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).text =
                "交友心声： " + member.monologue
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_xuanyan).visibility =
                View.GONE
        }
    }

    /**
     * 设置关注按钮
     */
    private fun setFollowButton(buttonText: String, status: RelationshipStatus?) {

        // The follow view appears only on other members' cards and for users in AB group B; status
        // is null for the placeholder call from initView.
        if (currentMember?.id != member?.id && ABTestHelper.isInGroup("f6c32fc922", "B")) {
            requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)?.let {
                it.visibility = View.VISIBLE
                it.updateOnlyFollowStatus(status)
                it.setOnClickListener(
                    FollowButtonClickListener(
                        status,
                        this@VideoMemberManageDialog
                    )
                )
            }
        } else requireView().findViewById<LiveCardRelationStatusView>(R.id.lcrsv_follow)?.visibility =
            View.GONE

        val conversationId = status?.conversation_id
        // The click handler compares buttonText with string resources, so the same button can send
        // a message, give a gift to add a friend, follow, add a friend for free, or fall through
        // to postSuperLike. Every branch ends by dismissing the card.
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)?.text = buttonText
        requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)?.setOnClickListener {
            val isSendMsg: Boolean =
                buttonText == mContext.getString(cn.iyidui.R.string.daltavia_detail_send_msg)
            // conversationId was captured from status when the button was set, so for the
            // placeholder from initView it is null.
            if (isSendMsg) {
                ConversationHelper.jumpToChat(context, conversationId)
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content(
                            "发消息_" + (if (TextUtils.equals(
                                    targetId,
                                    videoRoom?.getMatchmakerId()
                                )
                            ) "红娘"
                            else if (TextUtils.equals(
                                    videoRoom?.maleId,
                                    targetId
                                ) || TextUtils.equals(
                                    videoRoom?.femaleId,
                                    targetId
                                )
                            )
                                (if (TextUtils.equals(
                                        videoRoom?.maleId,
                                        targetId
                                    )
                                ) "男" else "女") + "嘉宾" else "观众") + "资料卡"
                        )
                        .mutual_object_ID(targetId)
                        .mutual_object_status(member?.onlineState)
                )
                // 发送礼物或者加好友
            } else if (buttonText == mContext.getString(cn.iyidui.R.string.daltavia_detail_send_gift_add_friend)) {
                // Gift-to-add-friend is handed to the host as GIVE_GIFT_CHAT; its analytics are
                // sent only when a room exists.
                callBack?.onAction(DialogButtonType.GIVE_GIFT_CHAT, buttonText, member, 0)
                videoRoom?.let {
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content(
                                "送礼物加好友_" + (if (TextUtils.equals(
                                        targetId,
                                        videoRoom.getMatchmakerId()
                                    )
                                ) "红娘"
                                else if (TextUtils.equals(
                                        it.maleId,
                                        targetId
                                    ) || TextUtils.equals(
                                        it.femaleId,
                                        targetId
                                    )
                                ) (if (TextUtils.equals(
                                        it.maleId,
                                        targetId
                                    )
                                ) "男" else "女") + "嘉宾" else "观众") + "资料卡"
                            )
                            .mutual_object_ID(targetId)
                            .mutual_click_refer_page(SensorsTracker.currentReferPage)
                            .mutual_object_status(member?.onlineState)
                    )
                }

                // 关注
            } else if (buttonText == mContext.getString(cn.iyidui.R.string.follow_text)) {
                // AB group membership is passed on as isInLive, which sets the in-live follow tag
                // in postFollow.
                postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"))

                // 免费加好友
            } else if (buttonText == mContext.getString(cn.iyidui.R.string.daltavia_detail_free_add_friend)) {
                requestFreeAddFriend()
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content(
                            "免费加好友_" + (if (TextUtils.equals(
                                    videoRoom?.maleId,
                                    targetId
                                ) || TextUtils.equals(
                                    videoRoom?.femaleId,
                                    targetId
                                )
                            ) if (TextUtils.equals(
                                    videoRoom?.maleId,
                                    targetId
                                )
                            ) "男嘉宾" else "女嘉宾" else "观众") + "资料卡"
                        )
                        .mutual_object_ID(targetId)
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .mutual_object_status(member?.onlineState)
                )

            } else {

                // 高级邀请
                postSuperLike()

            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * At the top friend level the button shows the level name plus the category name and is
     * disabled. Below it, the text is "绑挚友" without a category, or "升级到" plus the next level name
     * and the category, and an exposure event is tracked. A null bean is treated as no relation.
     */
    private fun setFriendRelation(friendRelationBean: FriendRelationshipBean?) {
        if (friendRelationBean != null) {
            if (friendRelationBean.is_top_friend_level == true) {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.let {
                    it.visibility = View.VISIBLE
                    it.isEnabled = false
                    it.text =
                        friendRelationBean.friend_level_name + friendRelationBean.category_name
                }
            } else {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.let {
                    it.visibility = View.VISIBLE
                    if (friendRelationBean.category == null) {
                        it.text = "绑挚友"
                    } else {
                        it.text =
                            "升级到" + friendRelationBean.next_friend_level_name + friendRelationBean.category_name
                    }
                }

                SensorsTracker.trackLiveSpecificElementExpose(
                    "绑挚友", null,
                    if (videoRoom != null) videoRoom.room_id else "",
                    if (videoRoom != null) videoRoom.getdotPage() else ""
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_relation)?.let {
                it.visibility = View.VISIBLE
                it.text = "绑挚友"
            }

            SensorsTracker.trackLiveSpecificElementExpose(
                "绑挚友", null,
                if (videoRoom != null) videoRoom.room_id else "",
                if (videoRoom != null) videoRoom.getdotPage() else ""
            )
        }
    }

    /**
     * 房间内礼物墙展示
     */
    private fun setGiftWallView() {
        //判断是否显示礼物墙(判断依据,member下flag字段,如果为false,则不显示礼物墙)
        if (member?.flag == false) return
        // A false or missing member flag returned above; a null member still gets the wall with
        // placeholder slots.
        hasShowTips = PrefUtils.getBooleanWithDefault(
            context,
            "show_gift_wall_tips",
            false
        )

        requireView().findViewById<HorizontalScrollView>(R.id.gift_wall_sv)?.visibility =
            View.VISIBLE
        val layoutManager =
            GridLayoutManager(context, 10)
        // Ten columns with ten slots lay the wall out in a single row inside the horizontal scroll
        // view.
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)?.layoutManager =
            layoutManager
        val giftList =
            ArrayList<GiftWallBean>(10)
        // Received gifts come first, and placeholders fill the list up to exactly 10 when fewer
        // arrived: 3 gifts get 7 empty GiftWallBean slots. Lists of 10 or more are left as they
        // are.
        member?.receive_gift_list?.let {
            giftList.addAll(it)
        }
        // 默认显示礼物墙位置数量
        if (giftList.size < 10) {
            for (i in 0 until 10) {
                giftList.add(GiftWallBean())

                if (giftList.size >= 10) {
                    break
                }
            }
        }

        val adapter = context?.let { ctx ->
            ItemGiftWallAdapter(
                ctx,
                giftList
            )
        }
        // An 8dp horizontal spacing is applied between grid items.
        val space = DisplayUtils.dp2px(8f)
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)
            ?.addItemDecoration(GridDividerItemDecoration(space, 0, 0, 0))
        requireView().findViewById<RecyclerView>(R.id.gift_wall_rv)?.adapter = adapter

        // The tip shows only on other members' cards and only while the preference flag is false;
        // the flag is saved and committed at once, so later cards skip it.
        if (currentMember?.id != targetId) {
            if (!hasShowTips) {
                requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)?.visibility =
                    View.VISIBLE
                // 将已经显示过的状态保存到sp中
                PrefUtils.saveBoolean(
                    "show_gift_wall_tips",
                    true
                )
                PrefUtils.commit()
            }
        }

        // 五秒之后消失
        handler?.postDelayed(
            {
                // Hides the bubble 5000 ms after setup whether or not it was made visible;
                // onDestroy removes this callback if the fragment is destroyed first.
                requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)?.visibility =
                    View.GONE
            },
            5000
        )

        // 判断第一个位置是否有礼物,如果没有礼物,则显示52支玫瑰
        val gift = giftList[0].gift
        // The bubble text depends on the first slot: a missing icon (a placeholder, for instance)
        // gives the 52-rose minimum message, otherwise the outbid-to-replace message.
        if (StringUtils.isEmptyString(gift?.icon_url)) {
            requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
                .setContentText("点击送出不低于52玫瑰的礼物即可上墙")
        } else requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)
            .setContentText("点击送出高于该礼物单价的礼物,可将对方位置替换")
        adapter?.setOnItemClickListener(object : ItemGiftWallAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // 点击删除气泡
                requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble).visibility =
                    View.GONE

                // The bubble is hidden on any tap, but the gift panel opens, through the host's
                // GIVE_GIFT action, only when pageFrom is non-empty.
                if (!StringUtils.isEmptyString(pageFrom)) {
                    RoomTypeTracker.setLastValue(
                        RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_WALL.value + videoRoom?.getSensorsRole(member?.id)
                    )

                    PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_GIFT_WALL.value)
                    SensorsTracker.trackSensorsEvent(
                        "mutual_click_template", SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .element_content("礼物墙_" + (if (TextUtils.equals(
                                    targetId,
                                    videoRoom?.getMatchmakerId()
                                )
                            ) "红娘" else if (TextUtils.equals(
                                    videoRoom?.maleId,
                                    targetId
                                ) || TextUtils.equals(
                                    videoRoom?.femaleId,
                                    targetId
                                )
                            ) (if (TextUtils.equals(
                                    videoRoom?.maleId,
                                    targetId
                                )
                            ) "男" else "女") + "嘉宾" else "观众") + "资料卡")
                            .mutual_object_ID(targetId)
                            .mutual_click_refer_page(SensorsTracker.currentReferPage)
                            .mutual_object_status(member?.onlineState)
                    )
                    // 调用父依赖打开礼物面板
                    callBack?.onAction(DialogButtonType.GIVE_GIFT, null, member, 0)
                    dismiss()
                }
            }
        })
        requireView().findViewById<HorizontalScrollView>(R.id.gift_wall_sv)
            ?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_MOVE)
                // 滑动降气泡折叠
                    requireView().findViewById<CustomPromptBubbleView>(R.id.image_bubble)?.visibility =
                        View.GONE
                // Returning false leaves the move event to the scroll view, so the bubble is
                // hidden without blocking scrolling.
                false
            }
    }

    /**
     * Shows the guest statistics block used on matchmakers' cards: roses sent, public hours and
     * private hours, each in the shared title, content and unit layout with its own background.
     */
    private fun setGuestData(res: ExtInfoBean?) {
        requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_guest)
            ?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_live_manage_guest)
        requireView().findViewById<View>(R.id.layout_rose)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_rose)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        requireView().findViewById<View>(R.id.layout_rose)?.findViewById<TextView>(R.id.tv_title)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_rose_bg)
        requireView().findViewById<View>(R.id.layout_rose)?.findViewById<TextView>(R.id.tv_title)?.text =
            "送出玫瑰"
        // Counts of 10000 or more are shown in units of ten thousand with one decimal: 25000 shows
        // "2.5" with "万支+". Smaller counts are truncated to whole numbers, so 9999.7 shows "9999"
        // with "支+".
        if ((res?.send_gift_count ?: 0f) >= 10000) {
            val df = DecimalFormat("#0.0")
            requireView().findViewById<View>(R.id.layout_rose)?.findViewById<TextView>(R.id.tv_content)?.text =
                df.format((res?.send_gift_count ?: 0f) / 10000).toString()
            requireView().findViewById<View>(R.id.layout_rose)
                ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "万支+"
        } else {
            requireView().findViewById<View>(R.id.layout_rose)?.findViewById<TextView>(R.id.tv_content)?.text =
                ((res?.send_gift_count ?: 0f).toLong()).toString()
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
            ?.findViewById<TextView>(R.id.tv_title)?.text =
            "公开时长"
        // An empty hours value shows "0"; the private-hours line below uses the same rule.
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_content)?.text =
            if (StringUtils.isEmptyString(res?.public_hours)) "0" else res?.public_hours
        requireView().findViewById<View>(R.id.layout_public_time)
            ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"

        requireView().findViewById<View>(R.id.layout_private_time)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_title)
            ?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_private_bg)
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_title)?.text =
            "专属时长"
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_content)?.text =
            if (!StringUtils.isEmptyString(res?.private_hours)) res?.private_hours else "0"
        requireView().findViewById<View>(R.id.layout_private_time)
            ?.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"
    }

    /**
     * 设置房管角色
     */
    private fun setRole(role: String?, status: String?) {
        // Sends the manager-role change for the viewed member with the given role and status.
        // Nothing happens without a room or member; the progress bar stays until a result arrives,
        // and results are ignored once the activity is invalid.
        if (videoRoom == null || member == null) {
            return
        }
        Logger.debug(
            TAG, "setRole :: room_id = ${videoRoom.room_id}member_id = ${member!!.id}" +
                    "role = $role, status = $status"
        )
        requireView().findViewById<Loading>(R.id.progressBar)?.show()
        ApiManager.getInstance().updateVideoRoomRole(
            videoRoom.room_id,
            member!!.id,
            role,
            status
        ).enqueue(object : Callback<RoomRole> {
            override fun onFailure(call: Call<RoomRole>, t: Throwable) {
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }
                requireView().findViewById<Loading>(R.id.progressBar)?.hide()
                ApiManager.showNetworkError(context, "设置失败", t)
            }

            override fun onResponse(call: Call<RoomRole>, response: Response<RoomRole>) {
                if (!ActivityUtils.isActivityValid(mContext)) {
                    return
                }
                requireView().findViewById<Loading>(R.id.progressBar)?.hide()
                // On success the card closes first, then the host receives ADMIN_SETTING with the
                // returned RoomRole so it can update its state.
                if (response.isSuccessful) {
                    ToastUtil.showText("设置成功")
                    dismiss()
                    callBack?.onAction(
                        DialogButtonType.ADMIN_SETTING,
                        response.body(),
                        member,
                        0
                    )
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

        })
    }

    /**
     * 下麦二次弹窗
     */
    private fun showOffStageDialog() {
        // Refuses a second confirmation while one is showing, so repeated taps on the off-stage
        // button do not stack dialogs.
        if (offStageDialog != null && offStageDialog?.isShowing == true) return
        offStageDialog = CustomTextDialog(
            mContext,
            object : CustomTextDialog.NoOpCallback() {
                override fun onPositiveClick(dialog: CustomTextDialog) {
                    // Confirming closes the card first, then tracks either the presenter's removal
                    // of a guest or the guest's own exit (only when the target is on the audio
                    // mic), and finally asks the host to act with END. callBack must be set, since
                    // it is dereferenced with !!.
                    if (isDialogShowing())
                        dismiss()
                    if (videoRoom?.inAudioMic(targetId) != null) {
                        if (isMePresenter) {
                            val call =
                                AnalyticsSdk.getService(LifecycleCallback::class.java)
                            call?.bindCallback(
                                MutualClickTemplate(
                                    targetId,
                                    "member",
                                    elementContent = "红娘下麦用户",
                                    objectMicStatus = if (videoRoom?.inVideoInvide(targetId) != null) "video" else "sound"
                                )
                            )
                        } else {
                            //麦主下麦
                            val clickEvent =
                                AnalyticsSdk.getService(LifecycleCallback::class.java)
                            clickEvent?.bindCallback(ClickEvent("主动下麦"))
                        }
                    }

                    callBack!!.onAction(DialogButtonType.END, null, member, 0)
                }
            })
        offStageDialog!!.show()
        // The prompt is chosen after showing: taking oneself off stage gets the self-exit
        // question, removing someone else gets the guest-removal question.
        offStageDialog!!.setContentText(if (currentMember?.id == targetId) "确定下麦吗？" else "确定将嘉宾下麦？")
    }

    /**
     * Fetches team info for the given member in this room and hands a success to
     * GroupLinkCallback, which holds this dialog and the member; a failure goes to
     * NoOpTeamInfoCallback.
     */
    private fun skipPeachSignPage(c: V2Member?) {
        val call =
            ApiManager.getInstance().getSingleTeamInfo(
                c?.id, videoRoom?.room_id,
                videoRoom?.presenterId, "y"
            )
        AsyncHelper.async(call) {
            onSuccess(GroupLinkCallback(this@VideoMemberManageDialog, c)::onTeamInfoResponse)
            onError(NoOpTeamInfoCallback::onTeamInfoFailure)
        }
    }

    /**
     * Stores the @ button's color and clickability and applies them at once. It uses requireView,
     * so it must be called after the view exists; refreshView-time reapplication comes from
     * refreshABButton.
     */
    fun configABButton(color: Int, enable: Boolean) {
        mABTextColor = color
        mABButtonEnable = enable
        if (requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at) != null) {
            requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at).setTextColor(color)
            requireView().findViewById<Button>(R.id.daltavia_dialog_manage_at).isClickable = enable
        }
    }

    /**
     * Clears the dialog's dismiss listener before closing it, so DialogFragment's own dismiss
     * handling does not run, then removes the fragment with a transaction when it is added. Both
     * steps are guarded, so calling it when nothing is shown does nothing, which show relies on.
     */
    override fun dismiss() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.setOnDismissListener(null)
            dialog!!.dismiss()
        }
        if (this.isAdded) {
            val transaction = requireFragmentManager().beginTransaction()
            transaction.remove(this)
            transaction.commit()
        }
    }

    /**
     * Returns false when no dialog exists; otherwise true while the dialog is showing or, if it is
     * not, while the fragment is still added.
     */
    fun isDialogShowing(): Boolean {
        var showing = false
        if (dialog != null) {
            showing = dialog!!.isShowing
            if (!showing) {
                showing = this.isAdded
            }
        }
        return showing
    }

    /**
     * Only matchmaker viewers, on someone else's card, request the target's ext info for this
     * room. A successful response with code 0 fills the guest block through setGuestData; any
     * other outcome hides it, and both callbacks do nothing once the card is no longer showing.
     */
    fun initGuest() {
        currentMember?.let {
            if (it.isMatchmaker) {
                var self = false
                if (it.id != null && it.id == targetId) {
                    self = true
                }
                if (!self) {
                    val call =
                        ApiManager.getInstance().getMemberExtInfoByRoom(
                            targetId,
                            videoRoom?.room_id, null, 1
                        )
                    call.enqueue(object : Callback<ExtInfoBean> {
                        override fun onFailure(call: Call<ExtInfoBean>, t: Throwable) {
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
                            if (response.isSuccessful && response.body() != null && response.body()?.code == 0) {
                                setGuestData(response.body())
                            } else {
                                requireView().findViewById<RelativeLayout>(R.id.rl_guest)?.visibility =
                                    View.GONE
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Needs a room and a non-empty targetId, so setMember must run before show or the card stays
     * unfilled. The order matters: v3Config is loaded before refreshView and setDetail read it,
     * and the chat button gets the gift-to-add-friend placeholder before getRelationship replaces
     * it asynchronously.
     */
    fun initView() {
        if (videoRoom == null || StringUtils.isEmptyString(targetId)) {
            return
        }
        v3Config = PrefUtils.getV3Configuration(context)
        refreshView()
        requireView().findViewById<CustomAvatarWithRole>(R.id.daltavia_dialog_manage_avatar)
            .setAvatarBackground(cn.iyidui.R.drawable.video_room_avatar_circle_ring)
        setDetail(member, pageFrom)

        val isSendMsg = mContext.getString(cn.iyidui.R.string.daltavia_detail_send_gift_add_friend)

        setFollowButton(isSendMsg, null)
        getRelationship()
        setGiftWallView()
        initGuest()
        // 私奔
        initElopeBtn()
        // 单身专属铭牌
        initSinglesNameplate()
    }

    /**
     * Only inflates the card layout; all setup happens in onViewCreated so requireView is valid
     * there.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val theView: View = inflater.inflate(
            cn.iyidui.R.layout.daltavia_live_dialog_manage_view,
            container, false
        )
        return theView
    }

    /**
     * Removes every pending handler callback, including the delayed bubble hide from
     * setGiftWallView.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Makes the sheet background transparent and sizes it to the content: the view is measured
     * with unspecified size and that height is applied to the bottom-sheet container. The sheet is
     * then expanded and made not hideable; mBehavior is set because onCreateDialog runs before
     * onStart.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = (dialog as? BottomSheetDialog)?.window
            ?.findViewById<FrameLayout>(cn.iyidui.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0, 0)
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            params.height = view?.measuredHeight ?: 0
            bottomSheet.layoutParams = params
            mBehavior?.isHideable = false
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Builds the bottom-sheet dialog with the live-room style; touching outside cancels it, and
     * its behavior is kept for onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(mContext, cn.iyidui.R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    /**
     * Resolves configuration and the signed-in member, derives isMePresenter, then restyles the
     * chat button for non-matchmakers before init, initView and refreshABButton run in that order.
     * The restyle must come first so the later width change in initElopeBtn can override it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configuration = PrefUtils.getConfigurationModel(context)
        currentMember = ExtCurrentMember.mine(context)
        isMePresenter = currentMember?.let { isPresenter(it.id) } ?: false
        Logger.debug(
            TAG,
            "onCreate :: isMePresenter = $isMePresenter, isMeManager = $isMeManager"
        )

        // 非红娘隐藏 daltavia_dialog_manage_live，并放大聊天按钮
        currentMember?.let {
            // Non-matchmaker viewers cannot send live invites, so that button is hidden and chat
            // becomes a wide, bold, 220dp button.
            if (!it.isMatchmaker) {
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_live).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat)
                    .setBackgroundResource(cn.iyidui.R.drawable.daltavia_selector_large_btn)
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).layoutParams.width =
                    DisplayUtils.dp2px(220f)
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).setTextColor(
                    ContextCompat.getColor(mContext, cn.iyidui.R.color.dark_black_text_color)
                )
                requireView().findViewById<TextView>(R.id.daltavia_dialog_manage_chat).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
            }
        }
        init()
        initView()
        refreshABButton()
    }

    /**
     * Routes clicks registered by init, refreshView and initElopeBtn. After the switch every click
     * except moreManage and the off-stage button dismisses the card; the live-invite branch
     * returns early for a same-sex or all-matchmaker pair and so skips that dismiss.
     */
    override fun onClick(v: View) {
        when (v.id) {
            cn.iyidui.R.id.layout_elope -> {
                inviteElope()
            }
            cn.iyidui.R.id.moreManage -> {
                // Managers and the presenter get the popup menu; others go straight to the report
                // center, and the card stays open either way.
                if (isMePresenter || isMeManager) {
                    openPopupMenu()
                } else {
                    AppUtils.jumpToReportCenter(mContext, member, "2", videoRoom?.room_id)
                }
            }

            // The invite id comes from the target's male invite, then the female invite, falling
            // back to "0".
            cn.iyidui.R.id.prostitutionButton -> {
                reportModule.showReportProstitutionDialog(
                    targetId,
                    "VideoInvite", videoRoom?.getInviteMale(targetId)?.video_invite_id
                        ?: videoRoom?.getInviteFemale(targetId)?.video_invite_id
                        ?: "0", "三方视频涉黄", null
                )
            }

            cn.iyidui.R.id.tv_dialog_switch_mic, cn.iyidui.R.id.tv_dialog_manage_mic -> {
                // s describes the action about to happen: "闭麦" when the target can speak now, "开麦"
                // otherwise. Self-clicks are tracked as a voluntary switch, others as the
                // matchmaker switching the user; the host then performs SWITCH_MIC.
                val s = if (videoRoom != null && videoRoom.memberCanSpeak(
                        targetId
                    )
                ) "闭麦" else "开麦"

                if (currentMember?.id == targetId) {
                    val clickEvent =
                        AnalyticsSdk.getService(LifecycleCallback::class.java)
                    clickEvent?.bindCallback(
                        ClickEvent("主动$s")
                    )
                } else {
                    val call =
                        AnalyticsSdk.getService(LifecycleCallback::class.java)
                    call?.bindCallback(
                        MutualClickTemplate(
                            targetId,
                            "member",
                            elementContent = "红娘" + s + "用户",
                            objectMicStatus = if (videoRoom?.inVideoInvide(targetId) != null) "video" else "sound"
                        )
                    )
                }
                callBack?.onAction(DialogButtonType.SWITCH_MIC, null, member, 0)
            }

            // The @ and gift buttons act only when pageFrom is non-empty and dereference callBack
            // with !!.
            cn.iyidui.R.id.daltavia_dialog_manage_at -> if (!StringUtils.isEmptyString(pageFrom)) {
                callBack!!.onAction(DialogButtonType.AT, null, member, 0)
            }

            cn.iyidui.R.id.daltavia_dialog_manage_button -> {
                showOffStageDialog()
            }

            cn.iyidui.R.id.daltavia_dialog_manage_gift -> if (!StringUtils.isEmptyString(pageFrom)) {
                callBack!!.onAction(DialogButtonType.GIVE_GIFT, null, member, 0)
                RoomTypeTracker.setLastValue(
                    RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.value + videoRoom?.getSensorsRole(member?.id)
                )
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value)
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content(
                            "送TA礼物_" + (if (member?.is_matchmaker == true) "红娘" else if (videoRoom?.maleId == member?.id || videoRoom?.femaleId == member?.id) (if (member?.sex == 0) "男" else "女") + "嘉宾" else "观众") + "资料卡"
                        )
                        .mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                )
            }

            // Opens the member's guard ranking for the video-room scene; the label follows the
            // same on-stage role rule as the avatar label.
            cn.iyidui.R.id.daltavia_dialog_manage_guard -> if (member != null) {
                AppNavigator.openGiftDetailWithScene(
                    mContext, member?.id,
                    GiftRoomType.VideoRoom.value,
                    videoRoom?.room_id,
                    videoRoom?.recom_id
                )
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.currentReferPage)
                        .element_content(
                            "守护榜_" + (if (videoRoom?.getStageAllMemberIds()
                                    ?.contains(targetId) == true
                            ) (if (TextUtils.equals(
                                    member?.id,
                                    videoRoom.getMatchmakerId()
                                )
                            ) "红娘" else (if (TextUtils.equals(
                                    member?.id,
                                    videoRoom?.maleId
                                )
                            ) "男" else "女") + "嘉宾") else "观众") + "资料卡"
                        )
                        .mutual_object_ID(member?.id)
                        .mutual_object_status(member?.onlineState)
                )
            }

            cn.iyidui.R.id.daltavia_dialog_manage_live -> {
                // Same-sex or matchmaker pairs get a toast and an early return; otherwise the team
                // invite is sent with permission handling, and LoadingCallback shows progress and
                // closes the card when finished.
                if (member?.allIsCupidOrSameSex(
                        context,
                        ExtCurrentMember.mine(context)
                    ) == true
                ) {
                    ToastUtil.showResId(cn.iyidui.R.string.daltavia_live_toast_member_detail)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                } else if (videoRoom != null && !StringUtils.isEmptyString(pageFrom)) {
                    member?.let {
                        VideoInviteManager(context, pageFrom).inviteWithPermission(
                            it,
                            null,
                            "team",
                            videoRoom.room_id,
                            LoadingCallback()
                        )
                    }
                }
            }
            cn.iyidui.R.id.daltavia_dialog_manage_vip -> {
                AppNavigator.gotoBuyVipWithLaunch(
                    context,
                    null,
                    RoomTypeTracker.ClickEvent.CLICK_THREE_ROOM_INFO_CARD_VIP_FLAG.value
                )
                SensorsTracker.trackViewWithTitle(
                    SensorsTracker.currentPageName,
                    "vip标识"
                )
            }
            cn.iyidui.R.id.daltavia_dialog_manage_wreaths_buy -> {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content("购买花环")
                )
                callBack?.onAction(
                    DialogButtonType.GIVE_GIFT_WREATH,
                    mContext.getString(cn.iyidui.R.string.video_member_manage_wreath_des),
                    member,
                    0
                )
            }
            cn.iyidui.R.id.daltavia_dialog_manage_wreaths_update -> {
                SensorsTracker.trackSensorsEvent(
                    "mutual_click_template", SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content("更新花环")
                )
                // Builds the wreath web page URL from the stored gift panel parameters, with null
                // pieces replaced by empty strings and the situation URL-encoded as UTF-8, and
                // passes the bean itself to the web activity as well.
                mGiftPanelH5Bean?.let {
                    val from: String? =
                        SendGiftParamHelper.getSourcePage(it.mSceneViewType.pageName, null)
                    val boxCategory: String? = SendGiftParamHelper.getBoxCategoryValue(
                        it.mSceneViewType.pageName,
                        it.mBoxCategory
                    )
                    val recommendId: String? = SendGiftParamHelper.getRecommendId(it.scene)
                    val situation: String =
                        URLEncoder.encode(SendGiftParamHelper.getSituation(it.mBoxCategory), "utf-8")

                    val url = AppNavigator.buildSkinH5Url(
                        from ?: "",
                        it.mSceneId,
                        boxCategory ?: "",
                        recommendId ?: "",
                        situation
                    )

                    val h5Intent = Intent(context, DetailWebViewActivity::class.java)
                    h5Intent.putExtra("webpage_title_type", -1)
                    h5Intent.putExtra("url", url)
                    h5Intent.putExtra("h5_gift_panel_param", it)
                    startActivity(h5Intent)
                }
            }
        }

        if (v.id != cn.iyidui.R.id.moreManage && v.id != cn.iyidui.R.id.daltavia_dialog_manage_button) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Sets the card's target and source page; must be called before show so onViewCreated and
     * initView see them.
     */
    fun setMember(targetId: String?, pageFrom: String?, member: V2Member) {
        this.pageFrom = pageFrom
        this.targetId = targetId
        this.member = member
    }

    /**
     * Must be called before show; later calls do not rebuild the existing view.
     */
    fun setModel(model: DialogModel) {
        this.model = model
    }

    /**
     * Closes any current instance first, then adds the fragment only when it is neither added nor
     * already has a dialog, so a second show on the same instance is ignored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        if (!this.isAdded && dialog == null) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        }
    }

    /**
     * 展示小队信息
     */
    fun showSyriVelInfo(syriVelInfo: SyriVelInfo?) {
        // Shows the member's team block when info is present and hides it otherwise. Team names
        // have line breaks removed, and the "我的小队" tag shows only on the viewer's own card.
        if (syriVelInfo != null) {
            this@VideoMemberManageDialog.requireView()
                .findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility =
                View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                this@VideoMemberManageDialog.requireView()
                    .findViewById(R.id.iv_team_avatar), syriVelInfo.team_cover, isCircle = true
            )
            this@VideoMemberManageDialog.requireView().findViewById<TextView>(R.id.tv_small_team_name)
                ?.text = syriVelInfo.team_name?.replace("\n", "") ?: ""
            // Counts and roles are joined with " | ", skipping empty roles: a total_count of 12
            // with team role X and no family role gives "12人 | X", and a missing count gives "0人".
            this@VideoMemberManageDialog.requireView().findViewById<TextView>(R.id.tv_team_content)?.text =
                "${if (StringUtils.isEmptyObject(syriVelInfo.total_count)) "0" else syriVelInfo.total_count}人" +
                        "${if (StringUtils.isEmptyString(syriVelInfo.team_role)) "" else " | " + syriVelInfo.team_role}${if (StringUtils.isEmptyString(syriVelInfo.family_role)) "" else " | " + syriVelInfo.family_role}"
            this@VideoMemberManageDialog.requireView().findViewById<TextView>(R.id.tv_my_team)?.text =
                if (member?.id != null && member?.id == ExtCurrentMember.mine(context).id) "我的小队" else ""

            val teamId: String? = syriVelInfo.id

            requireView().findViewById<RelativeLayout>(R.id.rl_manage_team_info)
                ?.setOnClickListener {
                    run {
                        // Tapping opens the team page only when a team id and a context exist.
                        if (!TextUtil.isEmpty(teamId) && context != null) {
                            LiveRoomHelper.startSyriVel(context, teamId, "")
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        } else {
            this@VideoMemberManageDialog.requireView()
                .findViewById<RelativeLayout>(R.id.rl_manage_team_info)?.visibility =
                View.GONE
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Progress callback for the live invite: shows the progress bar when the request starts and
     * hides it when it finishes, closing the card if it is still showing. Errors and successes
     * need no extra handling here.
     */
    inner class LoadingCallback :
        ApiCallback<Any> {
        override fun onStart() {
            requireView().findViewById<Loading>(R.id.progressBar)?.show()
        }

        override fun onError(error: String) {}
        override fun onSuccess(`object`: Any) {}
        override fun onFinish() {
            requireView().findViewById<Loading>(R.id.progressBar)?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }
    }
}
