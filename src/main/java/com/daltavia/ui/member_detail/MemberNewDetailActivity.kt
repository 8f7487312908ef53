/*
 * Shows another member's profile page. onCreate reads the target id and room context from the
 * intent, sets up the gift view for a live, video or single-team room, and starts loading through
 * MemberDetailManager. The activity passes itself to that manager as the MemberDetailView, and its
 * notify methods fill the header, buttons, album, title bar and live badge.
 * MemberRelationshipManager holds the relationship that the menu, gift callback and activity
 * results refresh, and every change sets clickPursue, which onBackPressed reports to the caller.
 * onResume and onPause open and close the page tracking, and EventBus delivers top notifications
 * between onCreate and onDestroy.
 */
package com.daltavia.ui.member_detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.sceneType
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.manager.MemberMomentManager
import com.daltavia.ui.member_detail.manager.MemberRelationshipManager
import com.daltavia.ui.member_detail.view.DoubleButtonView
import com.daltavia.ui.member_detail.view.MemberDetailBaseView
import com.daltavia.ui.picture_viewer.ImageViewerActivity

import app.AppUtils as ActivityStackUtil
import app.common.base.dot.AnalyticsManager
import app.analytics2.RoomTypeTracker
import app.analytics2.PageTracker
import app.analytics2.SensorsTracker
import app.statistics.SourceTracker.ClickEntry as ApplyType
import app.util.ToastUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import callback.ApiCallback
import services.ServiceLocator
import services.page.lifecycle.PageLifecycleService as PageMonitor
import app.message.VideoPlayerManager
import com.daltavia.ui.gift.widget.GiftPageType as SceneType
import app.core.ui.member.MemberDetailView
import member.album.PhotoGridController as MemberAlbumManager
import app.core.ui.member.manager.MemberDetailManager
import app.report.ReportManager as BlackListManager
import app.util5.ImageLoader
import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import app.common.utils.SpUtils

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own MemberDetailView and as the click listener for the back and menu buttons.
 */
class MemberNewDetailActivity : BaseActivity(), MemberDetailView, View.OnClickListener {
    private val TAG = MemberNewDetailActivity::class.java.simpleName
    private var manager: MemberDetailManager? = null
    private var memberRelationManager: MemberRelationshipManager? = null
    private var memberAlbumManger: MemberAlbumManager? = null
    private var momentManager: MemberMomentManager? = null
    private var context: Context? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var handClick = false
    private var sourceId: String? = null
    /**
     * The id of the member whose page is shown. A saved instance state takes priority over the
     * intent, so a recreated activity keeps the same member.
     */
    private var targetId: String? = null
    /**
     * Holds the "detail_from" extra. getLive scans it to choose the report code, and bindMember
     * also receives it.
     */
    private var comeFrom: String? = null
    /**
     * Created in onCreate before initWindowTheme, which posts a delayed task on it. onDestroy
     * clears every pending callback.
     */
    private var mHandler: Handler? = null
    /**
     * Set to true by any follow, gift, block, hint or returned-result action that changes the
     * relationship. onBackPressed returns it and uses it to decide whether isRemoveBlack is added.
     */
    private var clickPursue = false
    private var canStartPageView = false
    /**
     * Keeps the listener that notifyTitleBar added last, so the next call can remove it before
     * adding a new one.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Passed only to the first loadMemberDetail call in onCreate.
     */
    private var ignoreVisitor = false
    private var teamId: String? = null
    /**
     * The signed-in member. Its id is compared with the target id to hide the follow row, small
     * follow button and menu on one's own profile, and every use asserts it is non-null.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Holds the "fold" extra with a default of true. It is null only when there is no intent, and
     * it is handed to MemberDetailBaseView.notifyBaseInfo.
     */
    private var fold: Boolean? = null
    /**
     * Stays null until notifyMemberChanged runs. Until then, analytics ids and the gift call
     * receive null.
     */
    private var target: V2Member? = null
    /**
     * When not empty, this selects the video-room gift setup in onCreate and is passed on to
     * bindMember.
     */
    private var videoRoomId: String? = null
    /**
     * When not empty, this selects the live-room gift setup and sets the scene type used when
     * sending a gift.
     */
    private var liveRoomId: String? = null

    //私密相亲相关字段
    private var fromSingle: Boolean? = null
    /**
     * Read only when videoRoomId is set. It becomes the id for the SINGLE_TEAM gift scene.
     */
    private var cupid: String? = null

