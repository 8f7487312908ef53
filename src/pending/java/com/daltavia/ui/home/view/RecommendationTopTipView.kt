package com.daltavia.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.gray.GrayRoomEvent
import util.logVerbose
import api.ApiManager
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import q40.b
import q40.d_2
import q40.r_2

/**
 * view_recommendation_top_tip
 */
class RecommendationTopTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    private val TAG = RecommendationTopTipView::class.java.simpleName

    private var view: View? = null

    init {
        initView()
    }

    private fun initView() {
        // The view is inflated once into this layout, and the whole layout acts as the click
        // target.
        if (view == null) {
            logVerbose(
                TAG,
                "initView :: initializing"
            )
            view = inflate(context, R.layout.view_recommendation_top_tip, this)
            setOnClickListener(this)
        } else {
            logVerbose(
                TAG,
                "initView :: view has been cached, skipped init"
            )
        }
    }

    override fun onClick(v: View?) {
        // Each tap sends a request, and repeated taps are not debounced. Only a body whose result
        // is "success" notifies the listener and posts GrayRoomEvent. Failures are ignored
        // silently.
        ApiManager.getApi().clickRecommendationTip("4", "1").h(object : d_2<ApiResult?> {
            override fun onResponse(call: b<ApiResult?>?, response: r_2<ApiResult?>?) {
                if (response != null && response.e()) {
                    val body = response.a()
                    if (body?.result == "success") {
                        mOnClickChangeListener?.onSuccess()
                        EventBusManager.post(GrayRoomEvent())
                    }
                }
            }

            override fun onFailure(call: b<ApiResult?>?, throwable: Throwable?) {

            }
        })
    }



    interface OnClickChangeListener {
        fun onSuccess()
    }
    /**
     * Stays null until it is set; clicks that succeed before then only post the event.
     */
    private var mOnClickChangeListener: OnClickChangeListener? = null

    fun setOnClickChangeListener(onClickChangeListener: OnClickChangeListener) {
        this.mOnClickChangeListener = onClickChangeListener
    }
}
