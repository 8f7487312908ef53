/*
 * Shows one moment's detail page: a title bar on top and a comment fragment that holds the moment
 * card and its comments. In onCreate, Router.inject runs first, then the injected fields are
 * checked and copied into the fragment's argument bundle. While the user scrolls the fragment's
 * list, the title bar shows or hides a user header depending on how far the moment card has moved.
 * Going back returns the fragment's deleted flag and current moment as the activity result.
 * App-bus notification events are passed to a routed handler, which draws into the base layout and
 * returns the view that is kept for the next event.
 */
package com.daltavia.business.moment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import app.moment.core.EventTracker
import app.event2.GoingBackEvent
import app.eventbus.EventBusHelper
import app.legacy.BaseBridge
import app.moment3.MomentActionListener as MomentCommentFragmentCallback
import app.param.ParameterType
import app.analytics3.AnalyticsSdk as ServiceLocator
import app.util3.MomentViewUtils
import player.MomentVideoPlayer
import cache.CacheStore
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.fragment.MomentCommentFragment
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.business.moment.view.UserTitleView
import com.daltavia.feature.moment.common.bean.Moment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import kotlin.math.abs

class MomentDetailActivity : AppCompatActivity() {
    private val TAG = MomentDetailActivity::class.java.simpleName
    /**
     * Must be non-null after injection, or onCreate finishes the activity at once; its moment_id
     * is also what the hide and finish callbacks compare against.
     */
    var moment: Moment? = null

    var model: MomentCardView.MomentModel = MomentCardView.MomentModel.RECOMMEND_MOMENT

    var commentId: String? = null
    var dotPage: String? = null
    var recomId: String? = null
    var rid: String? = null
    var ext5: String? = null
    var comeFromPage: String? = null
    var sceneId: String? = null
    /**
     * Default used unless injection supplies a non-null value; it is always forwarded to the
     * fragment as "delete_comment_from_page".
     */
    var deleteCommentFromPage: String = "好友动态页"
    /**
     * Sent to the fragment as the string "true" or "false", not as a boolean.
     */
    var mScrollToTitlePosition = false

