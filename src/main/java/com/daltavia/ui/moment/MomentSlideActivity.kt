/*
 * Shows moments passed in through the launching intent as pages, one at a time, and keeps them in
 * step with likes, follows and comments made here or in the screens this page opens. onCreate
 * reads the list and options, lets MomentSlideManager's delegate filter and hold the list, then
 * builds the adapter and the page listener; the callbacks read moments back from the delegate's
 * list by position. Page selection starts playback when child 0 is a video page. Page release
 * stops playback, runs any deferred adapter refresh and reports browse time, music use and swipe
 * events. Results from the comment list and member detail screens come back through
 * onActivityResult and are matched to the page held in goCommentListPosition, and each local
 * change is broadcast through EventBusManager.
 */
package com.daltavia.ui.moment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator

import cn.iyidui.R

import com.opensource.svgaplayer.SVGACallback
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.dot.model.DotModel
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomSlideRecyclerView
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.moment.adapter.MomentSlideAdapter
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.MomentItemView

import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.StatusBarHelper
import com.daltavia.common.utils.StringUtils
import services.page.lifecycle.PageLifecycleService
import services.ServiceLocator
import app.shared.module.event.moment.message.MomentEventMessage
import app.song.SongDetailLoader
import app.shared.feature.moment.contract.MomentSlideView
import app.shared.feature.moment.manager.MomentSlideManager
import app.shared.feature.moment.manager.SlideVideoManager
import com.daltavia.utils.LogUtils
import app.util5.AppNavigator
import app.common.utils.RoomLogUtils
import app.common.utils.SpUtils

import me.daltavia.R.id

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import java.math.BigDecimal
import java.util.ArrayList

import kotlin.math.round

/**
 * @Description 动态详情滑动浏览页
 */
class MomentSlideActivity : AppCompatActivity(), MomentSlideView {

