/*
 * Runs the masked chat room screen: it reuses or creates a LiveMaskManager that holds the room
 * detail, builds the mic, chat, avatar-setting and music views, and forwards user actions to a
 * MaskRoomPresenter. The presenter reports results back through the MaskRoomView callbacks
 * implemented here, which update the shared room detail and refresh the views. Entry goes through
 * enterMaskRoom, then avatar selection or a direct room fetch, then notifyMaskRoomWithData.
 * Leaving goes through BackRoomManager, which either tears the room down or keeps the manager
 * alive for a floating window.
 */
package com.daltavia.ui.live.mask

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import cn.iyidui.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.group.model.GroupChatMessage
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.LiveGroupMusicView
import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody
import com.daltavia.ui.live.mask.bean.MaskRoom
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.live.mask.manager.LiveMaskManager
import com.daltavia.ui.live.mask.manager.MusicPlayerManager
import com.daltavia.ui.live.mask.mask_chat.MaskChatFragment
import com.daltavia.ui.live.mask.mask_mic.MaskMicFragment
import com.daltavia.ui.live.mask.setting_avatar.SettingAvatarFragment
import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.video.bean.GravityInfoBean
import im.attachment.TextAttachment
import com.daltavia.ui.live.mask.view.LiveMaskBottomButtonsView
import com.daltavia.ui.live.mask.view.dailog.EditInfoDialog
import com.daltavia.ui.live.mask.view.dailog.MaskInviteMicDialog
import com.daltavia.ui.live.mask.view.dailog.MaskMemberInfoDialog
import com.daltavia.ui.live.mask.view.dailog.MoreButtonsDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.utils.LogUtils
import app.permission5.PermissionCallback
import permission2.PermissionModule as PermissionManager
import base.app.common.track.TrackerFacade
import app.analytics2.RoomTypeTracker
import core.app.common.storage.prefs.SpProvider
import com.daltavia.common.utils.StatusBarHelper
import base.app.core.analytics.event.BrowseTimer
import app.eventbus.EventBusHelper as EventBusUtils
import app.util.ToastUtils
import app.types.RoomType as SceneType
import base.app.live.room.mask.MaskRoomPresenter
import base.app.live.room.mask.MaskRoomView
import base.app.live.room.mask.repository.MaskRoomRepository
import base.app.live.room.mask.event.MaskApplyCountEvent
import base.app.live.room.mask.manager.BackRoomManager
import base.app.live.room.mask.manager.BackgroundImageManager
import base.app.live.room.mask.manager.MaskFloatManager
import base.app.live.room.mask.chat.listener.BackRoomCallback
import base.app.live.room.mask.chat.listener.MaskChatListener
import base.app.live.room.mask.mic.listener.MaskMicListener
import base.app.live.room.mask.avatar.listener.SettingAvatarListener
import app.common.utils.SpUtils
import app.common.utils.RoomLogUtils
import app.util5.ThreadUtils as ThreadUtils2
import kotlinx.android.synthetic.main.live_mask_activity.*
import org.greenrobot.eventbus.Subscribe

/**
 * 蒙面交友
 */
class LiveMaskActivity : AgoraBaseActivity(), MaskRoomView {

    private var mConfigurationAdded: ConfigurationAdded? = null
    private var mBackRoomManager: BackRoomManager? = null
    private var mBackgroundImageManager: BackgroundImageManager? = null
    private var mContext: Context? = null
    /**
     * The member chosen most recently in a member dialog, kept as the default target when the gift
     * panel is opened again without an explicit member.
     */
    private var mCurrSendGiftMember: V2Member? = null
    /**
     * Uid of the member who last received a rose, or whose info dialog was last opened;
     * handleClickRose uses it as the default recipient.
     */
    private var mCurrSendRoseUid: String? = null
    private var mCurrentMember: CurrentMember? = null
    private var mInviteMicDialog: MaskInviteMicDialog? = null
    /**
     * Set when the user opens the keyboard on purpose; the keyboard callback only swaps the bottom
     * buttons for the dismiss overlay while this is true.
     */
    private var mIsTouchedInputView = false
    private var mMaskChatFragment: MaskChatFragment? = null
    private var mMaskMicFragment: MaskMicFragment? = null
    private var mMemberInfoDialog: MaskMemberInfoDialog? = null
    private var mMoreButtonsDialog: MoreButtonsDialog? = null
    private var mMusicPlayerManager: MusicPlayerManager? = null
    private var mPresenter: MaskRoomPresenter? = null
    private var mSettingAvatarFragment: SettingAvatarFragment? = null
    /**
     * Listener objects are created once per activity so that every manager, fragment and dialog
     * shares the same instance.
     */
    private val mBackRoomManagerCallback = BackRoomCallbackImpl()
    private val mSettingAvatarFragmentListener = SettingAvatarListenerImpl()
    private val mMaskMicFragmentListener = MaskMicListenerImpl()
    private val mMaskChatFragmentListener = MaskChatListenerImpl()
    private val mMemberInfoDialogListener = MemberInfoDialogListener()
    private val mMoreButtonsDialogListener = MoreButtonsListener()
    /**
     * A single reusable runnable, so getMembersInfo can replace its pending uids before each
     * delayed request.
     */
    private val mMembersInfoRunnable = MembersInfoRunnable()
    /**
     * Started in onResume and stopped in onPause; its duration is reported in the onPause tracking
     * event.
     */
    private val mBrowseEvent: BrowseTimer = BrowseTimer("screen_stay_duration", "duration")

    // 直播间管理器
    var mLiveMaskManager: LiveMaskManager? = null

    // 直播间 onResume 生命周期
    var mIsOnResume = false

    // 请求参数
    var mMaskRoomRequestBody: MaskRoomRequestBody? = null

    // 返回房间管理类
    private val backRoomManager: BackRoomManager?
        get() {
            // Created lazily on first access. It receives the roomDetail reference from the
            // manager at that moment and the shared callback, so the manager must already exist
            // before the first back or exit click.
            if (mBackRoomManager == null) {
                mBackRoomManager = BackRoomManager(
                    live_mask_error_view,
                    live_mask_input_ll,
                    live_mask_gifts_rl.sendGiftsView,
                    mLiveMaskManager?.roomDetail, mBackRoomManagerCallback
                )
            }
            return mBackRoomManager
        }

    /**
     * Receives the outcome of back and exit handling from BackRoomManager.
     */
    private inner class BackRoomCallbackImpl : BackRoomCallback {

        // 退出房间
        override fun onQuitRoom() {
            // 退出房间
            mPresenter?.exitChatRoom(mLiveMaskManager?.roomDetail?.id)
        }

        // 返回结果
        override fun onBackResult(isFloat: Boolean) {
            // For a floating exit the room is left with isMini true, so the manager, its observers
            // and the channel stay alive. The same manager is then handed to the float window,
            // which initManagerWithFloatView can pick up again on re-entry.
            if (isFloat) {
                // 退出房间
                exitChatRoom(true, true)

                // 开启浮窗
                MaskFloatManager.showFloatView(applicationContext, mLiveMaskManager)
            } else {
                // 退出房间
                exitChatRoom(true)
            }
        }
    }

    /**
     * Receives the result of the avatar and nickname picker shown before the room is fetched.
     */
    private inner class SettingAvatarListenerImpl : SettingAvatarListener {

        /**
         * Hides the picker, stores the chosen avatar and nickname ids in the request body, and
         * then fetches the room with them. A null choice leaves the corresponding id null.
         */
        override fun onAvatarSelected(
            info: GetAvatarResponseBody.AvatarInfo?,
            info1: GetAvatarResponseBody.NicknameInfo?
        ) {
            // setting avatar fragment
            if (mSettingAvatarFragment != null &&
                mSettingAvatarFragment?.isAdded == true
            ) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.hide(mSettingAvatarFragment!!).commit()
            }

            // 请求参数
            mMaskRoomRequestBody?.apply {
                avatar_id = info?.id
                nickname_id = info1?.id
            }

            // 获取房间信息
            mPresenter?.fetchMaskRoom(mMaskRoomRequestBody)
        }

