/*
 * Displays a clickable recommendation tip that inflates its layout into itself and reports each
 * tap to the server. Only when the reply's `result` equals "success" does it call the optional
 * listener and post a `GrayRoomEvent` on the event bus. HTTP errors and network failures trigger
 * neither.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.gray.GrayRoomEvent
import app.util5.logVerbose
import api.ApiManager
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * view_recommendation_top_tip
 */
class RecommendationTopTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    private val TAG = RecommendationTopTipView::class.java.simpleName

    /**
     * Holds the inflated layout; the null check in initView skips inflating a second time.
     */
    private var view: View? = null

    init {
        initView()
    }

    private fun initView() {
        if (view == null) {
            logVerbose(
                TAG,
                "initView :: initializing"
            )
            // Inflating with this as the parent attaches the layout directly as this view's child.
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
        // Every tap sends a new request with the same fixed arguments, and nothing prevents
        // repeated taps.
        ApiManager.getInstance().clickRecommendationTip("4", "1").enqueue(object : Callback<ApiResult?> {
            override fun onResponse(call: Call<ApiResult?>?, response: Response<ApiResult?>?) {
                if (response != null && response.isSuccessful()) {
                    val body = response.body()
                    // An HTTP success alone is not enough; the body's result string must also
                    // match before anyone is notified.
                    if (body?.result == "success") {
                        mOnClickChangeListener?.onSuccess()
                        EventBusManager.post(GrayRoomEvent())
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult?>?, throwable: Throwable?) {

            }
        })
    }



    interface OnClickChangeListener {
        fun onSuccess()
    }
    /**
     * Optional; when unset, a successful tap still posts the event.
     */
    private var mOnClickChangeListener: OnClickChangeListener? = null

    fun setOnClickChangeListener(onClickChangeListener: OnClickChangeListener) {
        this.mOnClickChangeListener = onClickChangeListener
    }
}
