/*
 * Drives a live room screen with one main video for the room's current member, a four-column grid
 * of twelve numbered seats for the other video members, and a horizontal row of at least four
 * quick-chat entries. Its controller, click handler and RTC manager arrive through setPresenter
 * and the mic listener through setListener, so until those calls videoRoom stays null and most
 * actions do nothing. Room updates enter through refreshStrictVideoMembers, which refreshes the
 * quick-chat row, the toolbar visibility, the main video and then the seat grid. Both lists are
 * deep-copied on a single background thread, then diffed and handed to their adapters on the main
 * looper.
 */
package com.daltavia.ui.live.pk_dalsano

import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.pk_dalsano.adapter.StrictFlashAdapter
import com.daltavia.ui.live.pk_dalsano.adapter.StrictFlashChatDiffCallback
import com.daltavia.ui.live.pk_dalsano.adapter.StrictMicPageAdapter
import com.daltavia.ui.live.pk_dalsano.adapter.StrictStageVideoDiffCallback
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.QuickRoomMembers
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.live.pk_dalsano.dialog.EchocardiographyRecordDialog
import com.daltavia.ui.live.pk_dalsano.dialog.FlashChatDialog
import com.daltavia.ui.live.pk_dalsano.dialog.GuestOpenMicDialog
import com.daltavia.ui.live.pk_dalsano.view.PkLiveVideoStrictView
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListFragment
import com.daltavia.ui.live.strict.match.dialog.invite.StrictMatchInviteListDialogFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.live.member.LiveRtcManager
import app.live.member.LiveMemberClickHandler
import app.live.member.PkLiveController
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import app.talnotro.LiveRoomLauncher
import app.live2.LiveLoggerHolder
import app.melveren.isProcessing
import app.pklive.room.getCurrentMemberId
import app.InviteDialogGuard
import live.room.view.LiveRoomCallbacks
import live.room.view.MicView
import cn.iyidui.R.id as ViewIds
import me.daltavia.R
import java.util.concurrent.Executors

class PkLiveVideoStrictSelectionFragment : Fragment(), LiveRoomCallbacks, View.OnClickListener {
    private val TAG = PkLiveVideoStrictSelectionFragment::class.java.simpleName
    private var mView: View? = null
    private var mAgoraPresenter: LiveRtcManager? = null
    private var mAdapter: StrictMicPageAdapter? = null
    private var flashChatAdapter: StrictFlashAdapter? = null
    /**
     * Read once when the fragment is constructed; every check of whether the signed-in member is
     * involved compares against this snapshot's id.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
    private var onClickListener: MicView? = null
    private var liveManager: PkLiveController? = null
    private var pkliveInfoCardPresenter: LiveMemberClickHandler? = null

    /**
     * Bound to the main looper, so the posted diff and adapter updates run on the UI thread;
     * onDestroy removes speakRunnable from it.
     */
    private var handler = ThrottleHandler(Looper.getMainLooper())
    /**
     * A single worker thread named after the fragment, so deep-copy tasks from refreshStageAdapter
     * and refreshFlashChat run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, TAG) }

    /**
     * Appends origin[index] when it exists, otherwise a blank V2Member whose id is the index as
     * text; for example, index 5 with a three-item origin adds a placeholder with id "5".
     */
    private fun fillData(index: Int, target: ArrayList<V2Member>, origin: ArrayList<V2Member>) {
        if (index < origin.size) {
            target.add(origin[index])
        } else {
            //填充队列
            val emptyBean = V2Member()
            emptyBean.id = "$index"
            target.add(emptyBean)
        }
    }

    private fun getDataList(): ArrayList<V2Member>? {
        return mAdapter?.getDataList()
    }

