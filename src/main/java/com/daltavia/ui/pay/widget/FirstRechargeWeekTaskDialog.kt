/*
 * Decides whether to show a first-recharge weekly reward task dialog, an unlock dialog or a
 * fallback home entry icon, using the cached configuration and a server fetch. The companion's
 * getWeekTask checks the configuration and enqueues the task fetch. WeekTaskFetchCallback then
 * branches on the caller's from code to load the icon, show the unlock dialog or open this dialog.
 * Inside the dialog, the reward button requests the current reward, and GetRewardCallback
 * dismisses the dialog and shows a success or precondition dialog. Both requests check and set the
 * companion netRequesting flag before enqueuing, so neither starts while the other is in flight.
 * The per-member, per-day popup count and received flag are stored in MMKV as JSON.
 */
package com.daltavia.ui.pay.widget

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.InviteDialogGuard
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.widget.GridDividerItemDecoration
import com.daltavia.ui.pay.adapter.WeekTaskRewardListAdapter
import com.daltavia.ui.pay.bean.EventRefreshHomeFloatingIcon
import com.daltavia.ui.pay.bean.GetReward
import com.daltavia.ui.pay.bean.IsTodayReceivedReward
import com.daltavia.ui.pay.bean.WeekTask
import com.daltavia.ui.pay.bean.WeekTaskReward
import com.daltavia.ui.webview.DetailWebViewActivity
import app.util.CommonModule
import com.google.gson.Gson as JsonSerializer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import java.util.Date

/**
 * The weekTask drives both the bound views and the tracking; a null task, or one with a null
 * reward list, leaves the layout unbound and sets no listeners.
 */
