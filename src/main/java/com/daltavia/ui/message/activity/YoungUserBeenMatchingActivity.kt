/*
 * Shows one posted message while it waits for replies, with its tags and a seconds countdown, and
 * closes when the wait ends. onCreate reads the serialized "data" extra, builds the list, fills
 * the header, starts the countdown and asks the service for replies to msg_id. Reply lists from
 * the service replace the list, while EventBus echo events append single replies or report whether
 * a reply was chosen. The shared `finish` flag stops the missed dialog from appearing once a
 * result has arrived or the dialog has already been shown. EventBus registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.daltavia.ui.message.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DensityUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StatusBarUtils
import app.common.feature.message.adapter.ReplyItemDelegate
import app.common.feature.message.service.echo.EchoService as YoungUserService
import app.util5.AppNavigator
import lib.base.feature.message.style.MatchCardStyles
import router.Router as ActivityInjector
import cn.iyidui.R
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.bean.EchoFinishEvent
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import com.daltavia.ui.message.service.echo.ResManager
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.ui.message.view.YoungUserChooseDialog
import com.daltavia.ui.message.view.YoungUserMissedDialog
import com.daltavia.core.uikit.view.stateview.StateTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_young_user_been_matching.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class YoungUserBeenMatchingActivity : AppCompatActivity() {
    private val countDownLifeCycleTimer = CountDownLifeCycleTimer()
    /**
     * Holds the delayed chat navigation so onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()
    val adapter = BaseAdapter()
    val service = YoungUserService()
    /**
     * Once true, showDialog returns at once. It is set by showDialog itself and by the two echo
     * results.
     */
    var finish = false
    /**
     * Can be null, so every use is null-safe. The countdown lowers remaining_time in place.
     */
    var data: YoungUserMatchMainBean.Data? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(data: CustomMsg.EchoBean.Data) {
        val replyData = YoungUserMatchMainBean.Data().apply {
            nickname = data.reply_nickname
            content = data.reply_content
            tag_list = data.reply_tag_list
            reply_id = data.reply_msg_id
        }
        // Only append replies that are not already in the list
        if ((adapter.dataList as? MutableList<YoungUserMatchMainBean.Data>)?.firstOrNull { item ->
                data.reply_msg_id == item.reply_id
            } == null) {
            adapter.dataList.add(replyData)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Clears the layout first, so calling it again replaces the tags instead of adding more. Each
     * tag becomes a disabled chip, and its stroke is set through the disabled-state setters.
     */
    private fun createTags(tagLayout: BaseFlowLayout?, tagList: List<String>) {
        tagLayout?.removeAllViews()
        tagLayout?.lineFeedMode = false
        for (tag in tagList) {
            tagLayout?.addView(StateTextView(this).apply {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(DensityUtils.dp(8f), DensityUtils.dp(3f), DensityUtils.dp(8f), DensityUtils.dp(3f))
                text = tag
                isEnabled = false
                setRound(true)
                setUnableStrokeWidth(DensityUtils.dp(1f))
                setUnableStrokeColor(Color.parseColor("#FFF6EE"))
                setTextColor(Color.parseColor("#E2A46E"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                gravity = Gravity.CENTER
                layoutParams = params
                // This works after the assignment because `params` is the same object the view
                // already holds, and it is applied at layout.
                params.marginEnd = DensityUtils.dp(6f)
            })
        }
    }

    /**
     * Draws the starting value before the first tick. Each tick subtracts one, with null treated
     * as 0. For remaining_time 3 it shows 3s, 2s, 1s, 0s, then -1 ends the wait. If data is null
     * nothing is lowered, so it stays at 0s.
     */
    private fun initCountDown() {
        setCountDown()
        countDownLifeCycleTimer.observeCountDown(this, {
            data?.apply {
                remaining_time = (remaining_time ?: 0) - 1
            }
            setCountDown()
        })
    }

    /**
     * Fills the header and starts the countdown. initObserver, which loads the replies, runs after
     * this in onCreate.
     */
    private fun initData() {
        initText()
        initType()
        initCountDown()
        initTags()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initObserver() {
        lifecycle.addObserver(ResManager(this, R.drawable.bg_replay))
        // Each result replaces the whole list, so replies appended earlier by addData are dropped
        // unless the new list contains them.
        service.replyList.observe(this, {
            it.reply_list?.apply {
                adapter.replaceData(this as MutableList<Any>)
                adapter.notifyDataSetChanged()
            }
        })
        // With no msg_id, no replies are requested and the list only grows from echo events.
        data?.msg_id?.apply {
            service.loadReplies(this)
        }
    }

    private fun initRv() {
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter.apply { addItemStrategy(ReplyItemDelegate()) }
        recycler.adapter = adapter
    }

    private fun initTags() {
        data?.tag_list?.apply {
            createTags(layout_tags, this)
        }
    }

    private fun initText() {
        tv_name.text = data?.nickname
        tv_content.text = data?.content
    }

    private fun initType() {
        // A null type falls back to 0. The background is set only when a style exists, but the
        // label text is always set.
        MatchCardStyles.getStyle(data?.msg_tag_type ?: 0)?.apply {
            tv_type.background = typeBackground
        }
        tv_type.text = data?.msg_tag
    }

    /**
     * Zero still shows "0s". Only a negative value cancels the timer and opens the missed dialog.
     */
    private fun setCountDown() {
        val s = data?.remaining_time ?: 0
        if (s < 0) {
            countDownLifeCycleTimer.cancelTimer()
            showDialog()
        } else {
            val timeText = "${s}s"
            tv_count_down.text = timeText
        }
    }

    /**
     * After a logged-out check, it sets `finish` so later ticks or events cannot stack a second
     * dialog. Both buttons close the screen, and the positive one first routes to
     * "/young_user_send".
     */
    private fun showDialog() {
        if (!LoginChecker.isLogin(this)||finish) return
        YoungUserMissedDialog(this).apply {
            setCancelable(false)
            show()
            findViewById<View?>(R.id.bt_negative)?.setOnClickListener {
                dismiss()
                finish()
            }
            findViewById<View?>(R.id.bt_positive)?.setOnClickListener {
                dismiss()
                ActivityInjector.route("/young_user_send").navigate()
                finish()
            }
            finish = true
        }
    }

    /**
     * Asks before leaving: the negative button closes the screen, and the positive button does
     * nothing here.
     */
    private fun showTip() {
        CustomTextHintDialog(this)
            .setTitleText("确定离开吗？")
            .setNegativeText("确定")
            .setPositiveText("取消")
            .setOnClickListener(object :CustomTextHintDialog.DialogClickListener{
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    finish()
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
            .show()
    }

    /**
     * Back is sent through the leave prompt instead of closing the screen directly.
     */
    override fun onBackPressed() {
       showTip()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.initStatusBar(this)
        setContentView(R.layout.activity_young_user_been_matching)
        ActivityInjector.inject(this)
        EventBusManager.register(this)
        // A missing extra or one of another type leaves data null. The screen then shows empty
        // text and a countdown stuck at 0s.
        data = intent.getSerializableExtra("data") as? YoungUserMatchMainBean.Data
        iv_back.setOnClickListener {
            showTip()
        }
        initRv()
        initData()
        initObserver()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending chat navigation, so it cannot open a conversation after the screen is
        // gone.
        disposables.clear()
        EventBusManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun onSubscribe(data: CustomMsg.EchoBean) {
        if (data.echo_type == "ECHO_VIEW_AFTER_REPLY") {
            data.data?.apply {
                addData(this)
            }
        } else if (data.echo_type == "ECHO_REPLY_SELECTED") {
            // Set before the login check so that a later countdown expiry never shows the missed
            // dialog, even when the logged-out path returns early.
            finish = true
            if (!LoginChecker.isLogin(this)) return
            YoungUserChooseDialog(this).apply {
                setCancelable(false)
                show()
            }
            // Open the chat after the selection dialog has been shown for a moment
            disposables.add(Observable.timer(3,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With no chat_id, nothing is opened and the screen stays up behind the choose
                    // dialog.
                    data.data?.chat_id?.apply{
                        AppNavigator.gotoConversationFrom(this@YoungUserBeenMatchingActivity,this,"")
                        EventBusManager.post(EchoFinishEvent())
                        finish()
                    }
                })
        } else if (data.echo_type == "ECHO_REPLY_NOT_SELECTED") {
            // Called before setting `finish`, because showDialog returns early once the flag is
            // true.
            showDialog()
            finish = true
        }
    }
}