    private fun initFlashChatView() {
        // The adapter calls back with a member id. Viewers must first pass
        // LiveRoomLauncher.canEnter; a non-empty id opens that member's info card and an empty one
        // opens the quick-chat dialog.
        flashChatAdapter = StrictFlashAdapter { memberId ->
            if (!isMePresenter()) {
                val canEnter = LiveRoomLauncher.canEnter(context)
                if (!canEnter) return@StrictFlashAdapter
            }
            // 点击的是用户
            if (!TextUtils.isEmpty(memberId)) {
                pkliveInfoCardPresenter?.requestMemberInfo(videoRoom, memberId)
            } else {
                // 快速消息
                context?.run {
                    // The second argument is true for viewers and false for the presenter.
                    val flashChatDialog = FlashChatDialog(this, !isMePresenter())
                    flashChatDialog.show(childFragmentManager, "FlashChatDialog")
                }
            }
        }
        // Fills the row with four placeholders before any real list arrives.
        refreshFlashChat(null)
        mView?.findViewById<RecyclerView?>(R.id.recycler_flash_chat)?.adapter = flashChatAdapter
        mView?.findViewById<RecyclerView?>(R.id.recycler_flash_chat)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Number of seats updateData builds, numbered from 1; the grid lays them out four per row.
     */
    var PAGE_ITEM_COUNT = 12 //当前页数量

    fun initView() {
        refreshViewParams()
        initStateRecyclerView()
        initFlashChatView()
    }

    fun isMePresenter(): Boolean {
        // True only when the room has a non-empty current member id equal to the signed-in
        // member's id; a null room therefore gives false.
        return !TextUtils.isEmpty(videoRoom?.getCurrentMemberId()) && videoRoom?.getCurrentMemberId() == currentMember?.id
    }

    override fun clearContribution() {
        super.clearContribution()
    }

    override fun doChatRoomMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        super.doChatRoomMsg(customMsg, message)
    }

