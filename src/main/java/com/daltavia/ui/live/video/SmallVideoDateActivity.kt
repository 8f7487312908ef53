/*
 * Shows a vertically paged feed of member video cards and drives playback, analytics and the free
 * video-room entry from it. getNextDatasFromService fetches one page at a time and fills mList,
 * which the adapter renders and VideoManager pages through. VideoManager's page callbacks update
 * currentSelectPosition, which later drives the background music, analytics reports and the
 * EventBus update. The record button asks for camera and microphone access, fetches a recommended
 * room, accepts its invite and opens the room. initView must run before initData, because the list
 * callback uses the VideoManager and adapter that initListView creates.
 */
package com.daltavia.ui.live.video

import network.ApiClientManager

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.account.RelationshipButtonManager
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomSlideRecyclerView
import com.daltavia.ui.live.video.adapter.SmallVideoDateAdapter
import com.daltavia.ui.live.video.bean.SmallVideoDateEntity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.events.EventShortVideoUpdate
import com.daltavia.ui.live.video.manager.MusicPlayerManager
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.core.uikit.view.stateview.StateTextView
import api.ApiManager
import moment.api.MomentApi
import app.permission5.PermissionCallback
import permission2.PermissionModule as PermissionManager
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util.ToastUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StatusBarHelper
import com.daltavia.common.utils.StringUtils
import lib.core.data.model.result.PlayedReadResult
import lib.core.module.live.video.manager.VideoManager
import com.daltavia.utils.LogUtils
import app.util5.LiveRoomHelper
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.common.utils.SpUtils as SpHelper
import app.common.utils.SpUtils
import switches.NetworkSwitch
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SmallVideoDateActivity : AppCompatActivity() {
    private val TAG: String = SmallVideoDateActivity::class.java.simpleName
    /**
     * Backing list for the feed, handed to the adapter at construction and changed in place
     * afterwards. The first page replaces its contents and later pages are appended; every index
     * read elsewhere is checked against its size.
     */
    private val mList: ArrayList<SmallVideoDateEntity.MemberData> = ArrayList()
    /**
     * Index of the page last reported as selected, starting at 0. onResume, onPause and
     * updateShortVideoUI read it, each only after a bounds check against mList.
     */
    private var currentSelectPosition: Int = 0
    private val mRelationshipButtonManager: RelationshipButtonManager = RelationshipButtonManager(this)
    private val mMusicPlayerManager: MusicPlayerManager = MusicPlayerManager(this)
    /**
     * Page number sent with the next list request. It starts at 1 and is replaced by next_page
     * after each successful response, so a failed request is retried with the same page.
     */
    private var pageNum: Int = 1

    private var mAdapter: SmallVideoDateAdapter? = null
    /**
     * Stays true until a response brings a non-empty list. While it is true, a response replaces
     * mList rather than appending to it.
     */
    private var mFirstCome: Boolean = true
    private var currentMember: CurrentMember? = null
    /**
     * Read from preferences in onCreate with a default of true. It can only hide the record
     * layout, never force it to show.
     */
    private var showRecordButton: Boolean = true
    /**
     * Single worker thread, used only to start the recommended-room request after permissions are
     * granted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * last_id from the most recent list response. lastBrowseToast compares it with the id of the
     * selected member.
     */
    private var browseLastId: String? = ""
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. It holds the delayed guide-animation tasks, which onDestroy removes.
     */
    private var handler: Handler? = Handler()

    private var videoManager: VideoManager? = null
    /**
     * Scene value from the intent extra. It is sent as a list request parameter and compared with
     * IMAGE to pick the back icon.
     */
    private var sence: String = ""

    private val IMAGE: String = "image"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle method captures elapsed time at entry and exit and passes both values to
        // AsmFunctionHelper.recordFunctionData under the method's name.
        val createTime: Long = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)

        // 注册事件
        EventBusManager.register(this)

        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#000000"), 51)
        setContentView(cn.iyidui.R.layout.activity_small_video_date)

        // 场景标识，用于列表请求和标题样式
        sence = intent.getStringExtra("image_blind_conversation")

        // 注册生命周期感知音乐播放器
        lifecycle.addObserver(mMusicPlayerManager)
        // Read once here; the matchmaker flag, gender and id used later all come from this
        // snapshot.
        currentMember = ExtCurrentMember.mine(this)

        // 初始化按钮设置
        mRelationshipButtonManager.setEnabled(true)
        showRecordButton = SpHelper.getBoolean(this, "small_video_show_record_button", true)
        // initView runs first because initListView creates videoManager and mAdapter. initData
        // then starts the first page request, whose callback needs both.
        initView()
        initData()
        val resumeTime: Long = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", createTime, resumeTime)
    }

    override fun onResume() {
        val createTime: Long = SystemClock.elapsedRealtime()
        super.onResume()
        videoManager?.onResume()
        SensorsTracker.trackPageView("视频相亲页")
        // Only sets the analytics position when the saved index still points into the list.
        if (currentSelectPosition < mList.size)
            SensorsTracker.setPosition(currentSelectPosition.toString())
        val resumeTime: Long = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onResume", createTime, resumeTime)
    }

    override fun onPause() {
        val createTime: Long = SystemClock.elapsedRealtime()
        super.onPause()
        videoManager?.onPause()
        // Reports watch time for the page on screen whenever the activity leaves the foreground.
        reportDuration(currentSelectPosition)
        val resumeTime: Long = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onPause", createTime, resumeTime)
    }

    override fun onDestroy() {
        val createTime: Long = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Stops the guide animation, and the removeCallbacksAndMessages call below drops the
        // pending 5-second show and 6-second hide tasks so they cannot run after destroy.
        findViewById<CustomSVGAImageView>(R.id.svga_guide).stopEffect()
        videoManager?.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        EventBusManager.unregister(this)
        val resumeTime: Long = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", createTime, resumeTime)
    }

    override fun onBackPressed() {
        // VideoManager sees the back press before the default handling finishes the activity.
        videoManager?.onBackPressed()
        super.onBackPressed()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        getNextDatasFromService()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        findViewById<StateTextView>(R.id.go_video_room)?.setOnClickListener {
            // Only the granted path is handled. The executor merely enqueues the room request;
            // when that request succeeds, its result is accepted as invite with acceptInvite = 1.
            PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), object : PermissionCallback() {
                override fun onGranted(denyPermissions: MutableList<String>?): Boolean {
                    executor.execute( Runnable { getRecommendRoom { acceptVideoInvite(it.invite_id, 1) } })
                    return super.onGranted(denyPermissions)
                }
            })
            SensorsTracker.trackClick("视频相亲页", "免费录制")
        }
        this.initTitle()
        this.initListView()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        // The image scene swaps in a gray back icon; every scene gets the finish listener.
        if (sence == IMAGE) {
            findViewById<ImageView>(R.id.iv_back).setImageResource(cn.iyidui.R.drawable.ic_back_gray)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun initListView() {
        // The empty-state container stays hidden until a list response decides whether it is
        // needed.
        findViewById<ConstraintLayout>(R.id.baseView).visibility = View.GONE
        // VideoManager must be bound to the recycler view before the page listener below forwards
        // events to it.
        videoManager = VideoManager(activity = this, slideRecyclerView = findViewById(R.id.rv_moment_slide))
        mAdapter = SmallVideoDateAdapter(this, mList, mRelationshipButtonManager)
        findViewById<CustomSlideRecyclerView>(R.id.rv_moment_slide).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SmallVideoDateActivity)
        }
        findViewById<CustomSlideRecyclerView>(R.id.rv_moment_slide).initView(0, object: CustomSlideRecyclerView.PageChangeListener {
            override fun onPageSelected(firstComplete: Int, lastComplete: Int) {
                // VideoManager decides which page is selected and when more data is needed.
                // updateDataSource asks for the next page, and block receives the selected index.
                videoManager?.onPageSelected(
                        firstComplete = firstComplete,
                        lastComplete = lastComplete,
                        updateDataSource = { getNextDatasFromService() },
                        block = {
                            LogUtils.debug(TAG, "====selected ====position ==== $it")
                            if (mList.isNotEmpty() && it < mList.size) {
                                currentSelectPosition = it
                                // A matchmaker never counts as having a cupid. Anyone else does
                                // only when cupid_info is present and ask_for_match_status is 1;
                                // for example, with cupid_info present and status 2 the flag is
                                // false.
                                var hasCupid = if (currentMember?.isMatchmaker == true) false else mList[it].cupid_info != null  // 对于自己状态控制
                                hasCupid = hasCupid && mList[it].ask_for_match_status == 1
                                setDot(mList[it].id, hasCupid)
                                // The selected member's background track plays only when bgm_url
                                // is non-null.
                                mList[it].bgm_url?.let { url -> mMusicPlayerManager.playUrl(url) }

                                SensorsTracker.setPosition(it.toString())
                                reportPlayedSmallVideoRead(mList[it].id, mList[it].cupid_info?.id)
                                lastBrowseToast(mList[it].id)
                            }
                        })
            }

            override fun onPageReselected(position: Int, total: Int) {}

            // VideoManager hands back the index of the page being released, and that page's watch
            // time is reported.
            override fun onPageReleased(isNext: Boolean, releasePosition: Int) {
                videoManager?.onPageRelease(isNext = isNext, position = releasePosition) {
                    LogUtils.debug(TAG, "====onPageRelease====position==== $releasePosition")
                    reportDuration(it)
                }
            }
        })
    }

    /**
     * 获取列表数据
     */
    internal fun getNextDatasFromService() {
        LogUtils.debug(TAG, "获取数据 size== ${mList.size}")
        // Both branches return a MomentApi for the same list endpoint. NetworkSwitch decides which
        // service stack sends the request.
        val momentApi: MomentApi = if (NetworkSwitch.isOpen()) {
            LogUtils.info(TAG, "getSmallVideoList :: NetworkLegacy : NewApi : v3/video_blind_date/list")
            ApiClientManager.getService(MomentApi::class.java)
        } else {
            LogUtils.info(TAG, "getSmallVideoList :: NetworkLegacy : OldApi : v3/video_blind_date/list")
            ApiManager.getMomentApi()
        }
        // The request carries pageNum and sence; the callback updates shared state only when
        // LoginChecker.check passes.
        momentApi.getVideoEvvaNixList(pageNum, sence).enqueue(object : Callback<SmallVideoDateEntity> {
            override fun onResponse(call: Call<SmallVideoDateEntity>, response: Response<SmallVideoDateEntity>) {
                LogUtils.debug(TAG, "list :: onResponse ::")
                if (!LoginChecker.check(this@SmallVideoDateActivity)) return
                if (response.isSuccessful) {
                    val responseData = response.body()
                    // The record layout shows only when invite_entrance is exactly 1 and
                    // showRecordButton is true; any other case hides it.
                    if (responseData?.invite_entrance != null && responseData.invite_entrance == 1 && showRecordButton) {
                        findViewById<ConstraintLayout>(R.id.record_layout)?.visibility = View.VISIBLE
                    } else {
                        findViewById<ConstraintLayout>(R.id.record_layout)?.visibility = View.GONE
                    }
                    // next_page and last_id are stored before the list changes, so the next
                    // request and lastBrowseToast use this response's values.
                    pageNum = responseData!!.next_page
                    browseLastId = responseData.last_id
                    videoManager?.setEntity(responseData)
                    // The size is captured before appending so VideoManager gets the start index
                    // and the count; for example, 10 existing items and 5 new ones give
                    // onDataAppended(10, 5).
                    val currentSize = mList.size
                    responseData.members?.let {
                        // The first page replaces the list and triggers a full refresh; later
                        // pages only report the appended range.
                        if (mFirstCome) {
                            mList.clear()
                            mList.addAll(responseData.members!!)
                            videoManager?.refresh()
                        } else {
                            mList.addAll(responseData.members!!)
                            videoManager?.onDataAppended(currentSize, responseData.members?.size)
                        }
                        LogUtils.debug(TAG, "获取数据 size== ${mList.size}")
                    }

                    // Runs once, on the first response that leaves the list non-empty. It plays
                    // the first item's track if its URL is non-empty, schedules the guide and
                    // clears mFirstCome. If the first response is empty, the flag stays true and
                    // the next response still replaces the list.
                    if (mFirstCome && !mList.isEmpty()) {
                        mList[0].bgm_url?.let {
                            if (!StringUtils.isEmpty(mList[0].bgm_url)) {
                                mMusicPlayerManager.playUrl(it)
                            }
                        }
                        initSVGA()
                        mFirstCome = false
                    }

                    // The empty state is re-evaluated on every successful response, so a later
                    // non-empty page hides it again.
                    if (mList.isEmpty()) {
                        initEmptyView()
                    }else{
                        findViewById<ConstraintLayout>(R.id.baseView).visibility = View.GONE
                    }

                    LogUtils.debug(TAG, "onResponse :: list.size -> ${mList.size}")
                } else {
                    // Failed HTTP responses are passed to showResponseResult; no list state
                    // changes.
                    ApiManager.showResponseResult(this@SmallVideoDateActivity, response)
                }
            }

            override fun onFailure(call: Call<SmallVideoDateEntity>, t: Throwable) {
                ApiManager.showNetworkError(this@SmallVideoDateActivity, "请求错误", t)
                LogUtils.debug(TAG, "list :: onFailure ::")
            }
        })
    }

    private fun initSVGA() {
        // The guide shows only while the per-member play counter is below 3. The counter key is
        // prefixed with the current member id.
        val showGuide = SpHelper.getInt(this, "${currentMember?.id ?: null}showed_video_date_slide_guide_three", 0) < 3
        if (showGuide) {
            // The guide appears after 5 seconds and loops 3 times. The counter is raised only in
            // onSuccess, so a load that fails does not use up a showing. For example, a counter of
            // 2 shows the guide once more, and the count becomes 3.
            handler?.postDelayed({
                findViewById<CustomSVGAImageView>(R.id.svga_guide).visibility = View.VISIBLE
                findViewById<CustomSVGAImageView>(R.id.svga_guide).setmLoops(3)
                findViewById<CustomSVGAImageView>(R.id.svga_guide).showEffect(if (currentMember?.isMale == true) "small_video_male_load_more.svga" else "small_video_female_load_more.svga", object : CustomSVGAImageView.SvgaCallback {
                    override fun onSuccess(view: CustomSVGAImageView?) {
                        SpHelper.putInt(this@SmallVideoDateActivity, "${currentMember?.id}showed_video_date_slide_guide_three", SpHelper.getInt(this@SmallVideoDateActivity, "${currentMember?.id}showed_video_date_slide_guide_three", 0) + 1)
                        SpHelper.putLong("${currentMember?.id}showed_video_date_slide_guide", System.currentTimeMillis())
                        // A single apply persists both the counter and the timestamp written just
                        // above.
                        SpHelper.apply()
                        handler?.postDelayed({
                            // The guide hides 6 seconds after the animation loads successfully.
                            findViewById<CustomSVGAImageView>(R.id.svga_guide)?.visibility = View.GONE
                        }, 6000)
                    }

                    override fun onError() {

                    }
                })
            }, 5000)
        }
    }

    /**
     * Fills the shared placeholder views with the empty-data image, message and colors, then shows
     * the container.
     */
    private fun initEmptyView() {
        findViewById<ImageView>(R.id.imageView).setBackgroundResource(cn.iyidui.R.drawable.ic_empty_data)
        findViewById<TextView>(R.id.textView).text = "暂无视频，请稍后再试"
        findViewById<TextView>(R.id.textView).setTextColor(ResourcesCompat.getColor(resources, cn.iyidui.R.color.white_color, theme))
        findViewById<ConstraintLayout>(R.id.baseView).setBackgroundColor(ResourcesCompat.getColor(resources, cn.iyidui.R.color.commont_black_30, theme))
        findViewById<ConstraintLayout>(R.id.baseView).visibility = View.VISIBLE
    }

    /**
     * 上次浏览Toast
     */
    private fun lastBrowseToast(id: String?) {
        // The toast appears at most once per install. It needs a non-empty browseLastId equal to
        // the selected member's id, and the stored flag blocks every later showing.
        if (!StringUtils.isEmpty(browseLastId) && browseLastId == id && !SpUtils.getBoolean(this, "small_video_browse_toast", false)) {
            ToastUtils.showToastRes(cn.iyidui.R.string.small_video_last_browse_toast)
            SpUtils.putBoolean("small_video_browse_toast", true)
            SpUtils.apply()
        }
    }

    /**
     * 上报浏览时间
     */
    private fun reportDuration(position: Int) {
        // Only indexes below the list size are reported. Durations of 200 or less are skipped;
        // larger ones are divided by 1000 and truncated to two decimals, so 1239 becomes 1.23.
        if (position < mList.size) {
            mList[position].let {
                val duration = SensorsTracker.getPlayDuration(position.toString())
                if (duration > 200) {
                    val videoDuration = BigDecimal(duration.toDouble() / 1000).setScale(2, BigDecimal.ROUND_DOWN).toDouble()
                    SensorsTracker.trackVideoDuration(videoDuration, "视频相亲页", "video", it.id, "", "")
                }
            }
        }
    }

    /**
     * 上报已阅
     */
    private fun reportPlayedSmallVideoRead(memberId: String?, cupidId: String?) {
        // The request is skipped only when both ids are empty; its result and any error are
        // ignored.
        if (StringUtils.isEmpty(memberId) && StringUtils.isEmpty(cupidId)) return
        ApiManager.getInstance().reportPlayedRead(memberId, cupidId).enqueue(object : Callback<PlayedReadResult> {
            override fun onFailure(call: Call<PlayedReadResult>, t: Throwable) {}
            override fun onResponse(call: Call<PlayedReadResult>, response: Response<PlayedReadResult>) {}
        })
    }

    /**
     * 页面浏览打点
     */
    private fun setDot(memberId: String?, having: Boolean) {
        // No event is sent without a member id. The having flag is sent as
        // is_with_introduction_ecpectaion.
        if (memberId == null) return
        SensorsTracker.track("mutual_page_view", SensorsModel.build()
                .mutual_page_view_title("视频相亲页")
                .mutual_page_view_target_id(memberId)
                .common_refer_event(SensorsTracker.getCommonRefer())
                .refer_page(SensorsTracker.getReferPage())
                .is_with_introduction_ecpectaion(having)
                .title("视频相亲页"))
    }

    /**
     * 提交受邀请表单
     * @param inviteId 邀请id
     * @param acceptInvite 是否接受邀请
     */
    fun acceptVideoInvite(inviteId: String, acceptInvite: Int) {
        // The callback branches on invited_info.status. success opens the room; has_rose_accept or
        // wait shows the already-taken toast; no_rose_accept records the room type and click
        // value, opens the rose purchase flow and shows a toast; any other status does nothing.
        ApiManager.getInstance().acceptInvite(inviteId, acceptInvite, "4").enqueue(object : Callback<VideoRoom> {
            override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                if (!LoginChecker.check(this@SmallVideoDateActivity)) return
                response.let { it ->
                    if (it.isSuccessful) {
                        val room = it.body()
                        when {
                            room?.invited_info?.status == "success" -> { room?.let { enterVideoRoom(it) } }
                            room?.invited_info?.status == "has_rose_accept" || room?.invited_info?.status == "wait" -> { ToastUtils.showToast("手慢了,已经被别人抢走了") }
                            room?.invited_info?.status == "no_rose_accept" -> {
                                RoomTypeTracker.roomType = RoomTypeTracker.RoomType.SMALL_VIDEO_DATE
                                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.SMALL_VIDEO_DATE.value
                                AppNavigator.buyRoseFromAction(this@SmallVideoDateActivity, "click_free_record_video_no_rose")
                                ToastUtils.showToast(getString(cn.iyidui.R.string.video_call_send_invite_no_roses))
                            }
                            else -> {}
                        }
                    } else {
                        ApiManager.handleResponseWithTarget(this@SmallVideoDateActivity, "", response, true)
                    }
                }
            }

            override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                if (!LoginChecker.check(this@SmallVideoDateActivity)) return
                ApiManager.showNetworkError(this@SmallVideoDateActivity, "请求失败:", t)
            }
        })
    }

    /**
     * onFinish runs only for a successful response with a non-null body. HTTP and network failures
     * show messages instead, and LoginChecker.check can drop either result.
     */
    fun getRecommendRoom(onFinish: (VideoRoom) -> Unit){
        val momentApi = ApiManager.getInstance()
        momentApi.fetchRecommendRoom().enqueue(object : Callback<VideoRoom> {
            override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                if (!LoginChecker.check(this@SmallVideoDateActivity)) return
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        response.body()?.let { onFinish(it) }
                    }
                } else {
                    ApiManager.showResponseResult(this@SmallVideoDateActivity, response)
                }
            }

            override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                if (!LoginChecker.check(this@SmallVideoDateActivity)) return
                ApiManager.showNetworkError(this@SmallVideoDateActivity, "对不起,请稍后再试", t)
            }
        })
    }

    /**
     * 进入视频房间
     */
    private fun enterVideoRoom(room: VideoRoom) {
        val layout = findViewById<ConstraintLayout>(R.id.record_layout)
        // The record entry is hidden before the room opens, so it is already gone when the user
        // returns.
        layout?.visibility = View.GONE
        LiveRoomHelper.startVideoRoomActivity(this, room, VideoRoomExt.build().setFromType(resources.getString(cn.iyidui.R.string.system_invite)).setFromSource(1))
    }

    /**
     * 小视频相亲数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateShortVideoUI(event: EventShortVideoUpdate) {
        if (mList.isNotEmpty() && currentSelectPosition < mList.size) {
            mList[currentSelectPosition].let {
                it.ask_for_match_status = 2
                it.chat_info?.conversation_id = event.conversationId
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
}
