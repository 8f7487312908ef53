/*
 * Bottom-sheet dialog that explains chat-time charging in an elope video room, with a recharge
 * button shown only to male members. Once the view exists, initView asks the server for the
 * remaining time of liveId and, while the context is still alive, starts a one-second countdown
 * that writes that time as hh:mm:ss into a subtitle. The explanation text comes from global
 * config, and the recharge button records the room type before opening the rose purchase page for
 * roomId. Only one timer is kept in mTimer, and it is cancelled on restart and in onDestroy.
 */
package com.daltavia.ui.live.love_video.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltavia.common.utils.ActivityUtils
import app.analytics2.RoomTypeTracker
import app.analytics3.AnalyticsSdk
import app.call.TickCountDownTimer
import app.event2.ClickEvent
import app.live2.LiveLoggerHolder
import app.sensors.AnalyticsService
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import api.callback.enqueueWithBaseResponse
import melveren.MelveRenApi
import me.daltavia.R
import network.ApiClientManager
import java.util.concurrent.TimeUnit

/**
 * Description：聊天计时说明弹窗，可跳转充值
 */
class CollectRoseExplainDialog : BaseBottomDialogFragment {

    private val TAG = CollectRoseExplainDialog::class.java.simpleName
    private var mView: View? = null
    /**
     * Holds at most one countdown, which startCountDown replaces and onDestroy clears.
     */
    private var mTimer: TickCountDownTimer? = null

    /**
     * Set once by the constructor; liveId is used for the time query and roomId for the purchase
     * page.
     */
    val liveId: String?
    val roomId: String?

    private fun initView() {
      // A null liveId is sent as an empty string.
      ApiClientManager.instance.getService(MelveRenApi::class.java).getElopeTimeRemain(liveId.orEmpty())?.enqueueWithBaseResponse(true) {
          onResponse { _, time ->
              if (ActivityUtils.isAlive(this@CollectRoseExplainDialog.context) && time != null) {
                  startCountDown(time.time_remain)
              }
          }
      }

        // The view!! calls rely on initView being called only from onViewCreated, when the view
        // exists.
        view!!.findViewById<TextView?>(R.id.text_title)?.setText("聊天计时说明")

        val desc = GlobalConfigHolder.getV3Config()?.elope_video_config?.video_price_explain
        // When the config has no text, the layout's own description stays.
        desc?.let {
            view!!.findViewById<TextView?>(R.id.text_desc)?.text = desc
        }

        view!!.findViewById<StateLinearLayout>(R.id.layout_accept)?.apply {
            setOnClickListener {
               // The room type is set before navigating, so it is already recorded when the
               // purchase flow starts.
               RoomTypeTracker.instance.lastValue = RoomTypeTracker.RoomType.LOVE_VIDEO_ELOPE.value
                AppNavigator.buyRoseWithPrice(this@CollectRoseExplainDialog.context, "click_elope_video_no_rose%page_love_video", roomId, 0)

                AnalyticsSdk.getService(AnalyticsService::class.java)?.apply { track(ClickEvent("立即充值")) }
            }
            // The recharge row is visible only to male members.
            visibility = if (ExtCurrentMember.mine(this@CollectRoseExplainDialog.context).isMale) View.VISIBLE else View.GONE
        }
        view!!.findViewById<TextView>(R.id.text_accept)?.setText("立即充值")

        view!!.findViewById<View>(R.id.empty_view)?.setOnClickListener {
            // Allowing state loss lets this dismiss run even after the fragment state has been
            // saved, without throwing.
            dismissAllowingStateLoss()
        }
    }


     fun startCountDown(seconds: Long) {
        // Cancels any running timer so two timers never tick into the same text.
        mTimer?.cancel()
        mTimer = TickCountDownTimer(seconds * 1000, 1000L, {
            view!!.findViewById<TextView>(R.id.text_sub_accept)?.apply {
                visibility = View.VISIBLE
                // The tick value is in milliseconds and is converted to whole seconds before
                // formatting.
                text = "剩余时长${(it / 1000).toTime()}  "
            }
            LiveLoggerHolder.getLogger().info(TAG, "startCountDown = seconds = $seconds  it = $it")
        }, { })
        mTimer?.start()
    }

    constructor(liveId: String?, roomId: String?) {
       this.liveId = liveId
        this.roomId =  roomId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the view inflated earlier if onCreateView runs again.
        if (mView == null) {
            mView = inflater.inflate(cn.iyidui.R.layout.elope_explain_view, container, false)
        }
        // The tag is null when there are no arguments.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, whose callback dereferences view!!, once the fragment is destroyed.
        mTimer?.cancel()
        mTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

       /**
        * Hours are not capped, minutes come from the remainder within the hour, and seconds from
        * the remainder within the minute. For example, 3725 gives h=1, 125 for the minutes step so
        * m=2, and s=5, which formats as "01:02:05".
        */
       fun Long.toTime(): String {
        val h = TimeUnit.SECONDS.toHours(this)
        val m = TimeUnit.SECONDS.toMinutes(this % 3600)
        val s = this % 60
        return "${if (h < 10) "0" else ""}${h}:${if (m < 10) "0" else ""}$m:${if (s < 10) "0" else ""}$s"
    }

}
