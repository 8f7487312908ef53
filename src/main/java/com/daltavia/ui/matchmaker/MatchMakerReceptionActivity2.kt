/*
 * Shows a two-column grid of reception cards fetched one page at a time through VideoRoomLoader,
 * and lets the user join one card's room. onCreate reads page_from, builds the views and loads
 * page 1. A load that returns a non-empty room_id replaces the grid, records total on the first
 * page and advances page; any other result forwards to MainActivity. A card tap is tracked, then
 * guarded by a single permission request before startVideo joins the room. A failed join loads the
 * next page while page <= total; leaving the screen by any route goes through startMainActivity,
 * which also finishes this activity.
 */
package com.daltavia.ui.matchmaker

import analytics.event.BaseEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.account.AccountCache
import app.analytics.Analytics
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.source.SourceManager
import app.statistics.SourceTracker
import app.util5.VideoRoomLoader
import app.util5.describeVideoRoom
import app.util5.logForced
import app.util5.logWarning
import permission2.PermissionRequester
import permission2.PermissionModule as PermissionManager
import permission.RecordAudioPermission
import permission.CameraPermission
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.adpter.ReceptionCardAdapter
import com.daltavia.view.common.Loading
import com.daltavia.view.common.NaviBar
import cn.iyidui.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MatchMakerReceptionActivity2 : Activity(), View.OnClickListener,
    ReceptionCardAdapter.ReceptionCardClickListener {

    private val TAG = MatchMakerReceptionActivity2::class.java.simpleName

    /**
     * Set to this in onCreate; startVideoRoom does nothing while it is null.
     */
    private var context: Context? = null
    /**
     * Body of the latest successful page load; its exp_id picks the tracking titles and its total
     * is read by the loader's failure path.
     */
    private var videoRoom: VideoRoom? = null
    private var adapter: ReceptionCardAdapter? = null
    /**
     * Stops repeated card taps from starting overlapping permission requests; both permission
     * callbacks clear it.
     */
    private var isRequestingPermission = false

    /**
     * Filled by MatchMakerReceptionActivity2Injection from the video_room_str variable.
     */
    var videoRoomStr: String? = null
    /**
     * Overwritten in onCreate from the intent extra, which may be null; "register" shows the
     * progress bar, and the value is passed on to MainActivity.
     */
    var from: String? = ""
    /**
     * Null until the first page loads, then fixed for the activity's life. Example with total 3:
     * page is 2 after the first load, and failed joins reload pages 2 and 3 (page ends at 4); the
     * next failure sees 4 > 3 and goes to MainActivity.
     */
    private var total: Int? = null

    /**
     * Next page to request; it only advances after a load that has a non-empty room_id.
     */
    private var page = 1
    /**
     * Shared by reference with the adapter, so it is changed in place and the adapter is then
     * notified.
     */
    private val roomList = ArrayList<VideoRoom>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_maker_reception2)
        context = this
        // from must be read before initView, which chooses the progress bar's visibility from it.
        from = intent.getStringExtra("page_from")
        initView()
        getNextVideoRoom()
        SourceTracker.instance.setEntry(SourceTracker.ClickEntry.RECEPTION)
    }

    /**
     * Shows the loading view and requests the current page; every callback path hides the view
     * again at the end.
     */
    private fun getNextVideoRoom() {
        (findViewById<View>(me.daltavia.R.id.loading) as Loading).show()

        VideoRoomLoader(this).loadVideoRoom(
            page,
            object : VideoRoomLoader.Callback<VideoRoom> {
                override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                    logForced(
                        TAG,
                        "调用男用户红娘接待接口异常  message  = ${t.message} "
                    )
                    ApiManager.showNetworkError(this@MatchMakerReceptionActivity2, "请求失败", t)
                    // Any transport failure sends the user on to MainActivity.
                    startMainActivity(null)
                    if (videoRoom != null && page == videoRoom?.total)
                        ToastUtil.showText("系统为你推荐了更多女嘉宾")
                    (findViewById<View>(me.daltavia.R.id.loading) as Loading).hide()
                }

                override fun onResponse(
                    call: Call<VideoRoom>,
                    response: Response<VideoRoom>
                ) {
                    if (response.isSuccessful) {
                        videoRoom = response.body()

                        logForced(
                            TAG,
                            "调用男用户红娘接待接口成功 videoRoom = ${videoRoom.describeVideoRoom()} "
                        )

                        // total is taken only from the first page's body, or 5 when that body or
                        // its total is null.
                        if (total == null && page == 1) {
                            total = videoRoom?.total ?: 5
                        }
                        if (!StringUtils.isEmptyString(videoRoom?.room_id)) {
                            // If iterms is not an ArrayList, the cast gives null and the grid
                            // stays unchanged, but page still advances.
                            refreshMatchCard(videoRoom?.iterms as? ArrayList<VideoRoom>)
                            page++
                        } else {
                            // An empty room_id means no room to offer, so the user is sent on; the
                            // toast appears only when page has reached total.
                            startMainActivity(null)
                            if (total != null && page == total) {
                                ToastUtil.showText("系统为你推荐了更多女嘉宾")
                            }
                        }
                    } else {
                        // Non-2xx reply: the error is shown and logged, then the same exit as an
                        // empty room_id.
                        val result = ApiManager.showResponseResult(
                            this@MatchMakerReceptionActivity2,
                            response
                        )
                        logForced(
                            TAG,
                            "调用男用户红娘接待接口失败  result = $result "
                        )
                        startMainActivity(null)
                        if (total != null && page == total) {
                            ToastUtil.showText("系统为你推荐了更多女嘉宾")
                        }
                    }
                    (findViewById<View>(me.daltavia.R.id.loading) as Loading).hide()
                }
            })
    }

    private fun getSensorsTitle(): String {
        // exp_id 2 gives the voice title and 1 the video title; anything else, including before
        // the first load, gives an empty title.
        return when {
            videoRoom != null && videoRoom?.exp_id == 2 -> "语音相亲接待"
            videoRoom != null && videoRoom?.exp_id == 1 -> "视频相亲接待"
            else -> ""
        }
    }

    private fun initView() {
        findViewById<NaviBar>(me.daltavia.R.id.titleBar).title.text = "红娘连线"
        findViewById<NaviBar>(me.daltavia.R.id.titleBar).rightText.text = "下次再聊"
        findViewById<NaviBar>(me.daltavia.R.id.titleBar).rightText.visibility = View.VISIBLE
        // 点击按钮 点击事件
        findViewById<NaviBar>(me.daltavia.R.id.titleBar).rightText.setOnClickListener(this)

        // Two-column grid; the adapter gets this activity as its click listener, which routes taps
        // to onItemClick.
        findViewById<RecyclerView>(me.daltavia.R.id.match_recycler).layoutManager = GridLayoutManager(context, 2)
        adapter = ReceptionCardAdapter(this, roomList, this)
        findViewById<RecyclerView>(me.daltavia.R.id.match_recycler).adapter = adapter

        // equals on a null from returns false, so a missing page_from hides the progress bar.
        if (from.equals("register")) {
            findViewById<RelativeLayout>(me.daltavia.R.id.daltavia_infos_progress).visibility =
                View.VISIBLE
        } else {
            findViewById<RelativeLayout>(me.daltavia.R.id.daltavia_infos_progress).visibility =
                View.INVISIBLE
        }
    }

    private fun refreshMatchCard(data: ArrayList<VideoRoom>?) {
        // A null or empty batch keeps the current cards; otherwise the batch replaces them rather
        // than being appended.
        if (data == null || data.isEmpty()) {
            return
        }
        roomList.clear()
        roomList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the MainActivity intent, attaching room as video_room only when non-null and always
     * passing page_from, then finishes this activity so it leaves the back stack.
     */
    private fun startMainActivity(room: VideoRoom?) {
        val intent = Intent()

        intent.setClass(this@MatchMakerReceptionActivity2, MainActivity::class.java)
        room?.let {
            intent.putExtra("video_room", it)
            logWarning("MatchMakernActivity", "stat notify click :: ${it.requested}")
        }
        intent.putExtra("page_from", from)
        AnalyticsSdk.getService(Analytics::class.java)
            ?.bindCallback(BaseEvent("member_register_success"))

        startActivity(intent)
        finish()
    }

    /**
     * 开始视频相亲
     */
    private fun startVideo(room: VideoRoom?) {
        // A null room does nothing, and the loading view is not shown.
        if (room == null) {
            return
        }

        (findViewById<View>(me.daltavia.R.id.loading) as Loading).show()
        logForced(TAG, "点击红娘连线  ")
        // Joins by room_id as AccountCache.preUserId; the other arguments are fixed values.
        ApiManager.getInstance().joinVideoRoom(room.room_id, AccountCache.preUserId, 0, "", "", "", "", 0)
            .enqueue(object : Callback<VideoRoom> {

                override fun onResponse(
                    call: Call<VideoRoom>?,
                    response: Response<VideoRoom>?
                ) {
                    (findViewById<View>(me.daltavia.R.id.loading) as Loading).hide()

                    val videoRoomNew = response?.body()
                    val success = response?.isSuccessful

                    // A join counts only with a 2xx reply and a non-null body; that returned room,
                    // not the tapped card, goes to MainActivity.
                    if (success == true && videoRoomNew != null) {
                        startMainActivity(videoRoomNew)
                    } else {
                        // When a join fails and pages remain (page not past total, with a null total
                        // treated as 0), the next batch is loaded; otherwise the user is sent on
                        // to the main screen.
                        if (page <= (total ?: 0)) {
                            ToastUtil.showText("你稍晚了一步，为你推荐了新女嘉宾")
                            getNextVideoRoom()
                        } else {
                            startMainActivity(null)
                            ToastUtil.showText("系统为你推荐了更多女嘉宾")
                        }
                    }

                    // Logged after either branch; describeVideoRoom is called on a body that may
                    // be null.
                    logForced(
                        TAG,
                        "调用红娘连线接口 成功 = $success  videoRoom = ${videoRoomNew.describeVideoRoom()}"
                    )
                }

                override fun onFailure(call: Call<VideoRoom>?, t: Throwable?) {
                    logForced(TAG, "调用红娘连线接口异常 message = ${t?.message}  ")

                    (findViewById<View>(me.daltavia.R.id.loading) as Loading).hide()

                    // Same fallback as an unsuccessful reply: reload while pages remain, otherwise
                    // send the user to MainActivity.
                    if (page <= (total ?: 0)) {
                        ToastUtil.showText("你稍晚了一步，为你推荐了新女嘉宾")
                        getNextVideoRoom()
                    } else {
                        startMainActivity(null)
                        ToastUtil.showText("系统为你推荐了更多女嘉宾")
                    }
                }
            })
    }

    /**
     * 点击女嘉宾卡片，开始视频相亲
     */
    override fun onItemClick(room: VideoRoom) {
        // The page title comes from the last loaded videoRoom, while the action label comes from
        // the tapped card's exp_id.
        SensorsTracker.trackViewWithTitle(
            getSensorsTitle(), if (room?.exp_id == 2) "语音相亲接待-和她聊" else "视频相亲接待-和她聊"
        )
        SourceManager.setSource(SourceManager.SourceType.CUPID_RECEPTION.label)
        startVideoRoom(room)
    }

    /**
     * 动态获取权限，并发起进入房间请求
     */
    private fun startVideoRoom(room: VideoRoom?) {
        context?.let {
            if (isRequestingPermission) {
                return
            }
            // Set before the request so a second tap during the dialog returns early.
            isRequestingPermission = true

            val requiredPermissions = arrayOf<PermissionRequester>(CameraPermission.CameraLivePermission, RecordAudioPermission.RecordAudioLivePermission)
            PermissionManager.getInstance().request(
                it,
                requiredPermissions,
                object : app.permission5.PermissionCallback() {

                    // Only a grant goes on to join; a denial just clears the guard and stays on
                    // this screen.
                    override fun onGranted(permissions: MutableList<String>?): Boolean {
                        isRequestingPermission = false
                        startVideo(room)
                        return super.onGranted(permissions)
                    }

                    override fun onDenied(deniedPermissions: MutableList<String>?): Boolean {
                        isRequestingPermission = false
                        return super.onDenied(deniedPermissions)
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the title bar's right text is handled: the user leaves first, then the tap is
            // tracked.
            R.id.daltavia_navi_right_text -> {
                startMainActivity(null)
                SensorsTracker.trackViewWithTitle(
                    getSensorsTitle(),
                    if (videoRoom?.exp_id == 2) "语音相亲接待-下次再聊" else "视频相亲接待-下次再聊"
                )
            }
        }
    }

    override fun onBackPressed() {
        // An exception thrown while leaving is printed, so super.onBackPressed still runs.
        try {
            startMainActivity(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause's analytics call; the page is tracked under the current title on
        // every resume.
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.trackPage(getSensorsTitle())
    }

    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the list the adapter still holds.
        roomList.clear()
    }
}
