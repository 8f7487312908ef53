/*
 * Shows a full-screen, swipeable list of photos whose URLs come from the launching intent,
 * starting at a given index, with the title bar showing "current/total". onCreate reads the
 * extras, styles the title bar, builds the pager and, when a team id or video room id is given,
 * configures the gift view for that scene. Scroll callbacks record the swipe direction, which
 * onPageSelected then reports to analytics. The activity registers with the event bus in onCreate
 * and unregisters in onDestroy. While registered, it shows top notifications only when it is the
 * foreground activity. Back navigation can return a "clickPursue" flag to the caller.
 */
package com.daltavia.ui.picture_viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.me.adapter.PhotoPagerAdapter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.TitleBar2

import app.AppUtils

import app.analytics.Analytics

import me.daltavia.R.id

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import api.ApiManager

import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk

import app.logging.Logger

class BigPictureActivity : Activity() {
    private val TAG: String = BigPictureActivity::class.java.simpleName
    /**
     * When true at back press, the caller receives it as a RESULT_OK extra. It is reset to false
     * afterwards.
     */
    private var clickPursue = false
    private var context: Context? = null
    private var currentMember: CurrentMember? = null
    /**
     * Set on every onPageScrolled call. It is true when the pixel offset grew since the previous
     * call, e.g. 120 then 300 gives 180 > 0. onPageSelected reads whatever value the last scroll
     * callback left here.
     */
    private var mViewPagerToLeftScroll = false
    /**
     * Previous pixel offset, kept only so the next onPageScrolled can compare against it.
     */
    private var mViewPagerPositionOffsetPixels = 0
    private var showedHintLikeEffect = false
    private var mTargetId: String? = null
    private var sourceId: String? = null
    private var videoRoomId: String? = ""
    private var fromSingle: Boolean? = null
    private var cupid: String? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null

