/*
 * Loads the team's hot-list state from the server each time the dialog starts, and redraws the
 * counter, the button and the remaining time from the reply. The query and the apply request both
 * go through requestHotRecommend, and they differ only in the type they send. Any successful reply
 * replaces hotRecommend, which both the button click and the view refresh read. While the reply
 * reports REC_ING, a one-second CountDownTimer updates the remaining time and queries again when
 * it runs out. onStop cancels that timer.
 */
package com.daltavia.ui.live.group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.widget.TextView
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.group.model.SyriVelHotRecommend
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 小队上热门: shows whether the team can be put on the hot list, how many hot slots are used, and
 * the time left while the team is on it. The button asks the server to put the team on the list.
 */
class LiveGroupHotRecommendDialog(
    private val mContext: Context,
    private val syriVelId: String?
) : AlertDialog(mContext) {

    /**
     * Holds the last successful reply. It stays null until the first reply arrives, so until then
     * the button click sends nothing.
     */
    private var hotRecommend: SyriVelHotRecommend? = null
    /**
     * startTimer always cancels the previous timer before setting this field, so only one timer is
     * held at a time.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_group_hot_recommend_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tv_hot_recommend_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_hot_recommend_button).setOnClickListener {
            // Applies only when the last reply says the team can go hot. With no reply yet, the
            // null-safe check is false and the tap does nothing.
            if (hotRecommend?.checkModeStatus(SyriVelHotRecommend.Status.CAN_HOT) == true) {
                requestHotRecommend(TYPE_APPLY)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Queries on every start, so showing the dialog again reloads the state from the server.
        requestHotRecommend(TYPE_QUERY)
    }

    override fun onStop() {
        // Cancelling here stops both the ticks and the query in onFinish from running while the
        // dialog is hidden.
        stopTimer()
        super.onStop()
    }

    private fun requestHotRecommend(type: Int) {
        // The reply to either type carries the full state and is handled the same way.
        ApiManager.getInstance().getTopHotRecommend(syriVelId, type).enqueue(object : Callback<SyriVelHotRecommend> {
            override fun onResponse(call: Call<SyriVelHotRecommend>, response: Response<SyriVelHotRecommend>) {
                // The reply can arrive after the hosting context is no longer valid. In that case
                // nothing is touched.
                if (!ActivityUtils.isValid(mContext)) {
                    return
                }
                if (response.isSuccessful) {
                    hotRecommend = response.body()
                    // After a dismiss, the reply is still stored but not drawn.
                    if (isShowing) {
                        notifyViewWithData()
                    }
                } else {
                    ApiManager.showResponseResult(mContext, response)
                }
            }

            override fun onFailure(call: Call<SyriVelHotRecommend>, t: Throwable) {
                if (!ActivityUtils.isValid(mContext)) {
                    return
                }
                ApiManager.showNetworkError(mContext, "请求失败", t)
            }
        })
    }

    private fun notifyViewWithData() {
        val data = hotRecommend ?: return
        findViewById<TextView>(R.id.tv_hot_recommend_counter)?.text =
            mContext.getString(R.string.live_group_hot_recommend_counter, data.cur_counter, data.total_num)
        val button = findViewById<TextView>(R.id.tv_hot_recommend_button) ?: return
        // Uses the server's button text when the reply has one, otherwise the default string.
        button.text = data.button_content ?: mContext.getString(R.string.live_group_hot_recommend_button)
        button.isEnabled = data.checkModeStatus(SyriVelHotRecommend.Status.CAN_HOT)
        if (data.checkModeStatus(SyriVelHotRecommend.Status.REC_ING)) {
            // The countdown restarts from the server's time_remaining on every reply, so it
            // follows the server, not the local clock.
            startTimer(data.time_remaining)
        } else {
            stopTimer()
            setRemainingView(0)
        }
    }

    private fun startTimer(seconds: Int) {
        stopTimer()
        setRemainingView(seconds)
        // Multiplying by 1000L makes the product a Long. For example, 90 seconds becomes 90000 ms,
        // ticking every 1000 ms.
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59500 ms left is shown as 59 seconds.
                setRemainingView((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                setRemainingView(0)
                // When time runs out, the code asks the server for the new state rather than
                // assuming the team left the list.
                requestHotRecommend(TYPE_QUERY)
            }
        }.start()
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun setRemainingView(seconds: Int) {
        findViewById<TextView>(R.id.tv_hot_recommend_remaining)?.text = if (seconds > 0) {
            // For example, 125 seconds is passed to the format string as 2 minutes and 5 seconds.
            // Zero or less clears the text.
            mContext.getString(R.string.live_group_hot_recommend_remaining, seconds / 60, seconds % 60)
        } else {
            ""
        }
    }

    companion object {
        /**
         * Each type value tells the server whether to report the state or to put the team on the
         * list.
         */
        private const val TYPE_QUERY = 0
        private const val TYPE_APPLY = 1
    }
}
