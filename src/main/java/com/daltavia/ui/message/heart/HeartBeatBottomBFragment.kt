/*
 * Single "one-click match" bottom bar, used for every user who doesn't get the three-button
 * layout. Its only button logs a tracking event and starts the base fragment's text match request.
 * The class is open so it can be subclassed.
 */
package com.daltavia.ui.message.heart

import app.analytics2.SensorsTracker
import android.os.Bundle
import android.view.View
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 心动匹配：底部按钮（一个选项）
 */
open class HeartBeatBottomBFragment : HeartBeatBottomBaseFragment() {


    override fun getLayoutId() = R.layout.fragment_heart_beat_bottom_b

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.tv_chat_match).apply {
            setOnClickListener {
                SensorsTracker.trackViewWithTitle("心动匹配", "一键匹配")
                onChatMatch()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

}