    /**
     * Handle returned by registering the keyboard visibility listener in onCreate; onDestroy
     * unregisters it so the listener does not outlive the activity.
     */
    private var keyboardEvent: Unregistrar? = null
    private var pageFrom: String? = null
    private var currentMember: CurrentMember? = null
    /**
     * Set to this activity in onCreate; the comment input, avatar and guide callbacks dereference
     * it with !!, so they rely on onCreate having passed this point.
     */
    private var context: Context? = null
    private val TAG = MomentSlideActivity::class.java.simpleName
    private var adapter: MomentSlideAdapter? = null
    /**
     * Page index remembered when leaving for the comment list (request 208) or member detail
     * (request 212); -1 means none. onActivityResult uses it to find the moment to update and
     * resets it to -1 afterwards.
     */
    private var goCommentListPosition = -1
    /**
     * Item view of that remembered page, handed to the adapter's notify methods together with the
     * position; cleared at the same time as goCommentListPosition.
     */
    private var goCommentListItem: View? = null
    private var momentSlideManager: MomentSlideManager? = null
    /**
     * Child view of the current page when that child is tagged "video", otherwise null; pause,
     * resume, progress text and the browse type all go through it.
     */
    private var currVideoItemView: View? = null
    /**
     * Set when notifyAdapterDataSetChanged ran while the current video was playing and so passed
     * updateAll false; the next page release performs the full refresh it put off.
     */
    private var waitNotifyAdapterDataSetChanged = false
    /**
     * Last playback position from the progress listener, in milliseconds as the /1000 and 60*1000
     * arithmetic treats it; reset to 0 for each newly selected video page, used to detect a
     * restart and as the fallback when releasing.
     */
    private var currVideoPosition = 0
    /**
     * Index of the selected page in the delegate's list; stays -1 until the first onPageSelected,
     * so onPause reports no browse before a page was ever shown.
     */
    private var currMomentPosition = -1
    /**
     * When true, reaching the end of the pages never asks the manager for more moments.
     */
    private var isSingleMoment = false
    /**
     * Set by showSlideGuide when the slide guide will play; showPraiseGuide checks it so the two
     * guides do not start together, which is why onCreate calls them in that order.
     */
    private var needShowSlideGuide: Boolean = false
    /**
     * Play-over state from the current video's state listener; sent with short-video browse stats
     * and cleared on every page release.
     */
    private var mIsOver = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start time for the duration record AsmFunctionHelper makes at both exits of this method.
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate ::")
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#000000"), 51)
        setContentView(R.layout.moment_slide_activity)
        context = this
        currentMember = ExtCurrentMember.mine(this)
        // The list arrives as a Serializable extra; any other type becomes null through the safe
        // cast, and a null or empty list finishes the activity at once, before the manager or
        // adapter exist.
        val momentList = intent?.getSerializableExtra("moment_list") as? ArrayList<Moment>
        LogUtils.d(TAG, "onCreate :: momentList size = ${momentList?.size}")
        if (momentList.isNullOrEmpty()) {
            finish()
            val endTime = SystemClock.elapsedRealtime()
            AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, endTime)
            return
        }
        // The manager gets this activity both as context and as the MomentSlideView it reports to,
        // whose overrides here are notifyAdapterDataSetChanged and notifyVideoProgressSetChanged.
        momentSlideManager = MomentSlideManager(this, this)
        // A missing intent or extra both fall back to DEFAULT_MOMENT_MODEl; the mode later decides
        // whether reaching the end loads more.
        val currentMode = intent?.getIntExtra("moment_slide_model", DEFAULT_MOMENT_MODEl)
                ?: DEFAULT_MOMENT_MODEl
        momentSlideManager?.getDelegate()?.setMomentMode(currentMode)
        val requestMomentsPage = intent?.getIntExtra("request_moments_page", 0) ?: 0
        momentSlideManager?.getDelegate()?.setRequestPage(requestMomentsPage)

        // Applied only when the extra is a MomentItemView.Model; it becomes the request model sent
        // to the comment list and carried by event bus messages.
        intent?.getSerializableExtra("request_moment_type")?.let {
            if (it is MomentItemView.Model) {
                momentSlideManager?.getDelegate()?.setRequestModel(it)
            }
        }
        pageFrom = intent?.getStringExtra("moment_page_from")
        isSingleMoment = intent?.getBooleanExtra("moment_is_single", false) ?: false
        // Taken before filtering, so this is the first id of the list as received, not of the list
        // after filterMoments.
        momentSlideManager?.getDelegate()?.setFirstMomentId(momentList[0].moment_id)
        // Must run before initRecyclerView: it stores the list in the delegate, which
        // notifyAdapterDataSetChanged then hands to the adapter.
        val checkedPosition = checkMomentListWithModel(momentList, currentMode)

        initRecyclerView(checkedPosition)

        // Opening the keyboard marks the input with inputMode 2; on closing, the input is hidden
        // only if it still carries that mode, and any other mode leaves it visible.
        keyboardEvent = KeyboardVisibilityEvent.registerEventListener(this, KeyboardVisibilityEventListener { isOpen ->
            LogUtils.d(TAG, "onCreate :: KeyboardVisibilityEvent :: isOpen = $isOpen")
            if (!isOpen) {
                if (findViewById<CommentInputView>(id.rl_moment_slide_input).inputMode == 2) {
                    findViewById<CommentInputView>(id.rl_moment_slide_input).visibility = View.GONE
                }
            } else {
                findViewById<CommentInputView>(id.rl_moment_slide_input).inputMode = 2
            }
        })
        // Slide guide before praise guide: showSlideGuide sets needShowSlideGuide, which
        // showPraiseGuide reads.
        showSlideGuide(momentList)
        showPraiseGuide(momentList, checkedPosition)
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", startTime, endTime)
    }

    /**
     * Returns the page to open first after the delegate filters the list it is given. An in-range
     * position maps to where the same moment sits after filtering: with 5 moments, position 2 and
     * the first moment filtered out, indexOf gives 1. If that moment itself was removed, indexOf
     * gives -1 and the result becomes 0; a list left with one or no items gives 0. A negative
     * position becomes 0, while a position at or past the end is returned unchanged and the list
     * stays unfiltered.
     */
    private fun checkMomentListWithModel(momentList: ArrayList<Moment>, currentMode: Int): Int {
        val checkedPosition = intent?.getIntExtra("checked_moment_position", 0) ?: 0

        val size = momentList.size
        var positionResult = when {
            checkedPosition < 0 || size <= checkedPosition -> checkedPosition
            else -> {
                val moment = momentList[checkedPosition]
                momentSlideManager?.getDelegate()?.filterMoments(momentList)
                if (momentList.size <= 1)
                    0
                else
                    momentList.indexOf(moment)
            }
        }
        // Stored on both branches, so the delegate holds the list even when the position was out
        // of range.
        momentSlideManager?.getDelegate()?.setMomentList(momentList)

        if (positionResult < 0) {
            positionResult = 0
        }

        LogUtils.d(TAG, "checkMomentListWithModel :: checkedPosition = $positionResult")
        return positionResult
    }

    private fun initRecyclerView(checkedPosition: Int) {

        // Handles the taps the adapter reports for a page; each handler gets the moment, its page
        // index and its item view, so changes can be written back to the delegate's list and that
        // row redrawn.
        val clickViewListener = object : MomentSlideAdapter.ClickViewListener {
            override fun onCommentInputClick(moment: Moment?, position: Int, itemView: View?) {
                // The input is shown and bound to this moment with a CommentSubmitListener holding
                // the same position and view, so a successful comment updates the page it came
                // from.
                findViewById<CommentInputView>(id.rl_moment_slide_input).visibility = View.VISIBLE
                val momentId = moment?.moment_id ?: "0" // 对应的动态 Id
                findViewById<CommentInputView>(id.rl_moment_slide_input).setView(context!!, momentId, CommentInputView.Model.COMMENT_TO_MOMENT, CommentSubmitListener(moment, position, itemView), "dt_blog")
                findViewById<CommentInputView>(id.rl_moment_slide_input).commentToMoment(context!!, momentId)
                SensorsTracker.trackModelEvent("mutual_click_template", SensorsModel.build()
                        .mutual_object_ID(moment?.member?.id)
                        .mutual_object_status(moment?.member?.onlineState)
                        .mutual_click_type("评论")
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .mutual_object_type("moment")
                        .element_content("评论框")
                )
            }

            override fun onCommentBubbleClick(moment: Moment?, position: Int, itemView: View?) {
                // A moment with no comments, or a null moment whose count is taken as 0, opens the
                // input directly; otherwise the page is remembered and the comment list opens for
                // result 208.
                if (moment?.comment_count ?: 0 <= 0) {
                    findViewById<CommentInputView>(id.rl_moment_slide_input).visibility = View.VISIBLE
                    val momentId = moment?.moment_id ?: "0" // 对应的动态 Id
                    findViewById<CommentInputView>(id.rl_moment_slide_input).setView(context!!, momentId, CommentInputView.Model.COMMENT_TO_MOMENT, CommentSubmitListener(moment, position, itemView), "dt_blog")
                    findViewById<CommentInputView>(id.rl_moment_slide_input).commentToMoment(context!!, momentId)
                } else {
                    goCommentListPosition = position
                    goCommentListItem = itemView
                    gotoCommentFirstActivity(moment)
                }
                SensorsTracker.trackModelEvent("mutual_click_template", SensorsModel.build()
                        .mutual_object_ID(moment?.member?.id)
                        .mutual_object_status(moment?.member?.onlineState)
                        .mutual_click_refer_page(SensorsTracker.getReferPage())
                        .mutual_click_type("评论")
                        .mutual_object_type("moment")
                        .element_content("评论气泡")
                )
            }

            override fun onBackClick() {
                onBackPressed()
            }

            override fun onDoubleClick(viewX: Float, viewY: Float, rawX: Float, rawY: Float) {
                LogUtils.d(TAG, "initRecyclerView :: ClickViewListener -> onDoubleClick ::\n" +
                        "x = $viewX, y = $viewY, rawX = $rawX, rawY = $rawY")
                if (findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).isAnimating) { // Svga 动画播放过程不执行处理
                    return
                }
                // Centres the animation horizontally on the tap and lifts it by three quarters of
                // its width: width 200 and a tap at (300, 500) place it at x 200, y 350.
                findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).x = viewX - findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).width / 2
                findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).y = viewY - (findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).width * 0.75f)
                findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise).showEffect("moment_double_click.svga", null)

                // From now on this flag keeps showPraiseGuide from showing the double-click guide.
                SpUtils.putBoolean(this@MomentSlideActivity, "moment_double_click_praise", true)
            }

            override fun onFollowMember(moment: Moment?, position: Int, itemView: View?) {
                // 更新关注数据
                moment?.let {
                    val momentList = momentSlideManager?.getDelegate()?.getMomentList()
                    val size = momentList?.size ?: 0
                    if (position in 0 until size) {
                        val momentItem = momentList?.get(position)
                        if (it.moment_id != null && it.moment_id == momentItem?.moment_id) {
                            // A missing conversation id is stored as an empty string.
                            momentItem?.member?.conversation_id = it.member?.conversation_id ?: ""
                            itemView?.let { v ->
                                adapter?.notifyFollowChanged(v, momentItem, position)
                            }
                            postEventBusMessage(momentItem)
                        }
                    }
                    AnalyticsManager.getInstance().trackEvent(DotModel.build()
                            .page("newdt_blog")
                            .rtype("user")
                            .action("like")
                            .rid(moment?.member?.member_id)
                            .recomId(moment?.recomId))
                    SensorsTracker.trackModelEvent("mutual_click_template", SensorsModel.build()
                            .mutual_object_ID(moment?.member?.id)
                            .mutual_object_status(moment?.member?.onlineState)
                            .mutual_click_type("like")
                            .mutual_click_refer_page(SensorsTracker.getReferPage())
                            .mutual_object_type("member")
                            .element_content("关注")
                    )
                }
            }

            override fun onLikeMoment(moment: Moment?, position: Int, itemView: View?) {
                // 更新点赞数据
                moment?.let {
                    val momentList = momentSlideManager?.getDelegate()?.getMomentList()
                    val size = momentList?.size ?: 0
                    if (position in 0 until size) {
                        val momentItem = momentList?.get(position)
                        if (it.moment_id != null && it.moment_id == momentItem?.moment_id) {
                            // Copies like state and count from the moment the item view reported,
                            // then redraws the row and broadcasts it.
                            momentItem?.is_like = it.is_like
                            momentItem?.like_count = it.like_count
                            itemView?.let { v ->
                                adapter?.notifyLikeChanged(v, momentItem, position)
                            }
                            postEventBusMessage(momentItem)
                            LogUtils.d(TAG, "Dot2.9->recomId->$moment")
                            // The recommendation event goes out only for moments with a recomId
                            // whose is_like is false; the Sensors event below is sent either way,
                            // as like or unlike.
                            if (moment.recomId != null && !moment.is_like) {
                                AnalyticsManager.getInstance().trackEvent(DotModel.build()
                                        .page("newdt_blog")
                                        .action("like")
                                        .rtype("moment")
                                        .rid(moment.moment_id)
                                        .blogUid(moment.member.id)
                                        .recomId(moment.recomId)
                                )
                            }
                            SensorsTracker.trackModelEvent("mutual_click_template", SensorsModel.build()
                                    .mutual_object_ID(moment?.member?.id)
                                    .mutual_object_status(moment?.member?.onlineState)
                                    .mutual_click_type(if (!moment.is_like) "unlike" else "like")
                                    .mutual_object_type("moment")
                                    .mutual_click_refer_page(SensorsTracker.getReferPage())
                                    .member_attachment_id(moment.moment_id)
                                    .element_content(if (moment.is_like) "点赞动态" else "取消点赞动态")
                            )
                        }
                    }
                }
            }

            // 头像点击事件
            override fun onAvatarClick(moment: Moment?, position: Int, child: View?) {
                // A non-null live_status opens the live room instead of the profile; the
                // VideoRoomExt source details are passed only when exposure is true.
                if (moment?.live_status != null) {
                    RoomLogUtils.openLiveRoom(context, moment.live_status, if (moment.exposure)
                        VideoRoomExt.build().from(VideoRoomExt.MOMENT_RECOMMEND_CATEGORY).setFromWho(moment.member?.nickname
                                ?: "").setFromSource(12)
                    else null)
                    SpUtils.putBoolean(this@MomentSlideActivity, "click_avatar_to_watch_live", true)
                } else {
                    // The profile opens only with a non-empty member id, for request 212, and the
                    // page is kept in the same fields the comment list uses so onActivityResult
                    // can update its follow state.
                    if (!StringUtils.isEmpty(moment?.member?.id)) {
                        Intent().apply {
                            putExtra("target_id", moment?.member?.id)
                            AppNavigator.setMemberDetailClass(context, this)
                            startActivityForResult(this, 212)
                            goCommentListPosition = position
                            goCommentListItem = child
                        }
                    }
                }
                AnalyticsManager.getInstance().trackEvent(DotModel.build()
                        .page("newdt_blog")
                        .action("click")
                        .rtype("user")
                        .rid(moment?.member?.member_id)
                        .recomId(moment?.recomId))
            }
        }
        // The adapter starts empty and is filled from the delegate's list by
        // notifyAdapterDataSetChanged before initView selects checkedPosition.
        adapter = MomentSlideAdapter(this, clickViewListener)
        findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).setAdapter(adapter)
        notifyAdapterDataSetChanged()
        findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).initView(checkedPosition, object : CustomSlideRecyclerView.PageChangeListener {
            // Each selection starts the video of child 0 if it has one, restarts the per-moment
            // browse timer and opens a browse record; onPageReleased closes both.
            override fun onPageSelected(position: Int, totalPosition: Int) {
                currMomentPosition = position
                LogUtils.d(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageSelected ::\n" +
                        "position = $position, totalPosition = $totalPosition, rv child count = ${findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).childCount}")
                notifyPageSelected(0)
                SensorsTracker.startTimer(getSensorsTitle() + "_moment_profile_view")
                // Within three of totalPosition (with totalPosition 10, positions 7 to 10) more
                // moments are requested, unless the mode is IMAGE_MOMENT_MODEl or the page shows a
                // single moment.
                if (totalPosition - 3 <= position && position <= totalPosition) {
                    val currentMomentModel = momentSlideManager?.getDelegate()?.getMomentMode()
                    if (momentSlideManager == null || currentMomentModel == null || currentMomentModel != IMAGE_MOMENT_MODEl) {
                        if (!isSingleMoment) {
                            momentSlideManager?.loadMoreMoments()
                        }
                    }
                }
                // The index is checked against the list before reading; an out-of-range position
                // gives a null moment and the browse record goes out with null ids.
                val list = momentSlideManager?.getDelegate()?.getMomentList()
                val moment = if (position in 0 until (list?.size
                                ?: 0) && list != null) list[position] else null
                AnalyticsManager.getInstance().startBrowse(DotModel.build()
                        .page("newdt_blog")
                        .action("browse")
                        .rid(moment?.moment_id)
                        .rtype("moment")
                        .blogUid(moment?.member?.id)
                )
            }

            override fun onPageReselected(position: Int, total: Int) {
            }

            override fun onPageReleased(releaseToUp: Boolean, position: Int) {
                LogUtils.d(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageRelease ::\n" +
                        "releaseToUp = $releaseToUp, position = $position, rv child count = ${findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).childCount}")
                // An upward release frees child 0 and logs a pull-up scroll event; any other
                // release frees child 1.
                notifyPageRelease(if (!releaseToUp) {
                    1
                } else run {
                    SensorsTracker.trackJsonEvent("moments_scroll_state", SensorsJsonObject.build().put("pull_page_up", "上滑操作").put("\$title", getSensorsTitle().toString()))
                    LogUtils.d(TAG, "initRecyclerView :: CustomSlideRecyclerViewListener -> onPageRelease :: track moments scroll state event finish！！！")
                    0
                })
                val list = momentSlideManager?.getDelegate()?.getMomentList()
                val moment = if (position in 0 until (list?.size
                                ?: 0) && list != null) list[position] else null
                // Time since the browse timer was started in onResume or onPageSelected;
                // sensorsBrowseStat reports it only above 200.
                val string = SensorsTracker.getElapsedTime(getSensorsTitle() + "_moment_profile_view")
                sensorsBrowseStat(string, moment)
                // Cleared so one page's play-over state does not carry into the next page's stats.
                mIsOver = false

                // 上报滑动动作
                AnalyticsManager.getInstance().trackEvent(DotModel.build()
                        .page("newdt_blog")
                        .action("swipe")
                        .rid(moment?.moment_id)
                        .rtype("moment")
                        .recomId(moment?.recomId)
                )
                LogUtils.d(TAG, "上报浏览耗时 -> content = ${moment?.content}")
                AnalyticsManager.getInstance().endBrowse(DotModel.build()
                        .page("newdt_blog")
                        .action("browse")
                        .rid(moment?.moment_id)
                        .rtype("moment")
                        .blogUid(moment?.member?.id)
                )
            }
        })
        // Any touch on the list collapses the input's extra layout; returning false leaves the
        // touch to the list for paging.
        findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).setOnTouchListener { _, _ ->
            findViewById<CommentInputView>(id.rl_moment_slide_input).hideExtendLayout(true)
            false
        }
        (findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Skipped once showed_moment_slide_guide is stored, which only a successful play does, and for
     * lists of one item.
     */
    private fun showSlideGuide(list: ArrayList<Moment>) {
        if (SpUtils.getBoolean(this, "showed_moment_slide_guide") || list.size <= 1) {
            return
        }
        // Set before the animation result is known, so even a failed slide guide still holds back
        // the praise guide for this launch.
        needShowSlideGuide = true
        findViewById<CustomSVGAImageView>(id.svga_moment_slide_guide).showEffect("moment_slide_guide.svga", object : CustomSVGAImageView.SvgaCallback {
            override fun onError() {
            }

            override fun onSuccess(svgaImageView: CustomSVGAImageView?) {
                SpUtils.putBoolean(context, "showed_moment_slide_guide", true)
            }
        })
    }

    /**
     * @Description 双击点赞引导动画
     */
    private fun showPraiseGuide(list: ArrayList<Moment>, checkedPosition: Int) {
        val size = list.size
        // An out-of-range start position, which checkMomentListWithModel can return, shows no
        // guide.
        if (checkedPosition !in 0 until size) {
            return
        }
        val praiseClicked = SpUtils.getBoolean(this, "moment_double_click_praise")
        val isShowGuide = SpUtils.isTimeExpired(this, "showed_moment_praise_guide")
        // Shown only when the slide guide is not playing, the start moment has exposure set, no
        // double-click praise was recorded and isTimeExpired holds for the stored showing time.
        if (!needShowSlideGuide && list[checkedPosition].exposure && !praiseClicked && isShowGuide) {
            findViewById<TextView>(id.tv_moment_praise_guide).visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(id.svga_moment_praise_guide).showEffect("moment_slide_praise_guide.svga", object : CustomSVGAImageView.SvgaCallback {
                override fun onError() {
                    findViewById<TextView>(id.tv_moment_praise_guide).visibility = View.GONE
                }

                override fun onSuccess(svgaImageView: CustomSVGAImageView?) {
                    // Stores the showing time that isTimeExpired checks on later launches.
                    SpUtils.putLong(context, "showed_moment_praise_guide", System.currentTimeMillis())
                }
            })
            // The hint text is hidden when the animation finishes, as onError above also does.
            findViewById<CustomSVGAImageView>(id.svga_moment_praise_guide).callback = object : SVGACallback {
                override fun onPause() {
                    val startTime2 = SystemClock.elapsedRealtime()
                    val endTime2 = SystemClock.elapsedRealtime()
                    AsmFunctionHelper.recordFunctionData(this, "onPause", startTime2, endTime2)
                }

                override fun onFinished() {
                    findViewById<TextView>(id.tv_moment_praise_guide).visibility = View.GONE
                }

                override fun onRepeat() {}
                override fun onStep(frame: Int, percentage: Double) {}
            }
        }
    }

    /**
     * @Description 当前播放位置索引切换
     */
    private fun notifyPageSelected(currentIndexForChild: Int) {
        LogUtils.d(TAG, "notifyPageSelected :: currentIndexForChild = $currentIndexForChild")
        // Only the given child index is considered; onPageSelected always passes 0, so the first
        // attached child is taken as the current page.
        val childCount = findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).childCount

        // Index 非法
        if (!(currentIndexForChild >= 0 && childCount > currentIndexForChild)) {
            return
        }

        val currentChild = findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).getChildAt(currentIndexForChild)
        // Non-video pages only clear currVideoItemView, so pause, resume and progress updates no
        // longer touch the previous video.
        if (currentChild.tag == "video") {
            // Resets restart detection for the new video.
            currVideoPosition = 0
            currentChild.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item).setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                LogUtils.d(TAG, "notifyPageSelected :: GSYVideoProgressListener -> onProgress ::\n" +
                        "progress = $progress, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration")
                // Progress is clamped to 0..100 before it reaches both seek bars: 120 shows as
                // 100, -5 as 0.
                val resultProgress = when {
                    progress < 0 -> 0
                    progress > 100 -> 100
                    else -> progress
                }
                currVideoItemView?.findViewById<SeekBar>(id.sb_moment_slide_item)?.progress = resultProgress
                currVideoItemView?.findViewById<SeekBar>(id.sb_moment_slide_item_thumb)?.progress = resultProgress
                notifyVideoProgressSetChanged(currentPosition, duration)

                // Reports music use when playback reaches the end or the position drops below the
                // last one seen, as on a loop back to the start: last 14800, now 200 reports with
                // the full duration.
                if (currentPosition >= duration || currentPosition < currVideoPosition) {
                    postSongByUsed(duration)
                }
                currVideoPosition = currentPosition
            }

            currentChild.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item).setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onStartPrepared(url: String?, vararg objects: Any) {
                    super.onStartPrepared(url, *objects)
                    LogUtils.d(TAG, "notifyPageSelected :: VideoAllCallBack -> onStartPrepared ::")
                }

                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    LogUtils.d(TAG, "notifyPageSelected :: VideoAllCallBack -> onPrepared ::")
                    // 视频准备完毕后才可隐藏封面
                    currentChild.findViewById<ImageView>(id.iv_moment_slide_item_thumb).apply {
                        this.animate().setDuration(200).alpha(0f).start()
                    }
                    // The adapter's video state goes to 1 at startPlayLogic, to 2 here once
                    // prepared, and to 0 in notifyPageRelease.
                    adapter?.updateVideoState(currentChild, 2)
                }

                override fun onAutoComplete(url: String?, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)
                    LogUtils.d(TAG, "notifyPageSelected :: VideoAllCallBack -> onAutoComplete ::")
                }
            })
            currentChild.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item).startPlayLogic()
            adapter?.updateVideoState(currentChild, 1)
            // Recorded after playback starts, so pause, resume, progress text and the browse type
            // all follow this child.
            currVideoItemView = currentChild
            currentChild.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item)?.setVideoStateListener(object : EmptyControlVideoView.VideoPlayStateListener {
                override fun onPlayOverChanged(isOver: Boolean) {
                    mIsOver = isOver
                }
            })
        } else {
            currVideoItemView = null
        }
    }

    /**
     * @Description 当前播放位置索引释放通知
     */
    private fun notifyPageRelease(releaseIndexForChild: Int) {
        LogUtils.d(TAG, "notifyPageRelease :: releaseIndexForChild = $releaseIndexForChild")
        val childCount = findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).childCount

        // Release Index 非法
        if (!(releaseIndexForChild >= 0 && childCount > releaseIndexForChild)) {
            return
        }
        val view = findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).getChildAt(releaseIndexForChild)

        // 播放停止并回收，等待 notify adapter 数据变更
        releaseAllVideos(false)
        if (waitNotifyAdapterDataSetChanged) {
            if (findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).isComputingLayout) { // 正在计算布局时，延后刷新数据
                findViewById<CustomSlideRecyclerView>(id.rv_moment_slide).post {
                    notifyAdapterDataSetChanged()
                }
            } else {
                notifyAdapterDataSetChanged()
            }
        }

        // 显示封面
        view.findViewById<ImageView>(id.iv_moment_slide_item_thumb).animate().alpha(1f).start()
        adapter?.updateVideoState(view, 0)
    }

    /**
     * @Description 使用中的音乐上报
     */
    private fun postSongByUsed(playDuration: Int) {
        LogUtils.d(TAG, "postSongByUsed :: currMomentPosition = $currMomentPosition, playDuration = $playDuration")

        val momentList = momentSlideManager?.getDelegate()?.getMomentList()
        val size = momentList?.size ?: 0

        // Returns without reporting while no page was selected (-1) or the index no longer fits
        // the list.
        if (currMomentPosition !in 0 until size) {
            return
        }
        if (momentList == null) {
            return
        }

        val momentVideo = momentList[currMomentPosition].moment_video
        val musicId = momentVideo?.song_original_id
        LogUtils.d(TAG, "postSongByUsed :: musicId = $musicId")
        // Only videos with a song_original_id are reported.
        if (StringUtils.isEmpty(musicId)) {
            return
        }
        // Milliseconds to whole seconds with kotlin.math.round, which rounds halves to even: 15499
        // gives 15, 15500 gives 16, 14500 gives 14.
        val mPlayDuration = round(playDuration * 1f / 1000.toLong()).toInt() // 秒数取整
        LogUtils.d(TAG, "postSongByUsed :: mPlayDuration = $mPlayDuration")
        SongDetailLoader.load(this, musicId, mPlayDuration, 2, null)
    }

    private fun releaseAllVideos(remove: Boolean) {
        // 页面释放的时候上报音乐使用时长
        LogUtils.d(TAG, "releaseAllVideos :: remove = $remove")
        // Position read from the activity's view tree; when it is 0, the last position seen by the
        // progress listener is used instead.
        val currentPosition = findViewById<EmptyControlVideoView>(id.vv_moment_slide_item)?.currentPositionWhenPlaying ?: 0
        postSongByUsed(if (currentPosition == 0) currVideoPosition else currentPosition)

        // remove is false on page release and true on destroy, and is passed straight to
        // SlideVideoManager.
        SlideVideoManager.releaseAllVideos(this, remove)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // Cancelled results or results without data change nothing and leave the remembered page
        // as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            208 -> {
                // 更新评论信息
                data.getBooleanExtra("deletedMoment", false)
                // Comment list result: the returned comment count is copied only if its moment id
                // matches the remembered page; the row is then redrawn and the returned moment
                // broadcast.
                val backMoment = data.getSerializableExtra("backMoment") as? Moment

                // 更新动态信息
                val momentList = momentSlideManager?.getDelegate()?.getMomentList()
                val size = momentList?.size ?: 0
                if (goCommentListPosition in 0 until size) {
                    val momentItem = momentList?.get(goCommentListPosition)
                    if (backMoment?.moment_id != null && backMoment.moment_id == momentItem?.moment_id) {
                        momentItem?.comment_count = backMoment.comment_count
                        goCommentListItem?.let {
                            adapter?.notifyCommentCountChanged(it, momentItem, goCommentListPosition)
                        }
                        postEventBusMessage(backMoment)
                    }
                }

                // Cleared whether or not anything matched, so a later result cannot update a stale
                // page.
                goCommentListPosition = -1
                goCommentListItem = null
            }
            212 -> { // 更新关注信息
                // Member detail result: an empty or "0" conversation id leaves the page untouched;
                // otherwise it is written to the remembered page without an id check, redrawn and
                // broadcast.
                val conversationId = data.getStringExtra("conversationId")
                LogUtils.d(TAG, "onActivityResult :: REQUEST_CODE_MEMBER_DETAIL :: conversationId = $conversationId")
                val momentList = momentSlideManager?.getDelegate()?.getMomentList()
                if (StringUtils.isEmpty(conversationId) || conversationId == "0") {
                    // Do nothing
                } else {
                    // 更新动态信息
                    val size = momentList?.size ?: 0
                    if (goCommentListPosition in 0 until size) {
                        val momentItem = momentList?.get(goCommentListPosition)
                        momentItem?.member?.conversation_id = conversationId
                        goCommentListItem?.let {
                            adapter?.notifyFollowChanged(it, momentItem, goCommentListPosition)
                        }
                        postEventBusMessage(momentItem)
                    }
                }

                goCommentListPosition = -1
                goCommentListItem = null
            }
        }
    }

    @Suppress("LocalVariableName")
    private fun gotoCommentFirstActivity(moment: Moment?) {

        // A null moment opens nothing; the caller has already stored the page for result 208.
        if (moment == null) {
            return
        }

        // Activity 参数传入
        val _Intent = Intent(context, CommentFirstActivity::class.java)
        _Intent.putExtra("moment", moment)
        // Passes on the request model read from the launching intent.
        _Intent.putExtra("model", momentSlideManager?.getDelegate()?.getRequestModel())
        _Intent.putExtra("delete_comment_from_page", "新动态详情页")
        startActivityForResult(_Intent, 208)
    }

    /**
     * Broadcasts the changed moment as JSON along with the request model's value; nothing is sent
     * when either the moment or the request model is null.
     */
    private fun postEventBusMessage(moment: Moment?) {
        LogUtils.d(TAG, "postEventBusMessage ::")
        moment?.let {
            val currModel = momentSlideManager?.getDelegate()?.getRequestModel()
            currModel?.let { model ->
                MomentEventMessage().apply {
                    this.setModelValue(model.value) // 来源类型
                    this.setMomentJson(it.toJson()) // 动态
                }.run {
                    EventBusManager.post(this)
                }
                LogUtils.d(TAG, "postEventBusMessage :: end!")
            }
        }
    }

    override fun finish() {
        // Stops both SVGA effects once finishing starts, including the early finish in onCreate
        // when the list is empty.
        super.finish()
        findViewById<CustomSVGAImageView>(id.svga_moment_slide_praise)?.stopEffect()
        findViewById<CustomSVGAImageView>(id.svga_moment_slide_guide)?.stopEffect()
    }

    /**
     * Back first closes the keyboard, then leaves full-screen video, and only then leaves the
     * page.
     */
    override fun onBackPressed() {
        if (KeyboardVisibilityEvent.isKeyboardVisible(this)) {
            ActivityHelper.hideSoftInput(this, null)
            return
        }
        if (SlideVideoManager.backFromFullScreen(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        val startTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Restores the current cover before videos are released with remove true and the keyboard
        // listener is unregistered.
        currVideoItemView?.findViewById<ImageView>(id.iv_moment_slide_item_thumb)?.animate()?.alpha(1f)?.start()
        releaseAllVideos(true)
        keyboardEvent?.unregister()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", startTime, endTime)
    }

    override fun onPause() {
        val startTime = SystemClock.elapsedRealtime()
        super.onPause()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPagePause(this)
        // Pauses the current video and sets its switch icon to the play image; onResume does the
        // reverse.
        currVideoItemView?.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item)?.onVideoPause()
        currVideoItemView?.findViewById<ImageView>(id.iv_moment_slide_item_switch)?.setImageResource(R.drawable.live_group_img_music_play)
        SensorsTracker.let {
            // Page stay time comes from the timer started in onResume.
            it.trackPageLeave(it.getElapsedTime(getSensorsTitle()))

            // A browse is closed only after some page was selected; the per-moment time is
            // reported through sensorsBrowseStat, as on a page release.
            if (currMomentPosition != -1) {
                val list = momentSlideManager?.getDelegate()?.getMomentList()
                val size = list?.size ?: 0
                val moment = if (currMomentPosition in 0 until size && list != null) {
                    list[currMomentPosition]
                } else {
                    null
                }
                val sensorObjBrowseStat = SensorsTracker.getElapsedTime(getSensorsTitle() + "_moment_profile_view")
                sensorsBrowseStat(sensorObjBrowseStat, moment)
                AnalyticsManager.getInstance().endBrowse(DotModel.build()
                        .page("newdt_blog")
                        .action("browse")
                        .rid(moment?.moment_id)
                        .rtype("moment")
                        .blogUid(moment?.member?.id)
                )
            }
        }
        LogUtils.d(TAG, "onPause :: currMomentPosition = $currMomentPosition")
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", startTime, endTime)
    }

    override fun onResume() {
        val startTime = SystemClock.elapsedRealtime()
        super.onResume()
        ServiceLocator.getService(PageLifecycleService::class.java)?.onPageResume(this)
        // The play position is reset to 0 before the current video resumes.
        SlideVideoManager.setCurrentPlayPosition(0)
        currVideoItemView?.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item)?.onVideoResume(true)
        currVideoItemView?.findViewById<ImageView>(id.iv_moment_slide_item_switch)?.setImageResource(R.drawable.live_group_img_music_pause)

        // Restarts the page timer and the per-moment timer that onPause and onPageReleased read.
        SensorsTracker.let {
            it.trackPageEnter(getSensorsTitle())
            it.startTimer(getSensorsTitle())
            it.startTimer(getSensorsTitle() + "_moment_profile_view")
        }
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", startTime, endTime)
    }

    /**
     * Hands the delegate's list to the adapter; called from initRecyclerView, from
     * notifyPageRelease and as a MomentSlideView override. While the current video plays,
     * updateAll is false and the flag puts the full refresh off until the next page release.
     */
    override fun notifyAdapterDataSetChanged() {
        val list = momentSlideManager?.getDelegate()?.getMomentList()
        LogUtils.d(TAG, "notifyAdapterDataSetChanged :: list size = ${list?.size}")
        waitNotifyAdapterDataSetChanged = false
        var updateAll = true
        val videoView = currVideoItemView?.findViewById<EmptyControlVideoView>(id.vv_moment_slide_item)
        if (videoView?.isInPlayingState == true) {
            updateAll = false
            waitNotifyAdapterDataSetChanged = true
        }
        adapter?.setMomentList(list, updateAll)
    }

    /**
     * Title used for every timer and Sensors event here; the per-moment timer key appends
     * _moment_profile_view to it.
     */
    private fun getSensorsTitle() = "新动态详情"

    /**
     * Writes current/total as minutes:seconds while the switch parent is visible. Seconds are
     * zero-padded, minutes are not: 75300 and 184000 give 1:15/3:04. A zero duration or progress
     * past the duration is ignored.
     */
    override fun notifyVideoProgressSetChanged(progress: Int, duration: Int) {
        LogUtils.d(TAG, "notifyVideoProgressSetChanged :: progress = $progress, duration = $duration")
        if (duration == 0 || progress > duration) {
            return
        }
        if (currVideoItemView?.findViewById<RelativeLayout>(id.rl_moment_slide_item_switch_parent)?.visibility == View.VISIBLE) {
            val progressStr1 = (1f * progress / (60 * 1000.toLong())).toInt().toString()
            val progressStr2 = (1f * progress % (60 * 1000.toLong()) / (1000.toLong())).toInt().toString().let {
                if (it.length == 1) {
                    "0$it"
                } else it
            }
            val durationStr1 = (1f * duration / (60 * 1000.toLong())).toInt().toString()
            val durationStr2 = (1f * duration % (60 * 1000.toLong()) / (1000.toLong())).toInt().toString().let {
                if (it.length == 1) {
                    "0$it"
                } else it
            }
            LogUtils.d(TAG, "notifyVideoProgressSetChanged :: progressStr = $progressStr1:$progressStr2, durationStr = $durationStr1:$durationStr2")
            currVideoItemView?.findViewById<TextView>(id.tv_moment_slide_item_duration)?.text = "$progressStr1:$progressStr2/$durationStr1:$durationStr2"
        }
    }

    /**
     * Reports only browse times above 200; the value is divided by 1000 and truncated to two
     * decimals, so 1239 is sent as 1.23. The play-over flag goes along only for short-video pages.
     */
    private fun sensorsBrowseStat(sensorsBrowseViewStat: Int, moment: Moment?) {
        if (sensorsBrowseViewStat > 200) {
            SensorsTracker.trackMomentBrowse(getMomentSensorsType(),
                    if ("短视频" == getMomentSensorsType()) {
                        this.mIsOver
                    } else {
                        null
                    }, BigDecimal(sensorsBrowseViewStat.toDouble().div(1000)).setScale(2, BigDecimal.ROUND_DOWN).toDouble()
            )

            // 上报浏览时长事件，浏览结束
            SensorsTracker.trackBrowseDuration(BigDecimal(sensorsBrowseViewStat.toDouble().div(1000)).setScale(2, BigDecimal.ROUND_DOWN).toDouble(),
                    getSensorsTitle(),
                    "moment",
                    moment?.member?.id,
                    moment?.moment_id,
                    moment?.recomId)
        }
    }

    /**
     * Short video when the current page's child carried the "video" tag, which is when
     * currVideoItemView is set; image-text otherwise.
     */
    private fun getMomentSensorsType(): String {
        return when (currVideoItemView?.tag) {
            "video" -> "短视频"
            else -> "图文"
        }
    }

    // 对应的动态信息、评论数更新、事件上报
    inner class CommentSubmitListener(var moment: Moment?,
                                      var position: Int,
                                      var itemView: View?)
        : CommentInputView.OnClickViewListener {
        /**
         * Increments comment_count only when the stored page still holds the same moment id, then
         * redraws and broadcasts it; the comment event below is sent whenever the position is in
         * range.
         */
        override fun onCommentSuccess(momentComment: MomentComment, content: String?) {
            val list = momentSlideManager?.getDelegate()?.getMomentList()
            val size = list?.size ?: 0
            if (position in 0 until size) {
                list?.get(position)?.let {
                    if (it.moment_id != null && it.moment_id == moment?.moment_id) {
                        it.comment_count++
                        itemView?.let { v ->
                            adapter?.notifyCommentCountChanged(v, it, position)
                        }
                        // 上报评论事件
                        SensorsTracker.trackMomentInteraction("评论", "新动态详情", moment?.moment_id,
                                moment?.getMomentType(), true)
                        postEventBusMessage(it)
                    }
                }
                AnalyticsManager.getInstance().trackEvent(DotModel.build()
                        .page("newdt_blog")
                        .action("comment")
                        .rtype("moment")
                        .rid(moment?.moment_id)
                        .blogUid(moment?.member?.id)
                        .msg(momentComment.content!!)
                )
            }
        }
    }

    /**
     * Mode values matched against the moment_slide_model extra; here only IMAGE_MOMENT_MODEl
     * changes behaviour, by stopping further loads, and DEFAULT_MOMENT_MODEl is the fallback.
     */
    companion object {
        val DEFAULT_MOMENT_MODEl = 0
        val IMAGE_MOMENT_MODEl = 1
        val VIDEO_MOMENT_MODEl = 2
    }
}
