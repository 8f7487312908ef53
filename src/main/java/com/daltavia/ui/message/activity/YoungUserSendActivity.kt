/*
 * Shows a screen where the user picks one of four topics and writes text to send for matching,
 * while sample items for the chosen topic float across a danmaku area. Topic data arrives through
 * an observer on the service and is kept in typeData. Each topic click sets selected and calls
 * changeBarrage, which rebuilds the danmaku manager, shuffles that topic's list and shows a first
 * batch. It then starts an RxJava interval that feeds later batches through DanmuItemMapper into
 * send. The handler, disposable and danmaku manager carry the pending work between calls, and
 * onDestroy tears all three down. Clicking a floating item posts its text on the event bus, and
 * onSubscribe(String) copies that text into the input.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import cn.iyidui.R

import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.event.EventBusManager
import com.daltavia.ui.live.video.widget.view.danmaku.core.DanmakuData
import com.daltavia.ui.live.video.widget.view.danmaku.core.IDanmakuView
import com.daltavia.ui.message.bean.EchoFinishEvent
import com.daltavia.ui.message.bean.YoungUserTypeAndTagsBean
import com.daltavia.ui.message.service.echo.ResManager

import api.ApiManager
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StatusBarUtils
import app.util.ToastUtils
import router.Router as ActivityInjector
import danmaku.DanmakuManager
import app.common.feature.message.service.echo.EchoService as YoungUserService
import com.daltavia.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import me.daltavia.R.id as ViewIds

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * 发送匹配界面
 */