    override fun onBackPressed() {
        if (clickPursue) {
            val intent = Intent()
            intent.putExtra("clickPursue", clickPursue)
            setResult(Activity.RESULT_OK, intent)
        }
        clickPursue = false
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_big_picture)
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, false)
        context = this@BigPictureActivity
        currentMember = ExtCurrentMember.mine(this)
        // Registration happens before the empty-list check below. An early finish still reaches
        // onDestroy, so register and unregister stay paired.
        EventBusManager.register(this@BigPictureActivity)
        val photoUrls = intent.getStringArrayListExtra("photoUrls")
        if (photoUrls == null || photoUrls.size == 0) {
            finish()
            return
        }
        // A missing source id falls back to "0" rather than null.
        sourceId = intent?.getStringExtra("source_id") ?: "0"
        mTargetId = intent?.getStringExtra("targetId")
        initTitleBar()
        initViewPager(photoUrls)
        val teamId = intent.getStringExtra("team_id")
        // A team id switches the gift view to the team conversation scene, keyed by that id.
        if (!StringUtils.isEmptyString(teamId)) {
            findViewById<GiftSendAndEffectView>(id.giftSendAndEffectView).run {
                hideMemberInfo()
                setViewTypeWithInitData(
                    SendGiftsView.PageScene.TEAM_CONVERSATION,
                    GiftPageType.VIDEO,
                    teamId,
                    true
                )
            }
        }
        videoRoomId = intent.getStringExtra("videoRoomId")
        // This runs after the team block. When both extras are present, both configurations are
        // applied, video room last.
        if (!StringUtils.isEmptyString(videoRoomId)) {
            findViewById<GiftSendAndEffectView>(id.giftSendAndEffectView).run {
                hideMemberInfo()
                fromSingle = intent?.getBooleanExtra("fromSingle", false)
                cupid = intent?.getStringExtra("cupid") ?: null
                // Written as a comparison because fromSingle is a nullable Boolean. Null and false
                // both take the video room branch.
                if (true == fromSingle) {
                    setViewTypeWithInitData(
                        SendGiftsView.PageScene.SINGLE_TEAM,
                        GiftPageType.SINGLE_TEAM,
                        cupid,
                        true
                    )
                } else {
                    setViewTypeWithInitData(
                        SendGiftsView.PageScene.VIDEO_ROOM,
                        GiftPageType.VIDEO,
                        videoRoomId,
                        true
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this@BigPictureActivity)
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar2>(id.titleBar)
        // Restyles the title bar for the dark viewer. The !! calls throw if the bar has no
        // inflated view.
        titleBar.view!!.findViewById<RelativeLayout>(id.titleLayout)
            .setBackgroundResource(R.color.mi_bg_item_normal_color)
        titleBar.view!!.findViewById<View>(id.bottomDivide).visibility = View.GONE
        titleBar.view!!.findViewById<TextView>(id.middleTitle)
            .setTextColor(ContextCompat.getColor(this, R.color.mi_text_white_color))
        val layoutParams = titleBar.leftImg.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.marginStart = DisplayUtils.dp2px(10f)
        }
        val padding = DisplayUtils.dp2px(6f)
        titleBar.leftImg.setPadding(padding, padding, padding, padding)
        titleBar.leftImg.scaleType = ImageView.ScaleType.CENTER_INSIDE
        titleBar.setLeftImg(R.drawable.daltavia_icon_arrow_left_white)
        // The arrow goes through onBackPressed, so it returns the same result as the system back
        // key.
        titleBar.view!!.findViewById<ImageView>(id.leftImg).setOnClickListener { onBackPressed() }
    }

    private fun initViewPager(photoUrls: ArrayList<String>) {
        val photoPager = PhotoPagerAdapter(this, photoUrls)
        val viewPager = findViewById<ViewPager>(id.viewPager)
        viewPager.adapter = photoPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // A positive difference counts as a left swipe. This value is passed as leftSlide
                // when a page settles.
                mViewPagerToLeftScroll =
                    positionOffsetPixels - mViewPagerPositionOffsetPixels > 0
                mViewPagerPositionOffsetPixels = positionOffsetPixels
            }

            //Title展示当前ViewPager下标与数量
            override fun onPageSelected(position: Int) {
                val currentPosition = position + 1
                findViewById<TitleBar2>(id.titleBar).setMiddleTitle("$currentPosition/${photoUrls.size}")

                //数据统计-头像大图页-左右滑动
                trackLeftOrRightSlideEvent(mViewPagerToLeftScroll)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        // The title is written directly here for the starting page, e.g. currentPosition 2 with 5
        // URLs shows "3/5".
        val position = intent.getIntExtra("currentPosition", 0)
        viewPager.currentItem = position
        val currentPosition = position + 1
        findViewById<TitleBar2>(id.titleBar).setMiddleTitle("$currentPosition/${photoUrls.size}")
    }

    /**
     * 数据统计-头像大图页-左右滑动
     */
    private fun trackLeftOrRightSlideEvent(leftSlide: Boolean) {
        Logger.d(TAG, "trackLeftOrRightSlideEvent :: leftSlide = $leftSlide")

        // Sends one slide event per page change. slide_target_id is whatever targetId extra was
        // given and may be null.
        SensorsTracker.track(
            "left_right_slide",
            SensorsJsonObject.build()
                .put("slide_type", if (leftSlide) "左滑" else "右滑")
                .put("slide_content_type", "用户头像")
                .put("slide_target_id", mTargetId)
                .put("common_refer_event", SensorsTracker.getReferEvent())
                .put("common_refer_page", SensorsTracker.getReferPage())
                .put("\$title", "头像大图页")
        )
    }

    private fun initButtonView(member: V2Member?) {
    }

    /**
     * 请求成员信息
     */
    private fun getMemberInfo(memberId: String?) {
        // Null or empty ids make no request.
        if (StringUtils.isEmptyString(memberId)) {
            return
        }

        ApiManager.getInstance().getMemberInfoByScene(memberId, "default", null, null).enqueue(object : Callback<V2Member> {
            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                // The callback can arrive after the activity is gone, so the result is dropped
                // when the context is no longer valid.
                if (!ActivityUtils.isContextValid(context)) {
                    return
                }
                // Only successful responses reach initButtonView, and the body may still be null.
                // Failures are ignored.
                if (response.isSuccessful()) {
                    val v2Member = response.body()
                    initButtonView(v2Member)
                }
            }

            override fun onFailure(call: Call<V2Member>, t: Throwable) {}
        })
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
        // Pairs with trackPage in onResume under the same page name, so stay time is measured per
        // visible period.
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getScreenStayInfo("头像大图页"))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.trackPage("头像大图页")
        SensorsTracker.trackEvent("头像大图页")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        Logger.d(
            TAG,
            "receiveAppBusMessage :: context = $context, eventAbPost = $eventAbPost"
        )
        // context is set in onCreate, so a null context means the activity was not set up.
        if (context == null || eventAbPost == null)
            return
        // Skips the message when another activity is on top, so a notification shows only where
        // the user is looking.
        if (AppUtils.getTopActivity(this@BigPictureActivity) !is BigPictureActivity)
            return

        // The returned view is kept so that later messages reuse the same notification queue
        // instead of creating a new one.
        topNotificationQueueView =
            EventBusManager.receiveTopNotificationMessage(
                this@BigPictureActivity,
                eventAbPost,
                topNotificationQueueView,
                findViewById<RelativeLayout>(id.baseLayout)
            )
    }
}
