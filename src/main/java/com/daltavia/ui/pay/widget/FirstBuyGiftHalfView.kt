/*
 * Builds a half-screen first-purchase gift panel by inflating its layout into itself. It sizes the
 * embedded FirstPayGiftLayoutView and asks it for gift info with the optional listener. It also
 * wires a close button that notifies the listener. A popup exposure is reported once per
 * construction.
 */
package com.daltavia.ui.pay.widget

import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import app.pay.callback.GiftClickListener

/**
 * 首冲半屏界面
 *
 */
class FirstBuyGiftHalfView : RelativeLayout {
    private var listener: GiftClickListener? = null

    constructor(context: Context, listener: GiftClickListener? = null) : super(context) {
        this.listener = listener
        init(context)
    }

    /**
     * This XML constructor leaves listener null, so the gift layout gets no listener and close
     * taps are only tracked.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.dialog_first_pay_gift, this)
        setView()
    }

    private fun setView() {
        val firstPayGiftLayout = findViewById<FirstPayGiftLayoutView>(me.daltavia.R.id.first_pay_gift_layout)
        // The half-panel parameters are 273dp converted to pixels and the value 18, and they are
        // set before getGiftInfo is called.
        firstPayGiftLayout?.setHalfPayGiftParams(DensityUtils.dp2px(context, 273f), 18)
        firstPayGiftLayout?.getGiftInfo(listener)
        // Setting a click listener makes the root layout clickable. Taps on empty panel area are
        // therefore consumed and tracked here instead of reaching views beneath it.
        findViewById<RelativeLayout>(me.daltavia.R.id.layout).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(me.daltavia.R.id.image_close)?.setOnClickListener {
            listener?.onClickClose()
            SensorsTracker.trackClickEvent("首充新弹窗", "center", "关闭")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsTracker.trackPopupExpose("首充新弹窗", "center")
    }
}
