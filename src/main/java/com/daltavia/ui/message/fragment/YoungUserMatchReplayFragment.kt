/*
 * Plays a start animation for one echo message passed in the "data" argument, then shows the
 * sender name and an entrance view. Tapping the entrance copies the message into a
 * YoungUserMatchMainBean.Data, opens /replay_young_user with it and removes this fragment. Without
 * a tap, the fragment removes itself 5 seconds after the animation finishes. Pending delayed
 * removals are cleared in onDestroy.
 */
package com.daltavia.ui.message.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.message.bean.YoungUserMatchMainBean
import cn.iyidui.R
import app.analytics2.SensorsTracker
import router.Router as ActivityInjector
import kotlinx.android.synthetic.main.activity_young_user_match_replay.*

class YoungUserMatchReplayFragment : BaseCommonFragment() {
    override fun layoutId(): Int {
        return R.layout.activity_young_user_match_replay
    }

    var data: CustomMsg.EchoBean.Data? = null
    // Runs the delayed exit on the main thread.
    val handler = Handler(Looper.getMainLooper())

    override fun initView() {
        svg_entrance.setOnClickListener {
            sensorClick()
            val data = YoungUserMatchMainBean.Data()
            data.nickname = this.data?.nickname
            data.tag_list = this.data?.tag_list
            data.content = this.data?.content
            // msg_dead_time is treated as epoch seconds: a deadline of 1000 with the current time
            // at 970 gives 30. A missing deadline yields 0 minus the current time, a large
            // negative value.
            data.remaining_time = ((this.data?.msg_dead_time
                ?: 0L) - System.currentTimeMillis() / 1000).toInt()
            data.msg_id = this.data?.msg_id
            data.msg_tag_type = this.data?.msg_tag_type
            data.msg_tag = this.data?.msg_tag
            val post = ActivityInjector.build("/replay_young_user")
            post.withParam("data", data)
            post.navigate()
            // The fragment leaves right after navigating, so the delayed exit usually finds it
            // already removed.
            exit()
        }
    }

    private fun exit() {
        // commitAllowingStateLoss lets the removal go through even if it runs after the activity
        // saved its state. With no activity attached, nothing happens.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onVisible() {
        super.onVisible()
        // Read again on every visibility change. A missing or wrong-typed argument leaves data
        // null, so the name stays unset.
        val data = arguments?.get("data") as? CustomMsg.EchoBean.Data

        this.data = data
        sensorShow()
        data?.let {
            tv_name.text = data.nickname
        }
        svg_start.callback = object : SVGACallback {
            override fun onFinished() {
                layout_message.visibility = View.VISIBLE
                svg_entrance.visibility = View.VISIBLE
                svg_start.visibility = View.GONE
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        exit()
                    }
                }, 5000)
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
        // The callback is set before the animation starts, so onFinished fires for this run.
        svg_start.showEffect("replay_start_anim.svga")
    }

    private fun sensorClick() {
        val builder =
            SensorsModel.build().push_content_type("回音")
                .push_action_type("点击")
                .push_is_first_time(false)
                .push_is_enter_app(true)
                .push_content_text(data?.content)
                .push_content_parameter("")
        // Same event as sensorShow, differing only in the action type.
        SensorsTracker.instance.track("push_action", builder)
    }

    private fun sensorShow() {
        val builder =
            SensorsModel.build().push_content_type("回音")
                .push_action_type("展示")
                .push_is_first_time(false)
                .push_is_enter_app(true)
                .push_content_text(data?.content)
                .push_content_parameter("")
        SensorsTracker.instance.track("push_action", builder)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 5-second exit so it cannot run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
    }
}
