/*
 * Runs the first-purchase rose guide for a video room: a gift icon that switches between a static
 * view and an SVGA animation, and a timed prompt that opens the purchase guide page. On lifecycle
 * create, members who have bought start the bought-state icon timer at once. Others get a
 * one-minute queued task that starts the not-bought timer. It then fetches the reception-test flag
 * and queues the guide task, whose delay comes from product config. Before the guide opens,
 * canShowBuyRoseDialog checks purchase state, a per-member daily show count kept in prefs, the
 * config delay, the canShow flag, the ShowChecker and the top activity. Queued tasks hold the
 * manager and context through weak references, and destroy stops both icon timers and clears the
 * shared queue.
 */
package com.daltavia.ui.live.base.utils

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.InviteDialogGuard
import app.live.gift.LiveRoomHelper
import app.lyrics.BuyRoseGuideHandler
import app.lyrics.BuyRosePrefs
import app.lyrics.SongRequest
import com.daltavia.common.utils.ActivityUtils
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.FirstPayInfoBean
import com.daltavia.ui.pay.bean.ProductConfig
import java.lang.ref.WeakReference

/**
 * 视频房首次购买玫瑰引导管理类
 */
class FirstBuyRoseManager(
    private var context: Context?,
    private var TAG: String,
    private var svgaView: CustomSVGAImageView?,
    private var iconView: View?,
    private var callback: RoseCallback?
) : IBaseLifeCyclePresenter {

    /**
     * Used for the guide-dialog logs, while TAG labels queue entries, handler names and the init
     * log.
     */
    private val logTag = "tmp_first_buy_rose_manager"

    /**
     * Invoked by RetryTask when the one-minute delay ends, just before the not-bought timer
     * starts.
     */
    fun interface RoseCallback {
        fun onAction()
    }

    /**
     * Set through setCanShow; while false, canShowBuyRoseDialog returns false, so a queued guide
     * task does nothing when it fires.
     */
    private var canShow = true
    // 该直播间接待测试
    private var receptionTest = false
    // 当前是否正在显示dialog
    private var dialogShowing = false
    // 产品配置
    private var productConfig: ProductConfig? = null

    /**
     * Each start method returns early while its handler is non-null, and each stop method nulls it
     * so it can be started again.
     */
    private var noBuyTimer: BuyRoseGuideHandler? = null
    private var hasBuyTimer: BuyRoseGuideHandler? = null
    /**
     * Cached on the first shouldShowChangeDialog call and used as the pref key prefix;
     * recordDialogShown uses the member passed to it instead.
     */
    private var currentMember: CurrentMember? = null
    /**
     * Consulted only when receptionTest is false; a null checker never blocks the guide.
     */
    private var showChecker: ShowChecker? = null

    fun interface ShowChecker {
        fun isShowing(): Boolean
    }

    /**
     * Caches only a non-null result, so a null global config is asked for again on the next call.
     */
    fun getProductConfig(): ProductConfig? {
        if (productConfig == null) {
            productConfig = GlobalConfigHolder.getProductConfig()
        }
        return productConfig
    }

    /**
     * 开启轮询
     */
    fun initialize() {
        logWarning(TAG, "init")
        // 已购买
        if (BuyRosePrefs.hasBoughtRose()) {
            // Members who have bought skip the one-minute wait; the others wait 60000 ms before
            // RetryTask fires.
            startHasBuyTimer()
        } else {
            // 1 分钟
            val oneM = SongRequest(
                CustomTimerEventQueue.TimerType.OneM, 60000,
                RetryTask(
                    this
                ),
                "$TAG 1分钟"
            )
            CustomTimerEventQueue.add(oneM)
        }
    }

    private fun showBuyRoseDialog() {
        // This log calls canShowBuyRoseDialog, which can write prefs through
        // shouldShowChangeDialog, before the real check on the next line.
        logWarning(logTag, "initBuyRoseDialog = " + canShowBuyRoseDialog())
        if (!canShowBuyRoseDialog()) {
            return
        }
        val productConfig = getProductConfig()
        // The config value is in seconds: 300 gives a 300000 ms delay, whatever the entry's label
        // says; a missing value gives 0, which canShowBuyRoseDialog has already rejected.
        var livePopFirstPayPage = productConfig?.first_pay_v2?.live_room_pop_first_pay_page ?: 0
        val fiveM = SongRequest(
            CustomTimerEventQueue.TimerType.ShowBuyRoseGuideDialog,
            livePopFirstPayPage * 1000L,
            GuideDialogTask(context, this),
            "$TAG 5分钟"
        )
        CustomTimerEventQueue.add(fiveM)
    }

    /**
     * With a video room, the reception-test flag is fetched first. Without one, the guide is
     * scheduled at once with receptionTest left at its current value, false by default. onFailure
     * does nothing, so a failed request schedules no guide.
     */
    fun requestFirstPayInfo() {
        LiveRoomHelper.getVideoRoom()?.run {
            ApiManager.getInstance().getProductActivityV2("first_pay_v2").enqueue(object :
                Callback<FirstPayInfoBean> {
                override fun onFailure(call: Call<FirstPayInfoBean>?, t: Throwable?) {
                }

                override fun onResponse(
                    call: Call<FirstPayInfoBean>?,
                    response: Response<FirstPayInfoBean>?
                ) {
                    // A non-successful response leaves receptionTest unchanged but still goes on
                    // to schedule the guide.
                    if (response != null && response.isSuccessful) {
                        receptionTest = response.body()?.reception_test ?: false
                    }
                    showBuyRoseDialog()
                }
            })
        } ?: showBuyRoseDialog()
    }

    /**
     * Called both when the guide is scheduled and again in GuideDialogTask when it fires, because
     * purchase state, show count and blockers can change during the delay.
     */
    private fun canShowBuyRoseDialog(): Boolean {
        val hasBoughtRose = BuyRosePrefs.hasBoughtRose()
        // Purchase is checked before the daily-count check, so members who have bought never touch
        // the count prefs here.
        if (hasBoughtRose || !shouldShowChangeDialog()) {
            return false
        }
        var livePopFirstPayPage = getProductConfig()?.first_pay_v2?.live_room_pop_first_pay_page ?: 0
        if (livePopFirstPayPage <= 0 || !canShow) {
            return false
        }

        // 接待测试或检查器未在显示时才可弹出
        if (!receptionTest && showChecker?.isShowing() == true) {
            return false
        }
        // 顶部已是引导页时不重复弹出
        if (InviteDialogGuard.getTopActivity() == ProductGuidActivity::class.java) {
            return false
        }
        return true
    }

    /**
     * Does nothing when run; scheduleBuyRoseGuide uses it to put a guide-type entry in the queue.
     */
    private class EmptyTask : CustomTimerEventQueue.TimerCallback {
        override fun run() {
        }
    }

    // 弹出首充引导页的任务
    private class GuideDialogTask(context: Context?, manager: FirstBuyRoseManager) :
        CustomTimerEventQueue.TimerCallback {
        /**
         * Weak references keep a waiting task from holding the manager or the activity; if either
         * is gone when it runs, it stops early.
         */
        private val managerRef: WeakReference<FirstBuyRoseManager> = WeakReference(manager)
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun run() {
            logWarning(
                "tmp_first_buy_rose_manager",
                "showBuyRoseGuideDialog = " + managerRef.get()?.canShowBuyRoseDialog()
            )
            val context = contextRef.get()
            if (context == null || !ActivityUtils.isActivityAlive(context)) {
                return
            }
            val canShowBuyRoseDialog = managerRef.get()?.canShowBuyRoseDialog() ?: false
            if (!canShowBuyRoseDialog) {
                return
            }
            // When common dialogs are forbidden, the guide is not opened and the show count is not
            // increased.
            if (!InviteDialogGuard.isForbidCommonDialog(contextRef.get()!!, false)) {
                ProductGuidActivity.show(
                    contextRef.get(),
                    ProductGuidActivity.getNewFirstBuyGuide()
                )
                // Raises the per-member daily count that shouldShowChangeDialog compares with the
                // config limit.
                managerRef.get()?.recordDialogShown(
                    contextRef.get(),
                    ExtCurrentMember.mine(contextRef.get())
                )
            }
        }
    }

    private class RetryTask(manager: FirstBuyRoseManager) : CustomTimerEventQueue.TimerCallback {
        private val managerRef: WeakReference<FirstBuyRoseManager> = WeakReference(manager)
        override fun run() {
            managerRef.get()?.callback?.onAction()
            managerRef.get()?.startNoBuyTimer()
        }
    }

    /**
     * Starts with the static icon shown and the animation hidden, the opposite of the not-bought
     * timer.
     */
    fun startHasBuyTimer() {
        if (hasBuyTimer != null) {
            return
        }
        iconView?.visibility = View.VISIBLE
        svgaView?.visibility = View.GONE

        hasBuyTimer = BuyRoseGuideHandler(
            {
                // If a dialog was flagged, this tick only clears the flag and leaves the views as
                // they are, so one switch is skipped.
                if (isDialogShowing()) {
                    setDialogShowing(false)
                    return@BuyRoseGuideHandler
                }
                svgaView?.run { visibility = View.VISIBLE }
                iconView?.run { visibility = View.INVISIBLE }
                playEffect("buy_rose_gift_icon.svga")
            },
            {
                if (isDialogShowing()) {
                    setDialogShowing(false)
                    return@BuyRoseGuideHandler
                }
                iconView?.run { visibility = View.VISIBLE }
                svgaView?.run { visibility = View.GONE }
                stopEffect()
            },
            {
                stopEffect()
            },
            "hasBuy:$TAG", 30000, 10000, true
        )
        hasBuyTimer?.start()
    }

    private fun playEffect(path: String) {
        svgaView?.run {
            setmLoops(0)
            showEffect(path, null)
        }
    }

    /**
     * Shows the not-bought animation at once and hides the icon before the handler takes over the
     * switching.
     */
    fun startNoBuyTimer() {
        if (noBuyTimer != null) {
            return
        }

        iconView?.visibility = View.INVISIBLE
        playEffect("no_buy_rose_gift_icon.svga")
        svgaView?.visibility = View.VISIBLE

        noBuyTimer = BuyRoseGuideHandler(
            {
                // Only INVISIBLE becomes VISIBLE, so an icon set GONE elsewhere stays hidden.
                iconView?.run {
                    if (visibility == View.INVISIBLE) {
                        visibility = View.VISIBLE
                    }
                }
                svgaView?.run { visibility = View.GONE }
                stopEffect()
            },
            {
                if (isDialogShowing()) {
                    setDialogShowing(false)
                    return@BuyRoseGuideHandler
                }
                iconView?.visibility = View.INVISIBLE
                playEffect("no_buy_rose_gift_icon.svga")
                svgaView?.visibility = View.VISIBLE
            },
            {
                stopEffect()
            },
            "noCharge:$TAG", 10000, 20000
        )
        noBuyTimer?.start()
    }

    private fun stopEffect() {
        svgaView?.stopEffect()
    }

    /**
     * Picks which timer to stop from the purchase state stored now, not from which timer was
     * started.
     */
    fun resetTimers() {
        if (BuyRosePrefs.hasBoughtRose()) {
            stopHasBuyTimer()
        } else {
            stopNoBuyTimer()
        }
    }

    /**
     * This has side effects. The first check on a new day resets the stored count to 0 and sets
     * the timestamp to now, without counting a show.
     */
    fun shouldShowChangeDialog(): Boolean {
        if (productConfig == null) {
            productConfig = getProductConfig()
        }
        if (currentMember == null) {
            currentMember = ExtCurrentMember.mine(context)
        }
        var limitCount = productConfig?.first_pay_v2?.open_gift_dialog_count ?: 0
        // A missing or zero open_gift_dialog_count turns the guide off.
        if (limitCount <= 0) {
            return false
        }
        // 判断今天是否第一次弹窗
        if (PrefUtils.isNotToday(context, "${currentMember?.id}live_video_first_change_dialog")) {
            // 如果今天是第一次弹窗  重置保存在本地的 显示次数   并且记录 今天的时间
            PrefUtils.commitLong(
                context,
                "${currentMember?.id}live_video_first_change_dialog_count", 0
            )
            // Writes the new timestamp under the date key, so later checks the same day skip this
            // branch.
            PrefUtils.saveLong(
                "${currentMember?.id}live_video_first_change_dialog",
                System.currentTimeMillis()
            )
            PrefUtils.commit()
            // The first check of a day returns true without counting a show; only
            // recordDialogShown raises the count.
            return true
        }
        // 如果今天 不是第一次弹窗   判断 已经显示多少次  如果小于限定次数  可以弹出
        val showCount = PrefUtils.getIntWithDefault(
            context,
            "${currentMember?.id}live_video_first_change_dialog_count", 0
        )

        // With a limit of 2, counts 0 and 1 pass and 2 blocks until the date key marks a new day.
        var maxCount = productConfig?.first_pay_v2?.open_gift_dialog_count ?: 0
        return showCount < maxCount
    }

    /**
     * Reads the stored count, writes it back plus one, and refreshes the date timestamp so the
     * count is not reset later that day.
     */
    private fun recordDialogShown(context: Context?, member: CurrentMember?) {
        val count = PrefUtils.getIntWithDefault(
            context,
            "${member?.id}live_video_first_change_dialog_count", 0
        )

        PrefUtils.commitInt(
            context,
            "${member?.id}live_video_first_change_dialog_count",
            count + 1
        )

        PrefUtils.saveLong(
            "${member?.id}live_video_first_change_dialog",
            System.currentTimeMillis()
        )
        PrefUtils.commit()
    }

    /** 提交一个空的引导弹窗任务 */
    private fun scheduleBuyRoseGuide() {
        // Queues a guide-type entry with delay 2 and an EmptyTask; the label says it cancels the
        // guide after a successful payment.
        val song = SongRequest(
            CustomTimerEventQueue.TimerType.ShowBuyRoseGuideDialog,
            2,
            EmptyTask(),
            "$TAG 支付成功，取消引导tanchuang"
        )
        CustomTimerEventQueue.add(song)
    }

    /**
     * Queues the empty guide entry, then stops both icon timers, then calls clear2 on the shared
     * queue.
     */
    fun release() {
        scheduleBuyRoseGuide()
        stopNoBuyTimer()
        stopHasBuyTimer()
        CustomTimerEventQueue.clear2()
    }

    private fun stopHasBuyTimer() {
        hasBuyTimer?.release()
        hasBuyTimer = null
        // Removes both gift-icon SVGA entry types from the shared queue after the handler is
        // released.
        CustomTimerEventQueue.run {
            remove2(CustomTimerEventQueue.TimerType.GiftIconSvga1)
            remove2(CustomTimerEventQueue.TimerType.GiftIconSvga2)
        }
    }

    fun stopNoBuyTimer() {
        noBuyTimer?.release()
        CustomTimerEventQueue.run {
            // Unlike stopHasBuyTimer, this also calls clear2 on the shared queue.
            clear2()
            noBuyTimer = null
            remove2(CustomTimerEventQueue.TimerType.GiftIconSvga1)
            remove2(CustomTimerEventQueue.TimerType.GiftIconSvga2)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // initialize runs before requestFirstPayInfo, so the one-minute entry is queued before the
        // guide entry.
        initialize()
        requestFirstPayInfo()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Read by both icon timers; when set to true from outside, the next guarded tick clears it
     * instead of switching views.
     */
    fun isDialogShowing(): Boolean {
        return dialogShowing
    }

    fun setDialogShowing(showing: Boolean) {
        this.dialogShowing = showing
    }

    fun setShowChecker(checker: ShowChecker?) {
        showChecker = checker
    }

    /**
     * Starts the timer that matches the stored purchase state right away, without the one-minute
     * queue delay.
     */
    fun startIconTimer() {
        if (BuyRosePrefs.hasBoughtRose()) {
            startHasBuyTimer()
        } else {
            startNoBuyTimer()
        }
    }

    fun setCanShow(canShow: Boolean) {
        this@FirstBuyRoseManager.canShow = canShow
    }

    /**
     * After this, the view updates in the timer lambdas become no-ops through their safe calls.
     */
    fun clearViews() {
        svgaView = null
        iconView = null
    }
}
