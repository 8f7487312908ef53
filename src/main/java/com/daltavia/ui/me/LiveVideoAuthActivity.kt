/*
 * Plays a recorded video taken from the intent extras live_video_url and live_video_pic_url, and
 * lets the user delete it on the server. The delete button opens a confirmation dialog that is
 * built once and then reused. Its positive button sends deleteLiveVideoAuth. On success, any
 * server message is toasted and the activity finishes 1.5 seconds later through mHandler.
 * onDestroy releases the player and clears mHandler, so a pending finish is dropped. onCreate,
 * onPause and onDestroy each wrap their work in start and end records with elapsed-time
 * measurements.
 */
package com.daltavia.ui.me

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.common.utils.ActivityUtils
import app.analytics2.SensorsTracker
import com.daltavia.base.utils.ToastUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.view.common.TitleBar2
import api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.android.synthetic.main.activity_live_video_auth.*
import me.daltavia.R

class LiveVideoAuthActivity : Activity(), View.OnClickListener {

    private val TAG: String = LiveVideoAuthActivity::class.java.simpleName
    /**
     * Set to this in onCreate and null before that; while it is null, deleteVideoRecord creates no
     * dialog.
     */
    private var context: Context? = null
    /**
     * Created on the first delete click and kept for later clicks, so its click listener is
     * attached only once.
     */
    private var dialog: CustomTextHintDialog? = null
    /**
     * Bound to the looper of the thread that constructs the activity; it is used only for the
     * delayed finish.
     */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        AsmStartupHelper.recordStart(this.javaClass.name, "onCreate")
        // The measured span covers super.onCreate, layout inflation, player setup and listener
        // setup.
        val startTime = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_video_auth)
        context = this

        initView()
        initListener()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordStartupFunction(this, "onCreate", startTime, endTime)
        AsmStartupHelper.recordEnd(this.javaClass.name, "onCreate")
    }

    private fun initView() {
        findViewById<TitleBar2>(R.id.titleBar)
                .setLeftImg(0)
                .setMiddleTitle("视频认证")
                .findViewById<ImageView>(R.id.leftImg).setOnClickListener {
                    finish()
                    SensorsTracker.trackBackClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

        initVideoPlayer()
    }

    fun initVideoPlayer() {
        val url: String? = intent.getStringExtra("live_video_url")
        val videoPicUrl: String? = intent.getStringExtra("live_video_pic_url")
        // Either extra may be absent, so url and videoPicUrl can reach the player as null.
        video_detail_player.setUpLazy(url, false, null, null, "")

        //增加封面
        video_detail_player.loadCoverImage(videoPicUrl, 0)
        video_detail_player.titleTextView.visibility = View.GONE
        video_detail_player.backButton.visibility = View.GONE
        //设置播放标志
        video_detail_player.playTag = TAG
        video_detail_player.playPosition = 0
        video_detail_player.isThumbPlay = true
        //设置wifi
        video_detail_player.setNeedShowWifiTip(false)
        video_detail_player.setAutoFullWithSize(false)
        //音频焦点冲突时是否释放
        video_detail_player.setReleaseWhenLossAudio(true)
        //设置全屏动画
        video_detail_player.setShowFullAnimation(false)
        video_detail_player.setIsTouchWiget(false)
        video_detail_player.setRotateViewAuto(false)
    }

   private fun initListener() {
       bt_delete.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            // This id comes from cn.iyidui.R while the layout is inflated from me.daltavia.R, so the
            // match holds only if both resolve to the same value.
            cn.iyidui.R.id.bt_delete -> {
                deleteVideoRecord()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun deleteVideoRecord() {
        // Taps while the dialog is already showing are ignored, so it is not shown again on top of
        // itself.
        if (dialog?.isShowing == true) {
            return
        }
        if (dialog == null) {
            dialog = context?.let {
                CustomTextHintDialog(it)
            }
            // Only the positive button leads to the network call; the negative handler is empty.
            dialog?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    confirmDelete()
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
        }
        // Texts and gravity are set again on every show, including when the dialog is reused.
        dialog?.setTitleText("删除视频认证")?.setContentText("视频认证可以大大提高交友成功率\n删除后需要联系红娘重新录制完成认证")?.setContentGravity(Gravity.CENTER_HORIZONTAL.or(Gravity.CENTER_VERTICAL))?.setPositiveText("确定")?.setNegativeText("取消")?.show()
    }

    private fun confirmDelete() {
        // The request runs asynchronously, so both callbacks check that the activity is still
        // alive before touching the UI.
        ApiManager.getInstance().deleteLiveVideoAuth().enqueue(object : Callback<ApiResult> {
            override fun onFailure(call: Call<ApiResult>?, t: Throwable?) {
                if (ActivityUtils.isActivityAlive(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful()) {
                    val body = response.body()
                    // A toast appears only for a non-empty msg; a null body or empty msg still
                    // leads to the delayed finish.
                    if (!StringUtils.isEmpty(body?.msg)) {
                        ToastUtils.show(body?.msg.toString())
                    }
                    // The finish is delayed by 1500 ms on mHandler; onDestroy removes this
                    // callback if the activity is destroyed first.
                    mHandler.postDelayed({ this@LiveVideoAuthActivity.finish() }, 1500)
                } else {
                    // Non-2xx responses go to ApiManager.showResponseResult, and the screen stays
                    // open.
                    ApiManager.showResponseResult(context, response)
                }
            }

        })
    }

    override fun onPause() {
        AsmStartupHelper.recordStart(this.javaClass.name, "onPause")
        val startTime = SystemClock.elapsedRealtime()
        // Playback pauses before super.onPause each time the activity leaves the foreground.
        video_detail_player.onVideoPause()
        super.onPause()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordStartupFunction(this, "onPause", startTime, endTime)
        AsmStartupHelper.recordEnd(this.javaClass.name, "onPause")
    }

    override fun onDestroy() {
        AsmStartupHelper.recordStart(this.javaClass.name, "onDestroy")
        val startTime = SystemClock.elapsedRealtime()
        // The player is released and every pending mHandler message, including the delayed finish,
        // is dropped before super.onDestroy.
        video_detail_player.release()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordStartupFunction(this, "onDestroy", startTime, endTime)
        AsmStartupHelper.recordEnd(this.javaClass.name, "onDestroy")
    }
}
