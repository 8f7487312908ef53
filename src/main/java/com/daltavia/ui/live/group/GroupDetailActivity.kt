/*
 * Shows one group's detail screen: it reads the group id from the launching Intent, loads the
 * group from the server, and fills the header, location line, five-column member grid and KTV
 * permission row according to the viewer's role. The latest server copy is kept in syriVel and
 * read by nearly every handler, while mStvMembers is the list the grid adapter renders. Clicks
 * lead to member pages, live rooms, the invite list, the edit and member-list screens, or to the
 * exit and join requests. EventBus events trigger a delayed reload or close the screen, and
 * delayed closes run on an RxJava timer whose Disposable is released in onDestroy. Every finish
 * returns RESULT_OK carrying the current avatar and name.
 */
package com.daltavia.ui.live.group

import api.ApiManager

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomSwitchButton
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.group.adapter.LiveGroupDetailListAdapter
import com.daltavia.ui.live.group.event.EventLiveGroupUpdateDetail
import com.daltavia.ui.live.group.event.EventSkipLiveVideoRoomFinish
import com.daltavia.ui.live.group.event.EventSkipThreePrivateRoomFinish
import com.daltavia.ui.live.group.model.ExitSyriVelHintEntity
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.ExitGroupHintDialog
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.event.EventRefreshGroupList
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common3.ResultCode
import app.AppUtils.isMemberInRoom
import app.util.ToastUtils as UiKitToast
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GroupDetailActivity : androidx.appcompat.app.AppCompatActivity() {
    /**
     * Log tag for the detail load, exit and join requests; the permission methods log under a
     * fixed tag of their own.
     */
    private val TAG = GroupDetailActivity::class.java.simpleName
    /**
     * Created lazily by the handler getter below; onDestroy clears its queue, dropping any pending
     * delayed reload, and then nulls it.
     */
    private var mHandler: android.os.Handler? = null
    /**
     * Shared by reference with the grid adapter, so it is refilled in place with clear and addAll
     * rather than replaced; a new list would not reach the adapter.
     */
    private val mStvMembers = ArrayList<STLiveMember>()
    private var mContext: android.content.Context? = null
    /**
     * Taken from the launching Intent; onCreate finishes at once when it is null, so every request
     * below runs with a non-null id.
     */
    private var mSyriVelId: String? = null
    private var mSyriVelName: String? = null
    /**
     * Built fresh each time the server asks for exit confirmation; dismissed after a confirmed
     * exit or after any failed exit request.
     */
    private var mExitGroupHintDialog: ExitGroupHintDialog? = null
    /**
     * Set in initRecyclerView, which initView runs before initData, so the load callback can
     * always notify it.
     */
    private lateinit var mLiveGroupDetailListAdapter: LiveGroupDetailListAdapter
    /**
     * Holds the most recent delayFinish timer so onDestroy can cancel it; each new delayFinish
     * call overwrites it.
     */
    private var disposable: Disposable? = null
    /**
     * Null until the first successful detail load; the editor, member-list and permission handlers
     * all read this field rather than a local copy.
     */
    private var syriVel: SyriVel? = null
    /**
     * True while no permission-change request is in flight; setManagerKTVPermission clears it
     * before sending and the response sets it back.
     */
    private var requestEnd = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_group_detail_update_activity)
        mContext = this
        // Paired with the unregister in onDestroy, which passes mContext, the same instance.
        EventBusManager.register(this)
        mSyriVelId = intent.getStringExtra("small_team_id")
        mSyriVelName = intent.getStringExtra("small_team_name")
        // With no id the screen toasts and closes before initView, so no listeners are set; the
        // finish override still sets a result, with null avatar and name.
        if (mSyriVelId == null) {
            UiKitToast.showText(
                getString(R.string.live_group_toast_no_group_detail)
            )
            finish()
            return
        }
        // Order matters: initView builds the adapter that the initData callback notifies.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending one-second close so finish does not run on an already destroyed
        // activity.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        EventBusManager.unregister(mContext)
        // Drops any reload posted by onMessageEvent that has not run yet.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipThreePrivateRoomWithFinish(event: EventSkipThreePrivateRoomFinish) {
        // Closes one second later instead of at once, through the same timer used after entering a
        // live room.
        disposable = delayFinish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipLiveVideoRoomWithFinish(event: EventSkipLiveVideoRoomFinish) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventLiveGroupUpdateDetail) {
        Logger.d(TAG, "onMessageEvent ::\nevent = $event")
        // Only events with isBuild set trigger a reload, two seconds later; each such event posts
        // its own reload, so two quick events load twice.
        if (event.isBuild) {
            handler.postDelayed({
                initData()
            }, 2000)
        }
    }

    private fun initData() {
        // On success the body becomes syriVel and the header is redrawn; the member grid is
        // replaced only when small_team_members is non-null, otherwise the previous members stay.
        // Failures change nothing, and the lambda always returns true.
        val onIResultEnd: (SyriVel?, ApiResult?, Int) -> Boolean = { body, result, code ->
            Logger.d(
                TAG,
                "initData :: onIResult :: code = " + code + "\nresult = " + result + "\nbody = " + body
            )
            if (code == ResultCode.SUCCESS_CODE.code) {
                syriVel = body
                syriVel?.let { syriVel ->
                    initGroupInfo(syriVel)
                    syriVel.small_team_members?.let {
                        mStvMembers.clear()
                        mStvMembers.addAll(it)
                        mLiveGroupDetailListAdapter.notifyDataSetChanged()
                    }
                }
            }
            true
        }
        // The anonymous callback only forwards to the lambda above, so success handling lives in
        // one place.
        ApiManager.getInstance().getSyriVelDetail(mSyriVelId, 1).enqueue(object :
            ApiResultCallback<SyriVel?, Any?>(this) {
            override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                return onIResultEnd(body, result, code)
            }
        })
    }

    /**
     * Exit is two steps: a call with isConfirm false asks the server first, and on success either
     * shows its error text or opens the hint dialog, whose confirm button calls again with true.
     */
    private fun exitSyriVelRequest(isConfirm: Boolean) {
        ApiManager.getInstance().quitSyriVel(mSyriVelId, isConfirm)
            .enqueue(object : ApiResultCallback<ExitSyriVelHintEntity?, Any?>(this) {
                override fun onIResult(
                    body: ExitSyriVelHintEntity?,
                    result: ApiResult?,
                    code: Int
                ): Boolean {
                    Logger.d(
                        TAG,
                        "exitSyriVelRequest :: onIResult :: code = " + code + "\nresult = " + result + "\nbody = " + body
                    )
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        if (isConfirm) {
                            hideExitHintDialog()
                            // A confirmed exit tells other screens to refresh their group list
                            // through EventRefreshGroupList before this screen closes.
                            UiKitToast.showText("退出成功")
                            EventBusManager.post(EventRefreshGroupList(true))
                            finish()
                        } else if (body?.code == 40000 && !StringUtils.isEmptyString(body.error)) {
                            UiKitToast.showText(body.error)
                        } else {
                            // A null body is ignored by showExitHintDialog, so nothing is shown in
                            // that case.
                            showExitHintDialog(body)
                        }
                    } else {
                        // Any failed exit call, first step or confirmed, closes an open hint
                        // dialog.
                        hideExitHintDialog()
                    }
                    return true
                }
            })
    }

    /**
     * Redraws the permission row from syriVel: KTV mode counts as on only when manager_permissions
     * contains KTV_MODE, and a null list or a null syriVel counts as off. A leader keeps the
     * switch, a manager sees a read-only icon, and anyone else loses the whole row.
     */
    private fun notifyPermissionSwitchButton(isChecked: Boolean?) {
        var isKTVMode = syriVel?.manager_permissions?.contains(SyriVel.KTV_MODE) ?: false
        Logger.d(
            "CustomSwitchButton",
            "notifyPermissionSwitchButton :: isChecked = $isChecked, setKtvPermission = $isKTVMode"
        )
        // Both callers pass null, so the switch is always forced to the server state; for example
        // a leader whose permissions include KTV_MODE sees it checked.
        if (isChecked == null || isChecked != isKTVMode) findViewById<CustomSwitchButton>(me.daltavia.R.id.switchButton).isChecked =
            isKTVMode
        val isLeader = syriVel?.small_teams_member?.checkRole(STLiveMember.Role.LEADER) ?: false
        val isManager =
            syriVel?.small_teams_member?.checkRole(STLiveMember.Role.MANAGER) ?: false
        // Managers cannot change the setting: the switch is swapped for an icon, with the cancel
        // image when KTV mode is off and the set image when it is on.
        if (isManager) {
            findViewById<CustomSwitchButton>(me.daltavia.R.id.switchButton).visibility = View.GONE
            findViewById<ImageView>(me.daltavia.R.id.switchButton2).visibility = View.VISIBLE
            findViewById<ImageView>(me.daltavia.R.id.switchButton2).setImageResource(
                if (!isKTVMode) {
                    R.drawable.group_detail_icon_cancel_ktv_permission
                } else {
                    R.drawable.group_detail_icon_set_ktv_permission
                }
            )
            findViewById<TextView>(me.daltavia.R.id.tv_group_detail_permission).setTextColor(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.group_detail_limit_manager_ktv_permission
                )
            )
        } else if (!isLeader) {
            findViewById<View>(me.daltavia.R.id.v_line)?.visibility = View.GONE
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_group_detail_permission).visibility = View.GONE
        }
    }

    /**
     * Only a leader may send the change: checked sends type 1 and unchecked sends type 2. The
     * response, success or not, ends with a redraw, so a failed request snaps the switch back to
     * the stored state.
     */
    private fun setManagerKTVPermission(isChecked: Boolean) {
        val isLeader = syriVel?.small_teams_member?.checkRole(STLiveMember.Role.LEADER) ?: false
        Logger.d(
            "CustomSwitchButton",
            "setManagerKTVPermission :: isLeader = $isLeader, isChecked = $isChecked"
        )
        if (isLeader) {
            val syriVelId = syriVel?.small_team_id
            Logger.d("CustomSwitchButton", "setManagerKTVPermission :: syriVelId = $syriVelId")
            // Uses the id inside the loaded group rather than mSyriVelId, so before the first load
            // this path shows the no-id toast.
            if (StringUtils.isEmptyString(syriVelId)) UiKitToast.showResId(
                R.string.live_group_toast_no_id
            )
            else {
                // A toggle made while an earlier request is still pending is dropped and sends
                // nothing.
                if (requestEnd) {
                    requestEnd = false
                    var requestTypeByStatus = if (isChecked) 1 else 2
                    Logger.d(
                        "CustomSwitchButton",
                        "setManagerKTVPermission :: type = $requestTypeByStatus"
                    )
                    ApiManager.getInstance().setManagerPermission(syriVelId, requestTypeByStatus)
                        .enqueue(object : ApiResultCallback<SyriVel?, Any?>(this) {
                            override fun onIResult(
                                body: SyriVel?,
                                result: ApiResult?,
                                code: Int
                            ): Boolean {
                                Logger.d(
                                    "CustomSwitchButton",
                                    "setManagerKTVPermission :: onIResult :: code = " + code + "\nresult = " + result + "\nbody = " + body
                                )
                                requestEnd = true
                                if (code == ResultCode.SUCCESS_CODE.code) {
                                    // On success the stored permissions are replaced by the
                                    // body's; a null body on success leaves them null, which the
                                    // redraw reads as KTV mode off.
                                    this@GroupDetailActivity.syriVel?.manager_permissions =
                                        body?.manager_permissions
                                }
                                notifyPermissionSwitchButton(null)
                                return true
                            }
                        })
                }
            }
        } else UiKitToast.showResId(R.string.group_detail_toast_unavailable_permission)
    }

    /**
     * Fills the header from a freshly loaded group. The avatar is loaded only for a non-empty URL,
     * and the edit link is shown only to leaders. The bottom button becomes a filled join button
     * for audience members and an outlined exit button for everyone else.
     */
    private fun initGroupInfo(syriVel: SyriVel) {
        Logger.d(TAG, "initGroupInfo :: syriVel = " + syriVel)
        if (!StringUtils.isEmptyString(syriVel.avatar_url)) {
            ImageLoader.getInstance().loadCircleNoContext(
                findViewById<ImageView>(me.daltavia.R.id.iv_group_head), syriVel.avatar_url,
                R.drawable.daltavia_img_avatar_bg
            )
        }
        if (syriVel.small_teams_member?.role == STLiveMember.Role.LEADER) findViewById<TextView>(
            me.daltavia.R.id.tv_editor_group_detail
        ).visibility = View.VISIBLE
        if (syriVel.small_teams_member?.role == STLiveMember.Role.AUDIENCE) {
            // The click handler in initView chooses its action by comparing this button's text
            // with the same two string resources, so text and resources must stay in step.
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).background =
                resources.getDrawable(R.drawable.bg_3c70fe_corner_dp30)
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).text =
                getString(R.string.live_group_apply_join)
        } else {
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).background =
                resources.getDrawable(R.drawable.bg_stroke_80f24949_wdp1_corner_dp30)
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).setTextColor(Color.parseColor("#80F24949"))
            findViewById<TextView>(me.daltavia.R.id.bt_exit_group).text = getString(R.string.live_group_exit)
        }
        findViewById<TextView>(me.daltavia.R.id.tv_group_name).text =
            syriVel.nickname?.let { it.replace("\n", "") }
        findViewById<TextView>(me.daltavia.R.id.tv_group_slogan).text = syriVel.slogan
        findViewById<TextView>(me.daltavia.R.id.tv_group_id).text = "小队ID:${syriVel.small_team_id}"
        findViewById<TextView>(me.daltavia.R.id.tv_group_member_count).text =
            getString(R.string.live_group_member_count, "${syriVel.member_count}")
        // initLocation reads the syriVel field, not this parameter; it works because initData
        // stores the body before calling here.
        initLocation()
        notifyPermissionSwitchButton(null)
    }

    /**
     * Builds the region line from province, city and district, or leaves it untouched when all
     * three are empty. A province with an empty city matches neither inner branch, so it also
     * leaves the text untouched.
     */
    private fun initLocation() {
        if (!StringUtils.isEmptyString(syriVel?.location?.province) || !StringUtils.isEmptyString(
                syriVel?.location?.city
            ) || !StringUtils.isEmptyString(syriVel?.location?.district)
        ) {
            // No province: city and district are joined with a dot, skipping empty parts, so an
            // empty city with district Y shows Y, and an empty district shows the city alone.
            if (StringUtils.isEmptyString(syriVel?.location?.province)) {
                if (!StringUtils.isEmptyString(syriVel?.location?.district)) {
                    findViewById<TextView>(me.daltavia.R.id.tv_group_region).text =
                        listOf(syriVel?.location?.city, syriVel?.location?.district)
                            .filter { !StringUtils.isEmptyString(it) }.joinToString("·")
                } else {
                    findViewById<TextView>(me.daltavia.R.id.tv_group_region).text =
                        syriVel?.location?.city
                }
            }
            if (!StringUtils.isEmptyString(syriVel?.location?.province) && !StringUtils.isEmptyString(
                    syriVel?.location?.city
                )
            ) {
                syriVel?.location?.province?.let {
                    // Province and city are equal, as in single-level regions: the city and
                    // district are shown. With province P, city P and district D the text is P·D.
                    if (it == syriVel?.location?.city) {
                        findViewById<TextView>(me.daltavia.R.id.tv_group_region).text =
                            listOf(syriVel?.location?.city, syriVel?.location?.district)
                                .filter { !StringUtils.isEmptyString(it) }.joinToString("·")
                    } else findViewById<TextView>(me.daltavia.R.id.tv_group_region).text =
                        "${syriVel?.location?.province}·${syriVel?.location?.city}"
                }
            }
        }
    }

    private fun initRecyclerView() {
        // Five columns; the adapter renders mStvMembers plus whatever extra cells it adds itself.
        val gridLayoutManager = GridLayoutManager(this, 5)
        mLiveGroupDetailListAdapter = LiveGroupDetailListAdapter(this, mStvMembers)
        findViewById<RecyclerView>(me.daltavia.R.id.rv_group_member_list).apply {
            layoutManager = gridLayoutManager
            adapter = mLiveGroupDetailListAdapter
        }
        mLiveGroupDetailListAdapter.setItemClickListener(object :
            LiveGroupDetailListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // 可能为加号非成员跳转
                if (position < mStvMembers.size) {
                    val liveStatus = mStvMembers[position].live_status
                    if (liveStatus?.is_live == true) {
                        dealLiveSkipOperation(mStvMembers[position])
                    } else {
                        skipMemberDetailPage(mStvMembers[position].member?.id)
                    }
                } else skipInviteFriendListPage()
            }
        })
    }

    private fun initView() {
        // Must run before any load finishes, since the load callback notifies this adapter.
        initRecyclerView()
        findViewById<ImageView>(me.daltavia.R.id.iv_back_group_detail).setOnClickListener {
            finish()
        }
        findViewById<TextView>(me.daltavia.R.id.tv_editor_group_detail).setOnClickListener {
            //编辑群
            val intent = Intent(mContext, EditGroupActivity::class.java)
            // Passes syriVel even when it is still null because the first load has not finished.
            intent.putExtra("small_team", syriVel)
            startActivity(intent)
            SensorsTracker.trackViewWithTitle("小队主页", "编辑")
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.avatarImageBg).setOnClickListener {
            // Opens the group's own scene by id with an empty third argument.
            mSyriVelId?.let { syriVelId ->
                LiveRoomHelper.startSyriVel(this, syriVelId, "")
            }
        }
        findViewById<LinearLayout>(me.daltavia.R.id.ll_group_look_member).setOnClickListener {
            //群组成员
            if (syriVel != null) {
                val intent = Intent(this, LiveGroupMembersActivity::class.java)
                intent.putExtra("small_team", syriVel)
                startActivity(intent)
                SensorsTracker.trackViewWithTitle("小队主页", "查看全部成员")
            }
        }
        findViewById<TextView>(me.daltavia.R.id.bt_exit_group).setOnClickListener {
            val exitGroupButtonTextView = findViewById<TextView>(me.daltavia.R.id.bt_exit_group)
            val text = exitGroupButtonTextView.text
            // Text that matches neither string does nothing.
            if (text == getString(R.string.live_group_exit)) {
                exitSyriVelRequest(false)
                SensorsTracker.trackViewWithTitle("小队主页", "退出小队")
            } else if (text == getString(R.string.live_group_apply_join)) {
                joinGroupRequest()
                SensorsTracker.trackViewWithTitle("小队主页", "申请加入")
            }
        }
        findViewById<CustomSwitchButton>(me.daltavia.R.id.switchButton).setSwitchButtonListener(object :
            CustomSwitchButton.SwitchListener {
            override fun onCheckedChangedByUser(isChecked: Boolean) {
                setManagerKTVPermission(isChecked)
                if (isChecked) {
                    SensorsTracker.trackViewWithTitle("小队主页", "允许副队开启KTV模式_开")
                } else {
                    SensorsTracker.trackViewWithTitle("小队主页", "允许副队开启KTV模式_关")
                }
            }

            // Only leaders may toggle; before the first load this returns false.
            override fun canToggle(): Boolean {
                return syriVel?.small_teams_member?.checkRole(STLiveMember.Role.LEADER) ?: false
            }
        })
        // Only managers see this icon, and tapping it just explains that they lack the permission.
        findViewById<ImageView>(me.daltavia.R.id.switchButton2).setOnClickListener {
            UiKitToast.showResId(R.string.group_detail_toast_unavailable_permission)
        }
    }

    /**
     * Shown when the viewer is already in a room: confirming leaves the current group room first
     * and then enters the member's room, while cancel does nothing.
     */
    private fun showStopLiveGroupDialog(member: STLiveMember) {
        CustomTextHintDialog(this)
            .setTitleText("确定下麦并跳转直播间吗？")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    LiveRoomHelper.exitSyriVelRoom(this@GroupDetailActivity)
                    skipLiveVideoRoom(member)
                }
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
            })
            .show()
    }

    private fun skipInviteFriendListPage() {
        // The invite list receives the group id under the same extra key this screen reads.
        val intent = Intent(mContext, InviteFriendListActivity::class.java)
        intent.putExtra("small_team_id", mSyriVelId)
        SensorsTracker.trackViewWithTitle("小队主页", "邀请")
        startActivity(intent)
    }

    private fun skipMemberDetailPage(id: String?) {
        val intent = Intent()
        intent.putExtra("target_id", id)
        // AppNavigator sets the target class on the Intent, which startActivity then opens.
        AppNavigator.setMemberDetailClass(mContext, intent)
        startActivity(intent)
    }

    private fun skipLiveVideoRoom(member: STLiveMember) {
        val liveStatus = member.live_status
        // For the four video scene types, the room opens from the callback and the screen closes
        // only after onSuccess. Errors and failures leave this screen open.
        if (liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM) == true || liveStatus?.isCurrentSceneType(
                LiveStatus.SceneType.VIDEO_INVITE
            ) == true || liveStatus?.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY) == true || liveStatus?.isCurrentSceneType(
                LiveStatus.SceneType.VIDEO_ROOM_ON_MIC
            ) == true
        ) {
            LiveRoomHelper.enterLiveScene(
                this@GroupDetailActivity,
                liveStatus,
                VideoRoomExt.build()
                    .setFromWho(member.member?.nickname ?: "")
                    .setFromWhoID(member.member?.id ?: "")
                    .setRecomId(liveStatus?.recom_id)
                    .setCallBack(object : VideoRoomExt.CallBack {
                        override fun onError(room: VideoRoom?) {
                        }

                        override fun onFailure(t: Throwable?) {
                        }

                        override fun onSuccess(videoRoom: VideoRoom?, ext: VideoRoomExt?) {
                            LiveRoomHelper.startVideoRoomActivity(this@GroupDetailActivity, videoRoom, ext)
                            disposable = delayFinish()
                        }
                    }),
                ""
            )
        } else {
            // Other scene types are entered without a callback, and the delayed close is scheduled
            // at once whatever the outcome.
            LiveRoomHelper.enterLiveScene(
                this@GroupDetailActivity,
                liveStatus,
                VideoRoomExt.build()
                    .setFromWho(member.member?.nickname ?: "")
                    .setFromWhoID(member.member?.id ?: "")
                    .setRecomId(liveStatus?.recom_id),
                ""
            )
            disposable = delayFinish()
        }
    }

    private fun dealLiveSkipOperation(member: STLiveMember) {
        // isMemberInRoom decides whether to go straight to the room or ask first through
        // showStopLiveGroupDialog.
        if (!isMemberInRoom(this)) {
            skipLiveVideoRoom(member)
        } else {
            showStopLiveGroupDialog(member)
        }
    }

    /**
     * Emits once after one second and then finishes on the main thread. onSubscribe runs during
     * subscribe(), so the Disposable captured there is set before this method returns.
     */
    private fun delayFinish(): Disposable? {
        var delayDisposable: Disposable? = null
        Observable.timer(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    delayDisposable = d
                }

                override fun onNext(t: Long) {
                    finish()
                }

                // Timer errors are swallowed, so the screen then simply stays open.
                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
        return delayDisposable
    }

    /**
     * Only a successful request shows a toast; the screen is not reloaded, so the button keeps
     * offering the join action.
     */
    private fun joinGroupRequest() {
        ApiManager.getInstance().applyJoinSyriVel(mSyriVelId).enqueue(object :
            ApiResultCallback<ApiResult?, Any?>(this) {
            override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {
                Logger.d(TAG, "joinGroupRequest :: onIResult :: code = " + code + "\nresult = " + result + "\nbody = " + body)
                if (code == ResultCode.SUCCESS_CODE.code) {
                    UiKitToast.showText("申请发送成功")
                }
                return true
            }
        })
    }

    private fun showExitHintDialog(entity: ExitSyriVelHintEntity?) {
        // A null entity shows nothing; each call creates a new dialog and replaces the stored
        // reference.
        if (entity != null) {
            mExitGroupHintDialog = ExitGroupHintDialog(
                mContext!!,
                entity,
                object : ExitGroupHintDialog.ExitConfirmListener {
                    override fun onConfirm() {
                        exitSyriVelRequest(true)
                    }
                })
            mExitGroupHintDialog?.show()
        }
    }

    private fun hideExitHintDialog() {
        if (mExitGroupHintDialog != null && mExitGroupHintDialog!!.isShowing) {
            mExitGroupHintDialog?.dismiss()
        }
    }

    override fun finish() {
        val intent = Intent()
        // Every close, including the early one in onCreate, reports RESULT_OK with the latest
        // avatar and name, or nulls if nothing has loaded.
        intent.putExtra("group_avatar_path", syriVel?.avatar_url)
        intent.putExtra("group_name", syriVel?.nickname)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked only after the default back handling has run.
        SensorsTracker.trackDefaultEvent()
    }

    override fun onPause() {
        super.onPause()
        // Sends how long the page stayed open, using the event count for this page name.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("小队主页"))
    }

    override fun onResume() {
        super.onResume()
        // Clears the tracker's page title before recording the page view and event under this page
        // name.
        SensorsTracker.updatePageTitle("")
        SensorsTracker.trackPage("小队主页")
        SensorsTracker.trackEvent("小队主页")
    }

    /**
     * Recreates the Handler whenever mHandler is null, including after onDestroy has cleared it.
     */
    private val handler: Handler
        get() {
            if (mHandler == null) {
                mHandler = android.os.Handler()
            }
            return mHandler!!
        }
}