        /**
         * Cancelling the picker leaves the room and finishes the screen, because the room is never
         * fetched without this step.
         */
        override fun onCancel() {
            // 退出房间
            exitChatRoom(true)
        }
    }

    /**
     * Routes a click on a mic seat to the member info dialog.
     */
    private inner class MaskMicListenerImpl : MaskMicListener {

        override fun onMemberClick(memberId: String) {
            showMemberInfoDialog(memberId)
        }
    }

    /**
     * Routes clicks from the chat list: a tapped member opens the info dialog, and a saved emoji
     * is passed to the input view.
     */
    private inner class MaskChatListenerImpl : MaskChatListener {

        override fun onMemberClick(memberId: String?) {
            showMemberInfoDialog(memberId)
        }

        override fun onEmojiSaved(url: String?) {
            live_mask_input_ll.saveEmoji(url)
        }
    }

    /**
     * Handles actions chosen inside the member info dialog by forwarding them to the input view or
     * the presenter, with the current room id.
     */
    private inner class MemberInfoDialogListener : MaskMemberInfoDialog.MemberActionListener {

        override fun onMemberSelected(memberSelected: V2Member?) {
            // show input
            live_mask_input_ll.postDelayed({
                // Marking the input as touched keeps the bottom buttons hidden while this keyboard
                // is up.
                live_mask_input_ll.showKeyboardViewWithModel(
                    1,
                    "${if (StringUtils.isEmpty(memberSelected?.nickname)) "" else "" + " @" + memberSelected?.nickname + " "}"
                )
                mIsTouchedInputView = true
            }, 100)
        }

        /**
         * The boolean is sent to the presenter as 1 for muted and 0 otherwise, together with the
         * target member id.
         */
        override fun onMicMuteChanged(memberId: String?, isMicMute: Boolean) {
            // 房间 id
            val roomId = mLiveMaskManager?.roomDetail?.id

            // 改变麦克风状态
            mPresenter?.switchMic(
                roomId,
                if (isMicMute) 1 else 0,
                memberId
            )
        }

        /**
         * Asks the presenter to remove the given member from the mic in the current room.
         */
        override fun onMemberExitMic(memberId: String?) {
            // 房间 id
            val roomId = mLiveMaskManager?.roomDetail?.id

            // 踢出麦位
            mPresenter?.exitMic(roomId, memberId)
        }

        override fun onMemberReport(member: V2Member?) {
            showGiftsChooseView(member)
        }
    }

    /**
     * Applies edits and notices coming from the more-buttons dialog.
     */
    private inner class MoreButtonsListener : MoreButtonsDialog.MoreButtonsListener {

        override fun onInfoEdited(info: String, tag: Int) {
            notifyInfoWithEdit(info, tag)
        }

        /**
         * A notice is sent as an ordinary text message to the room's chat room.
         */
        override fun onNoticeSent(info: String?) {
            // 房间信息
            val roomDetail: MaskRoom? = mLiveMaskManager?.roomDetail

            // 发送文本消息（公告）
            mPresenter?.sendText(roomDetail?.id, roomDetail?.chat_room_id, info)
        }
    }

    /**
     * Debounced member-info request; getMembersInfo stores the uids here and schedules it on the
     * manager's handler.
     */
    private inner class MembersInfoRunnable : Runnable {
        /**
         * Uids for the next request; they may contain nulls, which run() drops before sending.
         */
        var memberUids: List<String?>? = null

        /**
         * Sends the pending uids to the presenter, clears them so a later run does not resend the
         * same list, and then calls getMembersInfo() again.
         */
        override fun run() {
            // 发送请求
            mPresenter?.getMembersInfo(mLiveMaskManager?.roomDetail?.id, memberUids?.filterNotNull()?.toMutableList())

            memberUids = null

            // 获取成员信息
            getMembersInfo()
        }
    }

    /**
     * Writes an edited text into the room detail: tag 1 updates the slogan shown by the bottom
     * buttons, and any other tag updates the title theme and the title view. A null text is
     * ignored.
     */
    private fun notifyInfoWithEdit(
        info: String?,
        tag: Int
    ) {
        if (info == null) return

        // 房间信息
        val roomDetail: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // 处理逻辑
        if (tag == 1) {
            roomDetail?.slogan = info
            live_mask_bottom_buttons.setView(roomDetail)
        } else {
            roomDetail?.title_theme = info

            // 通知标题
            notifyTitleViewChanged(info)
        }
    }

    /**
     * States 0 and 1 need the microphone permission and call applyOrCancelMic. States 2 and 3 call
     * switchMic directly. Other values do nothing.
     */
    private fun handleClickMic(state: Int) {
        // 房间信息
        val roomDetail: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // 处理麦位
        when (state) {
            // The presenter receives 1 only for state 1 and 0 for state 0, and only after the
            // permission is granted.
            0, 1 -> {
                // 检查麦克风权限
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

                // The request runs asynchronously, so the presenter call happens later inside
                // onGranted while the code below runs at once.
                PermissionManager.getInstance().requestPermissions(
                    this@LiveMaskActivity,
                    permissions,
                    object : PermissionCallback() {
                        override fun onGranted(
                            permissionList: List<String>?
                        ): Boolean {
                            LogUtils.e(
                                TAG,
                                "handleClickMic :: onGranted ::"
                            )

                            // 改变麦克风状态
                            mPresenter?.applyOrCancelMic(roomDetail?.id, if (state == 1) 1 else 0)

                            return super.onGranted(permissionList)
                        }
                    })

                // The invite state is reset right away, whether or not the permission is granted.
                mLiveMaskManager?.inviteState = 0
            }

            // State 2 sends switchMic(id, 1) and state 3 sends switchMic(id, 0). In music mode,
            // when the current user is a player, state 3 only shows a toast and the mic is left
            // unchanged.
            2, 3 -> {
                if (state == 3 && roomDetail?.checkMode("music") == true &&
                    roomDetail.isPlayerById(mCurrentMember?.id)
                ) {
                    ToastUtils.show(R.string.live_group_toast_limit_close_mic)
                } else {
                    // 改变麦克风状态
                    mPresenter?.switchMic(roomDetail?.id, if (state == 2) 1 else 0)
                }
            }
        }
    }

    /**
     * Sends a rose gift to a recipient chosen in this order: the last remembered uid, then the
     * first room member. It refuses a missing gift id, a missing recipient, and the current user.
     */
    private fun handleClickRose(gift: Gift?) {
        // A null gift or a null id becomes 0, so both fall into the toast branch below.
        val giftId = gift?.gift_id ?: 0

        if (giftId <= 0) {
            // 没有礼物 id
            ToastUtils.show(R.string.live_group_toast_no_gift_id)
            return
        }

        val liveRoom: MaskRoom? = mLiveMaskManager?.roomDetail

        // Example: with no remembered uid and members [A, B], the rose goes to A. If A is the
        // current user, the send is refused with a toast.
        var currSendRoseUid = mCurrSendRoseUid
        val memberArrayList = liveRoom?.getMembersList()
        if (StringUtils.isEmpty(currSendRoseUid) && !memberArrayList.isNullOrEmpty()) {
            currSendRoseUid = memberArrayList[0].id
        }

        if (StringUtils.isEmpty(currSendRoseUid)) {
            // 没有礼物接受者
            ToastUtils.show(R.string.live_group_toast_no_gift_target)
            return
        }

        if (currSendRoseUid == mCurrentMember?.id) {
            // 不能给自己送礼物
            ToastUtils.show(R.string.live_group_toast_send_myself)
            return
        }

        // 送花
        mPresenter?.sendGift(liveRoom?.id, currSendRoseUid, gift)

        // The recipient is remembered only after a send request was issued, so a refused choice is
        // never kept as the next default.
        mCurrSendRoseUid = currSendRoseUid
    }

    /**
     * Wires the bottom bar buttons to gifts, the keyboard in two input models, the more dialog,
     * the rose gift and the mic state handler.
     */
    private fun initBottomButtonsView() {
        // init bottom buttons view
        live_mask_bottom_buttons.setOnClickViewListener(object : LiveMaskBottomButtonsView.MaskBottomClickListener {
            override fun onInviteClick() {
                showGiftsChooseView(null)
            }

            // The keyboard is opened in model 1 for chat here and in model 2 for the seat button;
            // both set the touched flag first so the keyboard callback swaps the layout.
            override fun onChatClick() {
                mIsTouchedInputView = true

                live_mask_input_ll.showKeyboardViewWithModel(1)
            }

            override fun onMoreClick() {
                showMoreButtonsDialog()
            }

            override fun onSeatClick() {
                mIsTouchedInputView = true
                live_mask_input_ll.showKeyboardViewWithModel(2)
            }

            override fun onRoseClick(gift: Gift) {
                handleClickRose(gift)
            }

            override fun onMicStatusClick(state: Int) {
                handleClickMic(state)
            }
        })
    }

    /**
     * Creates a new chat fragment and adds it to its container. commitAllowingStateLoss lets the
     * add proceed even if the activity state has already been saved.
     */
    private fun initChatView() {
        // create a new fragment
        mMaskChatFragment = MaskChatFragment.newInstance(null, mMaskChatFragmentListener)

        // add chat fragment
        if (mMaskChatFragment?.isAdded != true) {
            // The isAdded check always passes for the instance just created, so a fragment is
            // added each time this method runs.
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction
                .add(R.id.live_mask_chat_fl, mMaskChatFragment!!)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Configures the gift panel for the small-team scene with the current room id. It is called
     * from notifyMaskRoomWithData, once the room detail has been parsed.
     */
    private fun initGiftsView() {
        val roomId = mLiveMaskManager?.roomDetail?.id
        live_mask_gifts_rl.setViewTypeWithInitData(
            SendGiftsView.PageScene.SMALL_TEAM,
            GiftPageType.SMALL_TEAM,
            roomId
        )
    }

    /**
     * Configures the input bar: sending of text and emoji images, the layout swap when the
     * keyboard shows or hides, a 500 character limit, and the overlay that dismisses the keyboard.
     */
    private fun initInputView() {
        // The calls are chained: bindingEmojiChooseView returns the view, which then receives the
        // listener and the word limit.
        live_mask_input_ll.bindingEmojiChooseView(true)
            .setOnClickViewListener(object : PKLiveInputEditView.OnInputActionListener {
                override fun onTextSend(content: String?) {
                    // 房间信息
                    val liveRoom = mLiveMaskManager?.roomDetail

                    // 发送文本消息
                    mPresenter?.sendText(liveRoom?.id, liveRoom?.chat_room_id, content)
                }

                override fun onEmojiGifSend(url: String?) {
                    LogUtils.e(TAG, "initInputView :: onClickSendEmoji :: url = $url")

                    // 房间信息
                    val liveRoom = mLiveMaskManager?.roomDetail

                    // The emoji URL is wrapped in a GroupChatMessage stored as the body's meta and
                    // sent as message type "image".
                    val meta = GroupChatMessageBody()
                    val imageMessage = GroupChatMessage()
                    imageMessage.url = url
                    meta.meta = imageMessage

                    // 发送图片消息
                    mPresenter?.sendMessage(
                        liveRoom?.id,
                        liveRoom?.chat_room_id,
                        "image",
                        meta
                    )
                }

                // When the input window changes, the overlay margin is recomputed so it stays
                // aligned with the input bar.
                override fun onWindowVisibilityChanged(isEnterClick: Boolean) {
                    setGoneInputViewMarginBottom()
                }

                override fun onSendImageClick() {
                }

                // Swaps the bottom buttons and the transparent dismiss overlay depending on the
                // keyboard state and the touched flag.
                override fun onKeyboardStateChanged(
                    isKeyboardVisible: Boolean,
                    isAlertVisible: Boolean
                ) {
                    LogUtils.e(
                        TAG,
                        "initInputView :: onKeyboardViewVisibility :: " +
                                "visible = $isKeyboardVisible" + ", isKeyboardVisible = $isAlertVisible" + ", mIsTouchedInputView = $mIsTouchedInputView"
                    )

                    // The overlay is shown only for a keyboard the user opened on purpose; its
                    // bottom margin is then set to the input bar height.
                    if (isKeyboardVisible && mIsTouchedInputView) {
                        live_mask_bottom_buttons_layout.visibility = View.GONE
                        live_mask_gone_input_view.visibility = View.VISIBLE
                        setGoneInputViewMarginBottom()
                    } else {
                        live_mask_bottom_buttons_layout.visibility = View.VISIBLE
                        live_mask_gone_input_view.visibility = View.GONE

                        // 滑动到底部
                        mMaskChatFragment?.scrollToPosition(0, 0)

                        // After the keyboard closes, the touched flag is cleared one second later,
                        // but only if the input bar has become hidden by then.
                        if (!isKeyboardVisible) {
                            live_mask_gone_input_view.postDelayed({
                                if (live_mask_input_ll.visibility != View.VISIBLE)
                                    mIsTouchedInputView = false

                                LogUtils.e(
                                    TAG,
                                    "initInputView :: onKeyboardViewVisibility :: " +
                                            "mIsTouchedInputView = $mIsTouchedInputView"
                                )
                            }, 1000)
                        }
                    }
                }
            })
            .mWordMaxCount = 500

        // 点击事件
        live_mask_gone_input_view.setOnClickListener() {
            // Tapping the overlay hides it and the keyboard; the keyboard callback then restores
            // the bottom buttons.
            live_mask_gone_input_view.visibility = View.GONE

            live_mask_input_ll.hideKeyboardView()
        }
    }

    /**
     * Reuses the floating window's manager when it belongs to the requested room; otherwise it
     * closes the float and creates a new manager for that room id. enterMaskRoom, called later in
     * onCreate, overwrites n_type again.
     */
    private fun initManagerWithFloatView() {
        // 获取浮窗管理器
        MaskFloatManager.apply {
            prepare()

            // A missing float manager or room id is compared as an empty string. Example: a float
            // for room 42 and a request for room 42 take the reuse branch.
            if ((getManager()?.roomDetail?.id ?: "") == mMaskRoomRequestBody?.room_id) {
                // 获取直播房间管理器
                mLiveMaskManager = getManager()
                mLiveMaskManager?.setListener(this@LiveMaskActivity)

                // 移除浮窗
                removeFloatView()
                // 退出直播间进入浮窗标志（0）
                mMaskRoomRequestBody?.n_type = 0
            } else {
                // 关闭浮窗
                closeFloatView(false)

                // 直播房间管理器
                mLiveMaskManager = LiveMaskManager(this@LiveMaskActivity, applicationContext)
                // 退出直播间进入浮窗标志（1）
                mLiveMaskManager?.roomDetail?.id = mMaskRoomRequestBody?.room_id
                // In this branch the new manager's roomDetail only carries the requested id until
                // the room is fetched and parsed.
                mMaskRoomRequestBody?.n_type = 1
            }
        }

        // 移除IM消息
        mLiveMaskManager?.removeMessageTypes()
    }

    /**
     * Creates a new mic seat fragment and adds it to its container, in the same way as the chat
     * fragment.
     */
    private fun initMicView() {
        // create a new fragment
        mMaskMicFragment = MaskMicFragment.newInstance(null, mMaskMicFragmentListener)

        // mic fragment
        if (mMaskMicFragment?.isAdded != true) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction
                .add(R.id.live_mask_mic_fl, mMaskMicFragment!!)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Connects the music panel. A loaded or switched team copies its music into the room ext and
     * its mode into the room, then refreshes the music view.
     */
    private fun initMusicView() {
        // init music view
        live_mask_music_cl.setOnClickViewListener(object : LiveGroupMusicView.MusicViewListener {
            // A null team is ignored. ext may be null, in which case only the mode is copied.
            override fun onTeamCut(team: SyriVel?) {
                // team
                if (team != null) {
                    // details
                    val liveRoom = mLiveMaskManager?.roomDetail

                    // ext
                    val ext = liveRoom?.ext
                    ext?.music = team.music

                    // mode
                    liveRoom?.mode = team.mode

                    // notify changed
                    notifyMusicViewChanged()
                }
            }

            // Gives the music panel the uids of members currently on stage and online.
            override fun getStageMemberIds(): List<String>? {
                return mLiveMaskManager?.roomDetail?.getStageOnlineUids()
            }

            // Performs the same update as onTeamCut, for a team that finished loading.
            override fun onTeamLoaded(team: SyriVel?) {
                // team
                if (team != null) {
                    // details
                    val liveRoom = mLiveMaskManager?.roomDetail

                    // ext
                    val ext = liveRoom?.ext
                    ext?.music = team.music

                    // mode
                    liveRoom?.mode = team.mode

                    // notify changed
                    notifyMusicViewChanged()
                }
            }

            // The logo opens the music chooser through the music manager, which exists only after
            // notifyMusicButtonChanged has created it.
            override fun onLogoClick() {
                mMusicPlayerManager?.startMusicChooseFragment()
            }
        })
    }

    /**
     * Wires the top bar. NoDoubleClickListener filters repeated taps, the title opens the edit
     * dialog, and the mini and exit buttons go through BackRoomManager.
     */
    private fun initTopButtons() {
        // title view
        live_mask_name_rl.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // 编辑标题弹窗
                showEditTitleDialog()
            }
        })

        // on click follow
        live_mask_follow_bt.setOnClickListener(object : NoDoubleClickListener() {
            // Follows the room; the presenter's result arrives later through
            // notifyRoomRelationChanged.
            override fun onNoDoubleClick(v: View?) {
                mPresenter?.setRelation(mLiveMaskManager?.roomDetail?.id, 1)
            }
        })

        // on click mini button
        live_mask_mini_bt.setOnClickListener(object : NoDoubleClickListener() {
            // The mini button shares the system back path, so both end in
            // backRoomManager.onBackClick.
            override fun onNoDoubleClick(v: View?) {
                onBackPressed()
            }

        })

        // on click exit button
        live_mask_exit_bt.setOnClickListener(object : NoDoubleClickListener() {
            // Exit hands the current room detail to BackRoomManager, whose decision comes back
            // through BackRoomCallbackImpl.
            override fun onNoDoubleClick(v: View?) {
                // 访问房间信息
                val roomDetail = mLiveMaskManager?.roomDetail

                backRoomManager?.onExitClick(roomDetail)
            }
        })
    }

    /**
     * Order matters: the manager must exist before onCreate builds the presenter from its
     * micManager, and before any of the wired views are used.
     */
    private fun initView() {
        // notify music button
        notifyMusicButtonChanged()

        // 初始话管理器
        initManagerWithFloatView()

        // top buttons
        initTopButtons()

        // mic fragment
        initMicView()

        // chat fragment
        initChatView()

        // music view
        initMusicView()

        // input view
        initInputView()

        // bottom buttons view
        initBottomButtonsView()
    }

    /**
     * Fills the room id and the online count, then chooses the top layout from the current user's
     * role in the room detail.
     */
    private fun notifyTopInfoWithData() {
        // 房间信息
        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // room id
        live_mask_id_tv.text = getString(R.string.live_mask_id_text, liveRoom?.id ?: "")

        // on line count
        live_mask_online_count_tv.text =
            getString(R.string.live_mask_online_count, liveRoom?.memberCount ?: 0)

        // 自己
        val mySelf: V2Member? = liveRoom?.getMemberById(mCurrentMember?.id)

        // A member passing checkMaskRole(20) gets the publish panel and an editable title, and the
        // follow button is hidden. Everyone else sees follow unless relation is 1, and can edit
        // the title only if checkMaskRole(10) passes.
        if (mySelf?.checkMaskRole(20) == true) {

            // follow button
            live_mask_follow_bt.visibility = View.GONE

            // binding data
            live_mask_publish_ll.bindingData(liveRoom)

            // 控制面板
            live_mask_publish_layout_ll.visibility = View.VISIBLE

            // title view
            live_mask_name_rl.isClickable = true
        } else {
            // follow button
            live_mask_follow_bt.visibility =
                if (liveRoom?.relation == 1) View.GONE else View.VISIBLE

            // 控制面板
            live_mask_publish_layout_ll.visibility = View.GONE

            // title view
            live_mask_name_rl.isClickable = mySelf?.checkMaskRole(10)
                    ?: false
        }
    }

    /**
     * Pushes the dismiss overlay up by the input bar height so the overlay does not cover the
     * input bar.
     */
    private fun setGoneInputViewMarginBottom() {
        // Posted so that the height is read after layout; before layout it reads as 0 and nothing
        // changes.
        live_mask_input_ll.post {
            // 输入键盘的高度
            val inputViewHeight: Int = live_mask_input_ll.height
            LogUtils.e(TAG, "setGoneInputViewMarginBottom :: inputViewHeight = $inputViewHeight")

            if (inputViewHeight > 0) {
                val layoutParams: ViewGroup.LayoutParams = live_mask_gone_input_view.layoutParams
                val marginLayoutParams: RelativeLayout.LayoutParams? =
                    layoutParams as? RelativeLayout.LayoutParams
                // The margin is updated only when it differs and the height exceeds the stored
                // key_board_height. Example: height 800, stored 700, margin 0 gives a margin of
                // 800 and a scroll to the bottom.
                if (marginLayoutParams != null && marginLayoutParams.bottomMargin != inputViewHeight && inputViewHeight > SpProvider.getDefault()
                        .getInt("key_board_height")
                ) {
                    marginLayoutParams.setMargins(0, 0, 0, inputViewHeight)
                    live_mask_gone_input_view.layoutParams = marginLayoutParams

                    // 滑动到底部
                    mMaskChatFragment?.scrollToPosition(0, 0)
                }
            }
        }
    }

    // 设置状态栏
    private fun setStatusBarColor(rtcVideoRoom: MaskRoom?) {
        // Compares the incoming color with the one in the current room detail. Callers must run
        // this before the detail is overwritten, otherwise the two are always equal.
        val statusbarColor: String? = rtcVideoRoom?.statusbar_color
        val currColor: String? = mLiveMaskManager?.roomDetail?.statusbar_color

        // A null incoming color, or one equal to the current color, leaves the status bar
        // untouched.
        if (statusbarColor != null && currColor != statusbarColor) {
            ThreadUtils2.runOnMainThread(
                Runnable {
                    // Color.parseColor throws for a malformed string; the exception is caught and
                    // only printed, so the bar keeps its previous color.
                    try {
                        StatusBarHelper.setColor(
                            this@LiveMaskActivity,
                            Color.parseColor(rtcVideoRoom.statusbar_color)
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            )
        }
    }

    /**
     * Opens the title editor with tag 0; the saved text goes through notifyInfoWithEdit, where any
     * tag other than 1 updates the title.
     */
    private fun showEditTitleDialog() {
        if (!ActivityUtils.isValid(this)) return

        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        val dialog = EditInfoDialog(
            this@LiveMaskActivity, liveRoom,
            0, object : EditInfoDialog.EditInfoListener {
                override fun onEditInfoSaved(info: String, tag: Int) {

                    notifyInfoWithEdit(info, tag)
                }
            })

        dialog.show(supportFragmentManager, "EditTitleDialog")
    }

    /**
     * Opens the gift panel for the chosen member, or else the last chosen member, or else the
     * first room member. With no candidate it only shows a toast.
     */
    private fun showGiftsChooseView(chooseMember: V2Member?) {
        // 选中的成员
        var giftTarget: V2Member? = if (chooseMember == null) {
            mCurrSendGiftMember
        } else {
            chooseMember
        }

        val liveRoom: MaskRoom? = mLiveMaskManager?.roomDetail
        val membersArrayList: ArrayList<V2Member>? = liveRoom?.getMembersList()

        if (giftTarget == null && !membersArrayList.isNullOrEmpty()) {
            giftTarget = membersArrayList[0]
        }

        // let is called on the activity and the return leaves showGiftsChooseView, so nothing
        // after this point runs without a target.
        giftTarget ?: let {
            // 没有礼物接受者
            ToastUtils.show(R.string.live_group_toast_no_gift_target)
            return
        }

        // 隐藏键盘
        live_mask_input_ll.hideKeyboardView()

        // A consumed gift is turned into a gift message by the presenter and played locally
        // through showGiftEffect; a profile tap opens the member info dialog.
        live_mask_gifts_rl.sendGift(
            true,
            giftTarget,
            null,
            GiftPageType.SMALL_TEAM,
            true,
            object : SendGiftsView.SendGiftListener {

                override fun onGiftSent(gift: Gift?, member: Member?) {
                    // empty
                }

                override fun onChangeMember(members: ArrayList<Member>?) {
                }

                override fun onGravityClick(data: GravityInfoBean?) {
                }

                override fun onMemberProfileClick(targetId: String?) {
                    showMemberInfoDialog(targetId)
                }

                override fun onGiftConsumed(
                    baseMsg: String?,
                    record: GiftConsumeRecord?
                ) {
                    // createGiftMsg receives null as its third argument here.
                    val json = mPresenter?.createGiftMsg(baseMsg, record, null)
                    showGiftEffect(json)
                }
            })

        // 动画状态变化
        mLiveMaskManager?.onStateChanged(true)

        // Only an explicit choice is remembered; falling back to the first member does not change
        // the stored default.
        if (chooseMember != null) {
            mCurrSendGiftMember = chooseMember
        }
    }

    /**
     * Opens the info dialog for a member found in the room detail. When a dialog is already
     * showing, only the remembered rose recipient changes; an unknown member gives a toast and
     * changes nothing.
     */
    private fun showMemberInfoDialog(chooseMemberId: String?) {
        LogUtils.e(TAG, "showMemberInfoDialog :: memberId = $chooseMemberId")

        // An invalid activity or an empty id stops here, before anything is remembered.
        if (!ActivityUtils.isValid(this) || StringUtils.isEmpty(chooseMemberId)) return

        // At most one member dialog at a time; a new dialog object is built for each opening.
        if (mMemberInfoDialog?.getMIsShowing() != true) {
            val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

            // 自己
            val mySelf: V2Member? = liveRoom?.getMemberById(mCurrentMember?.id)

            // 目标成员
            val chooseMember: V2Member? = liveRoom?.getMemberById(chooseMemberId)

            // A member missing from the room detail returns early, so mCurrSendRoseUid keeps its
            // previous value.
            if (chooseMember == null) {
                ToastUtils.show(R.string.live_mask_toast_not_found_user)
                return
            }

            mMemberInfoDialog = MaskMemberInfoDialog(
                this,
                mySelf,
                chooseMember,
                liveRoom,
                mMemberInfoDialogListener
            )

            mMemberInfoDialog?.show(supportFragmentManager, "memberDetailDialog")
        }

        // current chat member id
        mCurrSendRoseUid = chooseMemberId
    }

    /**
     * Builds a fresh more-buttons dialog with the current room detail, unless one is already
     * showing.
     */
    private fun showMoreButtonsDialog() {
        if (!ActivityUtils.isValid(this)) return

        // Calls made while a dialog is showing are ignored; notifyApplyCountsChanged updates that
        // open dialog instead.
        if (mMoreButtonsDialog?.mIsShowing != true) {
            mMoreButtonsDialog = MoreButtonsDialog(
                this@LiveMaskActivity,
                mLiveMaskManager?.roomDetail,
                mMoreButtonsDialogListener
            )

            mMoreButtonsDialog?.show(supportFragmentManager, "MoreButtonsDialog")
        }
    }

    // 进入蒙面交友
    override fun enterMaskRoom(isFloat: Boolean) {
        // 进入房间浮窗标志（1）
        mMaskRoomRequestBody?.n_type = if (isFloat) 1 else 0

        // 进入直播间
        mPresenter?.getMaskMemberAvatar(mMaskRoomRequestBody?.room_id)
    }

    /**
     * With isMini the manager, its observers and the channel are kept for the floating window, and
     * only its pending handler tasks are dropped. Otherwise the mic, the room, the observers, the
     * channel and the chat room are all released. The view cleanup and the optional finish below
     * run in both cases.
     */
    override fun exitChatRoom(finish: Boolean, isMini: Boolean) {
        LogUtils.e(TAG, "exitChatRoom :: finish = $finish, isMini = $isMini")

        // 房间信息
        val roomDetail = mLiveMaskManager?.roomDetail
        // The room id falls back to the request body's room_id when no detail or id exists yet,
        // for example when leaving before the first fetch.
        var roomId = roomDetail?.id

        if (roomDetail == null || roomId == null) {
            roomId = mMaskRoomRequestBody?.room_id
        }

        // The room action is logged with the fixed values 3 and 1 in both exit modes.
        RoomLogUtils.logRoomAction(
            3,
            roomDetail?.chat_room_id,
            roomId,
            1
        )

        // Release steps run only for a full exit; the floating window still needs these resources.
        if (!isMini) {
            // 房间 id 不为空
            if (roomId != null) {
                // The user leaves the mic before leaving the room, and only if the room detail
                // lists them as on the mic.
                if (roomDetail?.isInMic(mCurrentMember?.id) == true) {
                    // 退出麦位
                    mPresenter?.exitMic(roomId, mCurrentMember?.id)
                }

                // 退出房间
                mPresenter?.exitChatRoom(roomId)
            }

            // destroy listener
            mLiveMaskManager?.unregisterObservers()

            // destroy mic manager
            mLiveMaskManager?.micManager?.destroy()

            // destroy reporter
            mLiveMaskManager?.volumeReporter?.leaveChannel()

            // 退出声网频道标志
            mLiveMaskManager?.roomDetail?.mJoinedAgoraChannel = false

            // 判断是否加入云信频道
            roomDetail?.chat_room_id.let {
                // The chat room is exited through the IM SDK only when a chat room id is present.
                if (!StringUtils.isEmpty(it)) {
                    // exit chatroom
                    NIMClient.getService(ChatRoomService::class.java).exitChatRoom(it)
                }
            }

            // 移除定时器
            mLiveMaskManager?.releaseHandler()
        } else {
            // 浮窗保留管理器：只移除本页面的定时任务
            mLiveMaskManager?.handler?.removeCallbacksAndMessages(null)
        }

        // stop gift view
        live_mask_gifts_rl.stopGiftEffect()

        // clean music view
        live_mask_music_cl.clean()

        // hide input view
        live_mask_input_ll.hideKeyboardView()

        // finish activity
        if (finish && !isFinishing) this.finish()
    }

    /**
     * Sets n_type from isFloat, 1 for a float entry and 0 otherwise, then asks the presenter for
     * the room.
     */
    override fun fetchMaskRoom(isFloat: Boolean) {
        // 进入房间浮窗标志（1）
        mMaskRoomRequestBody?.n_type = if (isFloat) 1 else 0

        // 获取房间信息
        mPresenter?.fetchMaskRoom(mMaskRoomRequestBody)
    }

    /**
     * Exposes the shared room detail held by the manager, or null before a manager exists.
     */
    override fun getMaskRoomDetail(): MaskRoomDetail? {
        return mLiveMaskManager?.roomDetail
    }

    /**
     * Debounce: every call drops all pending tasks on the manager's handler and reschedules the
     * runnable. Calls that arrive within delayTime send only the last uids.
     */
    override fun getMembersInfo(delayTime: Long, uids: List<String?>?) {
        // 移除之前的所有未执行的时间
        mLiveMaskManager?.handler?.removeCallbacksAndMessages(null)

        // Storing the uids on the shared runnable means the list scheduled last is the one that
        // runs.
        mMembersInfoRunnable.memberUids = uids

        // Without a manager nothing is scheduled and the stored uids wait for a later call.
        mLiveMaskManager?.handler?.runDelayed(mMembersInfoRunnable, delayTime)
    }

    /**
     * Marks the voice channel as joined, which also lets notifyLiveMemberChanged refresh the mic
     * state, and refreshes it now.
     */
    override fun notifyAgoraStatusWithJoin() {
        mLiveMaskManager?.roomDetail?.mJoinedAgoraChannel = true

        mLiveMaskManager?.refreshMicState()
    }

    /**
     * Stores the count in the room detail, then updates the bottom bar and, only if it is open,
     * the more-buttons dialog.
     */
    override fun notifyApplyCountsChanged(counts: Int) {
        // 房间信息
        val roomDetail: MaskRoomDetail? = mLiveMaskManager?.roomDetail
        roomDetail?.request_mic_count = counts

        // notify bottom buttons view
        live_mask_bottom_buttons.notifyApplyCountsChanged(roomDetail)

        // 更多弹窗
        if (mMoreButtonsDialog?.mIsShowing == true) {
            mMoreButtonsDialog?.notifyApplyCountsChanged(roomDetail)
        }
    }

    /**
     * Updates the current user's apply state and refreshes the bottom bar; a user missing from the
     * room detail changes nothing.
     */
    override fun notifyApplyMicChanged(applyState: Boolean) {
        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        liveRoom?.getMemberById(mCurrentMember?.id)?.let {
            // Applying also sets mic_state to 1 for a user who is not a common role; cancelling
            // leaves mic_state unchanged.
            if (applyState && !it.isMaskCommonRole()) {
                it.mic_state = 1
            }

            it.apply_state = if (applyState) 1 else 0

            // notify bottom buttons view
            live_mask_bottom_buttons.setView(liveRoom)
        }
    }

    /**
     * With avatars available the picker is shown and the room fetch waits for onAvatarSelected.
     * With a null or empty list the room is fetched right away.
     */
    override fun notifyAvatarSettingWithData(body: GetAvatarResponseBody?) {
        if (!body?.avatar_list.isNullOrEmpty()) {
            // The fragment is created once; a later body does not replace the data of an existing
            // fragment.
            if (mSettingAvatarFragment == null) {
                mSettingAvatarFragment =
                    SettingAvatarFragment.newInstance(body, mSettingAvatarFragmentListener)
            }

            // An already added fragment is only shown again; otherwise it is added to its
            // container.
            if (mSettingAvatarFragment?.isAdded == true) {
                val fragmentTransaction: FragmentTransaction =
                    supportFragmentManager.beginTransaction()
                fragmentTransaction.show(mSettingAvatarFragment!!).commit()
            } else if (mSettingAvatarFragment != null) {
                val fragmentTransaction: FragmentTransaction =
                    supportFragmentManager.beginTransaction()
                fragmentTransaction
                    .add(R.id.live_mask_avatar_setting_fl, mSettingAvatarFragment!!)
                    .commitAllowingStateLoss()
            }
        } else {
            // 获取房间信息
            mPresenter?.fetchMaskRoom(mMaskRoomRequestBody)
        }
    }

    /**
     * Forwards the gift response to the bottom bar's rose button.
     */
    override fun notifyBottomRoseButton(response: GiftResponse?) {
        live_mask_bottom_buttons.notifyBottomRoseButton(response)
    }

    /**
     * A null message is dropped before it reaches the chat fragment.
     */
    override fun notifyChatListChanged(imMsg: ChatRoomMessage?) {
        imMsg?.let { mMaskChatFragment?.notifyChatListChanged(it) }
    }

    /**
     * Refreshes every view that depends on the member list: the mic area height, the online count,
     * the mic state, the mic and chat fragments, the bottom bar and the music panel.
     */
    override fun notifyLiveMemberChanged() {
        // 房间信息
        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // The cast yields null if the container is not in a LinearLayout; then the height is left
        // unchanged.
        val layoutParams = live_mask_mic_fl?.layoutParams as? LinearLayout.LayoutParams

        // 调整麦位布局高度
        layoutParams?.apply {
            // More than five members give a 180 dp mic area, otherwise 90 dp. Example: 6 members
            // gives 180, 5 gives 90, and a null map counts as 0.
            height =
                if (liveRoom?.membersMap?.size ?: 0 > 5) DensityUtils.dp2px(180) else DensityUtils.dp2px(90)
        }
        live_mask_mic_fl?.layoutParams = layoutParams

        // on line count
        live_mask_online_count_tv.text =
            getString(R.string.live_mask_online_count, liveRoom?.memberCount ?: 0)

        // 加入声网频道
        if (liveRoom?.mJoinedAgoraChannel == true) {
            mLiveMaskManager?.refreshMicState()
        }

        // update mic view
        mMaskMicFragment?.bindingData(liveRoom)

        // update chat view
        mMaskChatFragment?.bindingData(liveRoom)

        // notify bottom buttons view
        live_mask_bottom_buttons.setView(liveRoom)

        // 音乐
        mMusicPlayerManager?.updateRoomDetail(liveRoom)
        if (liveRoom?.checkMode("music") == true) {
            notifyMusicViewChanged()
        }
    }

    /**
     * Passes a member's online change to the mic seats and to the music panel's player list.
     */
    override fun notifyLiveMemberWithOnlineChanged(memberId: String?, isOnline: Boolean) {
        // 麦位
        mMaskMicFragment?.notifyUserOffline(memberId, isOnline)

        // 音乐
        live_mask_music_cl.setPlayerOffline(memberId, isOnline)
    }

    /**
     * Shows or hides the error text view with the given visibility value.
     */
    override fun notifyLoadingTextVisibility(visibility: Int) {
        live_mask_error_view.visibility = visibility
    }

    /**
     * Applies a fetched room. The status bar is set first while the old color is still there, then
     * the data is parsed into the shared detail, and then the gifts, music button, background, top
     * bar, title and members are refreshed.
     */
    override fun notifyMaskRoomWithData(mRoom: MaskRoom?, isLoadMembers: Boolean) {
        // 设置状态栏颜色
        setStatusBarColor(mRoom)

        // 更新房间信息
        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail
        // parse writes into the existing detail object, so views and managers that hold that
        // object see the new data.
        liveRoom?.parse(mRoom)

        // 初始化声网管理器
        mLiveMaskManager?.initVolumeReporter()

        // 初始化礼物管理器
        initGiftsView()

        // notify music button
        notifyMusicButtonChanged()

        // 更新背景图
        mBackgroundImageManager?.updateBackground(mRoom?.background_url, mRoom?.id)

        // 顶部信息
        notifyTopInfoWithData()

        // 标题
        notifyTitleViewChanged(mRoom?.title_theme)

        // 直播间成员
        notifyLiveMemberChanged()

        // 延迟获取成员列表
        live_mask_base_cl.postDelayed({
            // The member list is requested again three seconds after each room update.
            getMembersInfo()
        }, 3000)

        // 判断是第一次进入房间，并且发送自定义消息
        if ((mMaskRoomRequestBody?.isEnter() == false) && mMaskRoomRequestBody?.isFloatEnter == true) {
            // 发送自定义消息
            mLiveMaskManager?.handler?.postDelayed(
                {
                    // 发送自定义消息
                    val msgJson = CustomMsg(CustomMsgType.ENTER_ROOM).apply {
                        // The enter notice is built only when isEnter() is false and isFloatEnter
                        // is true. It carries the current user's member entry and is posted to the
                        // chat list 300 ms later.
                        member =
                            mLiveMaskManager?.roomDetail?.getMemberById(mCurrentMember?.id)
                    }
                    // The JSON goes into a text attachment on a custom chat room message sent from
                    // the current user's account.
                    val attachment = TextAttachment().apply { content = msgJson.toJson() }
                    val message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                        mRoom?.chat_room_id,
                        attachment
                    )
                    // content is set from toString, while the attachment carries the toJson form.
                    message.content = msgJson.toString()
                    message.attachment = attachment
                    message.fromAccount = mCurrentMember?.id

                    notifyChatListChanged(message)

                    // Clearing the flag keeps the notice from appearing again on later room
                    // updates.
                    mMaskRoomRequestBody?.isFloatEnter = false
                },
                300
            )
        }
    }

    /**
     * Only request types 0 and 1 are applied; parseMembersInfo receives true for type 0 and false
     * for type 1.
     */
    override fun notifyMembersInfoWithData(
        mMembers: ArrayList<V2Member>?,
        requestType: Int
    ) {
        // Other request types are ignored entirely.
        if (requestType == 0 || requestType == 1) {
            val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

            // The views are refreshed only when the list is non-empty, while parseMembersInfo runs
            // even for an empty or null list.
            liveRoom?.parseMembersInfo(mMembers, requestType == 0)

            if (!mMembers.isNullOrEmpty()) {
                // 刷新麦位、聊天窗口数据
                notifyLiveMemberChanged()
            }
        }
    }

    /**
     * Maps a presenter mic state onto the current user's seat: 2 sets mic_state 3 and clears
     * apply_state, 1 sets 1, and 0 sets 2. Any other value changes nothing but still refreshes.
     */
    override fun notifyMicStatusChanged(state: Int) {
        // 房间信息
        val liveRoom: MaskRoom? = mLiveMaskManager?.roomDetail

        // Without a seat for the current user there is no update and no refresh.
        liveRoom?.getMicMemberById(mCurrentMember?.id)?.let {
            when (state) {
                // 下麦
                2 -> {
                    it.mic_state = 3
                    it.apply_state = 0
                }
                // 上麦
                1 -> {
                    it.mic_state = 1
                }
                // 闭麦
                0 -> {
                    it.mic_state = 2
                }
            }

            // 刷新麦位列表
            notifyLiveMemberChanged()
        }
    }

    /**
     * Shows the music button only for a current user who is in the room detail and is not a common
     * role; everyone else, including an unknown user, sees it hidden.
     */
    override fun notifyMusicButtonChanged() {
        // 房间信息
        val liveRoom: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // 音乐按钮
        liveRoom?.apply {
            // For a missing member, null == false is false, so the button is hidden.
            live_mask_music_bt.visibility =
                if (getMemberById(mCurrentMember?.id)?.isMaskCommonRole() == false) {
                    // The music manager is created once, with the room detail and mic manager
                    // current at that time; later updates reach it through updateRoomDetail.
                    if (mMusicPlayerManager == null) {
                        mMusicPlayerManager = MusicPlayerManager(
                            this@LiveMaskActivity,
                            live_mask_music_bt,
                            live_mask_music_cl,
                            live_mask_music_title_tv,
                            live_mask_bottom_buttons.getMApplyButton(),
                            liveRoom,
                            mLiveMaskManager?.micManager
                        )
                    }
                    View.VISIBLE
                } else View.GONE
        }
    }

    /**
     * Only state 713 has an effect: in music mode it skips to the next song; every other state is
     * logged only.
     */
    override fun notifyMusicStateChanged(state: Int) {
        LogUtils.e(TAG, "notifyMusicStateChanged :: state = $state")
        if (state == 713) {

            // 访问房间信息
            val liveRoom = mLiveMaskManager?.roomDetail

            if (liveRoom?.checkMode("music") == true) {
                live_mask_music_cl.cutSongWithMusic()
            }
        }
    }

    // notify mode & music
    override fun notifyMusicViewChanged(newRoom: MaskRoomDetail?) {

        // 房间信息
        val roomDetail: MaskRoomDetail? = mLiveMaskManager?.roomDetail

        // A new room replaces the ext and mode of the shared detail; a null argument keeps the
        // current values.
        if (newRoom != null) {
            roomDetail?.ext = newRoom.ext
            roomDetail?.mode = newRoom.mode
        }

        LogUtils.e(
            TAG,
            "notifyMusicViewChanged :: mode = ${roomDetail?.mode}\nmusic = ${roomDetail?.ext?.music}"
        )

        // 控制当前用户的麦位状态
        roomDetail?.apply {
            // A current user who is a player and fails checkMicStatus(1) is switched with
            // switchMic(id, 1); other users are not touched.
            if (isPlayerById(mCurrentMember?.id) &&
                getMemberById(mCurrentMember?.id)?.checkMicStatus(1) != true
            ) {
                mPresenter?.switchMic(id, 1)
            }
        }

        // update music view
        mMusicPlayerManager?.updateRoomDetail(roomDetail)
    }

    /**
     * Keeps relation in the detail in step with the follow button: 1 hides it and 0 shows it.
     */
    override fun notifyRoomRelationChanged(isFollow: Boolean) {
        if (isFollow) {
            mLiveMaskManager?.roomDetail?.relation = 1
            live_mask_follow_bt.visibility = View.GONE
        } else {
            mLiveMaskManager?.roomDetail?.relation = 0
            live_mask_follow_bt.visibility = View.VISIBLE
        }
    }

    /**
     * A null title leaves the current text in place.
     */
    override fun notifyTitleViewChanged(info: String?) {
        if (info != null) {
            live_mask_name_tv.text = info
        }
    }

    /**
     * Passes the ids of speaking members to the mic seats.
     */
    override fun notifyUserSpeakChanged(speakIds: ArrayList<String>) {
        mMaskMicFragment?.notifyUserSpeakChanged(speakIds)
    }

    /**
     * Shows the microphone volume on the bottom bar.
     */
    override fun notifyVolumeChanged(volume: Int) {
        // 通知音量发生变化
        live_mask_bottom_buttons.notifyMicVolume(volume)
    }

    /**
     * Back never finishes the activity directly; BackRoomManager decides and replies through
     * BackRoomCallbackImpl.
     */
    override fun onBackPressed() {
        backRoomManager?.onBackClick(mLiveMaskManager?.roomDetail)
    }

    /**
     * Order matters: the request body is read before initView, because the manager choice compares
     * its room_id. The presenter is built after initView, because it takes the manager's
     * micManager. Entry starts only once both exist. The timing is recorded with elapsedRealtime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)

        // keep screen on
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // set view
        setContentView(R.layout.live_mask_activity)

        mContext = this

        // current member
        mCurrentMember = ExtCurrentMember.mine(this)

        // register EventBus
        EventBusUtils.register(this)

        // 获取传递进来的数据
        mMaskRoomRequestBody = intent?.getSerializableExtra("live_mask_request") as? MaskRoomRequestBody

        // 状态栏高度
        val statusBarHeight = SpUtils.getStatusBarHeight(this)
        LogUtils.e(TAG, "onCreate :: statusBarHeight = $statusBarHeight")
        // The top layout is shifted below the status bar plus 4 dp, except when the stored height
        // is 0 or less, or exactly 18.
        if (statusBarHeight > 0 && statusBarHeight != 18) {
            // Posted so the layout params are read after the view is laid out; non-RelativeLayout
            // params are left as they are.
            live_mask_vertical_ll.post {
                val layoutParams: ViewGroup.LayoutParams = live_mask_vertical_ll.layoutParams
                val marginLayoutParams: RelativeLayout.LayoutParams? =
                    layoutParams as? RelativeLayout.LayoutParams
                if (marginLayoutParams != null) {
                    // 调整状态栏
                    marginLayoutParams
                        .setMargins(
                            0,
                            statusBarHeight + DensityUtils.dp2px(4),
                            0,
                            0
                        )
                    live_mask_vertical_ll.layoutParams = marginLayoutParams
                }
            }
        }

        // 配置信息
        val configurationModel: ConfigurationModel? = SpUtils.getConfiguration(this)
        // The configuration is read from stored preferences and may be null.
        mConfigurationAdded = configurationModel?.configurationAdded

        // 初始操作
        initView()

        // 创建 presenter
        mPresenter = LiveMaskPresenter(this, MaskRoomRepository(), mLiveMaskManager?.micManager)

        // 背景图
        mBackgroundImageManager =
            BackgroundImageManager(live_mask_base_cl, live_mask_background_iv)

        // 进入房间
        enterMaskRoom(mMaskRoomRequestBody?.isEnter() ?: true)

        // Gift data is requested for the mask room scene with an empty string and 0 as the other
        // arguments.
        mPresenter?.fetchGiftsData(SceneType.AUDIO_MASK_ROOM.value, "", 0)

        // Each lifecycle method reports its name with its start and end times.
        AsmFunctionHelper.recordFunctionData(
            this,
            "onCreate",
            startTime,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Unregistering matches the registration in onCreate, so events stop reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        super.onDestroy()

        // unregister EventBus
        EventBusUtils.unregister(this@LiveMaskActivity)

        AsmFunctionHelper.recordFunctionData(
            this,
            "onDestroy",
            startTime,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Stops the browse timer and sends a tracking event with the user's role, seat index, on-seat
     * state, room id and stay duration.
     */
    override fun onPause() {
        val startTime = SystemClock.elapsedRealtime()
        super.onPause()

        // 当前 onResume 生命周期
        mIsOnResume = false

        // 浏览
        mBrowseEvent.stop()

        val roomDetail = mLiveMaskManager?.roomDetail

        // 自己
        val mySelf: V2Member? = roomDetail?.getMemberById(mCurrentMember?.id)

        // The seat position falls back to 0 when there is no manager or no index for the user.
        TrackerFacade.create("group_chat")
            .putString("group_sub_type", mMaskRoomRequestBody?.topic_id)
            .putString("groupchat_user_role_in_room", "${mySelf?.role}")
            .putInt("seat_position", mLiveMaskManager?.roomDetail?.getMemberIndex(mCurrentMember?.id) ?: 0)
            .putLong("group_chat_duration", mBrowseEvent.getDuration())
            .putString("small_team_ID", mLiveMaskManager?.roomDetail?.id)
            .putString("small_team_seat_status", if (mySelf?.isInMaskMic() == true) "on_seat" else "off_seat")
            .putString("\$title", "蒙面派对直播间")
            .track()

        LogUtils.e(TAG, "initInputView :: ++++++++++++++++ onPause ++++++++++++++++")

        AsmFunctionHelper.recordFunctionData(
            this,
            "onPause",
            startTime,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Marks the screen as resumed, restarts the browse timer, and records the masked room type for
     * tracking.
     */
    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()

        // 当前 onResume 生命周期
        mIsOnResume = true

        // 浏览
        mBrowseEvent.start()

        // The room type is recorded on every resume, not only on creation.
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.MASKED_ROOM

        LogUtils.e(TAG, "initInputView :: =============== onResume ===============")

        AsmFunctionHelper.recordFunctionData(
            this,
            "onResume",
            startTime,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Receives apply-count events posted on the event bus between onCreate and onDestroy; a null
     * event is ignored.
     */
    @Subscribe
    fun receiveApplyingMicCountEvent(applyCountEvent: MaskApplyCountEvent?) {
        LogUtils.e(
            TAG,
            "receiveApplyingMicCountEvent :: count = " + applyCountEvent?.getCount()
        )

        applyCountEvent?.let {
            notifyApplyCountsChanged(it.getCount())
        }
    }

    /**
     * Registers the IM observers held by the manager; exitChatRoom unregisters them on a full
     * exit.
     */
    override fun registerImObserver() {
        mLiveMaskManager?.registerObservers()
    }

    /**
     * An empty text keeps the old message. The click listener is cleared, so the caller gets the
     * view back without a handler attached.
     */
    override fun setLoadingText(info: String?): TextView {

        if (!StringUtils.isEmpty(info)) {
            live_mask_error_view.text = info
        }

        live_mask_error_view.setOnClickListener(null)

        return live_mask_error_view
    }

    /**
     * Shows or hides the loading layout with the given visibility value.
     */
    override fun setLoadingVisibility(visibility: Int) {
        live_mask_loading_rl.visibility = visibility
    }

    /**
     * Permission results need no handling here, since handleClickMic uses its own callback.
     */
    override fun setPermissionResult(isGranted: Boolean) {
        // empty
    }

    override fun showConsecutiveGiftEffect(gift: Gift?) {
    }

    /**
     * Fills the sender and receiver names and avatars from the room detail when they are found
     * there, then plays the effect and tracks the sent gift.
     */
    override fun showGiftEffect(msg: CustomMsg?) {
        // 房间信息
        val liveRoom: MaskRoom? = mLiveMaskManager?.roomDetail

        // 礼物发送者
        val sendLiveMember = msg?.giftConsumeRecord?.member
        // These writes change the record inside the message itself, so the effect views show the
        // room's masked names and avatars.
        liveRoom?.getMemberById(sendLiveMember?.member_id)?.let {
            sendLiveMember?.nickname = it.nickname
            sendLiveMember?.avatar_url = it.avatar_url
        }

        // 接收者
        val giftTarget = msg?.giftConsumeRecord?.target
        liveRoom?.getMemberById(giftTarget?.member_id)?.let {
            giftTarget?.nickname = it.nickname
            giftTarget?.avatar_url = it.avatar_url
        }

        // GUARDIAN_ANGEL messages use the top effect bar; all other types use the gift panel's
        // effect.
        if (msg?.msgType == CustomMsgType.GUARDIAN_ANGEL) {
            // 守护天使效果
            live_mask_top_effect_ll.show(msg)
        } else {
            live_mask_gifts_rl.showGiftEffect(msg, true, false)
        }

        // 接收者信息
        val receiveMe = mLiveMaskManager?.roomDetail?.getMemberById(mCurrentMember?.id)

        // 礼物成功
        TrackerFacade.create("gift_sent_success")
            .putInt(
                "rose_consume_amount",
                (msg?.giftConsumeRecord?.count ?: 0) * (msg?.giftConsumeRecord?.gift?.price ?: 0)
            )
            .putString("situation_type", "蒙面派对直播间")
            .putString("room_ID", mLiveMaskManager?.roomDetail?.id)
            .putString("target_ID", mCurrentMember?.id)
            .putString("gift_name", msg?.giftConsumeRecord?.gift?.name)
            .putString("gift_ID", "${msg?.giftConsumeRecord?.gift?.gift_id}")
            .putString("gift_amount", "${msg?.giftConsumeRecord?.count}")
            .putString("gift_price", "${msg?.giftConsumeRecord?.gift?.price}")
            .putString("target_user_state", if (receiveMe?.isInMaskMic() == true) "on_seat" else "off_seat")
            .putString("target_role", "${receiveMe?.role}")
            .putBoolean("gift_sent_is_onface", false)
            .putString("\$title", "蒙面派对直播间")
            .track()
    }

    /**
     * Shows a mic invite dialog only while the activity is valid, the argument is non-null and no
     * invite dialog is already showing.
     */
    override fun showInviteDialog(m: V2Member?) {
        // The answer is sent to the presenter as 1 for accept and 0 for decline, for the current
        // room.
        if (ActivityUtils.isValid(this@LiveMaskActivity) && m != null && (mInviteMicDialog?.isShowing != true)) {
            // 初始化邀请弹窗
            mInviteMicDialog = MaskInviteMicDialog(this@LiveMaskActivity, object : MaskInviteMicDialog.InviteListener {
                override fun onInviteResult(
                    member: V2Member?,
                    isInvite: Boolean
                ) {
                    // 发送麦位邀请
                    mPresenter?.handleInvitedMic(mLiveMaskManager?.roomDetail?.id, if (isInvite) 1 else 0)
                }
            })
            // The data is bound after show is called.
            mInviteMicDialog?.show()

            // binding data
            mInviteMicDialog?.bindingData(m)
        }
    }

    override fun showWarningDialog(content: String?) {
        // no action
    }

    /**
     * Entry points for starting this screen with a request body.
     */
    companion object {
        private val TAG = LiveMaskActivity::class.java.simpleName

        /**
         * A null context does nothing. A null body starts the screen without the extra, so
         * onCreate reads a null body and enterMaskRoom receives true.
         */
        fun launch(context: Context?, requestBody: MaskRoomRequestBody?) {
            LogUtils.e(
                TAG,
                "startLiveMaskActivity ::\n" +
                        "intentData = $requestBody"
            )

            // The return leaves launch, not just the let block.
            context ?: let { return }

            val intent = Intent(context, LiveMaskActivity::class.java).apply {

                // 请求参数
                if (requestBody != null) {
                    putExtra("live_mask_request", requestBody)
                }

                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an activity.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun startLiveMaskActivity(context: Context?, requestBody: MaskRoomRequestBody?) {
            return launch(context, requestBody)
        }
    }
}
