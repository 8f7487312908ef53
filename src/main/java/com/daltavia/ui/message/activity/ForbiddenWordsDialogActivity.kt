package com.daltavia.ui.message.activity

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.core.uikit.view.stateview.StateButton
import me.daltavia.R.id
import router.Router

/**
 * 禁言倒计时弹窗
 */
class ForbiddenWordsDialogActivity : AppCompatActivity() {

    var content: String? = null

    var time: Long? = null

    val timer = CountDownLifeCycleTimer()

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    @RequiresApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forbidden_words_dialog)
        // Router.inject fills content and time, and it must run before initView reads them.
        Router.inject(this)
        setFinishOnTouchOutside(false)
        findViewById<StateButton>(id.bt_positive).setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun getDuration(): Long {
        // time is an absolute time in epoch seconds. Example: time = 1000 with a clock at 940 s
        // gives 60 s left. A null time counts as 0, which gives a large negative value, so the
        // dialog closes on the first tick.
        return (time ?: 0L) - System.currentTimeMillis().div(1000)
    }

    private fun initView() {
        findViewById<TextView>(id.tv_content).text = content
        setCountDown()
        // The label is drawn once right away, so it shows before the first tick arrives.
        timer.observeCountDown(this) {
            // The check comes before the redraw, so the last label can show zero or a negative
            // value while finish() is pending.
            if (getDuration() <= 0) {
                timer.cancelTimer()
                finish()
            }
            setCountDown()
        }
    }

    private fun setCountDown() {
        findViewById<TextView>(id.tv_time).text = getString(
            R.string.forbidden_count_down,
            DateUtil.formatSecondsToHms(getDuration().toInt())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
