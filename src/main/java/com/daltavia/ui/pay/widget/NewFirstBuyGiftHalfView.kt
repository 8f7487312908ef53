/*
 * Inflates a half-height first-purchase gift popup into this RelativeLayout and hands its setup to
 * the FirstNewPayGiftLayoutView inside it. The programmatic constructor stores the click listener
 * and content before init runs, while the XML constructor leaves both null. setView sizes the gift
 * layout, passes it the listener, root layout and content, and records a popup exposure each time
 * the view is built.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import app.pay.callback.GiftClickListener
import app.analytics2.SensorsTracker

class NewFirstBuyGiftHalfView : RelativeLayout {
    constructor(context: Context, listener: GiftClickListener? = null, mContent: String?) : super(context) {
        this.listener = listener
        this.mContent = mContent
        init(context)
    }

    /**
     * Inflated from XML, so listener and mContent are still null when getGiftInfo runs.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.dialog_first_new_pay_gift, this)
        setView()
    }

    /**
     * Assigned in the first constructor's body, after this initializer, so getGiftInfo sees the
     * passed value.
     */
    private var listener: GiftClickListener? = null
    private var mContent: String? = null

    private fun setView() {
        // The width is 375 minus 102, that is 273 dp, converted to pixels; the 6 is passed through
        // unchanged.
        findViewById<FirstNewPayGiftLayoutView>(me.daltavia.R.id.first_pay_gift_layout)?.setHalfPayGiftParams(
            DensityUtils.dp2px(
                context,
                (375F - 102F),
            ),
            6,
        )
        findViewById<FirstNewPayGiftLayoutView>(me.daltavia.R.id.first_pay_gift_layout)?.getGiftInfo(
            listener,
            findViewById<RelativeLayout>(me.daltavia.R.id.layout),
            mContent,
        )
        // This listener only records the click, but having one makes the root layout consume taps.
        findViewById<RelativeLayout>(me.daltavia.R.id.layout).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsTracker.trackPopupExpose(
            "首充2.0弹窗",
            "center",
        )
    }
}