class FirstRechargeWeekTaskDialog(
    context: Context?,
    val weekTask: WeekTask?,
) : AlertDialog(context) {
    /**
     * Set in fillRewardTask; stays null when the task or its reward list is null.
     */
    var adapter: WeekTaskRewardListAdapter? = null

    /**
     * Holds the last reward in list_rewards with status 0. The reward button only sends a request
     * when it is non-null, and the success dialog receives it.
     */
    var currentReward: WeekTaskReward? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_recharge_seven_task_dialog)

        // The transparent window background lets only the layout's own shapes show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Outside taps do not cancel, so closing goes through the close button, which records a
        // close click, or the back key.
        setCanceledOnTouchOutside(false)

        fillRewardTask(weekTask)
        // Exposure is tracked only for a task not yet claimed today (today_status 0) whose code is
        // 1.
        if (weekTask != null && weekTask.today_status == 0) {
            if (weekTask.code == 1) {
                val tracker = SensorsTracker
                tracker.trackSensorsEvent(
                    "common_popup_expose",
                    SensorsModel.build().common_popup_position("center")
                        .common_popup_type("首充任务弹窗")
                        .common_popup_expose_refer_event(tracker.currentReferEvent)
                        .title(tracker.currentPageName),
                )
            }
        }
    }

    private fun fillRewardTask(weekTask: WeekTask?) {
        // Either null returns before any view lookup, so neither the list nor the button listeners
        // are set up.
        weekTask ?: return
        weekTask.list_rewards ?: return
        // forEach overwrites on every match, so the last status-0 entry wins: with statuses [1, 1,
        // 0, 0, 0, 0, 0], currentReward becomes the seventh item, not the third.
        weekTask.list_rewards?.forEach {
            if (it != null && it.status == 0) {
                currentReward = it
            }
        }
        val taskNameView = findViewById<TextView>(me.daltavia.R.id.tv_seven_task_name)
        taskNameView.text = weekTask.name ?: ""

        val taskTime = findViewById<TextView>(me.daltavia.R.id.tv_task_time)
        // Both ends are formatted as month.day and joined with a dash after the label.
        taskTime.text = "活动时间:" + DateUtil.format2(weekTask.start_at, "MM.dd") + "—" +
            DateUtil.format2(weekTask.end_at, "MM.dd")

        // The grid has four columns and position 6 takes two spans. Positions 0 to 3 fill the
        // first row, and 4, 5 and 6 (1 + 1 + 2) exactly fill the second.
        val gridLayoutManager = GridLayoutManager(context, 4)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 6) 2 else 1
            }
        })
        findViewById<RecyclerView>(me.daltavia.R.id.rv_seven_task_list).layoutManager = gridLayoutManager

        // Spacing of 4 dp, converted to pixels.
        findViewById<RecyclerView>(me.daltavia.R.id.rv_seven_task_list).addItemDecoration(
            GridDividerItemDecoration(DisplayUtils.dp2px(4f)),
        )

        adapter = WeekTaskRewardListAdapter(weekTask.list_rewards)
        findViewById<RecyclerView>(me.daltavia.R.id.rv_seven_task_list).adapter = adapter
        // Listeners are attached only after the list is bound, so an early return above leaves
        // every button inert.
        initListener()
    }

    private fun initListener() {
        // Opens the help page in DetailWebViewActivity only when the task has a non-empty help
        // link; the click is tracked either way.
        findViewById<ImageView>(me.daltavia.R.id.iv_task_help).setOnClickListener {
            if (!StringUtils.isEmptyString(weekTask?.help_link_url)) {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", weekTask?.help_link_url)
                context.startActivity(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(me.daltavia.R.id.iv_close).setOnClickListener {
            // The isShowing check keeps a repeated tap after dismissal from sending another close
            // event.
            if (isShowing) {
                dismiss()
                weekTask?.let { week ->
                    if (week.today_status == 0) {
                        if (week.code == 1) {
                            val tracker = SensorsTracker
                            tracker.trackSensorsEvent(
                                "common_popup_click",
                                SensorsModel.build().common_popup_type("首充任务弹窗")
                                    .common_popup_position("center")
                                    .common_popup_button_content("关闭")
                                    .title(tracker.currentPageName),
                            )
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(me.daltavia.R.id.iv_get_reward_btn).setOnClickListener {
            // Today's reward is already claimed, so a toast is shown and the handler stops before
            // any request.
            if (weekTask != null && weekTask.today_status == 1) {
                ToastUtil.showText("今日已领取奖励")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // With no status-0 reward nothing is requested, but the click is still tracked below.
            if (currentReward != null) {
                // The flag is shared with the week-task fetch, so a tap while either request runs
                // is ignored.
                if (netRequesting) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                netRequesting = true
                // currentReward is a var, so the safe call needs a fallback id of -1.
                ApiManager.getInstance().getActivityReward(
                    currentReward?.id ?: -1,
                ).enqueue(GetRewardCallback(this@FirstRechargeWeekTaskDialog))
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Keeps the dialog so the response can dismiss it and read its context and currentReward;
     * netRequesting is cleared on every outcome.
     */
    class GetRewardCallback(val dialog: FirstRechargeWeekTaskDialog) : Callback<GetReward> {

        override fun onFailure(call: Call<GetReward>?, t: Throwable?) {
            // Shows a network error through the dialog's context, and clearing the flag lets the
            // button send again.
            ApiManager.showNetworkError(dialog.context, "请求失败", t)
            netRequesting = false
        }

        override fun onResponse(call: Call<GetReward>?, response: Response<GetReward>?) {
            // A non-2xx response goes to handleResponseSimple; only a successful one is inspected
            // for status.
            if (response?.isSuccessful() == true) {
                val getReward = response.body()
                //判断上下文
                if (ActivityUtils.isValid(dialog.context)) {
                    // The dialog is dismissed before any follow-up dialog is shown, whatever the
                    // status.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    // On status 0, markTodayReceived sets isReceived in today's record, so a from
                    // 1 fetch later the same day returns before showing the dialog.
                    if (getReward?.status == 0) {
                        //已成功领取
                        markTodayReceived()
                        // The success dialog gets the reward chosen in fillRewardTask.
                        val successDialog = WeekTaskRewardSuccessDialog(dialog.context, dialog.currentReward)
                        successDialog.show()
                        val tracker = SensorsTracker
                        tracker.trackSensorsEvent(
                            "common_popup_click",
                            SensorsModel.build().common_popup_type("首充任务弹窗")
                                .common_popup_position("center")
                                .common_popup_button_content("确定")
                                .title(tracker.currentPageName),
                        )
                    } else if (getReward?.status == 1) {
                        // Status 1 shows WeekTaskPreConditionDialog instead; any other status
                        // shows nothing after the dismissal.
                        val successDialog = WeekTaskPreConditionDialog(dialog.context)
                        successDialog.show()
                    }
                }
            } else {
                ApiManager.handleResponseSimple(dialog.context, response)
            }
            // Cleared after every response branch, including when the context fails the validity
            // check.
            netRequesting = false
        }
    }

    companion object {
        /**
         * Shared by the reward request and the week-task fetch. Each sets it before enqueuing, and
         * their callbacks clear it on failure and on response.
         */
        var netRequesting = false
        /**
         * Written by each getWeekTask call that reaches the fetch. WeekTaskFetchCallback uses
         * its own from when deciding whether to increment the count, not this shared value. A
         * newer call therefore does not change how an older response counts.
         */
        var from = -1

        /**
         * Without show_active_icon_url it only tries the home entry icon; otherwise it fetches the
         * week task unless a request is running or there is no token. The from value picks the
         * branch in WeekTaskFetchCallback: 5 loads the icon, 2 shows the unlock dialog, and 1
         * shows this dialog at most twice a day until the reward is claimed. Any other value, such
         * as 3 from the icon tap, shows it without those limits.
         */
        @JvmStatic
        fun getWeekTask(from: Int, iconView: ImageView?) {
            val context = InviteDialogGuard.getAppContext()
            // 判断配置项中有没有8天7任务的配置：有-》请求接口；没有-》判断是否有主apppush的入口配置；
            val configinfo = PrefUtils.getConfigurationModel(context)

            if (StringUtils.isEmptyString(configinfo?.show_active_icon_url)) {
                showHomeActEntry(configinfo, iconView)
            } else {
                //如果有8天7任务的配置，优先弹这个，然后再看有没有主apppush的入口配置
                this.from = from
                if (netRequesting || StringUtils.isEmptyString(ApiManager.getToken())) {
                    return
                }
                netRequesting = true
                ApiManager.getInstance().payWeekTask
                    .enqueue(WeekTaskFetchCallback(configinfo, iconView, from))
            }
        }

        /**
         * Does nothing unless the icon view exists, the context passes ActivityUtils.isValid and
         * the configuration has show_active_icon_url. It then shows and loads the icon, tracks its
         * exposure and makes a tap fetch with from 3.
         */
        fun loadActiveIcon(context: Context?, iconView: ImageView?) {
            iconView ?: return
            if (ActivityUtils.isValid(context)) {
                val configinfo = PrefUtils.getConfigurationModel(context)
                if (!StringUtils.isEmptyString(configinfo?.show_active_icon_url)) {
                    iconView.visibility = View.VISIBLE
                    ImageLoader.getInstance().loadPlaceholder(
                        context,
                        iconView,
                        configinfo?.show_active_icon_url,
                        R.drawable.week_task_entry,
                    )
                    val tracker = SensorsTracker
                    tracker.trackAppEvent("礼物icon")
                    iconView.setOnClickListener {
                        SensorsTracker.trackViewWithTitle(
                            SensorsTracker.currentPageName,
                            "礼物icon",
                        )
                        // With a null icon view, a response whose code is not 1 draws no entry,
                        // because showHomeActEntry returns on a null view.
                        getWeekTask(from = 3, null) // 走接口判断8天7任务的和主apppush的入口
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        }

        /**
         * Shows the fallback entry only when both image_url and main_tab_url are non-empty;
         * otherwise the icon view is left as it was.
         */
        private fun showHomeActEntry(configinfo: ConfigurationModel?, iconView: ImageView?) {
            iconView ?: return
            val homeActUrl = configinfo?.configurationAdded?.home_act_url
            if (homeActUrl != null && !StringUtils.isEmptyString(homeActUrl.image_url) && !StringUtils.isEmptyString(homeActUrl.main_tab_url)) {
                ImageLoader.getInstance().loadPlaceholder(
                    CommonModule.getContext(),
                    iconView,
                    homeActUrl.image_url,
                    R.drawable.week_task_entry,
                )
                iconView.visibility = View.VISIBLE

                val tracker = SensorsTracker
                tracker.trackAppEvent("积分任务入口")
                iconView.setOnClickListener {
                    val intent = Intent(CommonModule.getContext(), DetailWebViewActivity::class.java)
                    intent.putExtra("url", homeActUrl.main_tab_url)
                    // NEW_TASK lets startActivity work when CommonModule.getContext() is not an
                    // Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    CommonModule.getContext()?.startActivity(intent)
                    SensorsTracker.trackViewWithTitle(
                        SensorsTracker.currentPageName,
                        "积分任务入口",
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }

        /**
         * Key for the unlock-dialog flag. Unlike buildStorageKey it has no date, so the unlock
         * dialog shows at most once per member rather than once per day.
         */
        private fun buildStatusKey(): String {
            val mine = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
            return "${mine.id}first_charge_week_task_status}"
        }

        /**
         * Reads today's record. When none exists, it writes a default IsTodayReceivedReward and
         * returns false, so later reads and updates find a record.
         */
        private fun isTodayReceived(): Boolean {
            val context = InviteDialogGuard.getAppContext()
            val statusJson = MmkvPrefs.getString(context, buildStorageKey(context))
            return if (!StringUtils.isEmptyString(statusJson)) {
                val isReceivedReward = JsonSerializer().fromJson(
                    statusJson,
                    IsTodayReceivedReward::class.java,
                )
                isReceivedReward.isReceived
            } else {
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(IsTodayReceivedReward()),
                )
                MmkvPrefs.commit()
                false
            }
        }

        /**
         * Returns today's popup count, seeding a default record and returning 0 when none exists.
         */
        private fun getRewardCount(): Int {
            val context = InviteDialogGuard.getAppContext()
            val statusJson = MmkvPrefs.getString(context, buildStorageKey(context))
            return if (!StringUtils.isEmptyString(statusJson)) {
                val isReceivedReward = JsonSerializer().fromJson(
                    statusJson,
                    IsTodayReceivedReward::class.java,
                )
                isReceivedReward.count
            } else {
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(IsTodayReceivedReward()),
                )
                MmkvPrefs.commit()
                0
            }
        }

        /**
         * Adds one to today's count, but with no record it only writes a default one without
         * counting. In the from 1 path, isTodayReceived and getRewardCount have already seeded the
         * record, so the increment applies. With a stored count of 1, this show writes 2 and the
         * next from 1 fetch stops at the >= 2 check.
         */
        fun incrementRewardCount() {
            val context = InviteDialogGuard.getAppContext()
            val statusJson = MmkvPrefs.getString(context, buildStorageKey(context))
            if (!StringUtils.isEmptyString(statusJson)) {
                val isReceivedReward = JsonSerializer().fromJson(
                    statusJson,
                    IsTodayReceivedReward::class.java,
                )
                isReceivedReward.count++
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(isReceivedReward),
                )
                MmkvPrefs.commit()
            } else {
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(IsTodayReceivedReward()),
                )
                MmkvPrefs.commit()
            }
        }

        /**
         * Sets isReceived on today's record; when no record exists it writes a default one and
         * does not set isReceived itself.
         */
        fun markTodayReceived() {
            val context = InviteDialogGuard.getAppContext()
            val statusJson = MmkvPrefs.getString(context, buildStorageKey(context))
            if (!StringUtils.isEmptyString(statusJson)) {
                val isReceivedReward = JsonSerializer().fromJson(
                    statusJson,
                    IsTodayReceivedReward::class.java,
                )
                isReceivedReward.isReceived = true
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(isReceivedReward),
                )
                MmkvPrefs.commit()
            } else {
                MmkvPrefs.putString(
                    buildStorageKey(context),
                    JsonSerializer().toJson(IsTodayReceivedReward()),
                )
                MmkvPrefs.commit()
            }
        }

        /**
         * Joins the member id, a fixed label and today's yyyy-MM-dd date; member 42 gets
         * 42first_charge_week_task_status followed by the date. A new day gives a new key, so the
         * count and received flag start over without an explicit reset.
         */
        fun buildStorageKey(context: Context?): String {
            val mine = ExtCurrentMember.mine(context)
            val timeStr = DateUtil.format2(Date(), "yyyy-MM-dd")
            return "${mine.id}first_charge_week_task_status$timeStr"
        }

        /**
         * Carries the configuration, icon view and from value of the call that enqueued it, so
         * each response is handled with its own caller's values.
         */
        class WeekTaskFetchCallback(
            private val configinfo: ConfigurationModel?,
            private val iconView: ImageView?,
            private val from: Int,
        ) : Callback<WeekTask> {
            override fun onFailure(call: Call<WeekTask>?, t: Throwable?) {
                val context = InviteDialogGuard.getAppContext()
                ApiManager.showNetworkError(context, "请求失败", t)
                netRequesting = false
            }

            override fun onResponse(call: Call<WeekTask>?, response: Response<WeekTask>?) {
                // Cleared first, before any branch can return early.
                netRequesting = false
                // Follow-up dialogs are built on the top activity, and nothing is shown if it
                // fails ActivityUtils.isValid.
                val context = InviteDialogGuard.getTopActivity()
                if (response?.isSuccessful() == true) {
                    if (ActivityUtils.isValid(context)) {
                        val weekTask = response.body()
                        // A null body or a code other than 1 falls back to the home entry icon.
                        if (weekTask != null && weekTask.code == 1) {

                            // from 5 only refreshes the icon and never opens a dialog.
                            if (from == 5) {
                                iconView?.let {
                                    loadActiveIcon(context, it)
                                }
                                return
                            }
                            //自动弹框
                            if (from == 2) {
                                // from 2 posts a refresh event for the home floating icon, then
                                // shows the unlock dialog once per member when
                                // first_toast_image_url is set; it never opens this dialog.
                                EventBusManager.post(EventRefreshHomeFloatingIcon())
                                if (!StringUtils.isEmptyString(weekTask.first_toast_image_url)) {
                                    if (!MmkvPrefs.getBooleanWithDefault(
                                            InviteDialogGuard.getAppContext(),
                                            buildStatusKey(),
                                            false,
                                        )
                                    ) {
                                        val unlockWeekTaskDialog = UnlockWeekTaskDialog(
                                            context,
                                            weekTask.first_toast_image_url,
                                        )
                                        unlockWeekTaskDialog.show()
                                        // The flag is written right after showing, so the unlock
                                        // dialog does not come back even if the user never
                                        // interacts with it.
                                        MmkvPrefs.putBoolean(buildStatusKey(), true)
                                        MmkvPrefs.commit()
                                        val tracker = SensorsTracker
                                        tracker.trackSensorsEvent(
                                            "common_popup_expose",
                                            SensorsModel.build().common_popup_position("center")
                                                .common_popup_type("7天解锁弹窗")
                                                .common_popup_expose_refer_event(tracker.currentReferEvent)
                                                .title(tracker.currentPageName),
                                        )
                                    }
                                }
                                return
                            }

                            // 每天有2次机会，但是手动领取了奖励之后就不会再弹出
                            if (from == 1) {
                                // from 1 loads the icon, then continues only if today's reward is
                                // unclaimed and fewer than two auto-shows happened today: counts 0
                                // and 1 pass, 2 returns.
                                iconView?.let {
                                    loadActiveIcon(context, it)
                                }
                                val isReceivedReward = isTodayReceived()
                                if (isReceivedReward) {
                                    //当天已经领取
                                    return
                                }
                                if (!isReceivedReward && getRewardCount() >= 2) {
                                    //当天未领取， 且弹出次数已经>=2
                                    return
                                }
                            }
                            // Reached for from 1 within the limits, and for any from other than 1,
                            // 2 and 5.
                            val dialog = FirstRechargeWeekTaskDialog(context, weekTask)
                            dialog.show()
                            if (from == 1) {
                                // Only from 1 counts toward the daily limit, so icon taps (from 3)
                                // do not use it up.
                                incrementRewardCount()
                            }
                        } else {
                            showHomeActEntry(configinfo, iconView)
                        }
                    }
                } else {
                    // Errors are reported only when the top activity is valid.
                    if (ActivityUtils.isValid(context)) {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            }
        }
    }
}