    /**
     * Given back to the router on every notification event and then replaced by whatever View it
     * returns, or by null.
     */
    private var topNotificationQueueView: View? = null  // 当前位于队列最顶部的通知view
    private var mFragment: MomentCommentFragment? = null

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Only touches that no child view consumed reach here, so tapping empty space hides the
     * keyboard before the default handling runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        return super.onTouchEvent(event)
    }

    private fun initView() {
        initTitleBar()
        initCommentFragment()
    }

    private fun initTitleBar() {
        // The non-null check on moment_id stops two moments without ids from matching. The
        // fragment is marked deleted before going back, so the result carries deletedMoment =
        // true.
        findViewById<UserTitleView>(R.id.moment_detail_title_wrapper)?.setListener(object : UserTitleView.MomentActionListener {
            override fun onMomentHidden(mMoment: Moment) {
                if (mMoment.moment_id != null &&
                        mMoment.moment_id == moment?.moment_id) {
                    mFragment?.setIsDeletedMoment(true)
                    onBackPressed()
                }
            }
            // Puts the updated moment into the fragment's header item and asks it to redraw.
            override fun onConversationReady(mMoment: Moment) {
                mFragment?.mMomentHeadType?.data = mMoment
                mFragment?.mMomentHeadType?.notifyChanged()
            }
        })
        // Uses onBackPressed rather than finish, so the full-screen check and the result intent
        // also apply to this button.
        findViewById<UserTitleView>(R.id.moment_detail_title_wrapper)?.getBackBtn()?.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initCommentFragment() {
        mFragment = MomentCommentFragment()
        val bundle = Bundle()
        bundle.putSerializable("moment", moment)
        bundle.putSerializable("model", model)
        bundle.putString("comment_id", commentId)
        bundle.putString("show_moment_card", "true")
        bundle.putString("show_comment_total", "true")
        bundle.putString("comment_total_scroll", "true")
        bundle.putString("dot_page", dotPage)
        bundle.putString("recom_id", recomId)
        bundle.putString("rid", rid)
        bundle.putString("ext5", ext5)
        bundle.putString("come_from_page", comeFromPage)
        bundle.putString("scene_id", sceneId)
        bundle.putString("delete_comment_from_page", deleteCommentFromPage)
        bundle.putString("scroll_to_title_position", mScrollToTitlePosition.toString())
        mFragment?.arguments = bundle
        mFragment?.setMomentCommentFragmentCallback(object : MomentCommentFragmentCallback {
            override fun onFinish() {
                // Clears the cached temporary comment only when it belongs to this moment. A draft
                // for a different moment stays in the cache.
                val cacheMoment = Gson().fromJson(CacheStore.cache.getString("my_temporary_comment"), Moment::class.java)
                if (cacheMoment != null && moment?.moment_id == cacheMoment.moment_id) {
                    CacheStore.cache.putString("my_temporary_comment", null)
                }
                onBackPressed()
            }

            override fun onMomentChanged(moment: Moment, flag: Boolean) {
            }
        })
        mFragment?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The card's top edge in pixels, which goes negative as it scrolls up. Without a
                // header or card it is 0, so the user header stays hidden.
                val offset = mFragment?.mMomentHeadType?.getCardView()?.top ?: 0
                // With dp2px(45f) = 135 px at density 3, a top of -200 shows the user header and a
                // top of -100 hides it.
                if (abs(offset) > DensityUtils.dp2px(45f)) {
                    // The header is only refilled when the fragment holds a moment, but
                    // showUserWrapper(true) runs either way.
                    mFragment?.let {
                        it.mMoment?.let { moment ->
                            findViewById<UserTitleView>(R.id.moment_detail_title_wrapper)?.apply {
                                setComeFromPage(this@MomentDetailActivity.comeFromPage)
                                setSceneId(this@MomentDetailActivity.sceneId)
                                initUserTitle(moment)
                            }
                        }
                    }
                    findViewById<UserTitleView>(R.id.moment_detail_title_wrapper)?.showUserWrapper(true)
                } else {
                    findViewById<UserTitleView>(R.id.moment_detail_title_wrapper)?.apply {
                        setComeFromPage(this@MomentDetailActivity.comeFromPage)
                        setSceneId(this@MomentDetailActivity.sceneId)
                        showUserWrapper(false)
                    }
                }
            }
        })
        // mFragment was assigned at the top of this method, so the !! is not null at this point;
        // replace swaps out any fragment already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.fl_moment_detail_fragment, mFragment!!).commit()
    }

    /**
     * In full-screen video, back does nothing here, so the player keeps the screen and the
     * activity stays open.
     */
    override fun onBackPressed() {
        if (MomentVideoPlayer.isFullScreen(this)) {
            return
        }
        val intent = Intent()
        intent.putExtra("deletedMoment", mFragment?.isDeletedMoment() ?: false)
        intent.putExtra("backMoment", mFragment?.mMoment)
        // The result must be set before super.onBackPressed finishes the activity; GoingBackEvent
        // is posted only after that.
        setResult(Activity.RESULT_OK, intent)
        MomentViewUtils.hideKeyboardFromActivity(this, null)
        super.onBackPressed()
        EventTracker.post(GoingBackEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_activity_detail_fragment)
        // Runs after setContentView and before the moment check, so every field read below comes
        // from injection or its default.
        Router.inject(this)

        // Registered before the early exit, so even an activity that finishes at once is
        // unregistered later in onDestroy.
        EventBusHelper.register(this)

        if (moment == null) {
            finish()
            AsmActivityHelper.recordAtOnCreate(this)
            return
        }
        EventTracker.logger.info(TAG, "dotPage is $dotPage,recomId is $recomId")
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    /**
     * Pairs with the register call in onCreate; without it the bus would keep delivering to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        // The service may be missing, in which case no page-leave analytics are sent.
        val analytics = ServiceLocator.getService(Analytics::class.java)
        analytics?.onPause(this)
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        val analytics = ServiceLocator.getService(Analytics::class.java)
        analytics?.onResumeContext(this)
        AsmActivityHelper.recordAtOnResume(this)
    }

    /**
     * Delivered on the main thread because the handler adds views to the layout; the event is
     * nullable and a null one is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(baseNotificationEvent: BaseBridge?) {
        EventTracker.logger.info(
            TAG, "receiveAppBusMessage :: " +
                "baseNotificationEvent = $baseNotificationEvent, " +
                "notificationView = $topNotificationQueueView, " +
                "baseLayout = ${findViewById<RelativeLayout>(R.id.baseLayout)}"
        )
        val baseLayout = findViewById<RelativeLayout>(R.id.baseLayout)
        if (null != baseLayout && null != baseNotificationEvent) {
            // Layout and event can both be present while the activity is finishing; this check
            // skips that case.
            if (ActivityUtils.isActivityAlive(this)) {
                EventTracker.logger.debug(TAG, "receiveAppBusMessage :: transfer event handle to Router")
                // The previous top view goes in as "notification_view". The as? cast turns any
                // non-View result into null, so the next event starts with no top view.
                topNotificationQueueView = Router.build("/notification/handle").addParameterWithSerializer("event", baseNotificationEvent, ParameterType.SERIALIZABLE).addParameterWithSerializer("context", this, ParameterType.SERIALIZABLE).addParameterWithSerializer("notification_view", topNotificationQueueView, ParameterType.SERIALIZABLE).addParameterWithSerializer("view_group", baseLayout, ParameterType.SERIALIZABLE).execute() as? View
            } else {
                EventTracker.logger.error(TAG, "receiveAppBusMessage :: activity not exist, skipped handle")
            }
        } else {
            EventTracker.logger.error(TAG, "receiveAppBusMessage :: baseNotificationEvent or baseLayout is null")
        }
    }
}
