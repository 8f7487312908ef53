/*
 * A clickable card that inflates a fixed layout into itself and forwards taps to a
 * MsgCardView.OnClickViewListener, also reporting each tap to Sensors analytics. The shorter
 * constructors delegate to the three-argument one, which calls the open init.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

open class MsgSTPrivateCardView : LinearLayout {
    private var view: View? = null
    private var listener: MsgCardView.OnClickViewListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * init runs from the constructor, so a subclass override executes before that subclass's own
     * property initializers.
     */
    open fun init() {
        view = inflate(context, R.layout.msg_item_st_private_card, this)
        setOnClickListener {
            listener?.onClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The getter and setter let callers read or clear the listener with null.
     * setOnClickViewListener is the chained, non-null form.
     */
    fun getListener(): MsgCardView.OnClickViewListener? {
        return listener
    }

    fun setListener(listener: MsgCardView.OnClickViewListener?) {
        this.listener = listener
    }

    fun setOnClickViewListener(listener: MsgCardView.OnClickViewListener): MsgSTPrivateCardView {
        this.listener = listener
        return this
    }
}