    override fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        // Only open-mic requests are handled; every other type is dropped without calling the
        // super implementation.
        when (customMsg.msgType) {
            CustomMsgType.STRICT_ROOM_OPEN_MIC -> { // 申请连麦审核
                if (isMePresenter()) { // 审核弹窗
                    // Only the presenter gets the review dialog; other members receive the message
                    // and nothing happens.
                    GuestOpenMicDialog(videoRoom, customMsg).show(childFragmentManager, "GuestOpenMicDialog")
                }
            }
            else -> {}
        }
    }

    override fun onBreakRuleStateChange(show: Boolean) {
        super.onBreakRuleStateChange(show)
    }

    /**
     * Looked up through liveManager on every read, so it is null until setPresenter supplies a
     * PkLiveController and otherwise reflects that controller's current room.
     */
    val videoRoom: PkLiveRoom?
        get() = liveManager?.getRoomState()?.getCurrentRoom()

    override fun onClick(v: View?) {
        val isPresenter = isMePresenter()
        // Viewers are gated by LiveRoomLauncher.canEnter before any button acts; the presenter
        // skips the check.
        if (!isPresenter) {
            val canEnter = LiveRoomLauncher.canEnter(context, null)
            if (!canEnter) return
        }
        when (v?.id) {
            ViewIds.image_laughter -> {
                onClickListener?.onclickLaughter()
                AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("笑声"))
            }
            ViewIds.image_invite -> {
                StrictMatchInviteListDialogFragment().apply {
                    // Missing room or live ids are passed as empty strings.
                    this.liveId = videoRoom?.live_id ?: ""
                    this.roomId = videoRoom?.room_id ?: ""
                    this.mode = StrictAuthInviteListFragment.STRICT_VIDEO_MODE
                    this.show(this@PkLiveVideoStrictSelectionFragment.childFragmentManager, "StrictAuthListDialog")
                }
                AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("邀请"))
            }
            ViewIds.image_cardiac -> {
                //心电图
                context?.run {
                    val echocardiographyRecordDialog =
                        EchocardiographyRecordDialog(
                            this,
                            videoRoom?.room_id,
                            videoRoom?.live_id,
                            isMePresenter = isMePresenter()
                        )
                    echocardiographyRecordDialog.show(
                        childFragmentManager,
                        "EchocardiographyRecordDialog"
                    )
                }
                AnalyticsSdk.getService(AnalyticsService::class.java)?.track(ClickEvent("双选记录"))
            }
            ViewIds.image_flash_chat_more -> {
                context?.run {
                    val flashChatDialog = FlashChatDialog(this, !isMePresenter())
                    flashChatDialog.show(childFragmentManager, "FlashChatDialog")
                }
            }
            ViewIds.image_forbid_flash_chat -> {
                // The icon follows the state the controller reports back: true shows the open icon
                // and false the close icon.
                liveManager?.syncMuteState { state ->
                    mView?.findViewById<ImageView?>(R.id.image_forbid_flash_chat)?.setImageResource(
                        if (state) cn.iyidui.R.drawable.icon_open_flash_chat else cn.iyidui.R.drawable.icon_close_flash_chat
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated and wired once; later calls return the same cached view without
        // running init, initView or initListener again.
        if (mView == null) {
            mView =
                inflater.inflate(
                    cn.iyidui.R.layout.fragment_pk_dalsano_video_strict,
                    container,
                    false)
            init()
            initView()
            initListener()
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending hide of the speak layout so it cannot run after destruction.
        handler.removeCallbacks(speakRunnable)
    }

    override fun refreshAddFriendBtn(userid: String?) {
        super.refreshAddFriendBtn(userid)
    }

    override fun refreshAvatarEffect(targetMembers: HashMap<String, V2Member>?) {
        super.refreshAvatarEffect(targetMembers)
    }

    override fun refreshManager(userids: List<V2Member>) {
        super.refreshManager(userids)
    }

    override fun refreshRequestStatus(status: Int, userids: String) {
        super.refreshRequestStatus(status, userids)
    }

    override fun refreshStage() {
    }


    /**
     * Builds exactly PAGE_ITEM_COUNT entries by seat number: seat i gets the first member whose
     * seat equals i, else a placeholder with id "i", and members on other seats are left out. The
     * signed-in member, if present, is then moved to the front. Example: members at seats 2 and 5,
     * with self at 5, gives self, placeholder "1", the seat-2 member, then placeholders "3", "4"
     * and "6" to "12".
     */
    private fun updateData(members: ArrayList<V2Member>): ArrayList<V2Member> {
        val resultItems = ArrayList<V2Member>()
        //筛选用户
        for (i in 1..PAGE_ITEM_COUNT) {
            val member = members.firstOrNull {
                it.seat == i
            }
            //填充数据
            if (member != null) {
                resultItems.add(member)
            } else {
                val emptyBean = V2Member()
                emptyBean.id = "$i"
                resultItems.add(emptyBean)
            }
        }
        //将自己置顶
        var selfMember: V2Member? = null
        // The break is required, because continuing the for-each after remove would throw
        // ConcurrentModificationException.
        for (item in resultItems) {
            if (item.id == currentMember?.id) {
                //将自我队列置顶
                selfMember = item
                resultItems.remove(item)
                break
            }
        }
        selfMember?.run {
            resultItems.add(0, selfMember)
        }
        return resultItems
    }

    /**
     * Hides the speak layout when run; this is the callback that onDestroy removes from handler.
     */
    val speakRunnable = Runnable {
        mView?.findViewById<StateLinearLayout?>(R.id.layout_speak)?.run {
            this.setVisibility(View.GONE)
        }
    }

    /**
     * Builds the seat list from the room's video members minus the room's current member, who is
     * shown in the main video instead. With notify true the grid is redrawn wholesale; otherwise
     * only the DiffUtil changes against the adapter's present list are dispatched.
     */
    fun refreshStageAdapter(notify: Boolean) {
        val fillList = arrayListOf<V2Member>()
        // With no room or no video members the fill list stays empty, and the adapter ends up with
        // an empty list.
        videoRoom?.getVideo_members().also { originList ->
            if (originList != null) {
                val mFillVideoMemberList = arrayListOf<V2Member>()
                originList.forEach {
                    if (it.id != videoRoom?.getCurrentMemberId()) mFillVideoMemberList.add(it)
                }
                val updateList = updateData(mFillVideoMemberList)
                fillList.addAll(updateList)
            }
        }
        executor.submit {
            // 先全量拷贝一份。避免主线程处理差异时发生变化
            val scopeList = ArrayList<V2Member>(fillList.size).let { r ->
                fillList.forEach { item ->
                    r.add(item.deepCopy())
                }
                r
            }
            // The diff, the list swap and the notification run together on the main thread, so the
            // old list read through getDataList is the one the diff is dispatched against.
            handler.post {
                val result = DiffUtil.calculateDiff(StrictStageVideoDiffCallback(getDataList(), scopeList), false)
                mAdapter?.setDataList(scopeList)
                mAdapter?.run {
                    if (notify) {
                        this.notifyDataSetChanged()
                    } else {
                        result.dispatchUpdatesTo(this)
                    }
                }
            }
        }
    }

    override fun refreshStrictVideoMembers(model: StrictLiveMembersModel?) {
        super.refreshStrictVideoMembers(model)
        // Runs even when the room is null, so the quick-chat row updates regardless.
        refreshFlashChat(model?.quick_room_members)

        if (videoRoom != null) {
            refreshViewParams()
            // A full refresh also resets the stage item, and it later makes refreshStageAdapter
            // redraw the whole grid instead of dispatching a diff.
            if (model?.refreshAll == true) {
                //首次刷新视屏位置，重置渲染
                resetVideoStageItem(videoRoom?.getCurrentMemberId())
            }
            // Converts the room member id to a numeric uid, which setVideoSurfaceView uses only
            // for logging.
            setVideoSurfaceView(videoRoom, IdUtils.toUid(videoRoom?.member?.id, IdUtils.IdType.MEMBER))
            refreshStageAdapter(model?.refreshAll ?: false)
        }
    }

    private fun refreshFlashChat(members: ArrayList<QuickRoomMembers>?) {
        // A non-null argument is padded in place, so the caller's list itself gains the
        // placeholders.
        val tempList = members ?: ArrayList()
        // Pads to four entries. Placeholder ids come from forEachIndexed and start at 0 whatever
        // the range start; for example, one real member adds placeholders "0", "1" and "2".
        if (tempList.size < 4) {
            (tempList.size until 4).forEachIndexed { index, _ ->
                val emptyQuickRoomMembers = QuickRoomMembers()
                val emptyV2Member = V2Member()
                emptyV2Member.id = "$index"
                emptyQuickRoomMembers.setMember(emptyV2Member)
                emptyQuickRoomMembers.setTarget(emptyV2Member)
                tempList.add(emptyQuickRoomMembers)
            }
        }
        executor.submit {
            // 先全量拷贝一份。避免主线程处理差异时发生变化
            val scopeList = ArrayList<QuickRoomMembers?>(tempList.size).let { r ->
                tempList.forEach { item ->
                    r.add(item?.deepCopy())
                }
                r
            }
            handler.post {
                // Diffs the adapter's present members against the copies on the main thread, then
                // swaps in the new list before dispatching, so the adapter reports the new data.
                val result = DiffUtil.calculateDiff(StrictFlashChatDiffCallback(flashChatAdapter?.members, scopeList))
                flashChatAdapter?.members = scopeList
                flashChatAdapter?.run {
                    result.dispatchUpdatesTo(this)
                }
            }
        }
    }


    override fun resetVideoStageItem(currentMemberId: String?) {
        super.resetVideoStageItem(currentMemberId)
    }

    /**
     * Keeps the last MicView among the arguments as the click listener and ignores other values;
     * returns this so calls can be chained.
     */
    override fun <T : Any?> setListener(vararg t: T): LiveRoomCallbacks {
        for (value in t) {
            if (value is MicView) {
                onClickListener = value
            }
        }
        return this
    }

    /**
     * Assigns each argument by type. A later argument of the same type overwrites an earlier one,
     * and unknown types are ignored.
     */
    override fun <T : Any?> setPresenter(vararg t: T): LiveRoomCallbacks {
        for (value in t) {
            when (value) {
                is LiveMemberClickHandler -> pkliveInfoCardPresenter = value
                is PkLiveController -> liveManager = value
                is LiveRtcManager -> mAgoraPresenter = value
                else -> {
                }
            }
        }
        return this
    }

    override fun setTextLoadingVisibility(room: PkLiveRoom?, userId: String?, visible: Int) {
        super.setTextLoadingVisibility(room, userId, visible)
    }

    override fun showMagicEmoji(giftId: String?, targetId: String?) {
        super.showMagicEmoji(giftId, targetId)
    }

    override fun showSpeakerEffect(userId: String?) {
        // Empty ids are ignored. The room's current member is highlighted in the main video and
        // anyone else in their grid cell.
        if (!TextUtils.isEmpty(userId)) {
            if (videoRoom?.getCurrentMemberId() != userId) {
                val index = getDataList()?.indexOfFirst {
                    it.id == userId
                } ?: -1
                // An id not in the list gives index -1, and a cell that is not laid out has no
                // view; in both cases no effect is shown.
                val rvViewHolder = mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.layoutManager?.findViewByPosition(index)
                rvViewHolder?.findViewById<PkLiveVideoStrictView?>(ViewIds.pk_dalsano_strict)?.showSpeakEffect()
            } else {
                mView?.findViewById<PkLiveVideoStrictView?>(R.id.cupidVideoView)?.showSpeakEffect()
            }
        }
    }

    override fun stopLiveAndResetView() {
        // Clears the main video and then each grid cell the layout manager currently holds a view
        // for; positions without a view are skipped by the null-safe calls.
        super.stopLiveAndResetView()
        mView?.findViewById<PkLiveVideoStrictView?>(R.id.cupidVideoView)?.clearVideoViews()
        val totalCount = mAdapter?.getItemCount() ?: 0
        for (index in 0 until totalCount) {
            val rvViewHolder = mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.layoutManager?.findViewByPosition(index)
            rvViewHolder?.findViewById<PkLiveVideoStrictView?>(ViewIds.pk_dalsano_strict)?.clearVideoViews()
        }
    }

    private fun initListener() {
        mView?.findViewById<ImageView?>(R.id.image_laughter)?.setOnClickListener(this)
        mView?.findViewById<ImageView?>(R.id.image_invite)?.setOnClickListener(this)
        mView?.findViewById<ImageView?>(R.id.image_cardiac)?.setOnClickListener(this)
        mView?.findViewById<ImageView?>(R.id.image_flash_chat_more)?.setOnClickListener(this)
        mView?.findViewById<ImageView?>(R.id.image_forbid_flash_chat)?.setOnClickListener(this)
    }

    private fun initStateRecyclerView() {
        context?.run {
            mAdapter = StrictMicPageAdapter()
            mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.adapter = mAdapter

            // Setting the pool size for view type 0 to zero means grid cells are never reused from
            // the pool, so a cell holding a video view is not rebound to another member. This
            // reads from mView, which is already set inside onCreateView.
            mView?.findViewById<RecyclerView?>(R.id.page_recycler)
                ?.recycledViewPool?.setMaxRecycledViews(0, 0)
            mAdapter?.notifyDataSetChanged()
            mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.itemAnimator = null
            // Four columns, so the twelve seats fill three rows.
            mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.layoutManager = GridLayoutManager(context, 4)
            mView?.findViewById<RecyclerView?>(R.id.page_recycler)?.setHasFixedSize(true)
        }
    }

    private fun init() {
    }

    /**
     * 用户端本地播放视频
     */
    private fun setVideoSurfaceView(room: PkLiveRoom?, uid: Int) {
        // Acts only when a room is present, the RTC manager supplies a service and
        // room.isProcessing() is true; otherwise nothing is refreshed. The uid argument appears
        // only in these log lines.
        LiveLoggerHolder.logger.w(TAG, "setVideoLayout :: uid = $uid")
        val rtcService = mAgoraPresenter?.getRtcService()
        if (room != null && rtcService != null && room.isProcessing()) {
            mAgoraPresenter?.refreshAgoraMicAndVideo(room, isMePresenter())
            // Gives the grid adapter the controller, RTC service, signed-in member and mic
            // listener before refreshStrictVideoMembers goes on to refresh the grid.
            mAdapter?.setLiveParams(liveManager, rtcService, currentMember, onClickListener)
            // The main video shows the video member whose id matches the room's current member; if
            // none matches, the main view is left as it was.
            room.getVideo_members()?.firstOrNull { it.id == room.getCurrentMemberId() }.also { video ->
                if (video != null) {
                    LiveLoggerHolder.logger.w(TAG, "setVideoSurfaceView :: uid = $uid")
                    mView?.findViewById<PkLiveVideoStrictView>(R.id.cupidVideoView)?.showDataView(
                        liveManager,
                        room,
                        video,
                        isMePresenter(),
                        onClickListener)
                    mView?.findViewById<PkLiveVideoStrictView>(R.id.cupidVideoView)?.refreshVideo(
                        false,
                        video.toLiveMember(),
                        rtcService
                    )
                }
            }
        }
    }

    /**
     * Sets the main video's top margin and toggles the toolbar buttons. It is called again on each
     * member refresh, because visibility depends on the room read at that moment.
     */
    fun refreshViewParams() {
        (mView?.findViewById<CardView>(R.id.cupidVideoLayout)?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            topMargin = PkLiveFragment.PK_VIDEO_TOP_MARGIN
        }
        // 操作栏显示隐藏
        mView?.findViewById<ImageView?>(R.id.image_laughter)?.run {
            // Laughter compares the room's member id rather than getCurrentMemberId, so its
            // visibility can differ from the presenter checks below. A null room and a null
            // signed-in member both give null, which counts as equal and shows the button.
            this.visibility = if (videoRoom?.member?.id == currentMember?.id) View.VISIBLE else View.GONE
        }
        mView?.findViewById<ImageView?>(R.id.image_invite)?.run {
            // Invite, the record dialog and the quick-chat mute toggle are shown only to the
            // presenter.
            this.visibility = if (isMePresenter()) View.VISIBLE else View.GONE
        }
        mView?.findViewById<ImageView?>(R.id.image_cardiac)?.run {
            this.visibility = if (isMePresenter()) View.VISIBLE else View.GONE
        }
        // 禁止闪聊
        mView?.findViewById<ImageView?>(R.id.image_forbid_flash_chat)?.run {
            this.visibility = if (isMePresenter()) View.VISIBLE else View.GONE

        }
    }
}
