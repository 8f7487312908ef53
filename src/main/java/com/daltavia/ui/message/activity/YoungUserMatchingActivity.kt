/*
 * Shows one incoming echo message as a card with its nickname, content, type badge and tags, and a
 * seconds countdown, and lists replies below it in a RecyclerView. The message arrives as the
 * Serializable "data" extra in onCreate and again in onNewIntent. Replies from EventBus and from
 * onNewIntent both go through onSubscribe into addData. Any code that reads or changes the data
 * field sees the same object, including the countdown, which decrements remaining_time in place.
 * The finish flag ensures that once a match has opened a conversation, or the expiry dialog has
 * shown, that dialog does not appear.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.YoungUserMatchingStrategy
import com.daltavia.ui.message.bean.EchoFinishEvent
import com.daltavia.ui.message.service.echo.ResManager
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.core.uikit.view.stateview.StateTextView
import api.ApiManager
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StatusBarUtils
import android.widget.Toast
import app.common.feature.message.service.echo.EchoService
import app.util.ToastUtils
import app.util5.AppNavigator
import lib.base.feature.message.style.MatchCardStyles
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YoungUserMatchingActivity : AppCompatActivity() {
    /**
     * Holds the reply rows; its item strategy is attached in initRv, and addData appends to its
     * dataList.
     */
    val adapter = BaseAdapter()
    val service = EchoService()
    /**
     * The countdown reads this on every tick, so a replacement from onNewIntent changes the value
     * the countdown continues from.
     */
    var data: CustomMsg.EchoBean.Data? = null
    private val countDownLifeCycleTimer = CountDownLifeCycleTimer()
    /**
     * Set to true when a match opens a conversation or when the expiry dialog is shown;
     * showFinishTip checks it.
     */
    var finish: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(data: CustomMsg.EchoBean.Data) {
        // Only add a reply that is not already in the list
        if ((adapter.dataList as? MutableList<CustomMsg.EchoBean.Data>)?.find {
                it.reply_msg_id == data.reply_msg_id
            } == null) {
            adapter.dataList.add(data)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the tag row from scratch. Each tag is disabled, so its stroke is styled through the
     * disabled-state setters.
     */
    private fun createTags(layout: BaseFlowLayout?, list: List<String>) {
        layout?.removeAllViews()
        layout?.lineFeedMode = false
        list.forEach {
            val item = StateTextView(this@YoungUserMatchingActivity)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            item.apply {
                setPadding(
                    DensityUtils.dpToPx(8f),
                    DensityUtils.dpToPx(3f),
                    DensityUtils.dpToPx(8f),
                    DensityUtils.dpToPx(3f)
                )
                text = it
                isEnabled = false
                setRound(true)
                setUnableStrokeWidth(DensityUtils.dpToPx(1f))
                setUnableStrokeColor(Color.parseColor("#FFF6EE"))
                setTextColor(Color.parseColor("#E2A46E"))
                setTextSize(COMPLEX_UNIT_SP, 12f)
                gravity = Gravity.CENTER
                this.layoutParams = layoutParams
            }
            // This is the same params object already assigned to the view, so the margin still
            // takes effect before addView.
            layoutParams.marginEnd = DensityUtils.dpToPx(6f)
            layout?.addView(item)
        }
    }

    /**
     * Shows the starting value, then decrements it on each tick. For example, remaining_time 2
     * displays 2s, 1s, 0s; the next tick reaches -1, which shows the expiry dialog and cancels the
     * timer. With null data the decrement is skipped, so every tick shows 0s.
     */
    private fun initCountDown() {
        setCountDown()
        countDownLifeCycleTimer.observeCountDown(this, {
            data?.remaining_time = (data?.remaining_time ?: 0) - 1
            if ((data?.remaining_time ?: 0) < 0) {
                showFinishTip()
                countDownLifeCycleTimer.cancelTimer()
            } else {
                setCountDown()
            }
        })
    }

    private fun initData() {
        initText()
        initType()
        initCountDown()
        initTags()
    }

    private fun initObserver() {
        lifecycle.addObserver(ResManager(this, cn.iyidui.R.drawable.bg_replay))
        // A result without chat_id is ignored. The flag is set before navigating so that a later
        // timer tick cannot show the expiry dialog.
        service.matchResult().observe(this, {
            val chatId = it.chat_id
            if (chatId != null) {
                finish = true
                AppNavigator.gotoConversationFrom(this, chatId, "")
                EventBusManager.post(EchoFinishEvent())
                finish()
            }
        })
        // The result may be null, in which case no error observer is attached.
        service.apiResult()?.observe(this, {
            ApiManager.showApiResultError(this, null, it)
        })
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(
                this@YoungUserMatchingActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The strategy is added on each call; onCreate calls this only once.
            adapter = this@YoungUserMatchingActivity.adapter.apply {
                addItemStrategy(YoungUserMatchingStrategy(service))
            }
        }
        // The incoming message itself becomes the first row.
        data?.run {
            addData(this)
        }
    }

    private fun initTags() {
        data?.run {
            tag_list?.run {
                createTags(findViewById(R.id.layout_tags), this)
            }
        }
    }

    private fun initText() {
        findViewById<TextView>(R.id.tv_name).text = data?.nickname
        findViewById<TextView>(R.id.tv_content).text = data?.content
    }

    private fun initType() {
        // The tag background is applied only when MatchCardStyles has a style for this type;
        // the text is set either way.
        MatchCardStyles.getStyle(data?.msg_tag_type ?: 0)?.run {
            findViewById<TextView>(R.id.tv_type).background = this.typeBackground
        }
        findViewById<TextView>(R.id.tv_type).text = data?.msg_tag
    }

    private fun setCountDown() {
        // With null data the label shows 0s. A negative time leaves the previous label in place.
        val time = data?.remaining_time ?: 0
        if (time < 0) {
            return
        }
        val countStr = "${time}s"
        findViewById<TextView>(R.id.tv_count_down).text = countStr
    }

    private fun showExitTip() {
        CustomTextHintDialog(this)
            .setTitleText("现在离开不能和任何人达成匹配")
            .setNegativeText("离开")
            .setPositiveText("等待")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {

                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    finish()
                }
            })
            .show()
    }

    private fun showFinishTip() {
        // Because the flag is set right after the dialog is shown, the dialog appears at most
        // once. The dialog cannot be cancelled, so only its button closes the activity.
        if (LoginChecker.isActive(this) && !finish) {
            CustomTextHintDialog(this)
                .apply { setCancelable(false) }
                .setTitleText("由于未在倒计时结束前选择回复内容已被撕毁")
                .setSingleBtText("我知道了")
                .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        finish()
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                })
                .show()
            finish = true
            ToastUtils.showToastWithGravity("内容已被撕毁", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Back is routed through the exit dialog instead of closing directly.
     */
    override fun onBackPressed() {
        showExitTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.initStatusBar(this)
        // The layout must be set before any findViewById call below.
        setContentView(cn.iyidui.R.layout.activity_young_user_matching)
        // A missing extra, or one of another type, leaves data null; the text views then get null
        // text.
        data = intent?.getSerializableExtra("data") as? CustomMsg.EchoBean.Data
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showExitTip()
        }
        // Runs before initData so the list exists before the header and countdown are filled.
        initRv()
        initData()
        initObserver()
        // Registered last and unregistered in onDestroy.
        EventBusManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        data = intent?.getSerializableExtra("data") as? CustomMsg.EchoBean.Data
        // Wraps the new extra in a local EchoBean and calls the handler directly, so it takes the
        // same path as an event from EventBus.
        CustomMsg().EchoBean().apply {
            echo_type = "ECHO_REPLY_AFTER_SENT"
            this.data = this@YoungUserMatchingActivity.data
            onSubscribe(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribe(data: CustomMsg.EchoBean) {
        // Only the ECHO_REPLY_AFTER_SENT type is handled; other types are ignored.
        when (data.echo_type) {
            "ECHO_REPLY_AFTER_SENT" -> {
                data.data?.run {
                    addData(this)
                }
            }
        }
    }
}
