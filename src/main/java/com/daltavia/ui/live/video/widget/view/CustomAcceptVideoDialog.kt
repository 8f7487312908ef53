/*
 * Asks the user to confirm or cancel in a custom AlertDialog with a main text, an optional sub
 * text and a price tag. onCreate sets the layout and wires both buttons. Each button calls the
 * matching Callback method, dismisses the dialog and logs a click event tagged with the type from
 * setSensorsType. The setters look views up in the layout that onCreate installs, so they work
 * only after onCreate has run, which show() triggers. Most setters return the dialog so calls can
 * be chained.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.util5.ViewUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R.id

class CustomAcceptVideoDialog(context: Context, private val callback: Callback?) :
    AlertDialog(context) {
    /**
     * Popup type sent with every exposure and click event; it stays empty until setSensorsType is
     * called.
     */
    private var sensorsType: String? = ""
    /**
     * Loaded in onCreate. setConsumeText reads its sex field, so before onCreate it is null and
     * the free tag is always shown.
     */
    private var currentMember: CurrentMember? = null

    interface Callback {
        fun onConfirm(dialog: CustomAcceptVideoDialog?)
        fun onCancel(dialog: CustomAcceptVideoDialog?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_accept_video_dialog)
        currentMember = ExtCurrentMember.mine(context)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The callback is optional; the dialog is dismissed and the click logged whether or not
        // one was given.
        findViewById<RelativeLayout>(id.rl_negative).setOnClickListener { v: View ->
            callback?.onCancel(this)
            dismiss()
            val sensorsTracker = SensorsTracker.instance
            sensorsTracker.trackSensorsEvent(
                "common_popup_click",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type(sensorsType)
                    .common_popup_button_content("取消")
                    .title(sensorsTracker.currentPageName)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<RelativeLayout>(id.rl_positive).setOnClickListener { v: View ->
            callback?.onConfirm(this)
            dismiss()
            val sensorsTracker = SensorsTracker.instance
            sensorsTracker.trackSensorsEvent(
                "common_popup_click",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type(sensorsType)
                    .common_popup_button_content("确定")
                    .title(sensorsTracker.currentPageName)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Empty content becomes an empty string, but the view stays visible, unlike the sub text.
     */
    fun setContentText(content: CharSequence): CustomAcceptVideoDialog {
        findViewById<TextView>(id.contentText).text =
            if (StringUtils.isEmptyString(content)) "" else content
        return this
    }

    /**
     * JvmOverloads gives Java callers a one-argument form in which isForceOffline is false.
     */
    @JvmOverloads
    fun setSubContentText(content: CharSequence, isForceOffline: Boolean = false): CustomAcceptVideoDialog {
        val isEmptyString = StringUtils.isEmptyString(content)
        findViewById<TextView>(id.subContentText).text = if (isEmptyString) "" else content

        // An empty sub text is removed from the layout rather than left as a blank line.
        findViewById<TextView>(id.subContentText).visibility = if (isEmptyString) View.GONE else View.VISIBLE
        // Forced-offline text uses the lighter grey and other text uses the darker grey.
        if (true == isForceOffline) {
            findViewById<TextView>(id.subContentText).setTextColor(
                Color.parseColor("#989898")
            )
        } else {
            findViewById<TextView>(id.subContentText).setTextColor(
                Color.parseColor("#474747")
            )
        }
        return this
    }

    /**
     * Picks one of four displays. An empty value hides the text tag and leaves the icon view as it
     * was. The literal free label gets the free background and is hidden when currentMember.sex is
     * 1. Text containing the discount character is replaced by an icon chosen from a number parsed
     * out of it. Any other text shows in white on the rose background with the icon hidden.
     */
    fun setConsumeText(consumeDesc: CharSequence?) {
        if (StringUtils.isEmptyString(consumeDesc)) {
            findViewById<TextView>(id.text_consume_desc).visibility = View.GONE
        } else if ("免费" == consumeDesc) {
            findViewById<TextView>(id.text_consume_desc).setBackgroundResource(
                R.drawable.shape_accept_video_free_bg
            )
            findViewById<TextView>(id.text_consume_desc).visibility =
                if (currentMember?.sex == 1) View.GONE else View.VISIBLE
            findViewById<ImageView>(id.iv_consume_desc).visibility = View.GONE
            findViewById<TextView>(id.text_consume_desc).text = consumeDesc
            findViewById<TextView>(id.text_consume_desc).setTextColor(
                Color.parseColor("#303030")
            )
        } else if (consumeDesc?.contains("折") == true) {
            val num = ViewUtils.parseIntFromText(consumeDesc)
            // If no number is found, or getDiscountIcon returns 0 for it, neither view is changed.
            if (num != null) {
                val discountIcon = ViewUtils.getDiscountIcon(num)
                if (discountIcon > 0) {
                    findViewById<TextView>(id.text_consume_desc).visibility = View.GONE
                    findViewById<ImageView>(id.iv_consume_desc).visibility = View.VISIBLE
                    findViewById<ImageView>(id.iv_consume_desc).setImageResource(
                        discountIcon
                    )
                }
            }
        } else {
            findViewById<TextView>(id.text_consume_desc).setBackgroundResource(
                R.drawable.shape_accept_video_dialog_consume_rose_bg
            )
            findViewById<TextView>(id.text_consume_desc).visibility = View.VISIBLE
            findViewById<ImageView>(id.iv_consume_desc).visibility = View.GONE
            findViewById<TextView>(id.text_consume_desc).text = consumeDesc
            findViewById<TextView>(id.text_consume_desc).setTextColor(
                Color.parseColor("#FFFFFF")
            )
        }
    }

    /**
     * Stores the type for later click events and fires the exposure event at once. Call it before
     * any button is tapped, or those clicks are logged with an empty type.
     */
    fun setSensorsType(type: String?) {
        sensorsType = type
        val sensorTracker = SensorsTracker.instance
        sensorTracker.trackSensorsEvent(
            "common_popup_expose",
            SensorsModel.build()
                .common_popup_position("center")
                .common_popup_type(sensorsType)
                .title(sensorTracker.currentPageName)
        )
    }
}
