package com.daltavia.ui.live.video.widget.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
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
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.blessed_bag.RalnoLinManage
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.common2.ToastUtil
import app.live2.LiveLoggerHolder
import logging.LogUtil
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import callback.ApiCallback
import ralnolin.RalnoLinEvent
import pklive.isHostOnMic
import pklive.isSeatTwoUserInHall
import pklive.isMicSeatUser
import pklive.findMember
import pklive.isAudioHallMode
import pklive.isAdminOfRoom
import pklive.isGuestOnMicSeat
import pklive.canUserSpeak
import pklive.getPkRoomStyle
import pklive.getMemberIdOrEmpty
import pklive.getUserRoleLabel
import track.mutual.MutualClickTemplate
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cn.iyidui.R

/**
 * 直播间用户详情弹窗
 */
class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    private val TAG: String = LiveMemberDetailDialog::class.java.simpleName

    var callBack: ActionCallback<Any, Any>? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mBinding: DialogLiveMemberDetailBinding? = null

    /**
     * 目标用户 id
     */
    private var mTargetId: String? = null

    /**
     * 目标用户
     */
    private var mTargetMember: V2Member? = null

    /**
     * 所在直播间 id
     */
    private var mRoomId: String? = null

    /**
     * 当前用户的信息
     */
    private var currentMember: CurrentMember? = null

    /**
     * 直播间信息
     */
    private var mLiveInfo: LiveMemberDetailUI? = null

    /**
     * 入口方式
     */
    private var mModel = DetailMode.TEAM_VIDEO

    /**
     * 执行哪一个样式
     */
    enum class DetailMode {
        VIDEO,

        TEAM_VIDEO,

        RECOMMEND_MEMBER,

        RECOMMEND_HOOK_MEMBER;
    }

    /**
     * 入口
     */
    private var mPageFrom: String? = null

    /**
     * 数据加载
     */
    private var mViewModel: LiveMemberDetailDialogViewModel? = null

    /**
     * 赠送礼物礼物使用到的信息
     */
    var mGiftPanelH5Bean: GiftPanelH5Bean? = null

    /**
     * 小队信息
     */
    private var syriVel: SyriVel? = null

    /**
     * 场景，邀请中使用
     */
    private var showScene = 0

    /**
     * 监听器
     */
    var onClickSyriVelListener: MemberActionListener? = null

    /**
     * A/B 按钮文字颜色
     */
    private var mABTextColor: Int? = null

    /**
     * A/B 按钮是否可用
     */
    private var mABButtonEnable: Boolean = true

    /**
     * 从哪个房间进的详情
     */
    private var mSource: String = ""

    var ralnoLinManage = RalnoLinManage()

    companion object {

        /**
         * 创建七星直播间 arguments
         * @param room 七星详情
         * @param isManager 当前用户是否为管理
         * @param sceneType 礼物场景类型
         */
        fun createSevenRoomArgs(room: Room?, isManager: Boolean, sceneType: GiftPageType? = null): Bundle {
            return Bundle().apply {
                // The seven room bundle stores the raw room under its own keys instead of the
                // shared live info key used by the video and Pk builders.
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
            return Bundle().apply {
                putParcelable(
                    "arguments_live_info",
                    LiveMemberDetailUI().apply {
                        // The target is the presenter when its id equals the room owner's member
                        // id; a null room with a null target also gives true.
                        isPresenter = targetId == room?.member?.member_id
                        roomId = room?.room_id
                        sensorsRole = room?.getSensorsRole(targetId)
                        matchmakerId = room?.member?.member_id
                        matchmakerIdM = room?.member?.m_id
                        maleId = room?.getMaleId()
                        femaleId = room?.getFemaleId()
                        // These flags record only whether each lookup found the target, not the
                        // found entry itself.
                        inVideoInvite = room?.inVideoInvide(targetId) != null
                        inAudioMicAudienceTrue = room?.inAudioMic(targetId) != null
                        inAudioMicAudienceFalse = room?.inAudioMic(targetId, false) != null
                        inviteMale = room?.invite_male
                        inviteFemale = room?.invite_female
                        memberCanSpeak = room?.memberCanSpeak(targetId) ?: false
                        hasAudienceAudioMicPermission = room?.hasAudienceAudioMicPermission() ?: false
                        isInAudienceAudioMic = room?.inAudienceAudioMic(targetId) != null
                        isMeManager = isManager
                        isInAudienceNormalMic = room?.inAudienceNormalMic(targetId) != null
                        isInVideoRoom = room?.inVideoRoom(targetId) != null
                        chat_room_id = room?.chat_room_id
                        getdotPage = room?.getdotPage()
                        recomId = room?.recom_id
                        // False when the room or its stage id list is missing, not only when the
                        // target is absent from the list.
                        isContainsTarget = room?.getStageAllMemberIds()?.contains(targetId) ?: false
                        isUnvisible = room?.unvisible ?: false
                        elope_flag = room?.elope_flag ?: 0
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
            return Bundle().apply {
                putParcelable(
                    "arguments_live_info",
                    LiveMemberDetailUI().apply {
                        // With a null room every field keeps its default from LiveMemberDetailUI,
                        // including mSource.
                        room?.let {
                            isMeManager = isManager
                            roomId = it.getRoom_id()
                            isPresenter = targetId == it.getMember()?.id
                            isPkMember = it.isHostOnMic(targetId)
                            mMode = it.getMode()
                            live_id = it.getLive_id()
                            sensorsRole = it.getUserRoleLabel(targetId)
                            isInVideoRoom = it.findMember(targetId) != null
                            isInSmallAudioMic = it.isMicSeatUser(targetId)
                            isInBossMic = it.isSeatTwoUserInHall(targetId)
                            memberCanSpeak = it.canUserSpeak(targetId)
                            getdotPage = it.getdotPage()
                            // Checks the current user, not the target, against the room's member
                            // list.
                            isInVideoRoomMe = it.findMember(ExtCurrentMember.uid()) != null
                            matchmakerId = it.getMemberIdOrEmpty()
                            recomId = it.getRecom_id()
                            giftSceneType = getPkRoomStyle(it)?.value
                            // this is needed because the lambda parameter shadows the outer scope;
                            // it sets the target's admin flag, while isMeManager holds the
                            // caller's.
                            this.isManager = it.isAdminOfRoom(targetId)
                            isAudioHallMode = it.isAudioHallMode()
                            chat_room_id = it.getChat_room_id()
                            isNormalMicSpeaker = it.isGuestOnMicSeat(targetId)
                            mSource = "pk_room"
                        }
                    }
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomLivingDialog).apply {
            // Tapping outside the sheet closes it.
            setCanceledOnTouchOutside(true)
            mBehavior = behavior
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LiveLoggerHolder.getLogger().i("mydata", "createDetailDialog onCreateView")
        // The binding is created once and reused, so a recreated view keeps the first state and
        // init runs only on the first pass.
        if (mBinding == null) {
            mBinding = DialogLiveMemberDetailBinding.inflate(inflater, container, false)
            // Without a target member there is nothing to show, so the dialog is closed; the init
            // steps below still run on the new binding.
            if (mTargetMember == null) {
                dismiss()
            }

            initData()
            initView()
            initListener()
            initViewModel()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The blessed bag timer is stopped only when the fragment itself is destroyed, not when
        // its view is.
        ralnoLinManage.cancelTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered with the view while registration happens in onCreate; a view recreated
        // without a new onCreate stops getting events.
        EventBusManager.unregister(this)
    }

    override fun onStart() {
        super.onStart()
        val layoutParams = (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
            ?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        // Posted so the sheet state is set after the view is laid out and the wrap-content height
        // has taken effect.
        view?.post {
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
    fun setMember(targetId: String?, pageFrom: String?, member: V2Member) {
        mPageFrom = pageFrom
        mTargetId = targetId
        mTargetMember = member
    }

    fun setModel(model: DetailMode) {
        mModel = model
    }

    fun setSyriVelInfo(syriVel: SyriVel?, showScene: Int) {
        this.syriVel = syriVel
        this.showScene = showScene
        // Calling this overwrites any source set earlier with setSource, so order of the two calls
        // decides the final source.
        this.mSource = "small_team"
        mRoomId = syriVel?.small_team_id
    }

    fun setSource(source: String) {
        mSource = source
    }

    /**
     * 配置A/B按钮 (文字颜色，是否可点击)
     */
    fun configABButton(color: Int, enableClick: Boolean) {
        mABTextColor = color
        mABButtonEnable = enableClick
    }

    /**
     * Treats the dialog as showing while it exists and is either visible or still attached, which
     * covers the time before the window appears.
     */
    fun isDialogShowing(): Boolean = dialog != null && (dialog?.isShowing == true || isAdded)

    override fun show(manager: FragmentManager, tag: String?) {
        // Removes any earlier showing instance first, so calling show twice never stacks two
        // copies of this fragment.
        dismiss()
        // Adds the fragment only when it is neither attached nor holding a dialog, so a repeated
        // show after dismiss has begun is skipped.
        if (!isAdded && dialog == null) {
            manager.beginTransaction().run {
                add(this@LiveMemberDetailDialog, tag)
                j()
            }
        }
    }

    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            // The dismiss listener is cleared before closing, so closing the dialog here does not
            // trigger that listener's callbacks.
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        // The fragment is removed through its manager as well, since closing only the dialog would
        // leave the fragment attached.
        if (isAdded) {
            requireFragmentManager().beginTransaction().run {
                r(this@LiveMemberDetailDialog)
                j()
            }
        }
    }

    private fun switchMic() {
        // The label names the opposite of the current state: a member who can speak is being
        // muted, otherwise unmuted.
        val type = if (mLiveInfo?.memberCanSpeak == true) "闭麦" else "开麦"
        // Toggling one's own mic is logged as a self action, while toggling another member's is
        // logged as a matchmaker action on that member.
        if (currentMember?.id == mTargetId) {
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                ClickEvent("主动$type")
            )
        } else {
            // The action target is video only while the member is in a video invite; every other
            // seat counts as sound.
            val actionTarget = if (mLiveInfo?.inVideoInvite == true) {
                "video"
            } else {
                "sound"
            }
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                MutualClickTemplate(
                    contentId = mTargetId,
                    contentType = "member",
                    contentName = "红娘${type}用户",
                    actionTarget = actionTarget
                )
            )
        }

        callBack?.onAction(DialogButtonType.SWITCH_MIC, null, mTargetMember, 0)
    }

    private fun switchSyriVelMic(type: Int) {
        // mRoomId is filled only by setSyriVelInfo, so this works only after that call.
        val small_team_id = mRoomId
        LogUtil.d(TAG, "switchSyriVelMic :: small_team_id = $small_team_id, type = $type")
        // Without a small team id the join request cannot be made, so a toast is shown and nothing
        // is sent.
        if (StringUtils.isEmptyString(small_team_id)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        mViewModel?.joinSyriVel(small_team_id, mTargetId, type)
    }

    /**
     * 点击小队成员
     */
    interface MemberActionListener {

        fun onClickGift(member: V2Member, source: String, mode: SendGiftsView.GiftMode? = null)

        fun onClickMember(member: V2Member)

        fun onClickFollow(member: V2Member, follow: Boolean)

        fun onClickAddFriend(member: V2Member, enter: Boolean)

        fun onClickSyriVelExit(syriVel: SyriVel)

        fun onSyriVelClick(syriVel: SyriVel)
    }

    inner class LoadingCallback : ApiCallback<Any> {

        override fun onStart() {
            mBinding?.loading?.show()
        }

        /**
         * Each request using this callback closes the dialog once it ends, whether it succeeded or
         * failed.
         */
        override fun onFinish() {
            mBinding?.loading?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onError(error: String) {}

        override fun onSuccess(`object`: Any) {}
    }

    /**
     * 刷新福袋信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDataRalnoLinEvent(event: RalnoLinEvent?) {
        // The refresh is skipped when no target id is set; otherwise only that one user's bags are
        // reloaded.
        mTargetId?.let { user_id ->
            mViewModel?.loadBlessedBags("refresh", arrayListOf(user_id))
        }
    }
}
