/*
 * Runs a waiting screen that counts down the seconds in time, floats nicknames from a matching
 * list across a danmaku layer, and moves on to YoungUserMatchingActivity when an echo reply for
 * msgId arrives. time and msgId are filled by the injector in onCreate, and data comes from a
 * sticky EventBus subscriber, so registration must happen before initDanmu reads it. Each
 * countdown tick decrements time, then either redraws the label or, once below zero, shows a toast
 * and closes. Danmaku entries are scheduled through the shared handler and an Rx interval kept in
 * disposable, and onDestroy clears both, releases the manager and unregisters.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import router.Router as ActivityInjector
import app.util.ToastUtils
import danmaku.DanmakuManager
import app.common.feature.message.service.echo.EchoService as YoungUserService
import app.common.feature.message.theme.ThemeManager
import cn.iyidui.R
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.widget.view.danmaku.core.DanmakuData
import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView
import com.daltavia.ui.message.bean.YoungUserTypeAndTagsBean
import com.daltavia.ui.message.service.echo.ResManager
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class YoungUserEmptyWaitingActivity : AppCompatActivity() {
    val TAG: String = "YoungUserEmptyWaitingActivity"
    private var disposable: Disposable? = null
    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity; all
     * danmaku posts go through it so onDestroy can drop every pending one in a single call.
     */
    private var handler: Handler = Handler()
    private val countDownLifeCycleTimer = CountDownLifeCycleTimer()

    /**
     * Seconds left; the label is only written from the countdown observer, so it first changes on
     * the first tick.
     */
    var time: Int = 0

    var msgId: String? = null

    var data: YoungUserTypeAndTagsBean? = null

    val service = YoungUserService()
    var danmuManager: DanmakuManager? = null
    val danmakuLines = 2
    /**
     * 12000 ms is both the scroll duration given to the danmaku config and the window over which
     * send spreads random start delays.
     */
    val danmakuStayMill = 12 * 1000

    /**
     * Back goes through the same confirmation dialog as the back icon instead of closing at once.
     */
    override fun onBackPressed() {
        showExitTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateStartTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
        setContentView(R.layout.activity_young_user_empty_waiting)
        ActivityInjector.inject(this)
        // Must come before initDanmu: data is set only by the sticky subscriber, and initDanmu
        // sends nothing while it is null.
        EventBusManager.register(this)

        findViewById<ImageView>(me.daltavia.R.id.iv_back).setOnClickListener {
            showExitTip()
        }
        initObserver()
        initCountDown()
        initDanmu()
        val onCreateEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", onCreateStartTime, onCreateEndTime)
    }

    private fun initObserver() {
        lifecycle.addObserver(
            ResManager(
                this,
                R.drawable.bg_replay,
            )
        )
    }

    private fun initCountDown() {
        // Decrements before checking, so with time = 2 the label shows 1s, then 0s, and the third
        // tick reaches -1, which shows the finish toast and cancels the timer instead of drawing
        // -1s.
        countDownLifeCycleTimer.observeCountDown(this, Observer {
            time--
            if (time < 0) {
                showFinishTip()
                countDownLifeCycleTimer.cancelTimer()
                return@Observer
            }
            setCountDown()
        })
    }

    private fun initDanmu() {
        danmuManager = DanmakuManager(
            applicationContext,
            findViewById(me.daltavia.R.id.layout_danmu)
        )
        danmuManager?.getConfig()?.apply {
            setDuration(danmakuStayMill)
        }
        // Danmaku start only when the sticky bean arrived with a non-null matching list.
        data?.matching?.let {
            sendDanmu(it)
        }
    }

    private fun setCountDown() {
        if (time < 0) return
        val text = "$time" + "s"
        findViewById<TextView>(me.daltavia.R.id.tv_loading_time).text = text
    }

    private fun showFinishTip() {
        ToastUtils.show("现在没有合适的用户，请稍后再试")
        finish()
    }

    @SuppressLint("CheckResult")
    private fun next(bean: CustomMsg.EchoBean) {
        // bean.data is forwarded as the extra "data"; the names "layout_card" and "time" pair this
        // screen's card and countdown with views given the same transition names in the next
        // screen.
        val intent = Intent(this, YoungUserMatchingActivity::class.java)
        intent.putExtra("data", bean.data)

        startActivity(
            intent,
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                Pair.create(
                    findViewById<CardView>(me.daltavia.R.id.layout_card),
                    "layout_card"
                ),
                Pair.create(
                    findViewById<TextView>(me.daltavia.R.id.tv_loading_time),
                    "time"
                )
            ).toBundle()
        )

        // Finishing is posted one second later on the main thread instead of right after
        // startActivity, so the shared views stay here while the transition starts; the
        // subscription is not stored, so cancel() does not stop it.
        Observable.just(1).delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
    }

    private fun showExitTip() {
        CustomTextHintDialog(this)
            .setTitleText("现在离开不能和任何人达成匹配")
            .setNegativeText("离开")
            .setPositiveText("等待")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                // Choosing to wait does nothing here, leaving the countdown and danmaku running.
                override fun onPositiveClick(dialog: CustomTextHintDialog) {

                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    // The match is cancelled on the service only when msgId was injected; the
                    // screen closes either way.
                    msgId?.let {
                        service.cancelMatch(it)
                    }
                    dialog.dismiss()
                    finish()
                }
            })
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribe(data: CustomMsg.EchoBean) {
        // Only replies of type ECHO_REPLY_AFTER_SENT whose msg_id equals this screen's msgId
        // advance to matching; all other echo events are ignored.
        if (data.echo_type == "ECHO_REPLY_AFTER_SENT" && data.data.msg_id == msgId) {
            next(data)
        }
    }

    /**
     * Sticky, so a bean posted before this screen registered is still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onSubscribe(typeData: YoungUserTypeAndTagsBean) {
        data = typeData
    }

    override fun onDestroy() {
        val ondestroyStartTime = SystemClock.elapsedRealtime()
        super.onDestroy()
        // Drops the first-batch post and every pending danmaku add queued by send.
        handler.removeCallbacksAndMessages(null)
        danmuManager?.release()
        danmuManager = null
        // The interval subscription outlives nothing but this call. Delayed handler posts are
        // cleared here, and danmuManager is null for anything still running.
        cancel()
        EventBusManager.unregister(this)

        val ondestroyEndTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(
            this,
            "onDestroy",
            ondestroyStartTime,
            ondestroyEndTime
        )
    }

    @SuppressLint("CheckResult")
    private fun sendDanmu(b: MutableList<YoungUserTypeAndTagsBean.Data>) {
        // Shuffles the caller's list in place, so data.matching itself is reordered and every
        // later index uses this order.
        b.shuffle()
        // index is min(2, size), the number of entries the first batch takes, so the interval
        // starts from the entry after them.
        val index = b.take(danmakuLines).size
        handler.postDelayed({
            send(b)
        }, 300)
        // Every 5 seconds, cycle through the shuffled list after the first batch, two entries at a time
        Observable.interval(5, 5, TimeUnit.SECONDS)
            .map {
                // With 5 entries and index 2, ticks 0 to 3 pick entries 2, 3, 4, 0; buffer pairs
                // them, so [2, 3] is sent at 10 s and [4, 0] at 20 s.
                val i = (index + it) % b.size
                return@map b[i.toInt()]
            }
            .buffer(
                2,
                2
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer {
                // Any earlier interval is disposed before the new one is stored, so at most one
                // stream feeds the layer and cancel() can stop it.
                cancel()
                disposable = it
            })
            .subscribe(Consumer {
                send(it)
            }, Consumer {

            })
    }

    private fun send(list: MutableList<YoungUserTypeAndTagsBean.Data>?): Int {
        // Only the first two entries are used; if the list is shorter, the missing slots become
        // danmaku with empty text.
        val b = list?.take(danmakuLines)
        val randInts = IntArray(danmakuLines) { DanmakuManager.randomInt(0, 100) }
        for (i in 0 until danmakuLines) {
            // Each line waits a random share of 12 s: a random value of 25 gives 12000 * 0.25 =
            // 3000 ms, so the two lines start at different times.
            val times = (danmakuStayMill * (randInts[i].toFloat() / 100)).toLong()
            handler.postDelayed({
                val data = DanmakuData()
                data.text = b?.getOrNull(i)?.nickname ?: ""
                // Each item gets a new DanmuCreator built on the activity context, while the
                // manager itself holds the application context.
                danmuManager?.add(DanmuCreator(this).apply { setDanmaku(data) })
            }, times)
        }

        // Returns how many entries were taken, 0 for a null list.
        return b?.size ?: 0
    }

    private fun cancel() {
        // Can be called repeatedly; the field is cleared afterwards, so a second call does
        // nothing.
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        disposable = null
    }

    /**
     * View for a single danmaku item: it inflates a row with nickname and content, styles it for
     * the current theme, and reports its width to the manager.
     */
    class DanmuCreator : IDanmakuView<DanmakuData> {
        constructor(context: Context) : super(context) {
            init()
        }

        constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
            init()
        }

        constructor(context: Context, attr: AttributeSet?, defStyleRes: Int) : super(
            context,
            attr,
            defStyleRes
        ) {
            init()
        }

        var view: View? = null
        var tvNikeName: TextView? = null
        var tvContent: TextView? = null

        private fun init() {
            // The null check keeps inflation to once per instance; inflating with this as root
            // attaches the row here and returns this view, so the lookups below search this view.
            if (view == null) {
                view = LinearLayout.inflate(context, R.layout.layout_empty_danmu, this)
            }

            tvNikeName = view?.findViewById(R.id.tv_nickname)
            tvContent = view?.findViewById(R.id.tv_content)
            val layout = view?.findViewById<StateLinearLayout>(R.id.layout_root)

            // The dark theme dims both texts to 40% opacity and the light theme keeps them opaque,
            // each with its own background color.
            if (ThemeManager.isDarkMode()) {
                tvNikeName?.alpha = 0.4f
                tvContent?.alpha = 0.4f
                layout?.setNormalBackgroundColor(Color.parseColor("#1Affffff"))
            } else {
                tvNikeName?.alpha = 1f
                tvContent?.alpha = 1f
                layout?.setNormalBackgroundColor(Color.parseColor("#1A000000"))
            }
        }

        override fun getDanmaku(): DanmakuData? {
            return mDanmaku
        }

        override fun getTextLength(): Int {
            // Width is nickname width plus content width, with 20 px for either when its view is
            // missing, plus 59 dp; a 90 px nickname with empty content gives 90 + 0 + 59 dp
            // converted to px.
            return (tvNikeName?.paint?.measureText(tvNikeName?.text.toString())?.toInt()
                ?: 20) + (tvContent?.paint?.measureText(tvContent?.text.toString())?.toInt()
                ?: 20) + DensityUtils.dpToPxFloat(59f).toInt()
        }

        /**
         * Resets the view for reuse: clears the nickname, exit listeners and scroll offset, but
         * leaves the content text as it is.
         */
        override fun restore() {
            tvNikeName?.text = ""
            clearOnExitListeners()
            scrollX = 0
            scrollY = 0
        }

        /**
         * Only the nickname view receives the text; tvContent is never filled here.
         */
        override fun setDanmaku(danmaku: DanmakuData?) {
            this.mDanmaku = danmaku
            tvNikeName?.let {
                it.text = getDanmaku()?.text ?: ""
            }
        }
    }
}
