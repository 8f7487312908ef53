/*
 * A bottom dialog that explains the heart-percentage effect and offers a reward claim.
 * onCreateView inflates the layout once and caches it in mView, and onViewCreated then calls
 * initView. initView fills in the texts, wires the accept button and the empty area, and reports
 * an exposure event. Tapping accept sends sendElopeHeartbeat for liveId and closes the dialog
 * straight away, and the request callbacks only report click analytics.
 */
package com.daltavia.ui.live.love_video.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics3.AnalyticsSdk
import cn.iyidui.R as ConfigR
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import app.util5.GlobalConfigHolder
import melveren.MelveRenApi
import me.daltavia.R
import network.ApiClientManager
import app.option.Position
import api.callback.enqueueWithBaseResponse
import app.sensors.AnalyticsService
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent

class HeartEffectDialog(
    val liveId: String?,
    val onClick: (() -> Unit)
) : BaseBottomDialogFragment() {

    /**
     * Cached so that a repeated onCreateView returns the same view instead of inflating a new one.
     */
    private var mView: View? = null

    private val TAG = HeartEffectDialog::class.java.simpleName

    private fun initView() {
        view!!.findViewById<TextView>(R.id.text_title)?.text = "心动百分比"
        // The description is replaced only when the global config supplies an explanation;
        // otherwise the layout's own text stays.
        GlobalConfigHolder.v3Configuration?.elope_video_config?.heart_effect_explain?.let {
            view!!.findViewById<TextView>(R.id.text_desc)?.text = it
        }
        view!!.findViewById<StateLinearLayout>(R.id.layout_accept)?.setOnClickListener {
            // Claim the reward; the outcome is only reported to analytics
            val response = ApiClientManager.instance.getService(MelveRenApi::class.java)
                .sendElopeHeartbeat(liveId.orEmpty())
            // The request is asynchronous, so these callbacks run after the dismissal below; they
            // touch no views and only record analytics.
            response?.enqueueWithBaseResponse(true) {
                onResponse { _, _ ->
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                        PopupClickEvent()
                            .setButtonContent("点击领取_成功")
                            .setPopupType("心动百分比")
                            .setPosition(Position.BOTTOM)
                    )
                }
                onError { _, _ ->
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                        PopupClickEvent()
                            .setButtonContent("点击领取_失败")
                            .setPopupType("心动百分比")
                            .setPosition(Position.BOTTOM)
                    )
                }
                // onError and onFailure send the same failure content, so the analytics cannot
                // tell them apart.
                onFailure { _, _ ->
                    AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                        PopupClickEvent()
                            .setButtonContent("点击领取_失败")
                            .setPopupType("心动百分比")
                            .setPosition(Position.BOTTOM)
                    )
                }
            }
            // Closes right after enqueueing, without waiting for the claim result.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<TextView>(R.id.text_accept)?.text = "领取奖励"
        // Tapping empty_view closes the dialog without claiming anything.
        view!!.findViewById<View>(R.id.empty_view)?.setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Sent on every initView call, which means once for each onViewCreated.
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
            PopupExposeEvent()
                .setPopupType("心动百分比")
                .setPosition(Position.BOTTOM)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == mView) {
            mView = inflater.inflate(ConfigR.layout.elope_explain_view, container, false)
        }
        // The tag is null when there are no arguments, and 0 when arguments exist but lack
        // fragment_type, since getInt defaults to 0.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView relies on view!!, which is set only after onCreateView returns, so it cannot
        // run any earlier.
        initView()
    }
}
