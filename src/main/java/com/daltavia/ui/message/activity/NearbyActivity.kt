/*
 * Shows up to five nearby members in fixed avatar slots and lets the user open a member's detail
 * page or ask for a new batch. onCreate runs init, which builds the ordered slot list, and then
 * loadData, which fetches members into datas; refresh then copies them into the slots by index.
 * Clicks map each slot's view id to that same index in datas. The "换一批" action is limited per day
 * through NearbyChangeCounter and a configured maximum, and page, exposure and click events go to
 * SensorsTracker.
 */
package com.daltavia.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics2.SensorsTracker
import api.ApiManager
import app.InviteDialogGuard
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.account.bean.ClientLocation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.view.NearbyLayout
import com.daltavia.view.common.Loading
import com.daltavia.view.common.TitleBar2
import app.common2.ToastUtil
import app.location.LocationPermissionHelper
import me.daltavia.R.id
import message.NearbyChangeCounter
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.ImageLoader
import app.logging.Logger
import app.util5.PrefUtils

class NearbyActivity : Activity(), View.OnClickListener {
    private val TAG: String? = NearbyActivity::class.java.simpleName
    /**
     * Holds the last successful response; entry i is shown in slot i, and click handling reads
     * members by that position.
     */
    private val datas = ArrayList<V2Member>()
    /**
     * Slots in the fixed order top, right, center, left-bottom, right-bottom; the indexes 0 to 4
     * used in onClick depend on this order.
     */
    private var ids: Array<NearbyLayout?>? = null
    private var headerLayout: ArrayList<NearbyLayout?>? = null
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_activity_nearby)
        init()
        loadData()
    }

    private fun init() {
        ImageLoader.getInstance().loadResource(this, findViewById<ImageView>(id.iv_bg), R.drawable.bg_near_by)
        val titleBar = findViewById<TitleBar2>(id.titleBar)
        if (titleBar != null) {
            val imageView = titleBar.setLeftImg(0)
            imageView?.setMiddleTitle("附近的人")
        }
        findViewById<TitleBar2>(id.titleBar)?.leftImg?.setOnClickListener { v ->
            SensorsTracker.trackPageBack()

            finish()
        }

        val view1 = findViewById<NearbyLayout>(id.head_top)
        val view2 = findViewById<NearbyLayout>(id.head_right)
        val view3 = findViewById<NearbyLayout>(id.head_center)
        val view4 = findViewById<NearbyLayout>(id.head_left_bottom)
        val view5 = findViewById<NearbyLayout>(id.head_right_bottom)
        ids = arrayOf(view1, view2, view3, view4, view5)
        headerLayout = ArrayList()

        for (i in ids!!.indices) {
            // The non-null assertions make a layout without any of the five slot views throw here
            // during onCreate.
            ids!![i]!!.setOnClickListener(this)
            headerLayout!!.add(ids!![i])
        }
        findViewById<TextView>(id.tv_change)?.setOnClickListener(this)
        // The key holds today's date, so the "already shown" flag starts fresh each day.
        val showedLocationPermissionDialogPrefKey = "showed_location_permission_dialog_" + TAG + "_" + DateUtil.today()
        // The permission dialog may be offered only within three days of registration and only if
        // it has not been recorded as shown today.
        val limited = (DebugFlags.isWithinRegisterDays(InviteDialogGuard.getAppContext(), 3)
                && PrefUtils.getBoolean(this, showedLocationPermissionDialogPrefKey) == false)
        Logger.logWarning(TAG!!, "getHomeMemberList :: canShow = $limited, prefKey = $showedLocationPermissionDialogPrefKey")
        val locationPermissionHelper = LocationPermissionHelper(this)
        // The flag is written only when the helper reports true, so a dialog that was not shown
        // can still be offered later the same day.
        if (locationPermissionHelper.showPermissionDialog(limited, "附近的人") == true) {
            PrefUtils.commitBoolean(this, showedLocationPermissionDialogPrefKey, true)
        }
    }

    /**
     * Opens the detail page for a member id; the Int overload below resolves a slot position to an
     * id and calls this one.
     */
    private fun gotoMemberDetail(id: String?) {
        val intent = Intent()
        intent.putExtra("target_id", id)
        intent.putExtra("detail_from", "member_detail_page")
        AppNavigator.setMemberDetailClass(this, intent)
        startActivity(intent)
    }

    private fun sensorsReport(click: String?, v2Member: V2Member?) {
        val live_status = v2Member?.live_status
        // A member who is live is reported as "直播中", otherwise by its online state or empty text;
        // a null member gives empty text.
        val state_str = if (v2Member != null && live_status != null && live_status.is_live) "直播中" else if (v2Member != null) v2Member.getSensorsOnlineState() ?: "" else ""
        SensorsTracker.trackMemberEvent(click, v2Member?.id, v2Member?.age, v2Member?.locationWithCity, v2Member?.recomId, v2Member?.exp_id, onlineState = state_str)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.trackPageBack()

    }


    override fun onPause() {
        super.onPause()
        SensorsTracker.trackPageEnd(SensorsTracker.buildPageViewTitle("附近的人"))

    }


    override fun onResume() {
        super.onResume()
        SensorsTracker.setCurrentPage("附近的人")
        SensorsTracker.trackPageStart("附近的人")

    }

    private fun loadData() {
        val loadingView2 = findViewById<Loading>(id.loading)
        // The loading view is shown on every fetch, including each "换一批" reload, and is hidden in
        // both callbacks.
        loadingView2?.show()
        ApiManager.getInstance().getNearbyMembers()
                .enqueue(object : retrofit2.Callback<List<V2Member>> {
                    override fun onFailure(call: retrofit2.Call<List<V2Member>>, t: Throwable) {
                        val loadingView = findViewById<Loading>(id.loading)
                        if (loadingView!!.isShowing()) {
                            val loadingView2 = findViewById<Loading>(id.loading)
                            loadingView2!!.hide()
                        }
                        ApiManager.showNetworkError(this@NearbyActivity, "请求失败", t)
                    }

                    override fun onResponse(call: retrofit2.Call<List<V2Member>>, response: retrofit2.Response<List<V2Member>>) {
                        // Stops when the activity is no longer alive, so no views are touched
                        // after it has closed.
                        if (!ActivityUtils.isAlive(this@NearbyActivity)) {
                            return
                        }
                        val loadingView = findViewById<Loading>(id.loading)
                        if (loadingView!!.isShowing()) {
                            val loadingView2 = findViewById<Loading>(id.loading)
                            loadingView2!!.hide()
                        }
                        if (response.isSuccessful) {
                            // Clearing first makes a new batch replace the old one; a null body
                            // leaves datas empty, and refresh then updates no slot.
                            datas.clear()
                            val response2s = response.body()
                            response2s?.let { datas.addAll(it) }
                            for (member in datas) {
                                // One exposure event is sent for every member in the response,
                                // including members beyond the five slots.
                                sensorsReport("曝光", member)
                            }
                            refresh()
                        } else {
                            ApiManager.showResponseResult(this@NearbyActivity, response)
                        }
                    }
                })
    }

    private fun refresh() {
        val dataCount = datas.size
        val drawableCount = headerLayout!!.size
        // With 3 members and 5 slots only slots 0 to 2 are updated and slots 3 and 4 keep what
        // they showed before; with 8 members only the first 5 are shown.
        val realCount = Math.min(dataCount, drawableCount)
        for (i in 0..realCount - 1) {
            val url = datas[i].avatar_url
            // A null avatar URL leaves the slot's current image unchanged, while nickname and
            // distance are always set.
            if (url != null) {
                headerLayout!![i]!!.setHead(url)
            }
            headerLayout!![i]!!.setNickname(datas[i].nickname)
            headerLayout!![i]!!.setDistance(getDistance(datas[i].current_location))
        }
    }

    /**
     * Returns "" for a null location and the raw value when it is null or empty; otherwise divides
     * by 1000, so "1500" becomes "1.50km".
     */
    private fun getDistance(clientLocation: ClientLocation?): String? {
        if (clientLocation == null) {
            return ""
        }
        var distance = clientLocation.distance
        if (!TextUtils.isEmpty(distance)) {
            // an unparsable distance is shown as empty text
            var formatted = ""
            try {
                val home: Float = distance!!.toFloat() / 1000
                // A value that does not parse as a number leaves formatted empty, so the distance
                // shows as empty text.
                formatted = String.format("%.2f", home) + "km"
            } catch (e: Exception) {
            }
            distance = formatted
        }
        return distance
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_change -> {
                SensorsTracker.trackButtonClick("附近的人", "换一批")
                change()
            }
            R.id.head_top -> {
                // Each slot passes its index into datas, matching the order of ids.
                gotoMemberDetail(0)
            }
            R.id.head_right -> {
                gotoMemberDetail(1)
            }
            R.id.head_center -> {
                gotoMemberDetail(2)
            }
            R.id.head_left_bottom -> {
                gotoMemberDetail(3)
            }
            R.id.head_right_bottom -> {
                gotoMemberDetail(4)
            }
        }
    }


    /**
     * 获取 触发“换一批”的最大次数。
     */
    private fun getMaxCount(): Int {
        // Falls back to 20 when no configuration or no added section is stored.
        var nearbyTimes = 20
        val configurationModel = PrefUtils.getConfigurationModel(this@NearbyActivity)
        if (configurationModel != null && configurationModel.configurationAdded != null) {
            nearbyTimes = configurationModel.configurationAdded!!.nearby_times
        }
        return nearbyTimes
    }

    private fun change() {
        val month = DateUtil.today()
        val lastDate = NearbyChangeCounter.getLastChangeDate()
        // On the same day a counter below the maximum is raised and a reload starts; with a
        // maximum of 20, a count of 19 becomes 20 and loads, and a count of 20 shows the limit
        // toast.
        if (!TextUtils.isEmpty(lastDate) && DateUtil.isToday(lastDate!!)) {//如果是今天
            val count = NearbyChangeCounter.getChangeCount()

            if (count < getMaxCount()) {
                NearbyChangeCounter.setChangeCount(count + 1)
                loadData()
            } else {
                ToastUtil.showText("今日已达上限，明天再切换吧")
            }
        } else {
            // A last change date that is missing or not today starts the day's count at 1 and
            // reloads.
            NearbyChangeCounter.setChangeCount(1)
            loadData()
        }
    }

    private fun gotoMemberDetail(position: Int) {
        // Slots with no member behind them do nothing; with 3 members, tapping slot index 4 is
        // ignored.
        if (datas.size > position) {
            // A member with a null id opens the detail page with an empty id.
            gotoMemberDetail(datas[position].id ?: "")
            sensorsReport("点击", datas[position])
            SensorsTracker.track("mutual_click_template", SensorsModel.build()
                    .mutual_object_ID(datas[position]?.id)
                    .mutual_object_status(datas[position]?.onlineState)
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .element_content("头像"))
        }
    }
}