    fun apiDataStat(context: Context, actionName: String) {}
    override fun notifyLoading(i: Int) {}
    /**
     * Reloads the detail with the "default" mode and refreshes moments. Each manager that has not
     * been created yet is skipped.
     */
    override fun getDataWithRefresh() {
        if (null != manager) {
            manager!!.loadMemberDetail(targetId, "default")
        }
        if (null != momentManager) {
            momentManager!!.refreshMoments()
        }
    }

    /**
     * The order matters here. The content view must exist before any findViewById, and mHandler
     * must exist before initWindowTheme posts on it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        val start = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // On API 28 and above, content may extend into a display cutout at the short edges, so the
        // transparent status bar area reaches the top of the screen.
        if (Build.VERSION.SDK_INT >= 28) {
            val window = window
            if (window != null) {
                val attributes = window.attributes
                if (attributes != null) {
                    attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
        setContentView(R.layout.activity_member_new_detail)
        context = this
        mHandler = Handler()
        initWindowTheme()
        manager = MemberDetailManager(this, this)
        memberRelationManager =
            MemberRelationshipManager(this, findViewById<View>(R.id.layout_follow) as LinearLayout)
        memberRelationManager!!.setSecondaryButton(findViewById<View>(R.id.tv_follow_small) as TextView)
        memberAlbumManger =
            MemberAlbumManager(context!!, findViewById<View>(R.id.gv_album) as RecyclerView, false)
        currentMember = ExtCurrentMember.mine(this)
        EventBusManager.register(this)
        addEmptyDataView(findViewById<View>(R.id.mdBaseLayout) as RelativeLayout, 0)
        // Uses the same "target_id" key that onSaveInstanceState writes.
        targetId = if (savedInstanceState != null) savedInstanceState.getString("target_id") else intent?.getStringExtra("target_id")
        sourceId = intent?.getStringExtra("source_id")
        comeFrom = intent?.getStringExtra("detail_from")
        ignoreVisitor = intent?.getBooleanExtra("ignore_visitor", false) ?: false
        teamId = intent?.getStringExtra("team_id")
        fold = intent?.getBooleanExtra("fold", true)
        videoRoomId = intent?.getStringExtra("video_room_id")

        liveRoomId = intent?.getStringExtra("live_room_id")
        // Inside a live room, member info is hidden in the gift view and the scene comes from the
        // current room. AUDIO is the fallback when no such room exists.
        if (!StringUtils.isEmpty(liveRoomId)) {
            val curRoom = ActivityStackUtil.getSevenRoom(this)
            (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).hideMemberInfo()
            (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).setViewTypeWithInitData(
                SendGiftsView.PageScene.LIVE_ROOM,
                curRoom?.sceneType() ?: SceneType.AUDIO,
                liveRoomId,
                true
            )
        }

        // If both room ids are set, this block runs after the live-room block, so its
        // setViewTypeWithInitData call is applied last.
        if (!StringUtils.isEmpty(videoRoomId)) {
            (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).hideMemberInfo()
            fromSingle = intent?.getBooleanExtra("fromSingle", false)
            cupid = intent?.getStringExtra("cupid")
            // Comparing with true treats a null fromSingle as false.
            if (true == fromSingle) {
                (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).setViewTypeWithInitData(
                    SendGiftsView.PageScene.SINGLE_TEAM,
                    SceneType.SINGLE_TEAM,
                    cupid,
                    true
                )
            } else {
                // VIDEO is chosen only when a video room exists and its unvisible flag is true.
                // Any other case gives INTERACT_SCENE.
                val teamRoom = ActivityStackUtil.getVideoRoom(this)
                val scene =
                    if (teamRoom != null && teamRoom.unvisible) SceneType.VIDEO else SceneType.INTERACT_SCENE
                (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).setViewTypeWithInitData(
                    SendGiftsView.PageScene.VIDEO_ROOM,
                    scene,
                    videoRoomId,
                    true
                )
            }
        }
        // The first load uses the "detail" mode with the visitor flag from the intent, then the
        // extra info is requested.
        manager!!.loadMemberDetail(targetId, "detail", ignoreVisitor, false)
        manager!!.loadExtraInfo()
        momentManager =
            MemberMomentManager(targetId, findViewById<View>(R.id.layout_moment) as FrameLayout)
        // The toolbar grows once by the top inset. On API 28 and above, the inset is the cutout's
        // safe top inset, or the status bar height when there is no cutout. For example, a 168 px
        // toolbar with an 80 px safe inset becomes 248 px. Below API 28, the status bar height is
        // added right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (findViewById<View>(R.id.toolbar) as Toolbar).setOnApplyWindowInsetsListener(object :
                View.OnApplyWindowInsetsListener {
                // Insets can be dispatched many times. This flag stops the height from being
                // increased again on later dispatches.
                private var appliedInset = false

                override fun onApplyWindowInsets(v: View?, insets: WindowInsets): WindowInsets {
                    val cutout = insets.displayCutout
                    if (cutout != null) {
                        if (!appliedInset) {
                            var sc = cutout.safeInsetTop
                            (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height =
                                (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height + sc
                            appliedInset = true
                        }
                    } else {
                        if (!appliedInset) {
                            (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height =
                                (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height + DensityUtils.getStatusBarHeight(
                                    this@MemberNewDetailActivity
                                )
                            appliedInset = true
                        }
                    }
                    return insets
                }
            })
        } else {
            (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height =
                (findViewById<View>(R.id.toolbar) as Toolbar).layoutParams.height + DensityUtils.getStatusBarHeight(
                    this
                )
        }
        AsmFunctionHelper.recordFunctionData(this, "onCreate", start, SystemClock.elapsedRealtime())
    }

    /**
     * Lets content draw behind a transparent status bar and the navigation area, with
     * light-status-bar icons, and colors the navigation bar.
     */
    private fun initWindowTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //导航栏颜色也可以正常设置 Android5.0以上的导航栏背景色
            window.navigationBarColor = ContextCompat.getColor(this, R.color.mi_bg_light_gray_color)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.statusBarColor = Color.TRANSPARENT
        }
        // The navigation bar height is read now and applied 100 ms later. If it is positive and a
        // navigation bar exists, mdBaseLayout gets a new MATCH_PARENT by WRAP_CONTENT
        // FrameLayout.LayoutParams with that bottom margin, so it is not drawn under the bar.
        val bottomNavMargin = DensityUtils.getNavigationBarHeight(this)
        mHandler?.postDelayed({
            if (bottomNavMargin > 0 && DensityUtils.hasNavigationBar(this)) {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = bottomNavMargin
                (findViewById<View>(R.id.mdBaseLayout) as RelativeLayout).layoutParams = params
            }
        }, 100)
    }

    /**
     * Keeps targetId across recreation under the key that onCreate reads first.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("target_id", targetId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Pairs with onPause: page monitor resume, analytics view start and the Sensors page timer
     * start.
     */
    public override fun onResume() {
        val start = SystemClock.elapsedRealtime()
        super.onResume()

        val manager = ServiceLocator.getService(
            PageMonitor::class.java
        )
        manager?.onPageResume(this)


        // Marks the global room type and page state as member detail each time the page becomes
        // visible.
        RoomTypeTracker.roomType = RoomTypeTracker.RoomType.MEMBER_DETAIL
        PageTracker.setCurrentPage(PageTracker.PageType.MEMBER.value)
        PageTracker.setPage(PageTracker.PageType.OTHER.value)
        //用户详情页 Dot
        AnalyticsManager.getInstance()
            .trackViewStart(DotModel.build().action("view").rtype("user").page("dt_user").rid(target?.id))
        // The view-start event above carries a null rid until notifyMemberChanged has set target.
        dotStartOrEnd(true)
        AsmFunctionHelper.recordFunctionData(
            this,
            "onResume",
            start,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Both branches key the timer on sensorsTitle. A start from onResume must be matched by the
     * end from onPause, which passes the timer result to trackPageView.
     */
    private fun dotStartOrEnd(isStart: Boolean) {
        if (isStart) {
            SensorsTracker.currentPage = sensorsTitle
            SensorsTracker.startPageTimer(sensorsTitle)
        } else {
            SensorsTracker.trackPageView(SensorsTracker.endPageTimer(sensorsTitle))
        }
    }


    /**
     * Mirrors onResume: page monitor pause, view-end event and the Sensors page view.
     */
    public override fun onPause() {
        val start = SystemClock.elapsedRealtime()
        super.onPause()

        val manager = ServiceLocator.getService(
            PageMonitor::class.java
        )
        manager?.onPagePause(this)
        //用户详情页 Dot
        AnalyticsManager.getInstance()
            .trackViewEnd(DotModel.build().action("view").rtype("user").page("dt_user").rid(target?.id))
        dotStartOrEnd(false)
        AsmFunctionHelper.recordFunctionData(
            this,
            "onPause",
            start,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Removing all handler callbacks drops the delayed margin task if it has not run yet.
     * Unregistering stops receiveAppBusMessage from reaching a destroyed activity.
     */
    public override fun onDestroy() {
        val start = SystemClock.elapsedRealtime()
        super.onDestroy()
        if (null != mHandler) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        EventBusManager.unregister(this)
        AsmFunctionHelper.recordFunctionData(
            this,
            "onDestroy",
            start,
            SystemClock.elapsedRealtime()
        )
    }

    /**
     * Only the back arrow and the top-right menu are handled. Any other view, or a null one, is
     * still passed to click tracking.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        //1.退出
        //2.右上角菜单栏
        when (v?.id) {
            R.id.image_back -> onBackPressed()
            R.id.image_nav_right -> openPopupMenu()
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 拉黑，举报，取消关注弹框
     */
    private fun openPopupMenu() {
        // Builds the menu fresh on each open. Item ids 1 to 3 are matched in the listener below.
        val popupMenu = PopupMenu(this, findViewById<View>(R.id.image_nav_right) as ImageView)
        val menu = popupMenu.menu
        // Before a relationship has been fetched, this is null. In that case no unfollow item
        // appears and the block item shows the "block" text.
        val relationship = memberRelationManager?.relationship
        if ((relationship?.checkRelation(RelationshipStatus.Relation.FOLLOW) ?: false)
            || (relationship?.checkRelation(RelationshipStatus.Relation.FRIEND) ?: false)
        ) {
            // Unfollow is offered only while the relation is FOLLOW or FRIEND.
            menu.add(0, 1, 0, "取消关注")
        }
        menu.add(0, 2, 0, "举报")
        // The block state is captured when the menu is built, and item 3 acts on this snapshot.
        val isBlack = relationship?.is_black ?: false
        menu.add(0, 3, 0, if (isBlack) "取消拉黑" else "拉黑")
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            @SensorsDataInstrumented
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    1 -> {
                        // Unfollow goes through MemberDetailManager and is then tracked as a
                        // click.
                        manager?.unfollow(targetId)
                        SensorsTracker.track(
                            "mutual_click_template",
                            SensorsModel.build().mutual_object_ID(target?.id)
                                .mutual_object_status(target?.onlineState)
                                .mutual_click_type("点击")
                                .mutual_click_refer_page(SensorsTracker.getCurrentPage()).mutual_object_type(
                                    "member"
                                ).element_content("取消关注")
                        )
                    }
                    2 -> {
                        // The report code is "6" when comeFrom matches one of getLive's room
                        // sources and "4" otherwise.
                        ActivityStackUtil.jumpToReportCenter(
                            context,
                            manager?.getMember(),
                            if (getLive(comeFrom)) "6" else "4",
                            manager?.getMember()?.member_id
                        )
                        SensorsTracker.track(
                            "mutual_click_template",
                            SensorsModel.build().mutual_object_ID(target?.id)
                                .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                                .mutual_object_status(target?.onlineState)
                                .mutual_click_type("举报").mutual_object_type(
                                    "member"
                                ).element_content("举报")
                        )
                    }
                    3 -> {
                        //拉黑，取消拉黑
                        val type =
                            if (isBlack) BlackListManager.BlacklistMode.REMOVE_BLACK else BlackListManager.BlacklistMode.BLACK
                        // The dialog mode follows the snapshot. The callback receives the opposite
                        // state, which its onSuccess writes into the relationship.
                        BlackListManager(context!!)
                            .showBlacklistDialog(type, targetId, BlackListCallback(!isBlack))
                        //用户详情拉黑埋点
                        AnalyticsManager.getInstance().trackClick(
                            DotModel.build().action("block").rtype("user").page("dt_user")
                                .rid(target?.id)
                        )
                        SensorsTracker.track(
                            "mutual_click_template",
                            SensorsModel.build().mutual_object_ID(target?.id)
                                .mutual_click_refer_page(SensorsTracker.getCurrentPage())
                                .mutual_object_status(target?.onlineState)
                                .mutual_click_type("拉黑").mutual_object_type(
                                    "member"
                                ).element_content("拉黑")
                        )
                    }
                    else -> {
                    }
                }
                SensorsDataAutoTrackHelper.trackMenuItem(menuItem)
                // Returning true marks every menu click as handled, including unknown ids.
                return true
            }
        })
        popupMenu.show()
    }

    /**
     * Only onGiftConsumed reacts. The other listener events are ignored on this page.
     */
    inner class GiftSendCallback : SendGiftsView.SendGiftListener {
        override fun onGiftSent(giftInfo: Gift?, giftAddresseId: Member?) {}
        override fun onSendFailed() {}
        override fun onChangeMember(members: ArrayList<Member>?) {}
        override fun onGravityClick(data: GravityInfoBean?) {}
        override fun onMemberProfileClick(memberId: String?) {}
        /**
         * After a gift is consumed, this shows a toast, marks clickPursue, refetches the
         * relationship and plays a SEND_GIFT_ROSE effect from the current member to the target. It
         * then posts EventRefreshRelation so other subscribers can refresh.
         */
        override fun onGiftConsumed(targetMemberId: String, giftConsumeRecord: GiftConsumeRecord) {
            ToastUtils.showToast("成功申请加好友，去打个招呼吧")
            clickPursue = true
            if (null != memberRelationManager) {
                memberRelationManager!!.fetchRelationship()
            }

            val customMsg = CustomMsg(CustomMsgType.SEND_GIFT_ROSE)
            customMsg.giftConsumeRecord = giftConsumeRecord
            customMsg.account = currentMember!!.id
            customMsg.toAccount = targetMemberId
            (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).showGiftEffect(
                customMsg,
                true
            )
            EventBusManager.post(EventRefreshRelation(targetMemberId))
        }
    }

    /**
     * Returns false for null or empty input. Otherwise it does a substring match against six page
     * markers, so any from value that contains a marker counts.
     */
    private fun getLive(from: String?): Boolean {
        return if (StringUtils.isEmpty(from)) {
            false
        } else from!!.contains("page_live_video_room")
                || from.contains("page_audio_seven_live")
                || from.contains("page_audio_seven_blind_date")
                || from.contains("page_audio_blind_date")
                || from.contains("video_recommend_member")
                || from.contains("video_recommend_hook_member_from_video")
    }

    /**
     * isBlack is the block state to record once the blacklist request succeeds.
     */
    inner class BlackListCallback(var isBlack: Boolean) :
        ApiCallback<ApiResult> {
        override fun onStart() {
            val start = SystemClock.elapsedRealtime()
            // Shows loading before the request. onFinish hides it again whether the request
            // succeeded or failed.
            notifyLoading(View.VISIBLE)
            AsmFunctionHelper.recordFunctionData(
                this,
                "onStart",
                start,
                SystemClock.elapsedRealtime()
            )
        }

        /**
         * Writing the flag locally first makes the next menu and the back result reflect the
         * change before the refetch returns. Setting clickPursue makes onBackPressed include
         * isRemoveBlack.
         */
        override fun onSuccess(t: ApiResult) {
            if (null != memberRelationManager) {
                memberRelationManager!!.relationship?.is_black = isBlack
            }
            if (null != memberRelationManager) {
                memberRelationManager!!.fetchRelationship()
            }
            clickPursue = true
        }

        override fun onError(error: String) {}
        override fun onFinish() {
            notifyLoading(View.GONE)
        }
    }

    /**
     * A fixed key, so the timer started in onResume and the one ended in onPause match.
     */
    private val sensorsTitle: String
        get() = "个人详情页"

    /**
     * When the data is empty, the whole coordinator layout is hidden and the empty view is shown.
     * Otherwise the reverse happens.
     */
    override fun notifyEmptyDataView(isEmpty: Boolean, err: String?) {
        if (isEmpty) {
            (findViewById<View>(R.id.coordinatorLayout) as CoordinatorLayout).visibility =
                View.GONE
        } else {
            (findViewById<View>(R.id.coordinatorLayout) as CoordinatorLayout).visibility =
                View.VISIBLE
        }
        showEmptyDataView(isEmpty, err)
    }

    override fun notifyTableLayout(target: V2Member, isExist: Boolean) {}
    /**
     * The blurred header background and the circle avatar load from the same URL, with the same
     * placeholder. A null or empty nickname shows as an empty text.
     */
    override fun notifyBaseInfo(target: V2Member) {
        ImageLoader.getInstance().loadBlurred(
            context,
            findViewById<View>(R.id.bg_head_img) as ImageView,
            target.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        ImageLoader.getInstance().loadCircle(
            context,
            findViewById<View>(R.id.iv_head_img) as ImageView,
            target.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        (findViewById<View>(R.id.tv_nickname) as TextView).text = if (StringUtils.isEmpty(target.nickname)) "" else target.nickname
        if (target.is_vip) {
            (findViewById<View>(R.id.iv_vip) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.iv_vip) as ImageView).visibility = View.GONE
        }
        (findViewById<View>(R.id.layout_baseinfo) as MemberDetailBaseView).notifyBaseInfo(
            target,
            fold
        )
        (findViewById<View>(R.id.layout_follow) as LinearLayout).visibility =
            if (target.id == currentMember!!.id) View.GONE else View.VISIBLE
        (findViewById<View>(R.id.iv_head_img) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // A live target sends the tap into the room, after saving the entry scene with
                // MEMBER_DETAIL under the apply-mic pref key. Otherwise a non-empty avatar opens
                // the image viewer, and with neither, only tracking runs.
                if (null != target.live_status && target.live_status!!.is_live) {
                    app.util5.PrefUtils.saveEntryMapItem(
                        context,
                        "pref_key_save_apply_mic_scene",
                        target.live_status!!.scene_id,
                        ApplyType.MEMBER_DETAIL
                    )
                    RoomLogUtils.enterRoom(this@MemberNewDetailActivity, target.live_status)
                } else if (!StringUtils.isEmpty(target.avatar_url)) {
                    val intent = Intent(context, ImageViewerActivity::class.java)
                    intent.putExtra("imgurl", target.avatar_url)
                    context?.startActivity(intent)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * Hands the target and the room context to MemberRelationshipManager, with a listener that
     * feeds follow, gift and hint events back into this page.
     */
    override fun notifyButtonView(target: V2Member) {
        memberRelationManager?.bindMember(
            comeFrom, videoRoomId, target,
            object : DoubleButtonView.OnButtonClickListener {
                // A follow result marks clickPursue whether or not it succeeded.
                override fun onFollowResult(success: Boolean) {
                    clickPursue = true
                }

                override fun onActionChanged(action: Int) {
                    if (action == 0) {
                        DensityUtils.dp2px(85f)
                    }
                }

                // The scene defaults to VIDEO. Inside a live room, the room's scene is used
                // instead, with AUDIO as the fallback, the same as in onCreate.
                override fun onSendGift() {
                    var sceneType: SceneType = SceneType.VIDEO
                    if (!StringUtils.isEmpty(liveRoomId)) {
                        val curRoom =
                            ActivityStackUtil.getSevenRoom(context)
                        sceneType = curRoom?.sceneType() ?: SceneType.AUDIO
                    }
                    (findViewById<View>(R.id.giftSendAndEffectView) as GiftSendAndEffectView).sendGift(
                        false, target, this@MemberNewDetailActivity.target, sceneType, true,
                        GiftSendCallback()
                    )
                }

                // The counter is stored in SpUtils, so it persists between launches. It grows on
                // every click, for example from 2 to 3, while clickPursue is set only when
                // showHint is true.
                override fun onClickHint(showHint: Boolean) {
                    if (showHint) {
                        clickPursue = true
                    }
                    //每点击一次，提示点击次数+1
                    var clickedDetailHintCount = SpUtils.getInt(context, "clicked_detail_hint_count", 0)
                    clickedDetailHintCount += 1
                    SpUtils.putInt(context, "clicked_detail_hint_count", clickedDetailHintCount)
                }
            })
    }

    /**
     * The album is hidden when photos is null or empty. Otherwise the album manager is refreshed
     * with the whole target and the album is shown.
     */
    override fun notifyViewPager(target: V2Member) {
        if (null == target.photos || target.photos!!.isEmpty()) {
            (findViewById<View>(R.id.gv_album) as RecyclerView).visibility = View.GONE
        } else {
            val urls: MutableList<String> = ArrayList()
            for (photos in target.photos!!) {
                if (photos.status == 0) {
                    if (null != photos.url) {
                        urls.add(photos.url!!)
                    }
                }
            }
            memberAlbumManger?.refreshMember(target)
            (findViewById<View>(R.id.gv_album) as RecyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * Wires the back and menu buttons, hides the menu on one's own profile and attaches the
     * collapse effect to the app bar.
     */
    override fun notifyTitleBar(target: V2Member) {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        (findViewById<View>(R.id.image_back) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.image_nav_right) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.image_nav_right) as ImageView).visibility = if (target.id == currentMember!!.id) View.GONE else View.VISIBLE

        // The listener of an earlier call is removed, so reloads do not pile up listeners.
        offsetListener?.let { (findViewById<View>(R.id.appbarLayout) as AppBarLayout).removeOnOffsetChangedListener(it) }
        (findViewById<View>(R.id.appbarLayout) as AppBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange * 2 / 5) {
                    (findViewById<View>(R.id.iv_head_img_small) as ImageView).visibility =
                        View.VISIBLE
                    // The threshold is totalScrollRange*2/5 in integer math. With a range of 500
                    // the threshold is 200, so an offset of -250 gets the collapsed look: small
                    // avatar, dark icons and a white toolbar. Below the threshold, an offset of
                    // -100 gives white at alpha fraction 0.5. If the threshold is 0, this branch
                    // always applies, so no division by zero occurs.
                    ImageLoader.getInstance().loadCircle(
                        context,
                        findViewById<View>(R.id.iv_head_img_small) as ImageView,
                        target.avatar_url,
                        R.drawable.daltavia_img_avatar_bg
                    )
                    (findViewById<View>(R.id.tv_follow_small) as TextView).visibility =
                        if (target.id == currentMember!!.id) View.GONE else View.VISIBLE
                    (findViewById<View>(R.id.image_back) as ImageView)
                        .setImageResource(R.drawable.daltavia_icon_arrow_left_black)
                    (findViewById<View>(R.id.toolbar) as Toolbar).setBackgroundColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    (findViewById<View>(R.id.image_nav_right) as ImageView)
                        .setImageResource(R.drawable.daltavia_img_navi_right_p)
                } else {
                    (findViewById<View>(R.id.iv_head_img_small) as ImageView).visibility =
                        View.GONE
                    (findViewById<View>(R.id.tv_follow_small) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.image_back) as ImageView)
                        .setImageResource(R.drawable.daltavia_icon_arrow_left_white)
                    (findViewById<View>(R.id.toolbar) as Toolbar).setBackgroundColor(
                        changeAlpha(
                            resources.getColor(R.color.white),
                            abs(verticalOffset) * 1.0f / (appBarLayout.totalScrollRange * 2 / 5)
                        )
                    )
                    (findViewById<View>(R.id.image_nav_right) as ImageView)
                        .setImageResource(R.drawable.daltavia_img_navi_right_n)
                }
                // Logs every offset callback together with the scroll range.
                LogUtils.d(
                    TAG,
                    "verticalOffset =  " + verticalOffset + "    appBarLayout.totalScrollRange  =  " + appBarLayout.totalScrollRange
                )
            }.also { offsetListener = it })
        //允许拖动AppBarLayout
        val layoutParams = (findViewById<View>(R.id.appbarLayout) as AppBarLayout).layoutParams as CoordinatorLayout.LayoutParams
        // The cast requires the app bar's behavior to be AppBarLayout.Behavior. canDrag returning
        // true lets the bar be dragged at any time.
        val behavior = layoutParams.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }

    /**
     * Keeps the RGB channels and scales only the alpha. For example, white (alpha 255) with a
     * fraction of 0.5 gives alpha 127 after truncation.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Refetches the relationship and marks clickPursue so the change is reported on back.
     */
    override fun notifyRelationshipStatusChanged() {
        if (null != memberRelationManager) {
            memberRelationManager!!.fetchRelationship()
        }
        clickPursue = true
    }

    /**
     * The badge appears only while the target is live. Later checks override earlier ones: the
     * default text, then the training text, then SMALL_TEAM, then VIDEO_ROOM, and within a video
     * room the private description wins last.
     */
    override fun notifyLiveStatus(target: V2Member) {

        if (null != target.live_status && target.live_status!!.is_live) {
            (findViewById<View>(R.id.layout_live_status) as LinearLayout).visibility =
                View.VISIBLE
            var background = ContextCompat.getDrawable(
                context!!,
                R.drawable.bg_member_detail_live_status3
            )
            var text = "交友中"
            if (target.live_status!!.containsSimpleDesc("培训中")) {
                text = "培训中"
            }
            if (target.live_status!!.isCurrentSceneType(LiveStatus.SceneType.SMALL_TEAM)) {
                background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_member_detail_live_status4)
                text = "语聊小队"
            }
            if (target.live_status!!.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {
                background =
                    ContextCompat.getDrawable(context!!, R.drawable.bg_member_detail_live_status1)
                text = "相亲中"
                if (target.live_status!!.containsSimpleDesc("私密相亲")) {
                    background =
                        ContextCompat.getDrawable(context!!, R.drawable.bg_member_detail_live_status2)
                    text = "专属相亲"
                }
            }
            (findViewById<View>(R.id.tv_live_status) as TextView).text = text
            (findViewById<View>(R.id.live_status) as CustomSVGAImageView).showEffect(
                "top_view_live.svga"
            )
            (findViewById<View>(R.id.live_status) as CustomSVGAImageView).setmLoops(0)
            (findViewById<View>(R.id.layout_live_status) as LinearLayout).background = background
        } else {
            (findViewById<View>(R.id.layout_live_status) as LinearLayout).visibility = View.GONE
        }
    }

    override fun notifyTheme() {}
    /**
     * Acts only on RESULT_OK with data for request codes 204 or 207. A conversation id is kept
     * only when it is non-empty and not "0", and the relationship is refetched in every accepted
     * case.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(
            TAG,
            "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode"
        )
        if (resultCode == RESULT_OK && null != data && (requestCode == 204 || requestCode == 207)) {
            if (data.getBooleanExtra("clickPursue", false)) {
                clickPursue = true
                val conversationId = data.getStringExtra("conversationId")
                if (!StringUtils.isEmpty(conversationId) && "0" != conversationId) {
                    if (null != memberRelationManager) {
                        (memberRelationManager?.relationship)?.conversation_id =
                            conversationId
                    }
                }
            }
            if (null != memberRelationManager) {
                memberRelationManager!!.fetchRelationship()
            }
        }
    }

    /**
     * A fullscreen video player gets the first chance to consume back; if it does, the page stays open.
     * Otherwise the page returns clickPursue, the conversation id ("" when unknown) and, only if
     * something changed, whether the target is no longer blocked.
     */
    override fun onBackPressed() {
        if (VideoPlayerManager.backFromFullscreenInContext(this)) return
        SensorsTracker.trackBackClick()

        val relationship = memberRelationManager?.relationship
        //回传数据
        val intent = Intent()
        intent.putExtra("clickPursue", clickPursue)
        // An empty string is sent when the relationship or its conversation id is null.
        intent.putExtra("conversationId", relationship?.conversation_id ?: "")
        if (clickPursue && null != relationship) {
            intent.putExtra("isRemoveBlack", !relationship.is_black)
        }
        // The result is always RESULT_OK. The caller tells whether anything changed from
        // clickPursue.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The only place target is set. Analytics ids and onSendGift read it afterwards.
     */
    override fun notifyMemberChanged(newM: V2Member) {
        target = newM
    }

    /**
     * Runs on the main thread, and only when the base layout exists and this activity is on top of
     * the stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        LogUtils.d(TAG, "receiveAppBusMessage :: baseLayout = " + findViewById<View>(R.id.mdBaseLayout) + ", eventAbPost = " + eventAbPost)
        if (null != findViewById<View>(R.id.mdBaseLayout) && null != eventAbPost && ActivityStackUtil.getTopActivity(this) === this) {
            // The queue view is created once, placed below the status bar by a top margin and
            // added to the base layout.
            if (topNotificationQueueView == null) {
                topNotificationQueueView = TopNotificationQueueView(this)
                val tdp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tdp.setMargins(0, SpUtils.getStatusBarHeight(this), 0, 0)
                topNotificationQueueView!!.layoutParams = tdp
                (findViewById<View>(R.id.mdBaseLayout) as RelativeLayout).addView(
                    topNotificationQueueView
                )
            }
            // Keeps whatever view EventBusManager returns, so the next message uses that
            // reference.
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                this,
                eventAbPost,
                topNotificationQueueView,
                findViewById<View>(R.id.mdBaseLayout) as RelativeLayout
            )
        }
    }
}
