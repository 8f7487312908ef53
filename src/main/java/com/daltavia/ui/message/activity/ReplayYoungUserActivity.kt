/*
 * Shows a reply screen for one young-user match message and sends the typed reply. The injected
 * data field feeds the tags, texts, type badge and countdown, so onCreate runs the injector before
 * any init call. Each timer tick lowers remaining_time and redraws, and the finish dialog appears
 * once the value drops below zero. A reply result code of 10001 opens the matching page and closes
 * this one, and an EchoFinishEvent on the event bus also closes it.
 */
package com.daltavia.ui.message.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.EchoFinishEvent
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import com.daltavia.ui.message.service.echo.ResManager
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.core.uikit.view.stateview.StateTextView
import app.common.feature.message.service.echo.EchoService as EchoReplyService
import common.core.feature.message.utils.ContentTextWatcher
import lib.base.feature.message.style.MatchCardStyles
import app.analytics3.AnalyticsSdk as AnalysisModule
import app.event2.ClickEvent
import app.sensors.AnalyticsService as SensorsService
import router.Router as ActivityInjector
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StatusBarUtils
import api.ApiManager
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe

class ReplayYoungUserActivity : AppCompatActivity() {

    val service = EchoReplyService()

    var data: YoungUserMatchMainBean.Data? = null

    val countDownLifeCycleTimer = CountDownLifeCycleTimer()

    /**
     * Closes this screen whenever an EchoFinishEvent is posted; it only fires between register in
     * onCreate and unregister in onDestroy.
     */
    @Subscribe
    fun onSubscribe(event: EchoFinishEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
        setContentView(cn.iyidui.R.layout.activity_replay_young_user)
        // Must run before the init calls below, because they all read data, which the injector
        // fills.
        ActivityInjector.inject(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        initObserver()
        initTags()
        initSend()
        initEditText()
        initText()
        initType()
        initCountDown()
        EventBusManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so no further ticks arrive after the screen is gone.
        countDownLifeCycleTimer.cancelTimer()
        EventBusManager.unregister(this)
    }

    private fun dot() {
        // If the analytics service lookup returns null, the click is not tracked.
        val service = AnalysisModule.getService(SensorsService::class.java)
        service?.track(ClickEvent("回应页发送"))
    }

    private fun initCountDown() {
        // Draws the starting value before the first tick. With remaining_time 2 the ticks show
        // "2s", "1s", "0s", then -1 opens the finish tip. If data is null the value stays 0, so
        // "0s" stays on screen and the tip never opens.
        setCountDown()
        countDownLifeCycleTimer.observeCountDown(this, Observer {
            data?.let { it.remaining_time = (it.remaining_time ?: 0) - 1 }
            setCountDown()
        })
    }

    private fun initEditText() {
        ContentTextWatcher().apply {
            // The watcher reports whether the content allows sending, and the send button is then
            // enabled and clickable at full alpha or blocked at half alpha.
            setOnEnableChanged { enable ->
                findViewById<TextView>(R.id.tv_send).apply {
                    setEnabled(enable)
                    this.isClickable = enable
                    if (enable) {
                        alpha = 1f
                    } else {
                        alpha = 0.5f
                    }
                }
            }
            findViewById<EditText>(R.id.et_content_reply).addTextChangedListener(this)
        }
    }

    private fun initObserver() {
        lifecycle.addObserver(ResManager(this, cn.iyidui.R.drawable.bg_replay))
        // Any API result the reply service emits is passed to the shared error display.
        service.apiResult()?.observe(this, Observer { ApiManager.showApiResultError(this, null, it) })
    }

    private fun initSend() {
        service.getReplyCode().observe(this, Observer { code ->
            // Code 10001 opens the matching page with a shared card transition
            if (code == 10001) {
                // The shared-element name "layout_card" pairs the card here with the card on the
                // next screen, and the same data object is passed on as the "data" extra.
                startActivity(Intent(this, YoungUserBeenMatchingActivity::class.java).apply {
                    putExtra("data", data)
                }, ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(findViewById<CardView>(R.id.layout_card), "layout_card")).toBundle())
                finish()
            }
        })

        findViewById<StateTextView>(R.id.tv_send).setOnClickListener {
            // Nothing is sent unless both data and msg_id are present, and the analytics event is
            // tracked only after reply is called.
            data?.let { data ->
                data.msg_id?.let { id ->
                    val content = findViewById<EditText>(R.id.et_content_reply).text.toString()
                    service.reply(id, content)
                    dot()
                }
            }
        }
    }

    private fun initTags() {
        this.data?.let { data ->
            data.tag_list?.let { tag ->
                createTags(findViewById(R.id.layout_tags), tag)
            }
        }
    }

    private fun createTags(layout: BaseFlowLayout?, tagList: List<String?>) {
        // Clears earlier tags so a repeat call does not stack duplicates.
        layout?.removeAllViews()
        layout?.lineFeedMode = false
        for (i in tagList) {
            val tag = StateTextView(this)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tag.setPadding(DensityUtils.dp2px(8f), DensityUtils.dp2px(3f), DensityUtils.dp2px(8f), DensityUtils.dp2px(3f))
            tag.text = i
            // Tags are disabled, and their stroke is set through the unable-state setters.
            tag.isEnabled = false
            tag.setRound(true)
            tag.setUnableStrokeWidth(DensityUtils.dp2px(1f))
            tag.setUnableStrokeColor(Color.parseColor("#FFF6EE"))
            tag.setTextColor(Color.parseColor("#E2A46E"))
            tag.setTextSize(Dimension.SP, 12f)
            tag.gravity = Gravity.CENTER
            tag.layoutParams = params
            // Setting the margin after layoutParams still takes effect, because params is the same
            // object and the view is added after this line.
            params.marginEnd = DensityUtils.dp2px(6f)
            layout?.addView(tag)
        }
    }

    private fun initText() {
        findViewById<TextView>(R.id.tv_name).text = data?.nickname
        findViewById<TextView>(R.id.tv_content).text = data?.content
    }

    private fun initType() {
        // A missing msg_tag_type falls back to style 0. If getStyle returns null, the badge keeps
        // its layout background.
        MatchCardStyles.getStyle(data?.msg_tag_type ?: 0)?.apply {
            findViewById<TextView>(R.id.tv_type).background = typeBackground
        }
        findViewById<TextView>(R.id.tv_type).text = data?.msg_tag
    }

    private fun setCountDown() {
        val remaining_time = data?.remaining_time ?: 0
        if (remaining_time < 0) {
            showFinishTip()
            countDownLifeCycleTimer.cancelTimer()
            return
        }
        val countDownText = "${remaining_time}s"
        findViewById<TextView>(R.id.tv_count_down).text = countDownText
    }

    private fun showFinishTip() {
        // The dialog is shown only when the login check passes, but the timer is cancelled either
        // way.
        if (!LoginChecker.check(this)) return
        CustomTextHintDialog(this)
            .apply { setCancelable(false) }
            .setTitleText("由于未在倒计时结束前选择回复内容已被撕毁")
            .setSingleBtText("我知道了")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                }

                // The dialog cannot be cancelled, so this button is the only way it closes this
                // screen.
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    finish()
                }
            })
            .show()
    }
}