class YoungUserSendActivity : AppCompatActivity() {
    companion object {
        // 0是恋爱，1是交友，2是倾述，3是闲聊
        const val TYPE_LOVE = 0
        const val TYPE_LOOK_FRIENDS = 1
        const val TYPE_SAY = 2
        const val TYPE_CHAT_FREE = 3
    }
    /**
     * Read by changeBarrage to pick which list of typeData to show, and passed as the type to
     * sendContent when the send button is clicked.
     */
    var selected = TYPE_LOVE
    var service: YoungUserService = YoungUserService()
    /**
     * Null until the typeAndTags observer fires. Until then changeBarrage has no content, and the
     * match observer posts nothing sticky.
     */
    private var typeData: YoungUserTypeAndTagsBean? = null
    var danmuManager: DanmakuManager? = null
    /**
     * Used both as the danmaku duration and as the base of the random delays in send, so items in
     * a batch start within about 0 to 14000 ms.
     */
    private val danmakuStayMill = 14000
    /**
     * Stays 4 until the post in initDanmu measures the area. It caps how many items each batch
     * shows.
     */
    private var danmakuLines = 4
    /**
     * Holds the single running interval subscription so that cancel can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Every delayed danmaku add goes through this handler, so removeCallbacksAndMessages(null)
     * drops all pending adds at once.
     */
    private var handler = Handler()
    val TAG = "YongUserSendActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        val stamp = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
        setContentView(R.layout.activity_young_user_send)
        // Needed for the two @Subscribe methods below to receive events. It is undone in
        // onDestroy.
        EventBusManager.register(this)

        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            finish()
        }
        // The manager is built in initDanmu before any topic listener can call changeBarrage.
        // initData runs last, so the first data that arrives starts the danmaku without clearing.
        initObserver()
        initDanmu()
        chooseLove() // 选择恋爱
        chooseLookFriends() // 选择交友
        chooseSay() // 选择倾诉
        chooseChatFree() // 选择闲聊
        bindTextCount() // 绑定字数
        initSend() // 发送配置
        initData() // 初始化数据
        // Records how long onCreate took, from stamp to now.
        AsmFunctionHelper.recordFunctionData(this, "onCreate", stamp, SystemClock.elapsedRealtime())
    }

    override fun onDestroy() {
        val stamp = SystemClock.elapsedRealtime()
        super.onDestroy()
        EventBusManager.unregister(this)
        // Stops the interval and the queued adds before and after releasing the manager, so no
        // batch reaches a released manager or holds the finished activity.
        cancel()
        danmuManager?.release()
        handler?.removeCallbacksAndMessages(null)
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", stamp, SystemClock.elapsedRealtime())
    }

    /**
     * Disposes only if the subscription is still live. It then nulls the field so a stale
     * subscription is never disposed twice.
     */
    private fun cancel() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        disposable = null
    }

    /**
     * All four choose methods follow this pattern: set selected, show their own icon as selected
     * and the other three as normal, then call changeBarrage() with clearing.
     */
    private fun chooseLove() {
        findViewById<RelativeLayout>(ViewIds.layout_love).setOnClickListener {
            selected = TYPE_LOVE

            findViewById<ImageView>(ViewIds.iv_love).setImageResource(R.drawable.bg_love_icon_selected)
            findViewById<ImageView>(ViewIds.iv_look_friends).setImageResource(R.drawable.bg_look_friends_normal)
            findViewById<ImageView>(ViewIds.iv_say).setImageResource(R.drawable.bg_say_icon_normal)
            findViewById<ImageView>(ViewIds.iv_chat_free).setImageResource(R.drawable.bg_chat_free_normal)
            changeBarrage()
        }
    }

    private fun chooseLookFriends() {
        findViewById<RelativeLayout>(ViewIds.layout_look_friends).setOnClickListener {
            selected = TYPE_LOOK_FRIENDS

            findViewById<ImageView>(ViewIds.iv_love).setImageResource(R.drawable.bg_love_icon_normal)
            findViewById<ImageView>(ViewIds.iv_look_friends).setImageResource(R.drawable.bg_look_friends_selected)
            findViewById<ImageView>(ViewIds.iv_say).setImageResource(R.drawable.bg_say_icon_normal)
            findViewById<ImageView>(ViewIds.iv_chat_free).setImageResource(R.drawable.bg_chat_free_normal)
            changeBarrage()
        }
    }

    private fun chooseSay() {
        findViewById<RelativeLayout>(ViewIds.layout_say).setOnClickListener {
            selected = TYPE_SAY

            findViewById<ImageView>(ViewIds.iv_love).setImageResource(R.drawable.bg_love_icon_normal)
            findViewById<ImageView>(ViewIds.iv_look_friends).setImageResource(R.drawable.bg_look_friends_normal)
            findViewById<ImageView>(ViewIds.iv_say).setImageResource(R.drawable.bg_say_icon_selected)
            findViewById<ImageView>(ViewIds.iv_chat_free).setImageResource(R.drawable.bg_chat_free_normal)
            changeBarrage()
        }
    }

    private fun chooseChatFree() {
        findViewById<RelativeLayout>(ViewIds.layout_chat_free).setOnClickListener {
            selected = TYPE_CHAT_FREE

            findViewById<ImageView>(ViewIds.iv_love).setImageResource(R.drawable.bg_love_icon_normal)
            findViewById<ImageView>(ViewIds.iv_look_friends).setImageResource(R.drawable.bg_look_friends_normal)
            findViewById<ImageView>(ViewIds.iv_say).setImageResource(R.drawable.bg_say_icon_normal)
            findViewById<ImageView>(ViewIds.iv_chat_free).setImageResource(R.drawable.bg_chat_free_selected)
            changeBarrage()
        }
    }

    /**
     * Called again on every clearing topic switch. Releasing and recreating the manager is what
     * wipes the danmaku already on screen.
     */
    private fun initDanmu() {
        danmuManager?.release()
        danmuManager = DanmakuManager(
            applicationContext,
            findViewById(ViewIds.layout_danmu)
        )
        danmuManager?.getConfig()?.let {
            it.setDuration(danmakuStayMill) // 弹幕停留14秒
            it.setLineHeight(DensityUtils.dp2px(34f)) // 间距高
        }

        // Clamps the line count that fits the danmaku area to 2..4: 6 gives 4, 3 gives 3, 1 or 0
        // gives 2. This caps how many items each batch shows.
        findViewById<View>(ViewIds.layout_danmu)?.post {
            // The post runs after layout, so the area has a measured height. Without a config it
            // returns early and keeps the previous danmakuLines.
            val lineHeight = danmuManager?.getConfig()?.getLineHeight() ?: return@post
            val totalLines = (findViewById<View>(ViewIds.layout_danmu)?.height ?: 0) / lineHeight
            LogUtils.debug(TAG, "initDanmu()::totalLines=$totalLines")
            danmakuLines = when {
                totalLines > 4 -> 4
                totalLines <= 1 -> 2
                else -> totalLines
            }
            LogUtils.debug(TAG, "set danmakuLines = $danmakuLines")
        }
    }

    private fun initData() {
        LogUtils.debug(TAG, "initData::")
        // The observer is attached before loadTypeAndTags requests the data. Each delivery
        // replaces typeData and restarts the danmaku without clearing.
        service.typeAndTags().observe(this,
            Observer<YoungUserTypeAndTagsBean> { t ->
                typeData = t
                LogUtils.debug(TAG, "initData::第一次取到数据的时候播放一下弹幕")
                changeBarrage(false)
            }
        )
        // 初始化数据
        service.loadTypeAndTags()
    }

    /**
     * 切换主题 ["mate", "chat", "treehole", "love"]
     */
    @SuppressLint("CheckResult")
    private fun changeBarrage(isNeedClear: Boolean = true) {
        // 如果需要清屏 进行判断
        if (isNeedClear) {
            // Wipes the previous topic's danmaku and drops its delayed adds, so items of two
            // topics never mix.
            initDanmu()
            handler.removeCallbacksAndMessages(null)
        }
        // 需要显示的内容
        val content: List<YoungUserTypeAndTagsBean.Data>? = when (selected) {
            // 恋爱
            TYPE_LOVE -> typeData?.love
            // 交友
            TYPE_LOOK_FRIENDS -> typeData?.mate
            // 倾诉
            TYPE_SAY -> typeData?.treehole
            // 闲聊
            TYPE_CHAT_FREE -> typeData?.chat
            else -> null
        }
        content?.let {
            // Shuffles the stored list in place, so typeData keeps the new order for the next
            // switch.
            Collections.shuffle(it)
        }
        // size is the number of items the first batch shows. As the mapper's offset it makes the
        // stream continue after them: with 10 items and 4 lines, tick 0 maps to item 4 and tick 1
        // to item 5.
        val list = content?.take(danmakuLines)
        val size = list?.size ?: 0
        // Shows the first batch after 300 ms, long before the interval's first batch.
        handler.postDelayed({
            this.send(content)
        }, 300)
        // 按照弹幕的样式进行返回数据
        Observable.interval(2, 5, TimeUnit.SECONDS)
            .map(DanmuItemMapper(size, content))
            .buffer(4, 4)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer {
                // Disposes the previous topic's stream before storing the new one, so only one
                // interval is ever running.
                cancel()
                this.disposable = it
            })
            .subscribe(Consumer {
                send(it)
            })
    }

    /**
     * 绑定相关数字
     */
    private fun bindTextCount() {
        // Shows the length against 150 and enables the send button only for non-empty text. The
        // 5-character minimum is checked on click.
        findViewById<EditText>(ViewIds.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val size = s?.length ?: 0
                findViewById<TextView>(ViewIds.tv_text_count).text = "$size/150"
                findViewById<TextView>(ViewIds.tv_send).isEnabled = size > 0
                findViewById<TextView>(ViewIds.tv_send).isClickable = size > 0
            }
        })
    }

    /**
     * 初始化相关 observer
     */
    private fun initObserver() {
        lifecycle.addObserver(ResManager(this, R.drawable.bg_replay))
        // Forwards API errors from the service to the shared error display. If apiResult() returns
        // null, nothing is observed.
        service.apiResult()?.observe(this, Observer {
            ApiManager.showApiResultError(this, null, it)
        })
    }

    /**
     * 初始化发送数据
     */
    private fun initSend() {
        // A match result posts the current typeData as a sticky event for the next screen, then
        // navigates to the wait screen with the remaining time and message id.
        service.matchResult().observe(this, Observer {
            typeData?.let { data ->
                EventBusManager.postSticky(data)
            }
            ActivityInjector.build("/young_user_empty_wait").apply {
                withValue("time", it.remaining_time)
                withValue("id", it.msg_id)
            }.navigate()
        })

        // 匹配点击事件
        findViewById<TextView>(ViewIds.tv_send).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Reads the topic at click time. Text shorter than 5 characters only shows a toast
                // and sends nothing.
                val type = selected
                val content = findViewById<EditText>(ViewIds.et_content).text.toString()
                if (content.length < 5) {
                    ToastUtils.show("请最少写下5个字哦")
                    return
                }
                service.sendContent(type, content)
            }
        })
    }

    /**
     * 弹幕接口
     * @param content 发送内容
     */
    private fun send(content: List<YoungUserTypeAndTagsBean.Data>?) {
        // Each item gets a random percentage and is added after danmakuStayMill times that
        // fraction. For example, 37 gives 14000 × 0.37 = 5180 ms, so the items in one batch appear
        // at scattered times.
        val size = danmakuLines
        val list = content?.take(size)
        val delay = IntArray(size) { DanmakuManager.randomInt(0, 100) }
        list?.forEachIndexed { index, _ ->
            handler.postDelayed({
                danmuManager?.add(DanmuCreator(this).apply {
                    setDanmaku(DanmakuData().apply {
                        // An item with null content is shown as empty text.
                        text = list.get(index).content ?: ""
                    })
                })
            }, (danmakuStayMill * (delay.get(index.toInt()) / 100F)).toLong())
        }
    }

    /**
     * Any String posted on the bus lands here on the main thread, including text from a clicked
     * DanmuCreator, and replaces the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribe(content: String) {
        findViewById<EditText>(ViewIds.et_content).setText(content)
    }

    /**
     * Without a thread mode, EventBus delivers on the posting thread, and the screen closes when
     * the event arrives.
     */
    @Subscribe
    fun onSubscribe(event: EchoFinishEvent) {
        finish()
    }

    /**
     * View for one floating item. It inflates its layout into itself, reports its text width to
     * the manager, and forwards clicks as bus events.
     */
    class DanmuCreator : IDanmakuView<DanmakuData> {
        var tvContent: TextView? = null
        var view: View? = null

        /**
         * Simple constructor to use when creating a danmuView from code.
         *
         * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
         */
        constructor(context: Context) : super(context) {
            init()
        }

        /**
         * Constructor that is called when inflating a danmuView from XML.
         *
         * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
         * @param attrs   The attributes of the XML tag that is inflating the danmuView.
         */
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            init()
        }

        /**
         * Perform inflation from XML and apply a class-specific base style.
         *
         * @param context  The Context the view is running in, through which it can access the current theme, resources, etc.
         * @param attrs    The attributes of the XML tag that is inflating the danmuView.
         * @param defStyle The default style to apply to this danmuView.
         */
        constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
            init()
        }

        private fun init() {
            // Inflates only when view is unset, attaching the layout to this view so that
            // tv_content can be found in it.
            view = view ?: LinearLayout.inflate(context, R.layout.layout_type_danmu, this)
            tvContent = view?.findViewById(R.id.tv_content)
        }

        override fun getDanmaku(): DanmakuData? = mDanmaku
        /**
         * Width in pixels of the measured text. Without a text view or paint it falls back to 32
         * dp plus 20.
         */
        override fun getTextLength(): Int = tvContent?.let {
            it.paint?.measureText(it.text.toString())?.toInt() ?: (DensityUtils.dp2pxFloat(32f).toInt() + 20)
        } ?: (DensityUtils.dp2pxFloat(32f).toInt() + 20)

        /**
         * Resets the view for reuse: the text, exit listeners and scroll offsets are cleared. It
         * throws if the text view was never found.
         */
        override fun restore() {
            super.restore()
            if (tvContent == null) {
                throw NullPointerException()
            }
            tvContent?.text = ""
            clearOnExitListeners()
            scrollX = 0
            scrollY = 0
        }

        /**
         * Stores the data in mDanmaku for getDanmaku. Clicking the text posts it as a String,
         * which onSubscribe(String) in the activity copies into the input.
         */
        override fun setDanmaku(danmaku: DanmakuData?) {
            this.mDanmaku = danmaku

            tvContent?.text = danmaku.let { it?.text ?: "" } ?: ""
            tvContent?.setOnClickListener {
                tvContent?.text?.toString()?.let {
                    EventBusManager.post(it)
                }
            }
        }
    }
}
